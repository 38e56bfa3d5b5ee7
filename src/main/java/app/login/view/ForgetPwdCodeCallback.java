/*
 * Receives the result of a password-reset SMS code request and drives the resend countdown on
 * ForgetPwdPresenter. A successful reply installs a new TimerScheduler in the presenter's
 * codeTimer field and ticks it once a second, updating the resend label until the countdown clears
 * the field and re-enables resending. The presenter's phone watcher also reads that shared field,
 * so resend stays disabled while a countdown runs. Error replies and failures hide progress and
 * show a message.
 */
package app.login.view;

import com.dordeza.model_login.R;
import com.dordeza.model_login.bean.GetCodeBean;

import app.callback2.ResultCallback;
import app.logging.Logger2;
import app.util.TimerScheduler;

public class ForgetPwdCodeCallback implements ResultCallback<GetCodeBean> {

    public final ForgetPwdPresenter presenter;

    public ForgetPwdCodeCallback(ForgetPwdPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(GetCodeBean data) {
        // The view may be detached by the time the reply arrives; in that case nothing is touched.
        if (presenter.getView() == null) {
            return;
        }
        if (data == null) {
            presenter.getView().hideProgress();
            return;
        }
        if (data.getRet() == 0) {
            presenter.getView().showContent();
            presenter.getView().disableResend();
            // Each reply gets its own timer object, and each tick compares it with the presenter's
            // field, so a superseded or cancelled countdown stops changing the label.
            TimerScheduler timer = new TimerScheduler();
            ForgetPwdPresenter.setCodeTimer(presenter, timer);
            // counts down from 60 once a second, then allows a new request
            ForgetPwdPresenter.getCodeTimer(presenter).scheduleLimitedForActivity(ForgetPwdPresenter.getActivity(presenter), 61, 1000,
                    (second) -> {
                        Logger2.logError("验证码 倒计时 %s", second);
                        // After cancelTimer or a newer request replaces the field, this timer no
                        // longer matches and its ticks are ignored.
                        if (presenter.getView() == null || ForgetPwdPresenter.getCodeTimer(presenter) != timer) {
                            return;
                        }
                        presenter.getView().setResendText(String.format(ForgetPwdPresenter.getActivity(presenter).getStringById(R.string.timer_get_code), 60 - second));
                        // When second reaches 60 the remaining count is 0. Resend is re-enabled,
                        // the label goes back to the plain text, and the field is cleared so the
                        // phone watcher may enable resend again.
                        if (60 - second == 0) {
                            presenter.getView().enableResend();
                            presenter.getView().setResendText(ForgetPwdPresenter.getActivity(presenter).getStringById(R.string.get_code));
                            ForgetPwdPresenter.setCodeTimer(presenter, null);
                        }
                    });
        } else {
            presenter.getView().hideProgress();
            presenter.getView().showError(data.getMsg());
        }
    }

    @Override
    public void onFailed(Throwable t) {
        if (presenter.getView() == null) {
            return;
        }
        Logger2.logError("获取验证码失败");
        presenter.getView().showError(ForgetPwdPresenter.getActivity(presenter).getStringById(R.string.net_work_error));
        presenter.getView().hideProgress();
    }

}
