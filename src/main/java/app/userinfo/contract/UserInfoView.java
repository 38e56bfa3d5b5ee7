package app.userinfo.contract;

import com.dordeza.model_user_info.bean.CityBean;

import java.util.ArrayList;

import app.mvp.MvpView;

/**
 * What UserInfoPresenter asks of the user info screen.
 */
public interface UserInfoView extends MvpView {

    void showPhone(String phone);

    /** The camera / gallery sheet of the avatar. */
    void showImageSourceDialog();

    void openCamera();

    void showArea(String province, String city);

    /** The area picker; the screen fills cities (one list per province) from the bean. */
    void showCityList(CityBean cityBean, ArrayList<ArrayList<String>> cities);

    /** Saving has started (the loading dialog shows). */
    void onSaveComplete();

    /** Saving has ended (the loading dialog goes). */
    void onSaveSuccess();

    void showHeadUrl(String url);

    void showToast4(String content);

    void showSuccessLayout();

    void hideSuccessLayout();
}
