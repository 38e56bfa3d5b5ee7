package app.userinfo.model;

import com.dordeza.model_user_info.bean.CityBean;
import com.dordeza.model_user_info.bean.SaveBean;
import com.dordeza.model_user_info.bean.UploadImgBean;
import com.dordeza.model_user_info.bean.UploadUrlBean;
import com.dordeza.model_user_info.bean.UserInfoBean;
import com.welnonix.lib_base.base.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.http.HttpHelper2;
import app.mvp.MvpModel;
import app.net.api.RequestCallback;
import app.net.upload.FileUploadCallback;
import app.network.http.HttpConfigManager;

/**
 * The user's profile on the backend: info, city list, save, and the avatar upload (a signed
 * upload address first, then the image to it).
 */
public class UserInfoModelImpl implements MvpModel {

    /** The user's token and id, which every profile request carries. */
    public Map<String, Object> userParams(BaseActivity act) {
        Map<String, Object> params = new HashMap<>();
        params.put("at", act.getValueOrDefault("User_Token", ""));
        params.put("id", act.getValueOrDefault("User_Id", ""));
        return params;
    }

    public <T> void post(BaseActivity act, Class<T> clazz, String path, Map<String, Object> params, ResultCallback<T> callback) {
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        client.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        client.postFormWithLifecycle(act, clazz, path, new RequestCallback<T>() {
            @Override
            public void fillHeaders(Map<String, String> headers) {
            }

            @Override
            public void fillParams(Map<String, Object> formParams) {
                formParams.putAll(params);
            }

            @Override
            public void onSuccess(T bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onError(Throwable error) {
                callback.onFailed(error);
            }
        });
    }

    public void loadUserInfo(BaseActivity act, ResultCallback<UserInfoBean> callback) {
        post(act, UserInfoBean.class, "user/info", userParams(act), callback);
    }

    public void loadCities(BaseActivity act, ResultCallback<CityBean> callback) {
        post(act, CityBean.class, "city_list", new HashMap<>(), callback);
    }

    public void saveArea(BaseActivity act, String province, String city, ResultCallback<SaveBean> callback) {
        Map<String, Object> params = userParams(act);
        params.put("province", province == null ? "" : province);
        params.put("city", city == null ? "" : city);
        post(act, SaveBean.class, "user/save", params, callback);
    }

    public void requestUploadUrl(BaseActivity act, ResultCallback<UploadUrlBean> callback) {
        post(act, UploadUrlBean.class, "user/upload_url", userParams(act), callback);
    }

    /** Sends the image as the multipart field "image" to the signed upload address. */
    public void uploadImage(String url, File image, ResultCallback<UploadImgBean> callback) {
        HttpConfigManager.getInstance().getClient().requestWith(url, UploadImgBean.class, new FileUploadCallback<UploadImgBean>() {
            @Override
            public void fillFiles(Map<String, File> files) {
                files.put("image", image);
            }

            @Override
            public void onSuccess(UploadImgBean item) {
                callback.onSuccess(item);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailed(e);
            }
        });
    }
}
