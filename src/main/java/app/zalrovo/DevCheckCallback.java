/*
 * Builds the firmware-check request and relays its outcome: fillParams adds the manufacturer,
 * project, build release and "android" platform, and the response or error goes straight to the
 * wrapped listener.
 */
package app.zalrovo;

import com.dordeza.model_base.bean.DevCheckInterBean;

import app.net.api.RequestCallback;
import app.callback2.ResultCallback;
import app.config.store.AppConfig;

import java.util.Map;

public class DevCheckCallback implements RequestCallback<DevCheckInterBean> {
    public final DevUpdateTools updater;
    public final String manufacturer;
    public final String project;
    public final ResultCallback listener;

    public DevCheckCallback(DevUpdateTools updater, String manufacturer, String project, ResultCallback listener) {
        this.updater = updater;
        this.manufacturer = manufacturer;
        this.project = project;
        this.listener = listener;
    }

    /**
     * Adds no headers of its own.
     */
    @Override
    public void fillHeaders(Map<String, String> headers) {

    }

    @Override
    public void onSuccess(DevCheckInterBean data) {
        listener.onSuccess(data);
    }

    @Override
    public void fillParams(Map<String, Object> fields) {
        // "release" comes from the running build's config, not from a constructor argument.
        fields.put("manufacturer", manufacturer);
        fields.put("project", project);
        fields.put("release", AppConfig.getInstance().getBuildInfo().getRelease());
        fields.put("type", "android");
    }

    @Override
    public void onError(Throwable t) {
        // Errors are passed on unchanged. This class does no retry or logging.
        listener.onFailed(t);
    }
}
