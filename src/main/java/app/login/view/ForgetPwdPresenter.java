/*
 * Presents the forgot-password screen: it wires click and text listeners onto the activity's
 * widgets and sends the SMS code request through its model. bindNext stores the activity that the
 * resend and close listeners and the code callback read, so it has to run before those listeners
 * fire. ForgetPwdCodeCallback writes the codeTimer field and the phone watcher reads it, which
 * keeps resend disabled during a countdown. Continuing passes phone, code and type 1 to
 * SettingPwdAct, whose callback uses the type to choose the finish screen.
 */
package app.login.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeza.model_login.activity.ForgetPwdAct;
import com.dordeza.model_login.activity.SettingPwdAct;

import com.app.login.contract.ForgetPwdState;
import login.contract.LoginView;
import login.impl.SmsCodeModelImpl;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.util.TimerScheduler;

public class ForgetPwdPresenter extends BasePresenter<SmsCodeModelImpl, LoginView> implements ForgetPwdState {

    public ForgetPwdAct activity;

    public TimerScheduler codeTimer;

    /**
     * These static accessors let the callback read and replace the timer and activity fields.
     */
    public static TimerScheduler getCodeTimer(ForgetPwdPresenter presenter) {
        return presenter.codeTimer;
    }

    public static ForgetPwdAct getActivity(ForgetPwdPresenter presenter) {
        return presenter.activity;
    }

    /**
     * Setting the field to null after cancelling makes any pending tick of the old timer fail its
     * identity check in the callback, and it lets the phone watcher enable resend again.
     */
    public void cancelTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Returns the value it was given; passing null records that no countdown is running.
     */
    public static TimerScheduler setCodeTimer(ForgetPwdPresenter presenter, TimerScheduler codeTimer) {
        presenter.codeTimer = codeTimer;
        return codeTimer;
    }

    /**
     * Hides the clear button until the phone watcher sees text in the field; returns early when no
     * view is attached.
     */
    public void onLoaded(ForgetPwdAct activity) {
        if (getView() == null) {
            return;
        }
        getView().hideClearButton();
        getView().showContent();
    }

    /**
     * Stores the activity the other listeners use. The fields are read when the button is clicked,
     * not when it is bound, so the current text is sent.
     */
    public void bindNext(ForgetPwdAct activity, View v_next, EditText et_phone, EditText et_code) {
        this.activity = activity;
        v_next.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("phone", et_phone.getText().toString());
            bundle.putString("code", et_code.getText().toString());
            // Type 1 marks a password reset; CheckCodeCallback opens ResetPwdFinishAct for any
            // nonzero type.
            bundle.putInt("type", 1);
            activity.navigateTo(SettingPwdAct.class, bundle);
        });
    }

    /**
     * Index 0 watches the phone field and index 1 the code field. Both watchers read both fields,
     * so a change to either one re-evaluates the buttons.
     */
    public void bindWatchers(EditText et_phone, EditText et_code) {
        et_phone.addTextChangedListener(new ForgetTextWatcher(0, et_phone, et_code));
        et_code.addTextChangedListener(new ForgetTextWatcher(1, et_phone, et_code));
    }

    public void bindClear(ImageView imageView, EditText et_phone) {
        imageView.setOnClickListener(v -> {
            et_phone.setText("");
        });
    }

    public void bindResend(TextView tv_get_code, EditText et_phone, EditText et_code) {
        tv_get_code.setOnClickListener(v -> {
            Logger2.logError("获取重置验证码 start");
            // Only the phone text is sent. Each click creates a new callback, so a second request
            // replaces codeTimer with its own timer.
            model.sendSmsCode(activity, et_phone.getText().toString(), new ForgetPwdCodeCallback(this));
        });
    }

    public void bindClose(ImageView imageView) {
        imageView.setOnClickListener(v -> {
            activity.finish();
        });
    }

    /**
     * Enables controls from field lengths: resend needs exactly 11 phone characters and no running
     * countdown, and next needs 11 phone characters and a 6-character code.
     */
    public class ForgetTextWatcher implements TextWatcher {

        public int maxPhoneLength = 11;
        public int codeLength = 6;
        public int index;
        public EditText et_phone;
        public EditText et_code;

        public ForgetTextWatcher(int index, EditText et_phone, EditText et_code) {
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
                        // Example: with 11 characters typed but a countdown running, resend stays
                        // disabled; the countdown's last tick enables it itself.
                        if (s1.length() == maxPhoneLength && codeTimer == null) {
                            getView().enableResend();
                        } else {
                            getView().disableResend();
                        }
                    }
                    // falls through: the phone field also updates the next button
                case 1:
                    // Example: a phone of 11 and a code of 5 characters disables next; adding a
                    // sixth code character enables it.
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
