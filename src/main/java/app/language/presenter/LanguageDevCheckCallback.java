/*
 * Receives the outcome of the device firmware check that starts when a language is tapped. Both
 * the version-checked result and the update-needed result go to the presenter's startDevUpdate,
 * along with the tapped language's Locale. The version-checked path passes the firmware value
 * stored at construction, which the presenter fills with the device's default resource. The
 * update-needed path instead passes the firmware string supplied by the checker. onCheckStart ends
 * the flow by closing the loading dialog and telling the host the update is done.
 */
package app.language.presenter;

import com.welnonix.model_language_setting.activity.LanguageSettingAct;
import com.dordeza.model_base.bean.DevCheckInterBean;

import app.zalrovo.DevUpdateTools;
import app.language.model.LanguageDto2;

public class LanguageDevCheckCallback implements DevUpdateTools.UpdateCheckCallback {
    private final LanguageSettingPresenter presenter;
    private final LanguageDto2 language;
    private final DevUpdateTools devChecker;
    private final String firmware;
    private final LanguageSettingAct activity;

    public LanguageDevCheckCallback(LanguageSettingPresenter presenter, LanguageDto2 language, DevUpdateTools devChecker, String firmware, LanguageSettingAct activity) {
        this.presenter = presenter;
        this.language = language;
        this.devChecker = devChecker;
        this.firmware = firmware;
        this.activity = activity;
    }

    @Override
    public void onVersionChecked(String resource, DevCheckInterBean checkDevInterBean) {
        LanguageSettingPresenter.startDevUpdate(presenter, resource, language.getLocale(), checkDevInterBean, devChecker, firmware, activity);
    }

    @Override
    public void onUpdateNeeded(DevCheckInterBean checkDevInterBean, boolean needApip, String res, String firm) {
        LanguageSettingPresenter.startDevUpdate(presenter, res, language.getLocale(), checkDevInterBean, devChecker, firm, activity);
    }

    @Override
    public void onCheckStart() {
        // This closes the loading dialog that the presenter's click handler opened, then signals
        // the host.
        activity.dismissLoadingDialog();
        presenter.getView().onUpdateDone();
    }
}
