/*
 * Adapts DevUpdateTools' check callbacks to ConnectView calls. The presenter's stored voice size
 * is appended where the view needs it, so the view stays unaware of DevUpdateTools.
 */
package app.connect.presenter;

import com.dordeza.model_base.bean.DevCheckInterBean;

import app.zalrovo.DevUpdateTools;

public class ConnectViewListener implements DevUpdateTools.UpdateCheckCallback {
    public final DeviceSettingPresenter presenter;

    public ConnectViewListener(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVersionChecked(String netVersion, DevCheckInterBean cmdVersion) {
        // The voice size is read when the callback fires, so it reflects the latest battery
        // callback rather than the value at check start.
        presenter.getView().showDevCheck(netVersion, cmdVersion, DeviceSettingPresenter.getVoiceSize(presenter));
    }

    @Override
    public void onUpdateNeeded(DevCheckInterBean cmdVersion, boolean supportUpdate, String netVersion, String localVersion) {
        // The four arguments are forwarded to showDevCheckResult in the order they are listed on
        // this line.
        presenter.getView().showDevCheckResult(cmdVersion, supportUpdate, localVersion, netVersion);
    }

    @Override
    public void onCheckStart() {
        presenter.getView().showCheckError();
    }
}
