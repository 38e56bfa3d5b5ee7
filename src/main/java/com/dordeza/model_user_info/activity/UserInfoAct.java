/*
 * Runs the user-profile screen as the view in a model-view-presenter trio, showing phone number,
 * head image and a province/city area. initView asks the presenter to load data and wire up the
 * head image, save button and area field, and the presenter answers through the show/hide
 * callbacks here. A new head image comes from the camera or the gallery through CameraHelper,
 * returns via onActivityResult to onImageCaptured or onImagesSelected, and goes to
 * presenter.uploadImage. The province and city fields are shared by showArea, the picker callback
 * and the two getters.
 */
package com.dordeza.model_user_info.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.welnonix.lib_ios_dialog.IosSheetDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dordeza.model_user_info.R;
import com.dordeza.model_user_info.R2;
import com.dordeza.model_user_info.bean.CityBean;

import app.camera.CameraHelper;
import app.config.store.AppConfig;
import app.image.ImageLoaderHelper;
import app.logging.Logger2;
import app.userinfo.contract.UserInfoView;
import app.userinfo.model.UserInfoModelImpl;
import app.userinfo.presenter.UserInfoPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/user_info/act")
public class UserInfoAct extends BaseMvpActivity<UserInfoModelImpl, UserInfoView, UserInfoPresenter> implements UserInfoView, CameraHelper.OnCameraListener {


    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    @BindView(R2.id.phone_use)
    public TextView phoneUse;
    @BindView(R2.id.heard_img)
    public ImageView heardImg;
    @BindView(R2.id.save_success_cl)
    public ConstraintLayout constraintLayout;
    @BindView(R2.id.save_btn)
    public TextView tvSave;
    @BindView(R2.id.area_select)
    public TextView tvSelectArea;
    /**
     * Kept between calls so showCityList can tell whether a picker is already on screen.
     */
    public OptionsPickerView pickerView;
    /**
     * A fresh instance is made for every camera or gallery request, and onActivityResult forwards
     * only to the latest one.
     */
    public CameraHelper cameraHelper;
    /**
     * Set by showArea or by a picker choice, and read back through getProvince and getCity.
     */
    public String province;
    public String city;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills the @BindView fields; the views that initView hands to the presenter are null
        // until this has run.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // The success panel is hidden before any loading starts, so it appears only once
        // showSuccessLayout is called.
        presenter.loadPhone(this);
        presenter.loadUserInfo(this);
        hideSuccessLayout();
        presenter.loadCityData(this);
        presenter.loadArea(this);
        presenter.bindHeadImage(heardImg);
        presenter.bindSaveButton(tvSave);
        presenter.bindAreaSelect(tvSelectArea);
        // Tapping this image only closes the screen.
        actTvRegisterNewUser.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public UserInfoModelImpl createModel() {
        return new UserInfoModelImpl();
    }

    @Override
    public UserInfoView createView() {
        return this;
    }

    @Override
    public void showPhone(String phone) {
        phoneUse.setText(phone);
    }

    @Override
    public void showImageSourceDialog() {
        // Bottom sheet with two choices: the first goes through presenter.takePhoto and the second
        // opens the gallery directly. Cancel or a tap outside dismisses it.
        IosSheetDialog iosSheetDialog = new IosSheetDialog(this);
        iosSheetDialog.builder();
        iosSheetDialog.setCancelable(true);
        iosSheetDialog.setCanceledOnTouchOutside(true);
        iosSheetDialog.setCancelText(getStringById(R.string.cancel));
        iosSheetDialog.setCancelTextColor(Color.parseColor("#333333"));
        iosSheetDialog.setCancelTextSize(17);
        //添加选项
        //接受回调
        iosSheetDialog.addSheetItem(getStringById(R.string.photo),
                Color.parseColor("#0088FF"), 17,
                i -> presenter.takePhoto(this));
        // The gallery choice builds its own CameraHelper here without going through the presenter,
        // with this activity as listener so the result reaches onImagesSelected.
        iosSheetDialog.addSheetItem(getStringById(R.string.select_from),
                Color.parseColor("#0088FF"), 17,
                i -> {
                    cameraHelper = new CameraHelper(this);
                    cameraHelper.setOnCameraListener(this);
                    // Asks for one image, stored under a folder named by the current account plus
                    // img/heard, with the current time in milliseconds as the file name so each
                    // request gets a new name.
                    cameraHelper.pickImages(1, AppConfig.getInstance().getAccount() + File.separator + "img/heard", String.valueOf(System.currentTimeMillis()), true);
                });
        iosSheetDialog.show();
    }

