/*
 * Presents the registration screen, where the user enters a phone number and an SMS code before
 * setting a password. It binds click and text listeners, sends the code request through its model
 * with a RegisterCodeCallback, and hands phone, code and type 0 to SettingPwdAct. bindNext stores
 * the activity that the resend and close listeners and the callback read later, so it must be
 * bound before those listeners fire. RegisterCodeCallback sets and clears the shared codeTimer
 * field, and the phone watcher reads it to keep resend disabled during a countdown.
 */
package app.login.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeza.model_login.activity.RegisterUserAct;
import com.dordeza.model_login.activity.SettingPwdAct;

import login.contract.RegisterView;
import login.contract.VerifyState;
import login.impl.ResetCodeModelImpl;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.util.TimerScheduler;

public class RegisterPresenter extends BasePresenter<ResetCodeModelImpl, RegisterView> implements VerifyState {

    public RegisterUserAct activity;

    public TimerScheduler codeTimer;

    public static TimerScheduler getCodeTimer(RegisterPresenter presenter) {
        return presenter.codeTimer;
    }

    public static RegisterUserAct getActivity(RegisterPresenter presenter) {
        return presenter.activity;
    }

    /**
     * Setting the field to null after cancelling makes the old timer's remaining ticks fail the
     * callback's identity check.
     */
    public void cancelTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Passing null records that no countdown is running, which the phone watcher checks before
     * enabling resend.
     */
    public static TimerScheduler setCodeTimer(RegisterPresenter presenter, TimerScheduler codeTimer) {
        presenter.codeTimer = codeTimer;
        return codeTimer;
    }

    /**
     * Needs an attached view, since getView() is used here without a null check.
     */
    public void onLoaded(RegisterUserAct activity) {
        getView().hideClearButton();
        getView().showContent();
    }

    public void bindNext(RegisterUserAct activity, View v_next, EditText et_phone, EditText et_code) {
        this.activity = activity;
        v_next.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("phone", et_phone.getText().toString());
            bundle.putString("code", et_code.getText().toString());
            // Type 0 is also the value CheckCodeCallback assumes when the extra is absent.
            bundle.putInt("type", 0);
            activity.navigateTo(SettingPwdAct.class, bundle);
        });
    }

    public void bindWatchers(EditText et_phone, EditText et_code) {
        et_phone.addTextChangedListener(new RegisterTextWatcher(0, et_phone, et_code));
        et_code.addTextChangedListener(new RegisterTextWatcher(1, et_phone, et_code));
    }

    public void bindClear(ImageView imageView, EditText et_phone) {
        imageView.setOnClickListener(v -> {
            et_phone.setText("");
        });
    }

    public void bindResend(TextView tv_get_code, EditText et_phone, EditText et_code) {
        tv_get_code.setOnClickListener(v -> {
            Logger2.logError("获取注册验证码 start");
            // Only the phone text is sent. Each click creates a new callback, so a second request
            // replaces codeTimer with its own timer.
            model.sendResetCode(activity, et_phone.getText().toString(), new RegisterCodeCallback(this));
        });
    }

    public void bindClose(ImageView imageView) {
        imageView.setOnClickListener(v -> {
            activity.finish();
        });
    }

    /**
     * Resend needs an 11-character phone and no running countdown; next needs 11 phone characters
     * and a 6-character code.
     */
    public class RegisterTextWatcher implements TextWatcher {

        public int maxPhoneLength = 11;
        public int codeLength = 6;
        public int index;
        public EditText et_phone;
        public EditText et_code;

        public RegisterTextWatcher(int index, EditText et_phone, EditText et_code) {
            this.index = index;
            this.et_phone = et_phone;
            this.et_code = et_code;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (index) {
                case 0:
                    String s1 = et_phone.getText().toString();
                    if (s1.isEmpty()) {
                        getView().hideClearButton();
                        getView().disableResend();
                    } else {
                        getView().showClearButton();
                        // Example: deleting one digit from an 11-digit phone disables resend and,
                        // through the fall-through, also next.
                        if (s1.length() == maxPhoneLength && codeTimer == null) {
                            getView().enableResend();
                        } else {
                            getView().disableResend();
                        }
                    }
                    // falls through: the phone field also updates the next button
                case 1:
                    // Both fields are read fresh, so a change to either one re-evaluates the same
                    // condition.
                    if (et_code.getText().toString().length() == codeLength && et_phone.getText().toString().length() == maxPhoneLength) {
                        getView().enableNextButton();
                    } else {
                        getView().disableNextButton();
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void release() {

    }

}
