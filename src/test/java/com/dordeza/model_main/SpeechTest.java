package com.dordeza.model_main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordeza.model_base.db.TranslatorDBModel;
import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.fragment.LookFragment;
import com.dordeza.model_main.fragment.TranslatorFragment;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.List;

import app.asr.AsrWrapper;
import app.event.model.ClearCacheEvent;
import app.look.presenter.LookPresenter;
import app.main.model.TranslatorModel;
import app.speech.PrefsHelper;
import host.AppTestBase;
import host.HostApp;
import host.MainPath;
import host.Screens;
import standin.device.StandInDevice;
import standin.gateway.SpeechGateways;

/**
 * The speech SDK's start, voice translation, its history, and voice and typed word
 * lookup, with the stand-in device connected through login, device selection, connect and
 * authorise, and the speech gateway stand-in answering.
 */
public class SpeechTest extends AppTestBase {

    private StandInDevice device;

    @Before
    public void freshDevice() {
        device = MainPath.freshDevice();
    }

    // ---- SDK init ---------------------------------------------------------------------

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

    // ---- voice translation ------------------------------------------------------------

    @Test
    public void deviceSpeechIsRecognisedTranslatedSpokenSentBackAndSaved() throws Exception {
        MainAct main = MainPath.open(driver, device);
        TranslatorFragment tab = (TranslatorFragment) main.presenter.tabHelper.fragments.get(0);
        SpeechGateways gateways = HostApp.backend.speechGateways();
        // the authorised device's SN located the phone: the TCP gateway became the default host
        assertTrue(driver.until(5000, () -> Integer.valueOf(gateways.tcpPort())
                .equals(PrefsHelper.get(RuntimeEnvironment.getApplication(), "sp_cm_info", "sp_cm_port", 0))));
        int answers = gateways.ws.answers.size();
        String uuid = "0123456789abcdef0123456789abcdef";
        device.speak(uuid, "zh-cn", "en-us", 0, "home", MainPath.speech(30));
        assertTrue(driver.until(20000, () -> gateways.ws.answers.size() > answers));
        assertTrue(driver.until(20000, () -> !device.texts.isEmpty() && !device.audios.isEmpty()));
        assertTrue(device.texts.toString(), device.texts.get(0).contains("狗") && device.texts.get(0).contains("dog")
                && device.texts.get(0).contains("\"FromLang\":\"zh\"") && device.texts.get(0).contains("\"ToLang\":\"en\""));
        TranslatorDBModel row = LitePal.where("uid = ?", uuid).findFirst(TranslatorDBModel.class);
        assertEquals("狗", row.getSrc());
        assertEquals("dog", row.getDest());
        // the device's voice, its chunks in the order they came
        assertArrayEquals(MainPath.speech(30), Files.readAllBytes(new File(row.getSrcPath()).toPath()));
        assertTrue(new File(row.getDestPath()).length() > 0);
        assertTrue(tab.presenter2.translationList.stream().anyMatch(m -> uuid.equals(m.getUid())));
        // a dropped connection is retried as often as the base config's sdk section says
        assertEquals(3, AsrWrapper.getRetryTimes());
    }

    // ---- history ----------------------------------------------------------------------

