/*
 * Once a device command reports success, this binds the host fragment's config button. A click
 * opens the authorization route with the serial number under the key sn, then finishes the host
 * activity. A failure leaves the button unbound.
 */
package app.ble.connect2;

import android.app.Activity;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_connect_ble.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class AuthorizationButtonBinder implements OnCmdListener<Boolean> {
    public final DeviceAuthFragment host;
    public final String sn;

    public AuthorizationButtonBinder(DeviceAuthFragment host, String sn) {
        this.host = host;
        this.sn = sn;
    }

    @Override
    public void onSuccess(Boolean ok) {
        // The Boolean value is never read, so any success binds the button. A second success
        // replaces the earlier listener.
        host.findView(R.id.btn_config).setOnClickListener(v -> {
            ARouter.getInstance().build("/authorization/act").withString("sn", sn).navigation();
            Activity activity = host.getHostActivity();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @Override
    public void onFailed(Throwable error) {
    }
}
