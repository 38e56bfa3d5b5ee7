/*
 * Login screen. The first check in initView skips the screen when a stored login flag is set.
 * Otherwise it runs a privacy-then-permission dialog chain and wires the form to LoginPresenter,
 * which reports back through the ResetPwdView callbacks. The two dialog fields persist between
 * calls so that each dialog is shown only once at a time. Network status events arriving on the
 * default EventBus between onCreate and onDestroy make the presenter re-evaluate the login button.
 */
package com.dordeza.model_login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.dordeza.model_login.R;
import com.dordeza.model_login.R2;

import app.util.PermissionSettingsOpener;
import app.event.model.NetWorkStatusEvent;
import login.contract.ResetPwdView;
import login.impl.PasswordLoginModelImpl;
import app.login.view.LoginPresenter;
import login.dialog.PermissionDialog;
import login.dialog.PrivacyDialog;
import login.dialog.RefreshPermissionDialog;
import app.config.store.AppConfig;
import app.logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter resolves "/model/login" to this activity, so other modules can open it by path.
 */
@Route(path = "/model/login")
public class LogInAct extends BaseMvpActivity<PasswordLoginModelImpl, ResetPwdView, LoginPresenter> implements ResetPwdView {
    @BindView(R2.id.act_login_waring)
    public View viewWaring;
    @BindView(R2.id.login_error)
    public TextView loginError;


    /**
     * Kept so that a repeat call can see a dialog that is still showing and return instead of
     * stacking a second one.
     */
    public PermissionDialog loginAgreementDialog;
    public RefreshPermissionDialog userProtocolDialog;
    //调起隐私权限协议的弹窗
    @Override
    public void showLoginAgreementDialog() {
        // A dialog that is still showing is reused as is; a dismissed or never-created one is
        // replaced by a new instance.
        if (null != loginAgreementDialog && loginAgreementDialog.isDialogShowing()) {
            return;
        }
        loginAgreementDialog = new PermissionDialog(this);
        loginAgreementDialog.initDisplay();
        loginAgreementDialog.show();
        loginAgreementDialog.showSafely();
        // The dialog is closed first, then the presenter checks and requests permissions with this
        // activity as context.
        loginAgreementDialog.setAgree(v -> {
            loginAgreementDialog.dismiss();
            presenter.requestPermissions(this);//检查权限
        });
    }

    @Override
    public void showPrivacyDialog() {
        // Created anew on each call, unlike the two dialogs above, so nothing here stops two
        // privacy dialogs from showing at once.
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.initDisplay();
        privacyDialog.show();
        privacyDialog.showSafely();
        //同意隐私政策 通过标记进行跳转申请权限  拒绝则直接停止app运行
        privacyDialog.setAgree(v -> {
            Logger2.logError("隐私政策 同意");
            privacyDialog.dismiss();//弹窗关闭
            // The stored isPrivacy flag records consent before the agreement dialog opens, so the
            // consent is kept even if the next step is left.
            putValue("isPrivacy", true);
            showLoginAgreementDialog();
        });

        privacyDialog.setRefuse(v -> {
            Logger2.logError("隐私政策 拒绝");
            privacyDialog.dismiss();//弹窗关闭
            // Refusing closes the login screen itself, so no login form is reachable without
            // consent.
            this.finish();
        });
    }


    @Override
    public void setLoginErrorText(String content) {
        loginError.setText(content);

    }

    @Override
    public void hideLoginError() {
        loginError.setVisibility(View.GONE);
    }

    @Override
    public void showLoginError() {
        loginError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWarning() {
        viewWaring.setVisibility(View.VISIBLE);
    }

    @Override
    public void openSelectVersion() {
        ARouter.getInstance().build("/connect_ble/select_version").navigation();
        this.finish();
    }

    @Override
    public void setLoginButtonClickable(boolean can) {
        Logger2.logError("登录界面 showLogInButtonCanClick %s", can);
        // The button is looked up by id on each call instead of through a bound field; each call
        // sets its background and clickability together.
        Button loginBtn = (Button) findView(R.id.login_btn_login);
        loginBtn.setBackgroundResource(can ? R.drawable.bg_login_btn_true : R.drawable.bg_login_btn_false);
        loginBtn.setClickable(can);
    }

    @Override
    public void clearPhoneInput() {
        ((EditText) findView(R.id.et_phone)).setText("");
    }


    @Override
    public void dismissUserProtocolDialog() {
        if (userProtocolDialog != null && userProtocolDialog.isDialogShowing()) {
            // Dismisses only when showing; the reference is kept, so a later
            // showUserProtocolDialog builds a fresh dialog.
            userProtocolDialog.dismiss();
        }
    }

    @Override
    public void hideWarning() {
        viewWaring.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开接收网络状态 事件通知
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭接网络通知
        EventBus.getDefault().unregister(this);

    }

    /**
     * 接收网络状态变化的事件
     *
     * @param messageEvent 事件数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent messageEvent) {
        Logger2.logError("login 网络状态变化 %s", messageEvent.toString());
        //收到网络状态 发生变化  通知UI更新
        presenter.updateLoginButton(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the presenter refreshes each time the screen becomes visible
        // again, not just on first creation.
        presenter.onResume();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public ResetPwdView createView() {
        return this;
    }

    @Override
    public PasswordLoginModelImpl createModel() {
        return new PasswordLoginModelImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills viewWaring and loginError; the other views in initView are fetched through
        // findView instead.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // A stored isLogIn flag (default false) sends the user straight on; openSelectVersion also
        // finishes this activity.
        boolean isAlreadyLogin = getValueOrDefault("isLogIn", false);
        if (isAlreadyLogin) {
            openSelectVersion();
            // Returning here skips all presenter binding, so none of the form listeners exist on
            // this path.
            return;
        }
        // Starts the privacy check before the form is wired; the presenter decides whether
        // showPrivacyDialog runs.
        presenter.checkPrivacy(this);
        findView(R.id.login_error).setVisibility(View.GONE);
        presenter.bindDeleteButton(this);
        presenter.bindWatchers(findView(R.id.et_phone), findView(R.id.et_pwd));
        presenter.bindLogin(findView(R.id.login_btn_login), findView(R.id.et_phone), findView(R.id.et_pwd));
        // The button starts unclickable, and the updateLoginButton call at the end recomputes it
        // once every binding is in place.
        setLoginButtonClickable(false);
        presenter.bindPasswordToggle(findView(R.id.login_img_show), findView(R.id.et_pwd));
        presenter.bindRegister(findView(R.id.register_new_count));
        presenter.bindForget(findView(R.id.forget_pwd));
        if (AppConfig.getInstance().appInfo.isDebug()) {
            // Only in debug builds are the phone and password fields prefilled with the given
            // values through the presenter.
            presenter.fillSavedAccount(findView(R.id.et_phone), findView(R.id.et_pwd), "13000000000", "PASSWORD_PLACEHOLDER");
        }
        presenter.bindAgreement(findView(R.id.login_bottom));
        presenter.updateLoginButton(this);
    }

    @Override
    public void showUserProtocolDialog() {
        if (null != userProtocolDialog && userProtocolDialog.isDialogShowing()) {
            return;
        }
        userProtocolDialog = new RefreshPermissionDialog(this);
        userProtocolDialog.initDisplay();
        userProtocolDialog.show();
        userProtocolDialog.showSafely();
        userProtocolDialog.setAgree(v -> {
            // Agreeing opens the app's permission settings page but does not close this dialog;
            // dismissUserProtocolDialog does that.
            PermissionSettingsOpener.openPermissionSettings(this, AppConfig.getInstance().appInfo.getPackageName());
        });
    }
}
