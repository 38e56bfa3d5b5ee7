package app.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Timers on the main thread: once after a delay, a limited number of ticks (values 0, 1, ...), or
 * repeating. The ForActivity/ForHost forms stop when their owner is destroyed; cancel() stops the
 * current one.
 */
public class TimerScheduler {

    private Disposable disposable;

    public void scheduleOnceForActivity(LifecycleOwner activity, long delayMs, Consumer<Long> task) {
        scheduleOnceForHost(activity, delayMs, task);
    }

    public void scheduleOnceForHost(LifecycleOwner host, long delayMs, Consumer<Long> task) {
        start(Observable.timer(delayMs, TimeUnit.MILLISECONDS), host, task);
    }

    public void scheduleLimitedForActivity(LifecycleOwner activity, long count, long periodMs, Consumer<Long> task) {
        start(Observable.intervalRange(0, count, 0, periodMs, TimeUnit.MILLISECONDS), activity, task);
    }

    public void scheduleLimited(long count, long periodMs, Consumer<Long> task) {
        start(Observable.intervalRange(0, count, 0, periodMs, TimeUnit.MILLISECONDS), null, task);
    }

    public void scheduleRepeating(long periodMs, Consumer<Long> task) {
        start(Observable.interval(periodMs, TimeUnit.MILLISECONDS), null, task);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void start(Observable<Long> ticks, LifecycleOwner owner, Consumer<Long> task) {
        cancel();
        Observable<Long> onMain = ticks.observeOn(AndroidSchedulers.mainThread());
        if (owner != null) {
            onMain = onMain.compose(AndroidLifecycle.createLifecycleProvider(owner)
                    .<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY));
        }
        disposable = onMain.subscribe(task);
    }
}
