package app.ble.notify;

import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2NotificationHelper;

import f.a.e.g_2;
import f.a.n_2;

public final class NotificationStep implements g_2 {

    public static final NotificationStep INSTANCE = new NotificationStep();

    private NotificationStep() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        n_2 source = (n_2) obj;
        Version2NotificationHelper.asSource(source);
        return source;
    }
}
