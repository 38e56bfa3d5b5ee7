/*
 * Carries one log-registration request: fillParams supplies the form fields for the POST sent by
 * LogUploader.postLogFile, and the success or error outcome is passed to the caller's
 * UploadCallback.
 */
package app.zalrovo;

import app.config.store.AppConfig;
import app.net.api.RequestCallback;
import com.dordeza.model_base.bean.DevVersionBean;

import java.util.Map;

import org.json.JSONArray;

public class LogUploadCallback implements RequestCallback<DevVersionBean> {

    public final JSONArray logPaths;

    public final long createTime;

    public final int code;

    public final LogUploader.UploadCallback callback;
    public final LogUploader uploader;

    public LogUploadCallback(LogUploader uploader, JSONArray logPaths, long createTime, int code, LogUploader.UploadCallback callback) {
        this.uploader = uploader;
        this.logPaths = logPaths;
        this.createTime = createTime;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void onSuccess(DevVersionBean data) {
        // The response body is ignored; success reports the numeric code as a string.
        callback.onUploadSuccess(String.valueOf(code));
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        // path is the JSON text of the name list, for example ["app.zip"]; appVersion is read from
        // AppConfig when the params are filled.
        params.put("path", logPaths.toString());
        params.put("createTime", createTime);
        params.put("code", code);
        params.put("appType", "android");
        params.put("appVersion", AppConfig.getInstance().getBuildInfo().getAppVersion());

    }

    @Override
    public void onError(Throwable e) {
        callback.onUploadFailed(e);
    }

    @Override
    public void fillHeaders(Map<String, String> header) {

    }
}
