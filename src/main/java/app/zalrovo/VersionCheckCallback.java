/*
 * Receives the fetched version details and hands them to DevUpdateTools.runUpdate, along with the
 * project, release and force flag kept from the check. A fetch failure becomes a load error on the
 * updater's listener.
 */
package app.zalrovo;

import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_base.R;
import com.dordeza.model_base.bean.DevVersionBean;

import app.callback2.ResultCallback;

public class VersionCheckCallback implements ResultCallback<DevVersionBean> {
    public final DevUpdateTools updater;
    public final BaseActivity activity;
    public final String project;
    public final String release;
    public final boolean forceUpdate;

    public VersionCheckCallback(DevUpdateTools updater, BaseActivity activity, String project, String release, boolean forceUpdate) {
        this.updater = updater;
        this.activity = activity;
        this.project = project;
        this.release = release;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onSuccess(DevVersionBean data) {
        // The project, release and force flag come from the earlier check, not from the fetched
        // data.
        DevUpdateTools.runUpdate(updater, activity, data, project, release, forceUpdate);
    }

    @Override
    public void onFailed(Throwable t) {
        // A failed version fetch is reported with the same download-error text as a failed file
        // download.
        if (DevUpdateTools.getLoadDevListener(updater) != null) {
            DevUpdateTools.getLoadDevListener(updater).onLoadStart();
            DevUpdateTools.getLoadDevListener(updater).onLoadError(
                    activity.getStringById(R.string.dev_download_error)
            );
        }
    }
}
