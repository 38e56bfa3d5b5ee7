/*
 * Lombok data bean holding from and to values, a key, a numeric type and a uuid.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.bean;

import lombok.Data;

@Data
public class TranslatorV2InfoBean {
    public String from;
    public String key;
    public String to;
    public int type;
    public String uuid;
}
