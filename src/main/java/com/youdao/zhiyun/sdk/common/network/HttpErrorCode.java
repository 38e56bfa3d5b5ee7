package com.youdao.zhiyun.sdk.common.network;

public enum HttpErrorCode {
    EMPTY_RESPONSE("Server returned empty response."),
    UNSPECIFICERROR("unspecified error occured."),
    REQUEST_ERROR("http request error.");

    public final String message;
    public final int code;

    /**
     * Leaves code at 0. All three constants use this constructor, so getCode() returns 0 for each.
     */
    private HttpErrorCode(String msg) {
        this.message = msg;
        this.code = 0;
    }

    private HttpErrorCode(String msg, int code) {
        this.message = msg;
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    @Override
    public final String toString() {
        return this.message;
    }
}
