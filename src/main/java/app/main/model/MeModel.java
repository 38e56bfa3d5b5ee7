package app.main.model;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.AfterSaleBean;
import com.dordeza.model_main.bean.CheckBean;
import com.dordeza.model_main.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.fragment.BaseFragment;
import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.mvp.MvpModel;

/**
 * Model of the me tab: the header (masked phone, avatar), the seven menu rows (my translator,
 * offline packs, my books, recording, after-sale, feedback, settings, in that order), the
 * after-sale page and the firmware check before recording.
 */
public class MeModel implements MvpModel {

    /** The stored phone with its middle four digits hidden: 13812345678 gives 138****5678. */
    public String getMaskedPhone(BaseFragment fragment) {
        String phone = fragment.getValueOrDefault("User_Phone", "");
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** user/info {at, id} -> UserInfoBean (faceurl is the avatar). */
    public void fetchUserInfo(BaseFragment fragment, ResultCallback<UserInfoBean> callback) {
        MainRequest.post(fragment, UserInfoBean.class, "user/info", userFields(fragment), callback);
    }

    /** after_sale {appId, at, id} -> AfterSaleBean (maintain_url is the page to open). */
    public void fetchAfterSale(BaseFragment fragment, ResultCallback<AfterSaleBean> callback) {
        Map<String, Object> fields = userFields(fragment);
        fields.put("appId", ServerUrls.appKeyPrimary);
        MainRequest.post(fragment, AfterSaleBean.class, "after_sale", fields, callback);
    }

    /** The same check as the main screen's (ota_check / baiyang_check). */
    public void checkFirmware(BaseFragment fragment, String firm, String res, ResultCallback<CheckBean> callback) {
        Map<String, Object> fields = MainRepository.deviceFields(firm, res,
                fragment.getValueOrDefault("User_Token", ""), fragment.getValueOrDefault("User_Id", ""));
        String path = SparkSDK.getVersion() == BleDeviceVersion.Version1 ? "ota_check" : "baiyang_check";
        MainRequest.post(fragment, CheckBean.class, path, fields, callback);
    }

    public List<String> getMenuTitles(BaseFragment fragment) {
        int[] ids = {R.string.me_my_translator, R.string.me_offline, R.string.me_my_book, R.string.me_record,
                R.string.after_sale, R.string.me_feedback, R.string.me_setting};
        List<String> titles = new ArrayList<>();
        for (int id : ids) {
            titles.add(fragment.getStringById(id));
        }
        return titles;
    }

    public List<Integer> getMenuIcons(BaseFragment fragment) {
        return Arrays.asList(R.mipmap.icon, R.mipmap.offline_finish, R.mipmap.study_select_add_book,
                R.mipmap.record_start, R.mipmap.arrow, R.mipmap.item_study_microphone, R.mipmap.logo);
    }

    /**
     * Offline packs and books belong to the domestic build; recording shows when the device's
     * authorisation allowed it (DevInfo record flag); the others always show.
     */
    public List<Boolean> getMenuVisibility(BaseFragment fragment) {
        boolean domestic = !AppConfig.getInstance().getBuildInfo().isInternational();
        boolean record = AppConfig.getInstance().getDevInfo().isRecord();
        return Arrays.asList(true, domestic, domestic, record, true, true, true);
    }

    private static Map<String, Object> userFields(BaseFragment fragment) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("at", fragment.getValueOrDefault("User_Token", ""));
        fields.put("id", fragment.getValueOrDefault("User_Id", ""));
        return fields;
    }
}
