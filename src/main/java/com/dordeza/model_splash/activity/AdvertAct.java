/*
 * Advert screen in an MVP setup: the base activity gets its view, repository and presenter from
 * the three create methods. initView then has the presenter bind the skip control, request an
 * advert and start it. The presenter answers through the AdvertView methods: it shows the image,
 * hides or shows the timer, updates the countdown text, and finally leaves for either the
 * version-selection route or the login route. onDestroy cancels the countdown when the screen goes
 * away.
 */
package com.dordeza.model_splash.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.dordeza.model_splash.R;

import app.config.store.AppConfig;
import app.image.ImageLoaderHelper;
import splash.advert.contract.AdvertView;
import splash.advert.repository.AdvertRepositoryImpl;
import splash.advert.presenter.AdvertPresenterImpl;
import app.logging.Logger2;

public class AdvertAct extends BaseMvpActivity<AdvertRepositoryImpl, AdvertView, AdvertPresenterImpl> implements AdvertView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_advaer;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //设置底部图片（国内国外版）
        ImageView imgBottom = (ImageView) findView(R.id.act_splash_img_bottom);
        // The bottom image depends on whether the build is the international one; SplashAct makes
        // the same choice.
        if (AppConfig.getInstance().getBuildInfo().isInternationalVersion()) {
            imgBottom.setImageResource(R.mipmap.act_splash_bottom_inter);
        } else {
            imgBottom.setImageResource(R.mipmap.act_splash_bottom);
        }
    }

    @Override
    public void initView() {
        // Relies on the base class having created presenter before initView runs; the log records
        // whether it has.
        Logger2.logError("presenter is null ?  %s", presenter == null);
        // The skip control is bound first, then the advert is requested and started, so the
        // presenter can use the control in the later calls.
        presenter.bindSkipView(this, findView(R.id.act_advert_timer));
        presenter.requestAdvert(this);
        presenter.startAdvert(this);
    }

    @Override
    public void showImage(String url) {
        ImageLoaderHelper.getInstance().loadImageWithDefaults(this, url, (ImageView) findView(R.id.img_bg));
    }

    @Override
    public void prepareAdvert() {
        // Hides the timer until onCountdownStart shows it again.
        findView(R.id.act_advert_timer).setVisibility(View.GONE);
    }

    @Override
    public void showCountdown(String timer) {
        TextView tvTime = (TextView) findView(R.id.act_advert_tv_time);
        tvTime.setText(timer);
    }

    @Override
    public void onCountdownStart() {
        findView(R.id.act_advert_timer).setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToMain() {
        Logger2.logError("国际版 选择了 一代设备");
        // Stores fixed values under the user id, token, phone and login-flag keys, then routes to
        // the version-selection path.
        putValue("User_Id", "spark_inter");
        putValue("User_Token", "spark_inter");
        putValue("User_Phone", "13800000000");
        putValue("isLogIn", true);
        //跳转选择版本
        ARouter.getInstance().build("/connect_ble/select_version").navigation();

        // finish removes this screen, so back from the next screen does not return here.
        finish();
    }

    @Override
    public void navigateToGuide() {
        ARouter.getInstance().build("/model/login").navigation();
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's countdown whenever the screen is destroyed, including after a
        // navigate method has already finished it.
        super.onDestroy();
        Logger2.logError("广告页 onDestroy");
        presenter.cancelCountdown();
    }

    @Override
    public AdvertView createView() {
        return this;
    }

    @Override
    public AdvertRepositoryImpl createModel() {
        return new AdvertRepositoryImpl();
    }

    @Override
    public AdvertPresenterImpl createPresenter() {
        return new AdvertPresenterImpl();
    }
}
