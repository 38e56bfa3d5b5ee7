/*
 * Places a phone call to the stored number once a call permission result arrives; a false result
 * is only logged.
 */
package app.customerservice;

import android.content.Intent;
import android.net.Uri;

import app.callback.ResultCallback;
import app.logging.Logger2;

import com.welnonix.model_customer_service.activity.CustomerServiceAct;

public class CallPermissionCallback extends ResultCallback {
    private final CustomerServiceAct activity;
    private final String phone;

    public CallPermissionCallback(CustomerServiceAct activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResult(Boolean result) {
        Logger2.logError("是否拥有打电话的权限 %s", result);
        // The result is a Boolean that is unboxed here, so a null result would throw rather than
        // skip the call.
        if (result) {
            Uri data = Uri.parse(String.format("tel:%s", phone));
            // ACTION_CALL dials the tel: URI directly instead of opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, data);
            intent.setData(data);
            activity.startActivity(intent);
        }
    }
}
