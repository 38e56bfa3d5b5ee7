package com.dordeza.lib_spark_sdk.model_ble.cmd.helper;

/**
 * 结果回调
 */
public interface OnCmdListener<T> {

    /**
     * 成功事件回调
     * @param t
     */
    void onSuccess(T t);

    /**
     * 失败事件回调
     */
    void onFailed(Throwable errorInfo);
}
