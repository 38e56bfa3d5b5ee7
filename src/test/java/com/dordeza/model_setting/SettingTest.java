package com.dordeza.model_setting;

import static host.Screens.awaitStarted;
import static host.Screens.connectDevice;
import static host.Screens.findText;
import static host.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;


import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_setting.activity.AboutAct;
import com.dordeza.model_setting.activity.SettingAct;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.event.model.ClearCacheEvent;
import app.logging.Logger2;
import app.util.FileUtils;
import host.AppTestBase;
import host.HostApp;
import standin.device.StandInDevice;

/** The settings screen (me tab's "/setting/act") and the about screen. */
public class SettingTest extends AppTestBase {

    private static final String PHONE = "13800005001";


    @After
    public void dropDevice() {
        if (SparkSDK.isConnect()) {
            SparkSDK.disconnect();
        }
        HostApp.backend.setNewestVersions("1.2.0", null, null);
    }

    public static class Events {
        public final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onClear(ClearCacheEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void rowsFillAndClearCacheEmptiesTheCacheAndTellsTheTranslatorList() throws Exception {
        logIn(PHONE);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tts/cached.mp3");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);

        SettingAct setting = openSettings();
        assertEquals(setting.getString(R.string.check_update), title(setting.itemUpdate));
        assertEquals(String.format(setting.getString(R.string.current_version), "1.1.6"), right(setting.itemUpdate));
        assertEquals(setting.getString(R.string.about_our), title(setting.itemAbout));
        assertEquals(FileUtils.formatFileSize(4096), right(setting.itemClear));

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            click(setting.itemClear);
            clickInDialog(R.id.dialog_privacy_agree);
            driver.idle(200);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertFalse(cached.exists());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
        assertEquals(1, events.seen.size());
        assertEquals(FileUtils.formatFileSize(0), right(setting.itemClear));
    }

    @Test
    public void updateCheckOffersANewerVersionAndOtherwiseSaysNoUpdate() {
        logIn(PHONE);
        SettingAct setting = openSettings();

        click(setting.itemUpdate);
        assertTrue(driver.until(5000, () -> setting.updateDialog != null && setting.updateDialog.isDialogShowing()));
        assertEquals("Version 1.2.0: fixes and improvements.", setting.updateDialog.infoText.getText().toString());
        assertEquals(View.VISIBLE, setting.updateDialog.refuseUpdateButton.getVisibility());
        setting.updateDialog.agreeButton.performClick();
        Intent download = awaitStarted(2000, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(download.getDataString(), download.getDataString().endsWith("/files/release/app-1.2.0.apk"));
        assertFalse(setting.updateDialog.isDialogShowing());

        HostApp.backend.setNewestVersions("1.1.6", null, null);
        click(setting.itemUpdate);
        assertTrue(driver.until(5000, () -> setting.updateDialog.isDialogShowing()));
        assertEquals(String.format(setting.getString(R.string.current_version_is_new), "1.1.6"),
                setting.updateDialog.infoText.getText().toString());
        assertEquals(View.GONE, setting.updateDialog.refuseUpdateButton.getVisibility());
        setting.updateDialog.agreeButton.performClick();
        assertFalse(setting.updateDialog.isDialogShowing());
    }

    @Test
    public void diagnosisZipsTheLogsAndUploadsThem() throws Exception {
        logIn(PHONE);
        Logger2.logError("diagnosis check %s", "7");
        SettingAct setting = openSettings();

        click(setting.itemDiagnosis);
        assertTrue(setting.cacheDialog.isDialogShowing());
        assertTrue(driver.until(5000, () -> setting.cacheDialog.infoText.getText().toString().contains(".zip")));
        setting.cacheDialog.confirmButton.performClick();
        File uploads = new File(HostApp.backend.dataDir(), "files/logs/com.example.app/1.1.6");
        assertTrue(driver.until(8000, () -> uploads.list() != null && uploads.list().length == 1));
        assertTrue(driver.until(3000, () -> !setting.cacheDialog.isDialogShowing()));
        try (ZipFile zip = new ZipFile(uploads.listFiles()[0])) {
            assertTrue(zip.size() > 0);
        }
    }

    @Test
    public void logoutDeletesTheLoginKeysAndReturnsToLogin() {
        logIn(PHONE);
        SettingAct setting = openSettings();

        setting.tvLoginOut.performClick();
        View ok = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), setting.getString(R.string.ok));
        assertNotNull(ok);
        ok.performClick();
        assertTrue(driver.until(5000, () -> isScreen("LogInAct")));
        for (String key : new String[]{"isLogIn", "User_Id", "User_Token", "User_Phone"}) {
            assertFalse(key, Hawk.contains(key));
        }
        assertTrue(setting.isFinishing() || setting.isDestroyed());
    }

