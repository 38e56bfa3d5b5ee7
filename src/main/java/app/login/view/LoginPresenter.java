/*
 * Presents the password login screen. It checks privacy consent and permissions, wires click
 * listeners for login, registration, forgotten password, the agreement links and the password
 * visibility toggle, and enables the login button from the field contents. checkPrivacy stores the
 * activity that bindRegister, bindPasswordToggle, bindForget, bindAgreement, onResume and the
 * login click read, so it has to run before them. Login goes through the model with a
 * LoginCallback, and permission requests go through a PermissionCallback; both hold this
 * presenter.
 */
package app.login.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.model_login.R;
import com.dordeza.model_login.activity.ForgetPwdAct;
import com.dordeza.model_login.activity.LogInAct;
import com.dordeza.model_login.activity.RegisterUserAct;

import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.config.model.BuildInfo;
import login.contract.LoginState;
import login.contract.ResetPwdView;
import login.impl.PasswordLoginModelImpl;
import app.dialog.SpannableHelper;
import app.logging.Logger2;
import app.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter<PasswordLoginModelImpl, ResetPwdView> implements LoginState {
    public LogInAct activity;
    /**
     * Starts false, so the first toggle click shows the password.
     */
    public boolean passwordVisible = false;

    public static LogInAct getActivity(LoginPresenter presenter) {
        return presenter.activity;
    }

    /**
     * Nothing is shown when permissions are already held. Without them, a user whose stored
     * isPrivacy is true sees the permission rationale, and everyone else sees the privacy dialog.
     */
    public void checkPrivacy(LogInAct activity) {
        this.activity = activity;
        if (activity.getValueOrDefault("isPrivacy", false)) {
            if (!model.checkPermissions(activity)) {
                getView().showPermissionRationale();
            }
        } else {
            if (!model.checkPermissions(activity)) {
                getView().showPrivacyDialog();
            }
        }
    }

    public void bindRegister(View v_register) {
        activity.setDebouncedClick(v_register, v -> {
            activity.navigateTo(RegisterUserAct.class);
        });
    }

    /**
     * Reports only a grant; nothing is shown while permissions are still missing.
     */
    public void onResume() {
        if (model.checkPermissions(activity)) {
            getView().onPermissionGranted();
        }
    }

    /**
     * Uses the activity passed in rather than the field, so it does not depend on checkPrivacy
     * having run.
     */
    public void bindDeleteButton(LogInAct activity) {
        activity.setDebouncedClick(activity.findView(R.id.login_img_delete),v -> {
            Logger2.logError("登录界面 delete phone");
            getView().clearPhone();
        });
    }

    /**
     * Picks the network state the view shows from the activity's current connectivity.
     */
    public void updateLoginButton(LogInAct activity) {
        if (activity.isNetworkAvailable()) {
            getView().showNetworkAvailable();
        } else {
            getView().showNetworkUnavailable();
        }
    }

    public void bindWatchers(EditText et_phone, EditText et_pwd) {
        et_phone.addTextChangedListener(new LoginTextWatcher(0, et_phone, et_pwd));
        et_pwd.addTextChangedListener(new LoginTextWatcher(1, et_phone, et_pwd));
    }

    /**
     * Login is enabled only when the phone has exactly 11 characters and the password is not
     * empty; both indexes test the same two conditions, in a different order.
     */
    public class LoginTextWatcher implements TextWatcher {
        public int index;
        public EditText et_phone;
        public EditText et_pwd;

        public LoginTextWatcher(int index, EditText et_phone, EditText et_pwd) {
            this.index = index;
            this.et_phone = et_phone;
            this.et_pwd = et_pwd;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (index) {
                case 0:
                    // Example: a 10-character phone with any password disables login, and so does
                    // an 11-character phone with an empty password.
                    if (et_phone.getText().toString().length() != 11 || et_pwd.getText().toString().isEmpty()) {
                        getView().setLoginEnabled(false);
                    } else {
                        getView().setLoginEnabled(true);
                    }
                    break;
                case 1:
                    if (et_pwd.getText().toString().isEmpty() || et_phone.getText().toString().length() != 11) {
                        getView().setLoginEnabled(false);
                    } else {
                        getView().setLoginEnabled(true);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Requests fine and coarse location plus external storage read and write; the outcome goes to
     * PermissionCallback.
     */
    public void requestPermissions(LogInAct activity) {
        activity.requestPermission(new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback(this));
    }

    public void bindLogin(Button v_login, EditText et_phone, EditText et_pwd) {
        v_login.setOnClickListener(v -> {
            String pwd = et_pwd.getText().toString();
            final String phone = et_phone.getText().toString();
            Logger2.logError("登录界面 点击登录 phone %s", phone);
            // The password is read at click time and passed as typed; the phone also goes to the
            // callback so it can be stored on success.
            model.loginByPassword(activity, phone, pwd, new LoginCallback(this, phone));
        });
    }

    /**
     * Each click switches both the icon and the transformation method, and flips passwordVisible
     * so the next click does the reverse.
     */
    public void bindPasswordToggle(ImageView passwordToggle, EditText etPassword) {
        activity.setDebouncedClick(passwordToggle, v -> {
            Logger2.logError("点击 隐藏或显示密码 type %s", etPassword.getInputType());
            if (!passwordVisible) {
                passwordToggle.setImageResource(R.mipmap.login_pwd_show);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            } else {
                passwordToggle.setImageResource(R.mipmap.login_pwd_hint);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            }
            // Puts the cursor back at the end after the transformation switch. The full length
            // is used, so for "abc  " the cursor lands at 5.
            etPassword.setSelection(etPassword.getText().length());
        });
    }

    public void bindForget(View v_forget) {
        activity.setDebouncedClick(v_forget, v ->{
            activity.navigateTo(ForgetPwdAct.class);
        });
    }

    /**
     * Prefills the given test credentials only when BuildInfo reports a debug or dev build;
     * otherwise the fields are left untouched.
     */
    public void fillSavedAccount(EditText et_phone, EditText et_pwd, String test_account, String test_pwd) {
        BuildInfo info = AppConfig.getInstance().getBuildInfo();
        if (info.getIsDebug() || info.getIsDev()) {
            et_phone.setText(test_account);
            et_pwd.setText(test_pwd);
        }
    }

    /**
     * Four spans are added in order, alternating grey plain text and blue link text; the click
     * handler below relies on this order for its positions.
     */
    public void bindAgreement(TextView tv_agreement) {
        SpannableHelper.SpanBuilder span = new SpannableHelper().build();
        span.addSpan(activity.getStringById(R.string.login_agree), Color.parseColor("#BBBBBB"));
        span.addSpan(activity.getStringById(R.string.privacy), Color.parseColor("#77BBFF"));
        span.addSpan(activity.getStringById(R.string.add), Color.parseColor("#BBBBBB"));
        span.addSpan(activity.getStringById(R.string.user_agree), Color.parseColor("#77BBFF"));

        // span 1 is the privacy policy, span 3 the user agreement
        span.bindSpanClick(tv_agreement, (textView, position) -> {
            // Positions 0 and 2 are the grey plain-text spans and do nothing when clicked.
            if (position == 1) {
                // Both links open the same routed web screen and differ only in URL and title.
                ARouter.getInstance().build("/web/act")
                        .withString("url", ServerUrls.privacyUrl)
                        .withString("title", activity.getStringById(R.string.user_privacy_policy_exit))
                        .navigation();
            } else if (position == 3) {
                ARouter.getInstance().build("/web/act")
                        .withString("url", ServerUrls.agreementUrl)
                        .withString("title", activity.getStringById(R.string.user_agreement_exit))
                        .navigation();
            }
        });
    }

    @Override
    public void release() {

    }

}