    @Test
    public void historyLoadsOlderRowsByPullingReplaysCopiesDeletesAndIsCleared() throws Exception {
        MainAct main = MainPath.open(driver, device);
        TranslatorFragment tab = (TranslatorFragment) main.presenter.tabHelper.fragments.get(0);
        List<TranslatorDBModel> list = tab.presenter2.translationList;
        TranslatorDBModel newest = null;
        for (int i = 0; i < 12; i++) {
            newest = historyRow(i);
        }
        // a pull loads the newest page, a second one the older rest
        pull(tab);
        assertTrue(driver.until(5000, () -> list.size() == TranslatorModel.PAGE_SIZE));
        pull(tab);
        assertTrue(driver.until(5000, () -> list.size() == 12));
        assertEquals(newest.getUid(), list.get(11).getUid());
        // a row shows its time when it comes more than five minutes after the row above
        assertEquals(View.VISIBLE, Screens.row(tab.fragmentRecycler, 11).findViewById(R.id.time).getVisibility());
        assertEquals(View.GONE, Screens.row(tab.fragmentRecycler, 10).findViewById(R.id.time).getVisibility());

        // a tap sends the row's text and plays its audio on the device
        View row = Screens.row(tab.fragmentRecycler, 11).findViewById(R.id.item_cl);
        driver.idle(200); // the tap listener is set on the main thread
        row.performClick();
        assertTrue(driver.until(5000, () -> device.texts.stream().anyMatch(t -> t.contains("word 11"))
                && device.audios.stream().anyMatch(a -> a.length == 400)));

        // long press: copy puts both texts on the clipboard
        row.performLongClick();
        popup().findViewById(R.id.pop_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(String.valueOf(clipboard.getText()), clipboard.getText().toString().contains("词 11"));

        // long press: delete, confirmed, drops the row and its two files
        row.performLongClick();
        popup().findViewById(R.id.pop_delete).performClick();
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.pop_delete)).performClick();
        assertEquals(11, list.size());
        assertNull(LitePal.where("uid = ?", newest.getUid()).findFirst(TranslatorDBModel.class));
        assertFalse(new File(newest.getSrcPath()).exists() || new File(newest.getDestPath()).exists());

        // clearing the cache empties the list
        EventBus.getDefault().post(ClearCacheEvent.builder().build());
        assertTrue(driver.until(2000, list::isEmpty));
    }

    // ---- voice word lookup ------------------------------------------------------------

    @Test
    public void aSpokenWordIsRecognisedLookedUpShownAndPlayedOnTheDevice() {
        MainAct main = MainPath.open(driver, device);
        SpeechGateways gateways = HostApp.backend.speechGateways();
        int answers = gateways.ws.answers.size();
        LookFragment fragment = (LookFragment) main.presenter.tabHelper.fragments.get(1);
        int audios = device.audios.size();
        device.speak("fedcba9876543210fedcba9876543210", "en-us", "zh-cn", 1, "menu", MainPath.speech(76));
        // the device's word mode opens the look tab
        assertTrue(driver.until(10000, () -> fragment.isAdded() && !fragment.isHidden() && fragment.presenter2 != null));
        assertTrue(driver.until(20000, () -> gateways.ws.answers.size() > answers));
        assertEquals("apple", gateways.ws.answers.get(answers).getJSONObject("asr_content").getJSONArray("nbest").getString(0));
        LookPresenter look = fragment.presenter2;
        assertTrue(driver.until(10000, () -> look.items.stream().anyMatch(m -> "apple".equals(m.getSrc())
                && m.getSearchBean() != null && m.getSearchBean().contains("苹果"))));
        assertTrue(driver.until(10000, () -> device.audios.size() > audios));
        // the played word carries the session's UUID as the device sent it, in lower-case hex
        assertArrayEquals(HexFormat.of().parseHex("fedcba9876543210fedcba9876543210"), device.audioIds.get(audios));
    }

    // ---- typed word lookup ------------------------------------------------------------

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

    /** A stored translation row of the logged-in user, i minutes after the first, with its audio files. */
    private static TranslatorDBModel historyRow(int i) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "history");
        dir.mkdirs();
        TranslatorDBModel row = new TranslatorDBModel();
        row.setItem_type(1);
        row.setUid("history-" + i);
        row.setUser(Hawk.<String>get("User_Id"));
        // one minute apart, the newest ten minutes after the rest
        row.setTime(System.currentTimeMillis() - (12 - i) * 60000L - (i < 11 ? 600000L : 0));
        row.setSrc("词 " + i);
        row.setDest("word " + i);
        row.setFromLanguage("zh-cn");
        row.setToLanguage("en-us");
        row.setSrcPath(write(new File(dir, i + ".src"), MainPath.speech(10)));
        row.setDestPath(write(new File(dir, i + ".dest"), MainPath.speech(10)));
        row.save();
        return row;
    }

    private static String write(File file, byte[] data) throws Exception {
        java.nio.file.Files.write(file.toPath(), data);
        return file.getPath();
    }

    /** Pulls the history list down once it is at rest. */
    private void pull(TranslatorFragment tab) {
        boolean[] started = {false};
        assertTrue(driver.until(5000, () -> started[0] || (started[0] = tab.refresh.autoRefresh())));
    }

    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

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
