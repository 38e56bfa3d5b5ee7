package com.dordeza.model_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeza.model_base.db.TranslatorDBModel;
import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.fragment.LookFragment;
import com.dordeza.model_main.fragment.TranslatorFragment;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.event.model.ClearCacheEvent;
import app.look.presenter.LookPresenter;
import app.look.presenter.TranslatorPresenter;
import app.speech.PrefsHelper;
import host.AppTestBase;
import host.HostApp;
import standin.device.StandInDevice;
import standin.gateway.WsGateway;

/**
 * Issue 9: the speech SDK's start, voice translation and its history, voice and typed word lookup,
 * each with the stand-in device connected through login, device selection, connect and authorise.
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

    // ---- job 2: voice translation ------------------------------------------------------------

    @Test
    public void speechFromTheDeviceIsTranslatedSpokenBackAndKept() {
        MainAct main = MainPath.open(driver, device);
        TranslatorPresenter translator = translator(main);
        TranslatorDBModel row = translate(19);
        assertEquals("狗", row.getSrc());
        assertEquals("dog", row.getDest());
        assertTrue(device.texts.toString(), device.texts.stream().anyMatch(t -> t.contains("狗") && t.contains("dog")));
        assertFalse(device.audios.isEmpty());
        assertTrue(row.getSrcPath(), new File(row.getSrcPath()).length() > 0);
        assertTrue(row.getDestPath(), new File(row.getDestPath()).length() > 0);
        assertTrue(driver.until(2000, () -> shownRow(translator.recyclerView, "狗", "dog") != null));
    }

    // ---- job 3: history ----------------------------------------------------------------------

    @Test
    public void historyReplaysCopiesDeletesLoadsOlderAndClears() {
        MainAct main = MainPath.open(driver, device);
        TranslatorPresenter translator = translator(main);
        TranslatorDBModel row = translate(19);
        TranslatorFragment fragment = (TranslatorFragment) main.presenter.tabHelper.fragments.get(0);
        View item = shownRow(translator.recyclerView, "狗", "dog");
        assertNotNull(item);

        int texts = device.texts.size();
        int audios = device.audios.size();
        item.findViewById(R.id.item_cl).performClick();
        assertTrue(driver.until(5000, () -> device.texts.size() > texts && device.audios.size() > audios));

        item.findViewById(R.id.item_cl).performLongClick();
        popup().findViewById(R.id.pop_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = String.valueOf(clipboard.getText());
        assertTrue(copied, copied.contains("狗") && copied.contains("dog"));

        item.findViewById(R.id.item_cl).performLongClick();
        popup().findViewById(R.id.pop_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.pop_delete));
        assertTrue(driver.until(2000, () -> shownRow(translator.recyclerView, "狗", "dog") == null));
        assertEquals(0, LitePal.where("uid = ?", row.getUid()).find(TranslatorDBModel.class).size());
        assertFalse(new File(row.getSrcPath()).exists());
        assertFalse(new File(row.getDestPath()).exists());

        // rows of earlier sessions, as the app stores them: a pull loads ten at a time
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            TranslatorDBModel old = new TranslatorDBModel();
            old.setItem_type(1);
            old.setUser(String.valueOf(Hawk.get("User_Id")));
            old.setUid("old-" + i);
            old.setTime(now - 60000L * (i + 1));
            old.setSrc("old " + i);
            old.setDest("alt " + i);
            old.save();
        }
        int before = typeOneRows(translator);
        ((SmartRefreshLayout) fragment.getView().findViewById(R.id.refresh)).autoRefresh();
        assertTrue(driver.until(5000, () -> typeOneRows(translator) == before + 10));

        EventBus.getDefault().post(ClearCacheEvent.builder().build());
        assertTrue(driver.until(2000, () -> typeOneRows(translator) == 0));
    }

    // ---- job 4: voice word lookup ------------------------------------------------------------

    @Test
    public void aWordSpokenOnTheLookTabIsLookedUpAndPlayed() {
        MainAct main = MainPath.open(driver, device);
        LookPresenter look = lookTab(main);
        int before = device.audios.size();
        // 16 frames: the gateway hears "apple"
        device.speak("b1c2d3e4", "en-US", "zh-CN", 1, "menu", new byte[40 * 16]);
        assertTrue(driver.until(15000, () -> look.items.stream().anyMatch(m -> "apple".equals(m.getSrc())
                && m.getWordPath() != null && new File(m.getWordPath()).length() > 0)));
        assertTrue(driver.until(5000, () -> device.texts.stream().anyMatch(t -> t.contains("apple") && t.contains("n.苹果"))));
        assertTrue(driver.until(5000, () -> device.audios.size() > before));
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

    /** The translator tab (shown first) once its presenter is listening to the device. */
    private TranslatorPresenter translator(MainAct main) {
        TranslatorFragment fragment = (TranslatorFragment) main.presenter.tabHelper.fragments.get(0);
        assertTrue(driver.until(3000, () -> fragment.presenter2 != null && fragment.presenter2.recyclerView != null));
        driver.idle(500);
        return fragment.presenter2;
    }

    private LookPresenter lookTab(MainAct main) {
        RadioGroup tabs = main.findViewById(R.id.main_radio_group);
        tabs.getChildAt(1).performClick();
        LookFragment fragment = (LookFragment) main.presenter.tabHelper.fragments.get(1);
        assertTrue(driver.until(3000, () -> fragment.isAdded() && !fragment.isHidden() && fragment.presenter2 != null));
        driver.idle(500);
        return fragment.presenter2;
    }

    /**
     * The device's user speaks k 40-byte frames from Chinese to English (k = 19: the gateway hears
     * 狗; the device sends its 360-byte head first, and under 720 bytes in all it is a key tap).
     */
    private TranslatorDBModel translate(int k) {
        WsGateway ws = HostApp.backend.speechGateways().ws;
        int answers = ws.answers.size();
        int rows = LitePal.findAll(TranslatorDBModel.class).size();
        device.speak("a1b2c3d4", "zh-CN", "en-US", 0, "home", new byte[40 * k]);
        assertTrue("translated; gateway heads " + ws.heads + " tcp " + HostApp.backend.speechGateways().tcp.heads
                + " services " + driver.services.size() + " texts " + device.texts, driver.until(20000, () -> LitePal.findAll(TranslatorDBModel.class).size() > rows
                && device.texts.stream().anyMatch(t -> t.contains("dog"))));
        assertEquals(answers + 1, ws.answers.size());
        List<TranslatorDBModel> all = LitePal.findAll(TranslatorDBModel.class);
        return all.get(all.size() - 1);
    }

    private static void search(LookFragment fragment, String word) {
        TextView edit = fragment.search.holder.edit;
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The shown history row (item type 1) with this source and translation, or null. */
    private static View shownRow(RecyclerView list, String src, String dest) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView s = child.findViewById(R.id.tv_src);
            TextView d = child.findViewById(R.id.tv_dest);
            if (s != null && d != null && src.equals(s.getText().toString()) && dest.equals(d.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private static int typeOneRows(TranslatorPresenter translator) {
        int n = 0;
        for (TranslatorDBModel m : translator.translationList) {
            if (m.getItemType() == 1) {
                n++;
            }
        }
        return n;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the view under root that shows this text. */
    private static void click(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
