/*
 * Serializable translation message whose fields map to capitalized JSON keys through fastjson,
 * with Type defaulting to "0" and Offline to "false". Static factories build replies that carry
 * only a status, and set fills in both language and text pairs at once.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import lombok.Data;

@Data
public class TranslateTextMessage implements Serializable {
    @JSONField(name = "FromContext")
    public String FromContext;
    @JSONField(name = "FromLang")
    public String FromLang;
    @JSONField(name = "ToContext")
    public String ToContext;
    @JSONField(name = "ToLang")
    public String ToLang;
    @JSONField(name = "UUID")
    public String UUID;
    @JSONField(name = "Do")
    public String Do;
    @JSONField(name = "Status")
    public String Status;//状态码
    @JSONField(name = "Type")
    public String type = "0";

    @JSONField(name = "Offline")
    public String offline = "false";
    @JSONField(name = "Message")
    public String message;


    /**
     * Builds a message that carries only the status code as text, so 3 becomes "3"; every other
     * field keeps its default.
     */
    public static TranslateTextMessage of(int status) {
        TranslateTextMessage message = new TranslateTextMessage();
        String s = String.valueOf(status);
        message.setStatus(s == null ? "5" : s);
        return message;
    }


    /**
     * Works like the status-only factory but also tags the message with a UUID.
     */
    public static TranslateTextMessage of(String uuid, int status) {
        TranslateTextMessage message = new TranslateTextMessage();
        message.setUUID(uuid);
        message.setStatus(String.valueOf(status));
        return message;
    }

    /**
     * Parameters come language first, then text, for each side, while the fields are assigned in a
     * different order.
     */
    public void set(String fromLang, String fromContext, String toLang, String toContext) {
        FromContext = fromContext;
        FromLang = fromLang;
        ToLang = toLang;
        ToContext = toContext;
    }
}
