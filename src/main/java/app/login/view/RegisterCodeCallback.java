/*
 * Receives the result of the registration SMS code request and runs the resend countdown for
 * RegisterPresenter. On success it puts a new TimerScheduler in the presenter's codeTimer field.
 * Once a second it rewrites the resend label with the seconds left, and at the end it re-enables
 * resend and clears the field. Other ret codes and failed requests hide progress and show an error
 * message.
 */
package app.login.view;

import com.dordeza.model_login.R;
import com.dordeza.model_login.bean.GetCodeBean;

import app.callback2.ResultCallback;
import app.logging.Logger2;
import app.util.TimerScheduler;

public class RegisterCodeCallback implements ResultCallback<GetCodeBean> {

    public final RegisterPresenter presenter;

    public RegisterCodeCallback(RegisterPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(GetCodeBean data) {

        // A null reply only hides the progress indicator; no error is shown.
        if (data == null) {
            presenter.getView().hideProgress();
            return;
        }
        if (data.getRet() == 0){
            presenter.getView().showContent();
            presenter.getView().disableResend();
            // Each reply gets a new timer, and the tick's identity check against codeTimer keeps
            // older or cancelled timers from touching the view.
            TimerScheduler timer = new TimerScheduler();
            RegisterPresenter.setCodeTimer(presenter, timer);
            // counts down from 60 once a second, then allows a new request
            RegisterPresenter.getCodeTimer(presenter).scheduleLimitedForActivity(RegisterPresenter.getActivity(presenter), 61, 1000,
                    (second) -> {
                        Logger2.logError("验证码 倒计时 %s", second);
                        if (RegisterPresenter.getCodeTimer(presenter) != timer) {
                            return;
                        }
                        presenter.getView().setResendText(String.format(RegisterPresenter.getActivity(presenter).getStringById(R.string.timer_get_code), 60 - second));
                        // Example: at second 45 the label shows 15. At second 60 it shows 0, then
                        // switches back to the plain request text with resend enabled.
                        if (60 - second == 0) {
                            presenter.getView().enableResend();
                            presenter.getView().setResendText(RegisterPresenter.getActivity(presenter).getStringById(R.string.get_code));
                            RegisterPresenter.setCodeTimer(presenter, null);
                        }
                    });
        } else {
            presenter.getView().hideProgress();
            presenter.getView().showError(data.getMsg());
        }
    }

    @Override
    public void onFailed(Throwable t) {
        presenter.getView().hideProgress();
        presenter.getView().showError(RegisterPresenter.getActivity(presenter).getStringById(R.string.net_work_error));
    }

}
