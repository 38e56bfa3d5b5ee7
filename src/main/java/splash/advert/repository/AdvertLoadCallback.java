/*
 * Adapts the HTTP request callback to a ResultCallback. It supplies the request parameters for the
 * advert call and forwards the parsed AdvertBean, or the error, to the listener the presenter
 * passed in.
 */
package splash.advert.repository;

import com.dordeza.model_splash.bean.AdvertBean;

import app.net.api.RequestCallback;
import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;

import java.util.Map;

/**
 * 广告请求回调：填充请求参数并转发请求结果
 */
public class AdvertLoadCallback implements RequestCallback<AdvertBean> {

    public final AdvertRepositoryImpl repository;
    public final ResultCallback<AdvertBean> listener;

    public AdvertLoadCallback(AdvertRepositoryImpl repository, ResultCallback<AdvertBean> listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        // Every advert request carries the app version, the primary app key as appId, and a fixed
        // system value of "android".
        params.put("app_version", AppConfig.getInstance().getBuildInfo().getVersion());
        params.put("appId", ServerUrls.appKeyPrimary);
        params.put("system", "android");
    }

    /**
     * No extra headers are added for this request.
     */
    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    @Override
    public void onSuccess(AdvertBean data) {
        listener.onSuccess(data);
    }

    /**
     * Transport errors are passed on as onFailed, which AdvertDisplayCallback only logs.
     */
    @Override
    public void onError(Throwable error) {
        listener.onFailed(error);
    }
}
