/*
 * Callbacks for version and device checks: a DevCheckInterBean with a flag, a string and a
 * lift-time string, app-version and check-app beans each with a force flag, a CheckBean, and an
 * error message.
 */
package study.contract;

import app.mvp.MvpView;

import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_main.bean.CheckAppBean;
import com.dordeza.model_main.bean.CheckBean;

public interface VersionCheckView extends MvpView {
    void onDevCheckResult(DevCheckInterBean data, boolean b, String s, String liftTimeStr);
    void onAppVersionResult(GetAppVersionBean data, boolean isForce);
    void onCheckAppResult(CheckAppBean data, boolean isForce);
    void onCheckResult(CheckBean data);
    void onCheckError(String message);
}
