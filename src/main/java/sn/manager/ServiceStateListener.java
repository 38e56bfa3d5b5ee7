package sn.manager;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * 监听漫游状态
 */
public class ServiceStateListener extends PhoneStateListener {
    public final PhoneInfoReader phoneInfo;

    public ServiceStateListener(PhoneInfoReader phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        // Looks up simInfo when the callback fires, so it updates whichever CellularInfo the
        // reader holds at that moment.
        PhoneInfoReader.getSimInfo(phoneInfo).setRemoting(serviceState.getRoaming());
    }
}
