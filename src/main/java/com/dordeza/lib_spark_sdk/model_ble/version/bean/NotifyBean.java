/*
 * Lombok data bean for a command message with a text payload, whose Do field is preset to
 * "Register".
 */
package com.dordeza.lib_spark_sdk.model_ble.version.bean;

import lombok.Data;

@Data
public class NotifyBean {
    public String Do = "Register";
    public String cmd;
    public DataBean data;

    @Data
    public static class DataBean {
        public String text;
    }

}
