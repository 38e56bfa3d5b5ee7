/*
 * Reply holder with a ret code and message; Lombok @Data generates accessors.
 */
package com.dordeza.model_setting.bean;

import lombok.Data;

@Data
public class LogOutBean {

    public int ret;
    public String msg;
}
