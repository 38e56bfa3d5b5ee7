/*
 * Decides from a firmware-check response whether the device needs an update, and whether that
 * update is forced. It reports the outcome to an optional UpdateCheckCallback. All three outcomes
 * are covered: no data, same version, or a newer version.
 */
package app.zalrovo;

import com.dordeza.model_base.bean.DevCheckInterBean;

import app.logging.Logger2;
import app.callback2.ResultCallback;

import java.util.List;

public class DevCheckResultCallback implements ResultCallback<DevCheckInterBean> {
    public final DevUpdateTools updater;
    public final DevUpdateTools.UpdateCheckCallback listener;
    public final String project;
    public final String release;

    public DevCheckResultCallback(DevUpdateTools updater, DevUpdateTools.UpdateCheckCallback listener, String project, String release) {
        this.updater = updater;
        this.listener = listener;
        this.project = project;
        this.release = release;
    }

    @Override
    public void onSuccess(DevCheckInterBean data) {
        // A missing result, or a result with an empty list, reports only onCheckStart, the same
        // call made on a failed request.
        if (data.getResult() == null) {
            Logger2.logError("[检查固件升级] 返回结果为null ");
            if (listener != null) {
                listener.onCheckStart();
            }
            return;
        }
        List<DevCheckInterBean.ResultBean.AppSupportReleaseBean> appStringList = data.getResult().getAppSupportRelease();
        if (appStringList.size() == 0) {
            Logger2.logError("[检查固件升级] 返回size为null ");
            if (listener != null) {
                listener.onCheckStart();
            }
            return;
        }
        // Local version key, for example project "P1" and release "1.2" give "P1-1.2". Only the
        // first list entry counts as the server's latest version.
        String lastVersion = project + "-" + release;
        String serverVersion = appStringList.get(0).getLatest();
        Logger2.logError("[检查固件升级] lastVersion :%s , serverVersion:%s , isSame: %s", lastVersion, serverVersion, lastVersion.equals(serverVersion));
        if (!lastVersion.equals(serverVersion)) {
            // 当前版本仍在服务端支持列表中时为非强制升级
            boolean isForceUpdate = true;
            // Example: the list "P1-1.3","P1-1.2" with local "P1-1.2" finds a match, so the update
            // is optional. The list "P1-1.3" alone gives a forced update.
            for (DevCheckInterBean.ResultBean.AppSupportReleaseBean bean : appStringList) {
                if (bean.getLatest().equals(lastVersion)) {
                    isForceUpdate = false;
                    break;
                }
            }
            if (isForceUpdate) {
                Logger2.logError("[检查固件升级] lastVersion not in service 强制升级");
                if (listener != null) {
                    listener.onUpdateNeeded(data, true, release, project);
                }
            } else {
                Logger2.logError("[检查固件升级] lastVersion in service 非强制升级");
                if (listener != null) {
                    listener.onUpdateNeeded(data, false, release, project);
                }
            }
        } else { // 不需要升级
            // The local key equals the first entry, so the device is already current.
            if (listener != null) {
                listener.onVersionChecked(release, data);
            }
        }
    }

    @Override
    public void onFailed(Throwable t) {
        // A request failure gets the same callback as an empty response.
        if (listener != null) {
            listener.onCheckStart();
        }
    }
}
