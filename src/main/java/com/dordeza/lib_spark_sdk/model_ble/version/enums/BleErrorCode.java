/*
 * An enum with no constants, so values() returns an empty array.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.enums;

public enum BleErrorCode {

        ;

}
