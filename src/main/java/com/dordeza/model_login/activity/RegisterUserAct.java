/*
 * Screen that takes a phone number and a code during registration. RegisterPresenter wires
 * listeners in initView and drives the screen through the RegisterView callbacks, which only
 * change visibility, text, colour and clickability. ResetCodeModelImpl is supplied as the model.
 * The presenter's timer is cancelled in onDestroy.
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

import login.contract.RegisterView;
import login.impl.ResetCodeModelImpl;
import app.login.view.RegisterPresenter;

public class RegisterUserAct extends BaseMvpActivity<ResetCodeModelImpl, RegisterView, RegisterPresenter> implements RegisterView {

    /**
     * Null until ButterKnife.bind runs in initData; initView passes these fields to the presenter.
     */
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    @BindView(R2.id.et_phone)
    public EditText etPhone;
    @BindView(R2.id.login_img_delete)
    public ImageView loginImgDelete;
    @BindView(R2.id.et_code)
    public EditText etCode;
    @BindView(R2.id.login_tv_get_code)
    public TextView loginTvGetCode;
    @BindView(R2.id.register_code_error)
    public TextView registerCodeError;
    @BindView(R2.id.act_register_next)
    public Button actRegisterNext;


    @Override
    public void showDeleteButton() {
        loginImgDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableNextButton() {
        // Blocks clicks without disabling the view; the grey drawable is the only visual sign.
        actRegisterNext.setClickable(false);
        actRegisterNext.setBackgroundResource(R.drawable.bg_login_btn_false);
    }

    @Override
    public void disableGetCode() {
        // The grey colour and clickability change together, so a greyed link never responds.
        loginTvGetCode.setTextColor(Color.parseColor("#BBBBBB"));
        loginTvGetCode.setClickable(false);
    }

    @Override
    public void setErrorText(String content) {
        // Sets the text only; the message stays hidden until showErrorView runs.
        registerCodeError.setText(content);

    }

    @Override
    public void hideErrorView() {
        registerCodeError.setVisibility(View.GONE);

    }

    @Override
    public void hideDeleteButton() {
        loginImgDelete.setVisibility(View.GONE);
    }

    @Override
    public void enableGetCode() {
        // Restores the blue colour and click handling that disableGetCode removed.
        loginTvGetCode.setTextColor(Color.parseColor("#0088FF"));
        loginTvGetCode.setClickable(true);
    }

    @Override
    public void enableNextButton() {
        actRegisterNext.setClickable(true);
        actRegisterNext.setBackgroundResource(R.drawable.bg_login_btn_true);
    }


    @Override
    public void showErrorView() {
        registerCodeError.setVisibility(View.VISIBLE);

    }


    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public RegisterView createView() {
        // The activity acts as its own view, so presenter calls come back to these methods.
        return this;

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register_user;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before initView, or the fields handed to the presenter are null.
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        //初始化其他控件
        presenter.onLoaded(this);
        presenter.bindClose(actTvRegisterNewUser);
        // The watchers are bound here before bindNext, the reverse of the order in the
        // forgot-password screen.
        presenter.bindWatchers(etPhone, etCode);
        // The next button is fetched by id here even though actRegisterNext is bound to the same
        // id.
        presenter.bindNext(this, findView(R.id.act_register_next), etPhone, etCode);
        presenter.bindClear(loginImgDelete, etPhone);
        presenter.bindResend(loginTvGetCode, etPhone, etCode);
        // Both actions start disabled until the watchers see valid input.
        disableNextButton();
        disableGetCode();
    }

    @Override
    public void setGetCodeText(String content) {
        loginTvGetCode.setText(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops updating the get-code text after the screen is gone.
        presenter.cancelTimer();
    }

    @Override
    public ResetCodeModelImpl createModel() {
        return new ResetCodeModelImpl();
    }


}
