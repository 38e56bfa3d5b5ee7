package app.userinfo.presenter;

import android.Manifest;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeza.model_user_info.R;
import com.dordeza.model_user_info.activity.UserInfoAct;
import com.dordeza.model_user_info.bean.CityBean;
import com.dordeza.model_user_info.bean.SaveBean;
import com.dordeza.model_user_info.bean.UploadImgBean;
import com.dordeza.model_user_info.bean.UploadUrlBean;
import com.dordeza.model_user_info.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import app.callback2.ResultCallback;
import app.event.model.HeardImgEvent;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.userinfo.contract.UserInfoView;
import app.userinfo.model.UserInfoModelImpl;

/**
 * User info screen: phone, profile (avatar and area), the area picker, the avatar from camera or
 * gallery (uploaded, shown, and announced with HeardImgEvent) and saving the area.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoModelImpl, UserInfoView> {

    /** The stored area, shown before the server's answer arrives. */
    public static final String KEY_PROVINCE = "User_Province";
    public static final String KEY_CITY = "User_City";

    public UserInfoAct act;
    public CityBean cityBean;

    @Override
    public void release() {
    }

    public void loadPhone(UserInfoAct act) {
        this.act = act;
        getView().showPhone(act.getValueOrDefault("User_Phone", ""));
    }

    public void loadUserInfo(UserInfoAct act) {
        this.act = act;
        model.loadUserInfo(act, new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getRet() != 0 || bean.getResult() == null) {
                    getView().showToast4(bean.getMsg());
                    return;
                }
                UserInfoBean.ResultBean info = bean.getResult();
                if (info.getFaceurl() != null && !info.getFaceurl().isEmpty()) {
                    getView().showHeadUrl(info.getFaceurl());
                }
                if (info.getProvince() != null && !info.getProvince().isEmpty()) {
                    getView().showArea(info.getProvince(), info.getCity() == null ? "" : info.getCity());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (getView() != null) {
                    getView().showToast4(act.getStringById(R.string.net_work_error));
                }
            }
        });
    }

    public void loadCityData(UserInfoAct act) {
        this.act = act;
        model.loadCities(act, new ResultCallback<CityBean>() {
            @Override
            public void onSuccess(CityBean bean) {
                if (bean.getRet() == 0 && bean.getResult() != null && bean.getResult().getProvinces() != null) {
                    cityBean = bean;
                }
            }

            @Override
            public void onFailed(Throwable e) {
                Logger2.logError("[用户信息] 城市列表 %s", e.getMessage());
            }
        });
    }

    public void loadArea(UserInfoAct act) {
        this.act = act;
        getView().showArea(act.getValueOrDefault(KEY_PROVINCE, ""), act.getValueOrDefault(KEY_CITY, ""));
    }

    public void bindHeadImage(ImageView head) {
        head.setOnClickListener(v -> getView().showImageSourceDialog());
    }

    public void bindAreaSelect(TextView area) {
        area.setOnClickListener(v -> {
            if (cityBean != null) {
                getView().showCityList(cityBean, new ArrayList<>());
            } else {
                loadCityData(act);
            }
        });
    }

    public void bindSaveButton(TextView save) {
        save.setOnClickListener(v -> {
            String province = act.getProvince();
            String city = act.getCity();
            getView().hideSuccessLayout();
            getView().onSaveComplete();
            model.saveArea(act, province, city, new ResultCallback<SaveBean>() {
                @Override
                public void onSuccess(SaveBean bean) {
                    if (getView() == null) {
                        return;
                    }
                    getView().onSaveSuccess();
                    if (bean.getRet() == 0) {
                        act.putValue(KEY_PROVINCE, province == null ? "" : province);
                        act.putValue(KEY_CITY, city == null ? "" : city);
                        getView().showSuccessLayout();
                    } else {
                        getView().showToast4(bean.getMsg());
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    if (getView() != null) {
                        getView().onSaveSuccess();
                        getView().showToast4(act.getStringById(R.string.net_work_error));
                    }
                }
            });
        });
    }

    /** The camera needs its permission first. */
    public void takePhoto(UserInfoAct act) {
        this.act = act;
        act.requestPermission(new String[]{Manifest.permission.CAMERA}, new app.callback.ResultCallback() {
            @Override
            public void onResult(Boolean granted) {
                if (granted && getView() != null) {
                    getView().openCamera();
                }
            }
        });
    }

    /** Gets a signed upload address, sends the image there, then shows and announces it. */
    public void uploadImage(String path) {
        act.showLoadingDialog();
        model.requestUploadUrl(act, new ResultCallback<UploadUrlBean>() {
            @Override
            public void onSuccess(UploadUrlBean bean) {
                if (bean.getRet() != 0 || bean.getResult() == null) {
                    failed(bean.getMsg());
                    return;
                }
                String imgUrl = bean.getResult().getImgUrl();
                model.uploadImage(bean.getResult().getUrl(), new File(path), new ResultCallback<UploadImgBean>() {
                    @Override
                    public void onSuccess(UploadImgBean uploaded) {
                        if (uploaded.getRet() != 0) {
                            failed(uploaded.getMsg());
                            return;
                        }
                        act.dismissLoadingDialog();
                        if (getView() != null) {
                            getView().showHeadUrl(imgUrl);
                            getView().showToast4(act.getStringById(R.string.upload_img_success));
                        }
                        EventBus.getDefault().post(HeardImgEvent.builder().path(imgUrl).build());
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        failed(act.getStringById(R.string.upload_img_error));
                    }
                });
            }

            @Override
            public void onFailed(Throwable e) {
                failed(act.getStringById(R.string.net_work_error));
            }
        });
    }

    private void failed(String message) {
        act.dismissLoadingDialog();
        if (getView() != null) {
            getView().showToast4(message);
        }
    }
}
