package com.dordeza.model_main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.fragment.LookFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.look.presenter.LookPresenter;
import app.speech.PrefsHelper;
import host.AppTestBase;
import host.HostApp;
import standin.device.StandInDevice;

/**
 * Issue 9: the speech SDK's start and typed word lookup, with the stand-in device connected
 * through login, device selection, connect and authorise. (Voice translation, its history and
 * voice lookup do not pass yet: the recognition session never ends, see the report.)
 */
public class SpeechTest extends AppTestBase {

    private StandInDevice device;

    @Before
    public void freshDevice() {
        device = MainPath.freshDevice();
        device.firmVersion = "1.00.52";
        device.resVersion = "1.00.52";
    }

    @After
    public void stop() {
        MainPath.stop(driver);
    }

    // ---- job 1: SDK init ---------------------------------------------------------------------

    @Test
    public void speechSdkStartStoresTheBaseAndTtsConfig() {
        // MyApp started the SDK; its result comes back to MyApp.onResult
        assertTrue(driver.until(10000, () -> Hawk.contains("downLoad_offline")));
        String origin = Hawk.get("tts_origin");
        assertTrue(origin, origin.contains(HostApp.backend.url()));
        assertNotNull(Hawk.get("tts_ms"));
        assertNotNull(Hawk.get("tts_sdk"));
        String offline = Hawk.get("downLoad_offline");
        assertTrue(offline, offline.contains("/speech/offline/url"));
        String stored = (String) PrefsHelper.get(RuntimeEnvironment.getApplication(), "sdk_baseconfig", "baseconfig", "");
        assertTrue(stored, stored.contains("orion_param"));
    }

    // ---- job 5: typed word lookup ------------------------------------------------------------

    @Test
    public void aTypedWordShowsItsMeaningsAndPlaysAndAnUnknownOneGetsTheServersMessage() {
        MainAct main = MainPath.open(driver, device);
        LookPresenter look = lookTab(main);
        LookFragment fragment = (LookFragment) main.presenter.tabHelper.fragments.get(1);
        search(fragment, "apple");
        assertTrue(driver.until(10000, () -> look.items.stream().anyMatch(m -> "apple".equals(m.getSrc())
                && m.getWordPath() != null && new File(m.getWordPath()).length() > 0)));
        View row = null;
        for (int i = 0; i < look.recyclerView.getChildCount() && row == null; i++) {
            row = look.recyclerView.getChildAt(i).findViewById(R.id.item_main_left_main_ll);
        }
        assertNotNull(row);
        int audios = device.audios.size();
        row.performClick();
        assertTrue(driver.until(5000, () -> device.audios.size() > audios));

        search(fragment, "zzzz");
        assertTrue(driver.until(10000, () -> look.items.stream().anyMatch(m -> "zzzz".equals(m.getSrc())
                && m.getErrorToast() != null && !m.getErrorToast().isEmpty())));
    }

    // ---- helpers -----------------------------------------------------------------------------

    private LookPresenter lookTab(MainAct main) {
        RadioGroup tabs = main.findViewById(R.id.main_radio_group);
        tabs.getChildAt(1).performClick();
        LookFragment fragment = (LookFragment) main.presenter.tabHelper.fragments.get(1);
        assertTrue(driver.until(3000, () -> fragment.isAdded() && !fragment.isHidden() && fragment.presenter2 != null));
        driver.idle(500);
        return fragment.presenter2;
    }

    private static void search(LookFragment fragment, String word) {
        TextView edit = fragment.search.holder.edit;
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
