/*
 * Handles the result of the resource load that the presenter's checkDevice starts. On error it
 * closes the loading dialog and reports the update as done to the host. On success it closes the
 * dialog and routes to the device update screen, passing the firmware and resource strings and an
 * isInter flag set to true. Start and finish events do nothing.
 */
package app.language.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.model_language_setting.activity.LanguageSettingAct;

import app.zalrovo.DevUpdateTools;

public class LanguageDevLoadListener implements DevUpdateTools.DevLoadListener {
    private final LanguageSettingPresenter presenter;
    private final LanguageSettingAct activity;

    public LanguageDevLoadListener(LanguageSettingPresenter presenter, LanguageSettingAct activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onLoadError(String res) {
        activity.dismissLoadingDialog();
        presenter.getView().onUpdateDone();
    }

    @Override
    public void onLoadSuccess(String firm, String res) {
        activity.dismissLoadingDialog();
        // The route path and the extra keys res, firm and isInter must match what the update
        // screen reads.
        ARouter.getInstance()
                .build("/dev_update/act")
                .withString(
                        "res", res
                )
                .withString(
                        "firm", firm
                )
                .withBoolean(
                        "isInter", true
                )
                .navigation();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }
}