    @Override
    public void openCamera() {
        cameraHelper = new CameraHelper(this);
        cameraHelper.setOnCameraListener(this);
        // Uses the same folder and the same time-based name as the gallery path, and also passes
        // the package name.
        cameraHelper.takePhoto(AppConfig.getInstance().getAccount() + File.separator + "img/heard", String.valueOf(System.currentTimeMillis()), this.getPackageName(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logError("[用户信息] requestCode %s  resultCode %s, xCameraUtil %s", requestCode, resultCode, cameraHelper);
        // A result that arrives before any camera or gallery request finds no helper and is only
        // logged.
        if (cameraHelper != null) {
            cameraHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showArea(String province, String city) {
        this.province = province;
        this.city = city;
        // Both fields are stored even when empty, but the label changes only when both are
        // non-empty; for example Hebei and Baoding show as Hebei/Baoding.
        if (city.isEmpty() || province.isEmpty())
            return;
        String s = String.format("%s/%s", province, city);
        tvSelectArea.setText(s);
        tvSelectArea.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void showCityList(CityBean rollCity, ArrayList<ArrayList<String>> citys) {
        //选择器正在显示时不再重复弹出
        if (pickerView != null)
            if (pickerView.isShowing())
                return;

        // The picker is built first and filled only by setPicker below.
        pickerView = new OptionsPickerBuilder(this, (options1, option2,
                                                     options3, v) -> {
            //返回的分别是三个级别的选中位置
            province = rollCity.getResult().getProvinces().get(options1).getPickerViewText();
            // options1 indexes the province list, and option2 indexes that province's row of city
            // names, which the loop below appended to citys.
            city = citys.get(options1).get(option2);
            String s = String.format("%s/%s", province, city);
            tvSelectArea.setText(s);
            tvSelectArea.setTextColor(Color.parseColor("#333333"));
        }).setTitleText("")
                .setLineSpacingMultiplier(2f)
                .setTextColorOut(Color.parseColor("#888888"))
                .setContentTextSize(15)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setContentTextSize(15)
                .setDividerColor(Color.parseColor("#CECECE"))
                .setSelectOptions(0, 1)
                .setOptionsSelectChangeListener((options1, option2, options3) -> {
                    //返回的分别是三个级别的选中位置
                    String tx = "options1: " + options1 + "\n" + "options2: " + option2 + "\n" + "options3: " + options3;
                }).build();

        // Appends one row of city names per province, in province order, so row i of citys lists
        // the cities of province i for the second column.
        for (CityBean.ResultBean.ProvincesBean provincesBean : rollCity.getResult().getProvinces()) {
            ArrayList<String> citys1 = new ArrayList<>();
            List<CityBean.ResultBean.ProvincesBean.CitiesBean> cities = provincesBean.getCities();
            for (int i = 0; i < cities.size(); i++) {
                citys1.add(cities.get(i).getName());
            }
            citys.add(citys1);

        }
        // Provinces become the first-level items, shown by their getPickerViewText names, and
        // citys supplies the second level.
        pickerView.setPicker(rollCity.getResult().getProvinces(), citys);

        pickerView.show();

    }

    @Override
    public void onSaveComplete() {
        showLoadingDialog();
    }

    @Override
    public void onSaveSuccess() {
        dismissLoadingDialog();
    }

    @Override
    public void onCancel() {
        Logger2.logObject("图片选择发生异常 ");
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {

        return province;
    }

    @Override
    public void onImageCaptured(String imagePath) {
        Logger2.logInfo("拍照返回的地址 %s", imagePath);
        presenter.uploadImage(imagePath);
    }

    @Override
    public void onImagesSelected(List<String> imagePaths) {
        Logger2.logInfo("相册返回的地址 %s", imagePaths);
        // Only the first path is used, which matches the single-image request; a null list or a
        // null first entry uploads nothing.
        if (imagePaths == null || imagePaths.get(0) == null) return;
        presenter.uploadImage(imagePaths.get(0));
    }

    @Override
    public void showHeadUrl(String url) {
        ImageLoaderHelper.getInstance().loadImageWithPlaceholder(this, url, R.mipmap.heard_def, heardImg);
    }

    @Override
    public void showToast4(String content) {
        showToast(content);
    }

    @Override
    public void showSuccessLayout() {
        constraintLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSuccessLayout() {
        constraintLayout.setVisibility(View.GONE);
    }
}
