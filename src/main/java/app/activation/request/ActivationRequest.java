/*
 * Posts a request body to a URL and hands the outcome to a JSON listener. run makes the
 * synchronous POST on whichever thread calls it. A null response becomes onError with
 * REQUEST_ERROR; otherwise the response is turned into a string and passed to onResult.
 */
package app.activation.request;

import com.youdao.zhiyun.sdk.common.network.DownloadResponse;
import com.youdao.zhiyun.sdk.common.network.HttpErrorCode;
import com.youdao.zhiyun.sdk.common.network.HttpHelper;
import com.youdao.zhiyun.sdk.common.network.HttpResponses;

public final class ActivationRequest implements Runnable {
    public final String url;
    public final String requestBody;
    public final int timeout;
    public final HttpHelper.HttpJsonListener listener;

    public ActivationRequest(String url, String requestBody, int timeout, HttpHelper.HttpJsonListener listener) {
        this.url = url;
        this.requestBody = requestBody;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadResponse response = HttpHelper.postRequestSync(this.url, this.requestBody, this.timeout);
        if (response == null) {
            this.listener.onError(HttpErrorCode.REQUEST_ERROR);
        } else {
            // Any non-null response reaches onResult here, with no status check in this method.
            String result = HttpResponses.asResponseString(response);
            this.listener.onResult(result);
        }

    }
}
