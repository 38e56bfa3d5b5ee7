/*
 * Issues the advert request by posting to the "ads_splash" endpoint, and hands the result to the
 * caller's callback through AdvertLoadCallback.
 */
package splash.advert.repository;

import com.dordeza.model_splash.activity.AdvertAct;
import com.dordeza.model_splash.bean.AdvertBean;

import app.http.HttpHelper2;
import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.network.http.HttpConfigManager;
import splash.advert.contract.AdvertRepository;

/**
 * Repository 层实现：请求广告数据
 */
public class AdvertRepositoryImpl implements AdvertRepository {


    public void requestAdvert(AdvertAct advertAct, ResultCallback<AdvertBean> listener) {
        HttpHelper2 httpHelper = HttpConfigManager.getInstance().getClient();
        // The base URL from build info must be set on this client before postWithLifecycle is
        // called on it.
        httpHelper.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        httpHelper.postWithLifecycle(advertAct, AdvertBean.class, "ads_splash", new AdvertLoadCallback(this,listener));
    }

}
