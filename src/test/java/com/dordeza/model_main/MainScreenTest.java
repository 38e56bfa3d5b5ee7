package com.dordeza.model_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.fragment.MeFragment;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.config.store.AppConfig;
import app.event.model.ChangeFragmentEvent;
import host.AppTestBase;
import host.HostApp;
import host.MainPath;
import standin.device.StandInDevice;

/**
 * The main screen's tabs and device-driven switching, the app and firmware update checks,
 * and the me tab, each reached through login, device selection, connect and authorise.
 */
public class MainScreenTest extends AppTestBase {

    private StandInDevice device;

    @Before
    public void freshDevice() {
        device = MainPath.freshDevice();
    }

    // ---- tabs -------------------------------------------------------------------------

    @Test
    public void tabsSwitchOnTapAndWhenTheDeviceAsksAndBackTwiceLeaves() {
        MainAct main = MainPath.open(driver, device);
        RadioGroup tabs = main.findViewById(R.id.main_radio_group);
        assertEquals(4, tabs.getChildCount());
        List<Fragment> fragments = main.presenter.tabHelper.fragments;
        assertTrue(driver.until(2000, () -> showsOnly(fragments, 0)));

        tabs.getChildAt(2).performClick();
        assertTrue(driver.until(2000, () -> showsOnly(fragments, 2)));

        EventBus.getDefault().post(ChangeFragmentEvent.builder().newId(1).build());
        assertTrue(driver.until(2000, () -> ((RadioButton) tabs.getChildAt(1)).isChecked() && showsOnly(fragments, 1)));

        driver.run(main::onBackPressed);
        assertEquals(main.getString(R.string.main_act_click_to_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        driver.run(main::onBackPressed);
        assertTrue(driver.until(2000, () -> driver.exitStatus != null));
        assertEquals(Integer.valueOf(1), driver.exitStatus);
        assertTrue(main.isFinishing());
    }

    // ---- app update -------------------------------------------------------------------

    @Test
    public void newerAppOffersTheDownloadAndCancelRemembersTheVersion() {
        MainAct main = MainPath.open(driver, device);
        assertTrue(driver.until(5000, () -> main.appUpdateDialog != null && main.appUpdateDialog.isDialogShowing()));
        assertEquals(View.VISIBLE, main.appUpdateDialog.refuseButton.getVisibility());
        main.appUpdateDialog.agreeButton.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().startsWith(HostApp.backend.url())
                && view.getDataString().endsWith("app-1.2.0.apk"));

        main.appUpdateDialog.refuseButton.performClick();
        assertFalse(main.appUpdateDialog.isDialogShowing());
        String version = AppConfig.getInstance().getBuildInfo().getVersionName();
        assertEquals(Boolean.TRUE, Hawk.get("app_update_" + version));

        main.finish();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/group").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof MainAct && driver.current() != main));
        MainAct again = (MainAct) driver.current();
        driver.idle(2000);
        assertNull(again.appUpdateDialog);
    }

    // ---- firmware check ---------------------------------------------------------------

    @Test
    public void outdatedMandatoryFirmwareLeadsToTheWifiUpdate() {
        device.firmVersion = "1.00.40";
        device.resVersion = "1.00.40";
        MainAct main = MainPath.open(driver, device);
        assertTrue(driver.until(5000, () -> main.updateDialog != null && main.updateDialog.isDialogShowing()));
        assertEquals(View.GONE, main.updateDialog.refuseButton.getVisibility());
        assertEquals(main.getString(R.string.dev_update_must), main.updateDialog.infoText.getText().toString());
        // take the app update dialog's start out of the way
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.updateDialog.agreeButton.performClick();
        Intent wifi = MainPath.nextIntent();
        assertEquals("com.dordeza.model_wifi.avtivity.WifiAct", wifi.getComponent().getClassName());
        assertEquals("1.00.52", wifi.getStringExtra("kernel"));
        assertEquals("1.00.52", wifi.getStringExtra("rootfs"));
    }

    // ---- me tab -----------------------------------------------------------------------

    @Test
    public void meTabShowsPhoneAndBatteryAndOpensItsScreens() {
        device.battery = 64;
        MeFragment me = openMeTab();
        assertEquals("138****5678", text(me.getView(), R.id.user_phone));
        assertTrue(driver.until(3000, () -> String.format(me.getString(R.string.power), 64).equals(text(me.itemMyTranslator, R.id.item_right))));

        String[][] rows = {
                {"item_my_translator", "com.dordeza.model_my_translator.activity.MyTranslatorAct"},
                {"item_offline", "OfflineAct"}, {"item_my_book", "StudyBookAct"},
                {"item_feedback", "QuestionAct"}, {"item_setting", "SettingAct"},
                {"fragment_me_heard", "UserInfoAct"},
        };
        int[] ids = {R.id.item_my_translator, R.id.item_offline, R.id.item_my_book, R.id.item_feedback,
                R.id.item_setting, R.id.fragment_me_heard};
        for (int i = 0; i < ids.length; i++) {
            tap(me.getView().findViewById(ids[i]));
            String screen = MainPath.nextScreen();
            assertTrue(rows[i][0] + " opened " + screen, screen.endsWith(rows[i][1]));
        }

        tap(me.itemAfterSale);
        // the after-sale page's address comes from the server first
        Intent web = MainPath.nextIntent();
        assertTrue(String.valueOf(web), web.getComponent().getClassName().endsWith("WebAct"));
        assertTrue(String.valueOf(web.getExtras()), web.getExtras().toString().contains("/media/after_sale.html"));
    }

    @Test
    public void recordEntryChecksOldFirmwareFirst() {
        device.firmVersion = "1.00.31";
        device.resVersion = "1.00.52";
        MeFragment me = openMeTab();
        assertEquals(View.VISIBLE, me.itemRecord.getVisibility());
        tap(me.itemRecord);
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + AppConfig.getInstance().getDevInfo().getFirmVersion(),
                driver.until(5000, () -> me.updateDialog != null && me.updateDialog.isDialogShowing()));

        me.updateDialog.dismiss();
        device.firmVersion = "1.00.32";
        AppConfig.getInstance().getDevInfo().setFirmVersion("1.00.32");
        tap(me.itemRecord);
        assertTrue(driver.until(3000, () -> "record".equals(device.mode)));
        assertTrue(MainPath.nextScreen().endsWith("RecordAct"));

        SparkSDK.disconnect();
        assertTrue(driver.until(3000, () -> !SparkSDK.isConnect()));
        tap(me.itemRecord);
        assertTrue(MainPath.nextScreen().endsWith("RecordAct"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    private MeFragment openMeTab() {
        MainAct main = MainPath.open(driver, device);
        // the app and firmware dialogs do not block the tab bar
        RadioGroup tabs = main.findViewById(R.id.main_radio_group);
        tabs.getChildAt(3).performClick();
        List<Fragment> fragments = main.presenter.tabHelper.fragments;
        assertTrue(driver.until(2000, () -> showsOnly(fragments, 3)));
        MeFragment me = (MeFragment) fragments.get(3);
        assertNotNull(me.getView());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return me;
    }

    /** A me-tab row takes its taps on its inner item_cl. */
    private static void tap(View row) {
        View inner = row.findViewById(R.id.item_cl);
        (inner != null ? inner : row).performClick();
    }

    private static boolean showsOnly(List<Fragment> fragments, int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            boolean shown = f.isAdded() && !f.isHidden();
            if (shown != (i == index)) {
                return false;
            }
        }
        return true;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
