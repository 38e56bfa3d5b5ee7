package com.dordeza.model_feedback.bean;

import lombok.Data;

/**
 * Reply of the feedback image upload: ret is a string ("0" on success), result.url is the path of
 * the stored image on the static host.
 */
@Data
public class UploadImgBean {

    public String ret;
    public String msg;
    public ResultBean result;

    @Data
    public static class ResultBean {
        public String url;
    }
}
