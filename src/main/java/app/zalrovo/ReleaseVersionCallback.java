/*
 * Asks the server for version details of one supported release: fillParams copies its
 * manufacturer, project and latest version and adds the region, and the result or error goes to
 * the wrapped listener.
 */
package app.zalrovo;

import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_base.bean.DevVersionBean;

import app.net.api.RequestCallback;
import app.callback2.ResultCallback;

import java.util.Map;

public class ReleaseVersionCallback implements RequestCallback<DevVersionBean> {
    public final DevUpdateTools updater;
    public final DevCheckInterBean.ResultBean.AppSupportReleaseBean release;
    public final String region;
    public final ResultCallback listener;

    public ReleaseVersionCallback(DevUpdateTools updater, DevCheckInterBean.ResultBean.AppSupportReleaseBean release, String region, ResultCallback listener) {
        this.updater = updater;
        this.release = release;
        this.region = region;
        this.listener = listener;
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    @Override
    public void onSuccess(DevVersionBean data) {
        listener.onSuccess(data);
    }

    @Override
    public void fillParams(Map<String, Object> fields) {
        // All three values come from the release entry chosen earlier, not from the local build.
        fields.put("manufacturer", release.getManufacturer());
        fields.put("project", release.getProject());
        fields.put("release", release.getLatest());
        // The region is lowercased, for example "CN" becomes "cn". A null region throws here.
        fields.put("region", region.toLowerCase());
    }

    @Override
    public void onError(Throwable t) {
        listener.onFailed(t);
    }
}
