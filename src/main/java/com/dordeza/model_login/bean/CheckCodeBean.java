/*
 * Result of a code check: a status code, a message, and a token with a user id.
 */
package com.dordeza.model_login.bean;

import lombok.Data;

@Data
public class CheckCodeBean {

    public ResultBean result;
    public int ret;
    public String msg;

    @Data
    public static class ResultBean {
        public String access_token;
        public String user_id;
    }
}
