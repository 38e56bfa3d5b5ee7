package app.language;

import static host.Screens.awaitStarted;
import static host.Screens.connectDevice;
import static host.Screens.logIn;
import static host.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_select_language.activity.SelectLanguageAct;
import com.dordeza.model_select_language.adapter.MultipleItemQuickAdapter;
import com.dordeza.model_setting.activity.SettingAct;
import com.orhanobut.hawk.Hawk;
import com.welnonix.model_language_setting.R;
import com.welnonix.model_language_setting.activity.LanguageSettingAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.event.model.OVSEvent;
import app.language.model2.LanguageItem;
import host.AppTestBase;
import standin.device.StandInDevice;

/**
 * The UI language setting (settings row, English builds) and the
 * translation language picker (the translator's titles).
 */
public class LanguageScreensTest extends AppTestBase {

    private static final String PHONE = "13800005004";

    /**
     * A language list in the shape the device-auth step leaves in RunInfo (LanguageConfigBean):
     * Chinese (cn, tw), English (us, gb) and Japanese, each pairable with the others.
     */
    private static final String CONFIG = "{\"version\":1,\"flags_prefix\":\"http://127.0.0.1/flags/\","
            + "\"pairs\":["
            + "{\"l\":\"zh-cn\",\"h\":[\"en-us\"],\"list\":[\"en-us\",\"en-gb\",\"ja-jp\"]},"
            + "{\"l\":\"en-us\",\"h\":[\"zh-cn\"],\"list\":[\"zh-cn\",\"zh-tw\",\"ja-jp\"]},"
            + "{\"l\":\"ja-jp\",\"h\":[\"zh-cn\"],\"list\":[\"zh-cn\",\"en-us\",\"en-gb\"]}],"
            + "\"ls\":[{\"l\":\"zh\",\"as\":[\"cn\",\"tw\"]},{\"l\":\"en\",\"as\":[\"us\",\"gb\"]},{\"l\":\"ja\",\"as\":[\"jp\"]}],"
            + "\"as\":[{\"a\":\"cn\",\"ls\":[\"zh\"]},{\"a\":\"tw\",\"ls\":[\"zh\"]},{\"a\":\"us\",\"ls\":[\"en\"]},"
            + "{\"a\":\"gb\",\"ls\":[\"en\"]},{\"a\":\"jp\",\"ls\":[\"ja\"]}],"
            + "\"sdkmap\":[[\"zh-cn\",\"zh\"],[\"zh-tw\",\"zh-tw\"],[\"en-us\",\"en\"],[\"en-gb\",\"en-gb\"],[\"ja-jp\",\"ja\"]],"
            + "\"tts\":[{\"l\":\"ja-jp\",\"t\":\"ms\",\"c\":\"ja-jp\",\"g\":\"Female\",\"n\":\"ja-JP-Voice\"}],"
            + "\"rs\":{\"ls\":["
            + "{\"l\":\"zh\",\"t\":[{\"k\":\"zh\",\"v\":\"中文\"},{\"k\":\"en\",\"v\":\"Chinese\"}]},"
            + "{\"l\":\"en\",\"t\":[{\"k\":\"zh\",\"v\":\"英语\"},{\"k\":\"en\",\"v\":\"English\"}]},"
            + "{\"l\":\"ja\",\"t\":[{\"k\":\"zh\",\"v\":\"日语\"},{\"k\":\"en\",\"v\":\"Japanese\"}]}],"
            + "\"as\":["
            + "{\"a\":\"cn\",\"t\":[{\"k\":\"zh\",\"v\":\"中国大陆\"}]},{\"a\":\"tw\",\"t\":[{\"k\":\"zh\",\"v\":\"中国台湾\"}]},"
            + "{\"a\":\"us\",\"t\":[{\"k\":\"zh\",\"v\":\"美国\"}]},{\"a\":\"gb\",\"t\":[{\"k\":\"zh\",\"v\":\"英国\"}]},"
            + "{\"a\":\"jp\",\"t\":[{\"k\":\"zh\",\"v\":\"日本\"}]}]}}";

    @After
    public void dropDevice() {
        if (SparkSDK.isConnect()) {
            SparkSDK.disconnect();
        }
    }

    public static class Events {
        public final List<OVSEvent> seen = new ArrayList<>();

