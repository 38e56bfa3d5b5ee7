/*
 * Presents the set-password screen reached from registration or password reset. bindBack stores
 * the activity that the submit click and CheckCodeCallback read, so it must be bound first. The
 * two password watchers make the next button clickable once both fields hold at least 6
 * characters. Submitting compares the two entries: a match clears the errors and sends the
 * confirmed password through the model, and a mismatch shows the not-equal message and marks both
 * field errors.
 */
package app.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dordeza.model_login.R;
import com.dordeza.model_login.activity.SettingPwdAct;

import login.contract.SettingPwdView;
import login.contract.ViewState;
import login.impl.CheckCodeModelImpl;
import app.logging.Logger2;
import app.mvp.BasePresenter;

public class SettingPwdPresenter extends BasePresenter<CheckCodeModelImpl, SettingPwdView> implements ViewState {

    public SettingPwdAct activity;

    public static SettingPwdAct getActivity(SettingPwdPresenter presenter) {
        return presenter.activity;
    }

    /**
     * The back icon asks the view to close instead of finishing the activity directly.
     */
    public void bindBack(SettingPwdAct activity, ImageView imageView) {
        this.activity = activity;
        imageView.setOnClickListener(v -> {
            getView().closeActivity();
        });
    }

    public void bindPwdWatchers(EditText et_set_pwd, EditText et_check_pwd) {
        et_set_pwd.addTextChangedListener(new PwdTextWatcher(0, et_set_pwd, et_check_pwd));
        et_check_pwd.addTextChangedListener(new PwdTextWatcher(1, et_set_pwd, et_check_pwd));
    }

    public void bindSubmit(Button button, EditText et_set_pwd, EditText et_check_pwd) {
        button.setOnClickListener(v -> {
            Logger2.logError("点击完成设置密码");
            // The comparison is exact and case-sensitive, so "abc123" against "Abc123" takes the
            // mismatch branch.
            if (et_check_pwd.getText().toString().equals(et_set_pwd.getText().toString())) {
                getView().hideRegisterError();
                getView().resetPhoneError();
                getView().resetCodeError();
                // Only the confirmed password is passed along with the activity; CheckCodeCallback
                // then reads the phone and type from the activity's intent.
                model.loginByCode(activity, et_check_pwd.getText().toString(), new CheckCodeCallback(this));
            } else {
                getView().showRegisterError();
                getView().setRegisterErrorText(activity.getStringById(R.string.two_pwd_is_not_equals));
                getView().showPhoneError();
                getView().showCodeError();
            }
        });
    }

    /**
     * Both indexes share one branch, so editing either field rechecks both lengths.
     */
    public class PwdTextWatcher implements TextWatcher {

        public int index;
        public EditText et_set_pwd;
        public EditText et_check_pwd;

        public PwdTextWatcher(int index, EditText et_set_pwd, EditText et_check_pwd) {
            this.index = index;
            this.et_set_pwd = et_set_pwd;
            this.et_check_pwd = et_check_pwd;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (index) {
                case 0:
                case 1:
                    // both passwords need at least 6 characters
                    if (et_check_pwd.getText().toString().length() < 6 || et_set_pwd.getText().toString().length() < 6) {
                        // Example: fields of 6 and 5 characters keep next unclickable with the
                        // disabled background; typing a sixth character in the second field
                        // enables both.
                        getView().setNextClickable(false);
                        getView().setNextBtnDisabledBg();
                    } else {
                        getView().setNextClickable(true);
                        getView().setNextBtnEnabledBg();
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
