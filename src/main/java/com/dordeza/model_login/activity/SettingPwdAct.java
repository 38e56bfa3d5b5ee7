/*
 * Screen that takes a phone number and a code. It hands its views to the presenter, which owns the
 * back, submit and text-watching behaviour, and it offers small setters that the presenter calls
 * back through the SettingPwdView interface. The base activity gets factories for the model,
 * presenter and view, and the view factory returns the activity itself. Error feedback comes in
 * three separate pieces: the text under the inputs, the colour of each input's divider, and the
 * next button's background and clickability.
 */
package com.dordeza.model_login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.dordeza.model_login.R;
import com.dordeza.model_login.R2;

import login.contract.SettingPwdView;
import login.impl.CheckCodeModelImpl;
import app.login.view.SettingPwdPresenter;

public class SettingPwdAct extends BaseMvpActivity<CheckCodeModelImpl, SettingPwdView, SettingPwdPresenter> implements SettingPwdView {

    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    @BindView(R2.id.et_phone)
    public EditText etPhone;
    @BindView(R2.id.login_phone_view)
    public View loginPhoneView;
    @BindView(R2.id.et_code)
    public EditText etCode;
    @BindView(R2.id.login_code_view)
    public View loginCodeView;
    @BindView(R2.id.register_code_error)
    public TextView registerCodeError;
    @BindView(R2.id.act_register_next)
    public Button actRegisterNext;

    @Override
    public int getLayoutId() {
        return R.layout.act_setting_pwd;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // Fills the @BindView fields, which stay null until this runs, so any method that touches
        // them must come after it.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        presenter.bindBack(SettingPwdAct.this, actTvRegisterNewUser);
        // The error text starts hidden, and only showRegisterError makes it visible again.
        hideRegisterError();
        presenter.bindSubmit(actRegisterNext, etPhone, etCode);
        presenter.bindPwdWatchers(etPhone, etCode);
        // The button starts unclickable. Clickability and background are set by separate methods,
        // so a caller that enables the button must also choose the matching background.
        setNextClickable(false);
    }

    @Override
    public void setRegisterErrorText(String str) {
        registerCodeError.setText(str);
    }

    @Override
    public void hideRegisterError() {
        registerCodeError.setVisibility(View.GONE);
    }

    @Override
    public void showRegisterError() {
        registerCodeError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPhoneError() {
        // showPhoneError and resetPhoneError paint the same divider in two colours, so reset fully
        // undoes show; the code divider works the same way.
        loginPhoneView.setBackgroundColor(Color.parseColor("#FF6666"));
    }

    @Override
    public void resetPhoneError() {
        loginPhoneView.setBackgroundColor(Color.parseColor("#DDDDDD"));
    }

    @Override
    public void showCodeError() {
        loginCodeView.setBackgroundColor(Color.parseColor("#FF6666"));

    }

    @Override
    public void resetCodeError() {
        loginCodeView.setBackgroundColor(Color.parseColor("#DDDDDD"));

    }

    @Override
    public void setNextBtnDisabledBg() {
        actRegisterNext.setBackgroundResource(R.drawable.bg_login_btn_false);
    }

    @Override
    public void setNextBtnEnabledBg() {
        actRegisterNext.setBackgroundResource(R.drawable.bg_login_btn_true);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public CheckCodeModelImpl createModel() {
        return new CheckCodeModelImpl();
    }

    @Override
    public SettingPwdPresenter createPresenter() {
        return new SettingPwdPresenter();
    }

    @Override
    public SettingPwdView createView() {
        return this;
    }

    @Override
    public void setNextClickable(boolean clickable) {
        actRegisterNext.setClickable(clickable);
    }
}
