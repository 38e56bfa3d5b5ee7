package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the part of the device's activity manager for the host: starts the launcher activity,
 * lets time pass on the main looper (and in real time, for the app's worker threads), and opens
 * each activity and service the app starts, as a device would.
 */
public class AppDriver {

    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final boolean print;
    /** The status the app ended its process with, or null while it runs. */
    public Integer exitStatus;
    private File shots;

    public AppDriver(boolean print) {
        this.print = print;
    }

    public AppDriver savePngsTo(File dir) {
        shots = dir;
        dir.mkdirs();
        return this;
    }

    public <T extends Activity> T launch(Class<T> cls) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        return open(cls, intent);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
        // as on a device, an activity that finishes in onCreate is not started
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        screens.add(controller);
        T activity = controller.get();
        if (print) {
            System.out.println("screen: " + cls.getName());
        }
        if (shots != null) {
            File png = new File(shots, String.format("%02d-%s.png", screens.size(), cls.getSimpleName()));
            idle(300);
            save(activity, png);
        }
        return activity;
    }

    /** The activity in front: the last one opened that is not finishing. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** Lets ms of time pass, opening what the app starts meanwhile; finishing screens are destroyed. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            run(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)));
            pump();
            sleep(20);
        } while (System.currentTimeMillis() < end && exitStatus == null);
    }

    /** Runs an action of the user's or the app's; an exit of the app's process is recorded. */
    public void run(Runnable action) {
        try {
            action.run();
        } catch (ProcessExit exit) {
            exitStatus = exit.status;
            if (print) {
                System.out.println("the app ended its process: " + exit.status);
            }
        }
    }

    /** Runs until the condition holds or the time runs out; returns the condition. */
    public boolean until(long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
        }
        return condition.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private void pump() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                if (print) {
                    System.out.println("intent (no activity here): " + next);
                }
                continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                open(cls, parcelled(next, cls));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((next = app.getNextStartedService()) != null) {
            startService(next);
        }
        for (ActivityController<? extends Activity> screen : screens) {
            Activity activity = screen.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                close(screen);
            }
        }
    }

    /** As on a device, a started activity gets a copy of the intent (it is parcelled): its extras are new objects. */
    private static Intent parcelled(Intent intent, Class<?> cls) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(cls.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Pauses and stops a screen that was started, then destroys it. */
    public static void close(ActivityController<? extends Activity> screen) {
        Activity activity = screen.get();
        boolean started = !(activity instanceof androidx.lifecycle.LifecycleOwner)
                || ((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState()
                .isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
        if (started) {
            screen.pause().stop();
        }
        screen.destroy();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // as on a device, a service that runs takes the next start itself
            for (ServiceController<? extends Service> running : services) {
                if (running.get().getClass() == cls && !shadowOf(running.get()).isStoppedBySelf()) {
                    running.withIntent(intent).startCommand(0, services.size());
                    return;
                }
            }
            ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
            services.add(service);
            service.startCommand(0, services.size());
            if (print) {
                System.out.println("service: " + cls.getName());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void save(Activity activity, File png) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