    @Test
    public void volumeBarIsHiddenWithoutADeviceAndSetsTheDeviceVolume() {
        logIn(PHONE);
        SettingAct alone = openSettings();
        assertEquals(View.GONE, alone.cardView.getVisibility());
        alone.finish();

        connectDevice(driver);
        StandInDevice.get().volume = 2;
        SettingAct setting = openSettings();
        assertEquals(View.VISIBLE, setting.cardView.getVisibility());
        assertTrue(driver.until(3000, () -> setting.seek_bar.getProgress() == 50));

        drag(setting.seek_bar, 1f);
        assertTrue(driver.until(3000, () -> StandInDevice.get().volume == 4));
        drag(setting.seek_bar, 0.25f);
        assertTrue(driver.until(3000, () -> StandInDevice.get().volume == 1));
    }

    @Test
    public void aboutShowsNameAndVersionAndItsLinksOpenTheWebPage() {
        logIn(PHONE);
        SettingAct setting = openSettings();
        click(setting.itemAbout);
        assertTrue(driver.until(3000, () -> driver.current() instanceof AboutAct));
        AboutAct about = (AboutAct) driver.current();
        assertEquals(AppConfig.getInstance().getBuildInfo().getAppName(), text(about, R.id.app_name));
        assertTrue(text(about, R.id.app_version), text(about, R.id.app_version).contains("1.1.6"));

        TextView links = about.findViewById(R.id.user_privacy_policy_and_user_agreement);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(3, spans.length);
        spans[1].onClick(links);
        driver.idle(300);
        assertTrue(driver.current() instanceof AboutAct);
        spans[0].onClick(links);
        assertTrue(driver.until(3000, () -> isScreen("WebAct")));
        assertEquals(ServerUrls.privacyUrl, driver.current().getIntent().getStringExtra("url"));
        driver.current().finish();
        driver.idle(100);
        spans[2].onClick(links);
        assertTrue(driver.until(3000, () -> isScreen("WebAct")));
        assertEquals(ServerUrls.agreementUrl, driver.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void longPressOnTheLogoZipsTheLogsAndOffersToShareThem() {
        logIn(PHONE);
        Logger2.logError("share check %s", "9");
        ARouter.getInstance().build("/setting/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SettingAct));
        click(((SettingAct) driver.current()).itemAbout);
        assertTrue(driver.until(3000, () -> driver.current() instanceof AboutAct));
        AboutAct about = (AboutAct) driver.current();

        about.findViewById(R.id.app_logo).performLongClick();
        Intent chooser = awaitStarted(8000, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/zip", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(stream), stream.toString().endsWith("log_android.zip"));
        File zip = new File(AppConfig.getInstance().getAccount() + "/log_zip/log_android.zip");
        assertTrue(zip.length() > 0);
    }

    // ---- helpers -------------------------------------------------------------------------

    private SettingAct openSettings() {
        ARouter.getInstance().build("/setting/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SettingAct));
        return (SettingAct) driver.current();
    }

    private boolean isScreen(String simpleName) {
        return driver.current() != null && driver.current().getClass().getSimpleName().equals(simpleName);
    }

    /** Setting rows take clicks on their inner layout. */
    private static void click(View row) {
        row.findViewById(R.id.item_cl).performClick();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_info)).getText().toString();
    }

    private static String right(View row) {
        return ((TextView) row.findViewById(R.id.tv_right)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /** A user's drag of the bar's thumb to a fraction of its width. */
    private static void drag(SeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

}
