/*
 * Answers whether the BLE connect page already holds the location and storage permissions it asks
 * for, serving as the model for BleConnectPresenter.
 */
package app.ble.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.selectversion.contract.SelectVersionView;

import com.dordeza.model_connect_ble.activity.BleConnectAct;

public class PermissionChecker implements SelectVersionView {

    /**
     * Checks each permission in turn with ContextCompat and returns false at the first one not
     * granted. A true result therefore means fine and coarse location and read and write external
     * storage are all granted. Nothing is requested here; it only reads the current grants.
     */
    public boolean hasPermissions(BleConnectAct act) {
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager
                        .PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }
}
