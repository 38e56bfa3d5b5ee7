package host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Predicate;

import standin.device.StandInDevice;

/** Steps and look-ups the job tests share. */
public final class Screens {

    private Screens() {
    }

    /** The state the login screen leaves: a token of the backend stand-in and the four keys. */
    public static void logIn(String phone) {
        String token = HostApp.backend.issueToken(phone, "secret1");
        Hawk.put("User_Id", HostApp.backend.userId(phone));
        Hawk.put("User_Token", token);
        Hawk.put("User_Phone", phone);
        Hawk.put("isLogIn", true);
    }

    /** Connects the stand-in device as the connect screen does (once BleService runs). */
    public static void connectDevice(AppDriver driver) {
        driver.idle(300);
        SparkSDK.connectByMacAddress(StandInDevice.get().mac);
        assertTrue(driver.until(8000, SparkSDK::isConnect));
    }

    /** A list's row, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The first text view under view that shows text. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for an activity start the host has no screen for (a chooser, a browser, a picker),
     * taking it before the driver's pump drops it.
     */
    public static Intent awaitStarted(long ms, Predicate<Intent> match) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && match.test(next)) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("no matching activity start");
    }
}