        @Subscribe
        public void onPick(OVSEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void uiLanguageListShowsTheSevenWithTheCurrentTickedAndNeedsADevice() {
        LanguageSettingAct languages = openLanguageSetting();
        RecyclerView list = languages.itemLanguage;
        assertEquals(7, list.getAdapter().getItemCount());
        // the (domestic) start chose Chinese for the app; it stays while the build flag changes
        for (int i = 0; i < 7; i++) {
            assertEquals("row " + i, i == 0 ? View.VISIBLE : View.INVISIBLE, row(list, i).findViewById(R.id.item_img).getVisibility());
        }
        assertEquals("English", ((TextView) row(list, 2).findViewById(R.id.item_title)).getText().toString());

        row(list, 2).findViewById(R.id.item_language_cl).performClick();
        assertEquals(languages.getString(R.string.study_no_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(Locale.CHINA, LocaleUtils.getLocale(languages));
    }

    @Test
    public void choosingTraditionalChineseSwitchesTheLocaleAndReopensTheMainScreen() {
        connectDevice(driver);
        AppConfig.getInstance().getRunInfo().setLanguageJson(CONFIG);
        LanguageSettingAct languages = openLanguageSetting();
        SettingAct setting = (SettingAct) driver.screens.get(driver.screens.size() - 2).get();

        row(languages.itemLanguage, 1).findViewById(R.id.item_language_cl).performClick();
        Intent main = awaitStarted(3000, i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(".MainAct"));
        assertNotNull(main);
        assertEquals(Locale.TAIWAN, LocaleUtils.getLocale(languages));
        assertEquals(Locale.TAIWAN, languages.getResources().getConfiguration().getLocales().get(0));
        assertEquals("zh-tw", ServerUrls.language);
        assertNotNull(AppConfig.getInstance().getLanguageInfo().getLanguageMap().get("ja-jp"));
        assertTrue(languages.isFinishing() && setting.isFinishing());
    }

    @Test
    public void anotherLanguageGoesThroughTheDeviceUpdateCheck() {
        connectDevice(driver);
        // an international device; the device-auth step stores its SN
        String sn = StandInDevice.get().sn;
        StandInDevice.get().sn = "ZY12345ABCD67";
        AppConfig.getInstance().getDevInfo().setSn(StandInDevice.get().sn);
        try {
            LanguageSettingAct languages = openLanguageSetting();

            row(languages.itemLanguage, 3).findViewById(R.id.item_language_cl).performClick();
            // the release check for Japanese gives the files the device update screen sends
            Intent update = awaitStarted(8000, i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(".DevUpdateAct"));
            assertTrue(update.getBooleanExtra("isInter", false));
            File res = new File(update.getStringExtra("res"));
            assertTrue(res.getName(), res.getName().endsWith("_res_ja-jp_1.00.52.bin") && res.length() > 0);
            assertTrue(new File(update.getStringExtra("firm")).length() > 0);
            assertEquals(Locale.CHINA, LocaleUtils.getLocale(languages));
        } finally {
            StandInDevice.get().sn = sn;
        }
    }

    @Test
    public void translationPickerListsThePairsAndChoosingSetsFromAndTo() {
        AppConfig.getInstance().getRunInfo().setLanguageJson(CONFIG);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // from side: the languages that pair with the current "to" (default en-us), zh-cn ticked
            SelectLanguageAct from = openPicker(0);
            List<LanguageItem> items = ((MultipleItemQuickAdapter) from.languageRy.getAdapter()).getData();
            assertEquals("[null, zh-cn, null, zh-cn, zh-tw, ja-jp]", ids(items));
            assertEquals(from.getString(com.dordeza.model_select_language.R.string.hot_language), items.get(0).getTitleName());
            TextView chinese = row(from.languageRy, 3).findViewById(com.dordeza.model_select_language.R.id.language);
            assertEquals("中国大陆(中文)", chinese.getText().toString());
            assertEquals(Color.parseColor("#0088FF"), chinese.getCurrentTextColor());
            row(from.languageRy, 5).performClick();
            assertEquals("ja-jp", Hawk.get("fromLanguage"));
            assertTrue(from.isFinishing());
            assertEquals(1, events.seen.size());
            assertEquals(0, events.seen.get(0).getType());
            assertEquals("ja-jp", events.seen.get(0).getSelectId());
            assertEquals("ja", events.seen.get(0).getSelectLanguageOVSId());

            // to side: the languages that pair with the new "from"
            SelectLanguageAct to = openPicker(1);
            items = ((MultipleItemQuickAdapter) to.languageRy.getAdapter()).getData();
            assertEquals("[null, zh-cn, null, zh-cn, en-us, en-gb]", ids(items));
            row(to.languageRy, 5).performClick();
            assertEquals("en-gb", Hawk.get("toLanguage"));
            assertEquals(2, events.seen.size());
            assertEquals(1, events.seen.get(1).getType());
            assertEquals("en-gb", events.seen.get(1).getSelectLanguageOVSId());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    // ---- helpers -------------------------------------------------------------------------

    /** English builds show the language row on the settings screen. */
    private LanguageSettingAct openLanguageSetting() {
        logIn(PHONE);
        AppConfig.getInstance().getBuildInfo().setIsInter(true);
        ARouter.getInstance().build("/setting/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SettingAct));
        SettingAct setting = (SettingAct) driver.current();
        assertEquals(View.VISIBLE, setting.itemLanguageSetting.getVisibility());
        setting.itemLanguageSetting.findViewById(com.dordeza.model_setting.R.id.item_cl).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof LanguageSettingAct));
        return (LanguageSettingAct) driver.current();
    }

    /** As the translator's from (0) and to (1) titles open it. */
    private SelectLanguageAct openPicker(int type) {
        ARouter.getInstance().build("/language/select").withInt("type", type).navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SelectLanguageAct));
        return (SelectLanguageAct) driver.current();
    }

    private static String ids(List<LanguageItem> items) {
        List<String> ids = new ArrayList<>();
        for (LanguageItem item : items) {
            ids.add(item.getLanguageId());
        }
        return ids.toString();
    }

}
