/*
 * Login reply with the same shape as the code-check result: status, message, token and user id.
 */
package com.dordeza.model_login.bean;

import lombok.Data;

@Data
public class LoginBean {

    public String msg;
    public int ret;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public String access_token;
        public String user_id;
    }
}
