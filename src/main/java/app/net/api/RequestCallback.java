/*
 * Lets a caller fill headers and parameters before a request, then receive its result or error.
 */
package app.net.api;

import java.util.Map;

/**
 * 请求前参数设置.
 */
public interface RequestCallback<T> {

    void fillHeaders(Map<String, String> headers);

    void fillParams(Map<String, Object> formParams);

    void onSuccess(T bean);

    void onError(Throwable error);
}
