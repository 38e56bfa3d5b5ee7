/*
 * Casts the argument to an Observable, passes it to Version2NotificationHelper.asSource, and
 * returns that same Observable as the result of this RxJava Function singleton.
 */
package app.ble.notify;

import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2NotificationHelper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class NotificationStep implements Function {

    public static final NotificationStep INSTANCE = new NotificationStep();

    private NotificationStep() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Observable source = (Observable) obj;
        Version2NotificationHelper.asSource(source);
        return source;
    }
}
