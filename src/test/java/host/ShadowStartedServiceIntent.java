package host;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * As on a device, startService hands the service a copy of the intent (it is parcelled), so the
 * caller may change and send its intent again before the service runs.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowStartedServiceIntent extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        return super.startService(new Intent(service));
    }
}
