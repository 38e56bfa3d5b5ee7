/*
 * Receives the international firmware check result from DevUpdateTools and forwards only the
 * update-needed case to MainPresenter's view. The start and version-checked notices are ignored.
 */
package app.look.presenter;

import com.dordeza.model_base.bean.DevCheckInterBean;

import app.zalrovo.DevUpdateTools;

/**
 * 设备固件检查回调
 */
public class DevCheckCallback implements DevUpdateTools.UpdateCheckCallback {

    public final MainPresenter presenter;

    public DevCheckCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVersionChecked(String resVersion, DevCheckInterBean bean) {
        // 版本检查完成
    }

    @Override
    public void onUpdateNeeded(DevCheckInterBean result, boolean isInternational, String version, String firmVersion) {
        // The bean and both version strings are handed on unchanged.
        presenter.getView().onDevCheckResult(result, isInternational, firmVersion, version);
    }

    @Override
    public void onCheckStart() {
        // 检查开始
    }
}
