package com.dordeza.model_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_connect_ble.activity.SelectVersionAct;
import com.dordeza.model_exit_app.activity.ExitAppAct;
import com.dordeza.model_login.activity.ForgetPwdAct;
import com.dordeza.model_login.activity.LogInAct;
import com.dordeza.model_login.activity.RegisterFinishAct;
import com.dordeza.model_login.activity.RegisterUserAct;
import com.dordeza.model_login.activity.ResetPwdFinishAct;
import com.dordeza.model_login.activity.SettingPwdAct;
import com.dordeza.model_splash.activity.SplashAct;
import com.dordeza.model_web.activity.WebAct;
import com.orhanobut.hawk.Hawk;
import com.welnonix.model_customer_service.activity.CustomerServiceAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Scanner;

import app.ble.log.LogPreferences;
import app.config.store.ServerUrls;
import host.AppTestBase;
import host.HostApp;
import standin.device.StandInDevice;

/**
 * Account: each job from the app's start (splash, advert, then the login screen of the
 * domestic build), and the logout on an expired session, which ends in the exit screen.
 */
public class AccountTest extends AppTestBase {

    private static final String[] LOGIN_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- privacy and permissions ----------------------------------------------------

    @Test
    public void privacyAgreeIsStoredThenPermissionsAreAskedAndTheAgreementLinkOpensTheWebPage() {
        LogInAct login = startAtLogin();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.dialog_privacy_agree).performClick();
        assertEquals(Boolean.TRUE, Hawk.get("isPrivacy"));
        assertTrue(login.loginAgreementDialog.isDialogShowing());

        login.loginAgreementDialog.agreeButton.performClick();
        driver.idle(200);
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(Arrays.asList(LOGIN_PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        answer(login, asked, PackageManager.PERMISSION_DENIED);
        assertTrue(driver.until(1000, () -> login.userProtocolDialog != null && login.userProtocolDialog.isDialogShowing()));

        tapSegment(login.findViewById(R.id.login_bottom), 3);
        assertTrue(driver.until(3000, () -> driver.current() instanceof WebAct));
        assertEquals(ServerUrls.agreementUrl, ((WebAct) driver.current()).url);
    }

    @Test
    public void refusingPrivacyClosesTheLoginScreen() {
        LogInAct login = startAtLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_refused).performClick();
        assertTrue(login.isFinishing());
        assertNull(Hawk.get("isPrivacy"));
    }

    // ---- web page -------------------------------------------------------------------

    @Test
    public void thePrivacyLinkOpensTheWebPageWithItsJsBridge() {
        startAtLogin();
        tapSegment(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_info_1), 1);
        assertTrue(driver.until(3000, () -> driver.current() instanceof WebAct));
        WebAct web = (WebAct) driver.current();
        assertEquals(web.getString(R.string.user_privacy_policy_exit),
                ((TextView) web.findViewById(com.dordeza.model_web.R.id.title)).getText().toString());
        WebView view = findWebView(web.findViewById(com.dordeza.model_web.R.id.web_parent));
        assertEquals(ServerUrls.privacyUrl, shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("test");
        assertTrue(((WebAct.LanguageBridge) bridge).getLanguage().matches("[a-z]{2}-[A-Z]{2}"));

        web.findViewById(com.dordeza.model_web.R.id.act_tv_register_new_user).performClick();
        assertTrue(driver.until(2000, () -> driver.current() instanceof LogInAct));
    }

    // ---- password login -------------------------------------------------------------

    @Test
    public void aRegisteredPhoneLogsInStoresTheUserAndOpensDeviceSelection() {
        HostApp.backend.issueToken("13800000001", "secret1");
        grantLoginPermissions();
        LogInAct login = startAtLogin();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "secret1");
        View button = login.findViewById(R.id.login_btn_login);
        assertTrue(button.isClickable());
        button.performClick();

        assertTrue(driver.until(5000, () -> driver.current() instanceof SelectVersionAct));
        assertEquals(HostApp.backend.userId("13800000001"), Hawk.get("User_Id"));
        assertEquals(32, ((String) Hawk.get("User_Token")).length());
        assertEquals("13800000001", Hawk.get("User_Phone"));
        assertEquals(Boolean.TRUE, Hawk.get("isLogIn"));
        assertTrue(login.isFinishing() || login.isDestroyed());
    }

    @Test
    public void aShortPhoneOrNoPasswordIsRefusedAndAWrongPasswordShowsTheServersMessage() {
        HostApp.backend.issueToken("13800000002", "secret2");
        grantLoginPermissions();
        LogInAct login = startAtLogin();
        View button = login.findViewById(R.id.login_btn_login);
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_pwd, "secret2");
        assertFalse("10-digit phone", button.isClickable());
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "");
        assertFalse("no password", button.isClickable());

        type(login, R.id.et_pwd, "wrong-pw");
        assertTrue(button.isClickable());
        button.performClick();
        TextView error = login.findViewById(R.id.login_error);
        assertTrue(driver.until(5000, () -> error.getVisibility() == View.VISIBLE));
        assertEquals("wrong phone number or password", error.getText().toString());
        assertNull(Hawk.get("isLogIn"));
        assertTrue(driver.current() instanceof LogInAct);
    }

    // ---- register -------------------------------------------------------------------

    @Test
    public void registerWithAnSmsCodeAndTwoEqualPasswordsThenFinishOpensDeviceSelection() {
        grantLoginPermissions();
        LogInAct login = startAtLogin();
        login.findViewById(R.id.register_new_count).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof RegisterUserAct));
        RegisterUserAct register = (RegisterUserAct) driver.current();
        TextView getCode = register.findViewById(R.id.login_tv_get_code);
        assertFalse(getCode.isClickable());
        type(register, R.id.et_phone, "13800000003");
        assertTrue(getCode.isClickable());
        getCode.performClick();
        assertTrue(driver.until(5000, () -> HostApp.backend.lastSmsCode("13800000003") != null
                && getCode.getText().toString().matches(".*\\d.*")
                && getCode.getText().toString().equals(register.getString(R.string.timer_get_code, String.valueOf(seconds(getCode))))));
        assertFalse("no second code while counting down", getCode.isClickable());
        int first = seconds(getCode);
        driver.idle(1200);
        assertTrue(seconds(getCode) < first);

        SettingPwdAct setPwd = enterCodeAndNext(register, "13800000003");
        assertEquals(0, setPwd.getIntent().getIntExtra("type", -1));
        type(setPwd, R.id.et_phone, "abcdef1");
        type(setPwd, R.id.et_code, "abcdef2");
        setPwd.findViewById(R.id.act_register_next).performClick();
        TextView error = setPwd.findViewById(R.id.register_code_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(setPwd.getString(R.string.two_pwd_is_not_equals), error.getText().toString());
        driver.idle(300);
        assertNull("differing passwords are not sent", Hawk.get("isLogIn"));

        type(setPwd, R.id.et_code, "abcdef1");
        setPwd.findViewById(R.id.act_register_next).performClick();
        assertTrue(driver.until(5000, () -> driver.current() instanceof RegisterFinishAct));
        assertEquals(HostApp.backend.userId("13800000003"), Hawk.get("User_Id"));
        assertEquals("13800000003", Hawk.get("User_Phone"));
        assertEquals(Boolean.TRUE, Hawk.get("isLogIn"));
        driver.current().findViewById(R.id.register_finish_btn).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SelectVersionAct));
        assertTrue(passwordWorks("13800000003", "abcdef1"));
    }

    // ---- reset password -------------------------------------------------------------

    @Test
    public void resetThePasswordOfAnExistingPhone() {
        HostApp.backend.issueToken("13800000004", "oldpass1");
        String id = HostApp.backend.userId("13800000004");
        grantLoginPermissions();
        LogInAct login = startAtLogin();
        login.findViewById(R.id.forget_pwd).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof ForgetPwdAct));
        ForgetPwdAct forget = (ForgetPwdAct) driver.current();
        type(forget, R.id.et_phone, "13800000004");
        forget.findViewById(R.id.login_tv_get_code).performClick();
        assertTrue(driver.until(5000, () -> HostApp.backend.lastSmsCode("13800000004") != null));

        SettingPwdAct setPwd = enterCodeAndNext(forget, "13800000004");
        assertEquals(1, setPwd.getIntent().getIntExtra("type", -1));
        type(setPwd, R.id.et_phone, "newpass1");
        type(setPwd, R.id.et_code, "newpass1");
        setPwd.findViewById(R.id.act_register_next).performClick();
        assertTrue(driver.until(5000, () -> driver.current() instanceof ResetPwdFinishAct));
        assertEquals(id, Hawk.get("User_Id"));
        driver.current().findViewById(R.id.register_finish_btn).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SelectVersionAct));
        assertTrue(passwordWorks("13800000004", "newpass1"));
        assertFalse(passwordWorks("13800000004", "oldpass1"));
    }

    // ---- logout on ret 3, and the exit screen ------------------------------

    @Test
    public void anExpiredSessionOpensTheExitScreenWhoseAgreeDisconnectsForgetsTheLoginAndEnds() {
        grantLoginPermissions();
        String token = HostApp.backend.issueToken("13800000005", "secret5");
        // a login stored earlier: the login screen goes straight on to device selection
        Hawk.put("User_Token", token);
        Hawk.put("User_Id", HostApp.backend.userId("13800000005"));
        Hawk.put("User_Phone", "13800000005");
        Hawk.put("isLogIn", true);
        driver.launch(SplashAct.class);
        assertTrue(driver.until(8000, () -> driver.current() instanceof SelectVersionAct));
        StandInDevice device = connectDevice();
        Hawk.put("fromLanguage", "zh-cn");
        Hawk.put("toLanguage", "en-us");
        Hawk.put("devSn", device.sn);

        HostApp.backend.expireToken(token);
        // any request with the token: the user info screen (me tab) loads the user's info
        ARouter.getInstance().build("/user_info/act").navigation();
        assertTrue(driver.until(5000, () -> driver.current() instanceof ExitAppAct));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        driver.run(() -> exit.findViewById(com.dordeza.model_exit_app.R.id.dialog_privacy_agree).performClick());

        assertEquals(Integer.valueOf(1), driver.exitStatus);
        assertTrue(driver.until(3000, () -> !device.isConnected()));
        assertFalse(SparkSDK.isConnect());
        for (String key : new String[]{"isLogIn", "fromLanguage", "toLanguage", "devSn"}) {
            assertFalse(key, Hawk.contains(key));
        }
        for (int i = 0; i < driver.screens.size(); i++) {
            assertTrue(driver.screens.get(i).get().isFinishing());
        }
    }

    // ---- customer service -----------------------------------------------------------

    @Test
    public void customerServiceMailLinkOpensAChooserAndPhoneLinkDialsOnceAllowed() {
        grantLoginPermissions();
        // the contact comes with the speech SDK's base config from the server
        startAtLogin();
        ARouter.getInstance().build("/customer_service/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof CustomerServiceAct));
        CustomerServiceAct service = (CustomerServiceAct) driver.current();
        TextView contact = service.findViewById(com.welnonix.model_customer_service.R.id.customer_phone);
        assertTrue(contact.getText().toString().contains("service@example.com"));

        tapSegment(contact, 1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@example.com", mail.getDataString());

        tapSegment(contact, 5);
        ShadowActivity.PermissionsRequest asked = shadowOf(service).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        // the system's permission screen opens; no call before the answer
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(service, asked, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    // ---- helpers ---------------------------------------------------------------------------

    private LogInAct startAtLogin() {
        driver.launch(SplashAct.class);
        assertTrue(driver.until(8000, () -> driver.current() instanceof LogInAct));
        driver.idle(100);
        return (LogInAct) driver.current();
    }

    private void grantLoginPermissions() {
        shadowOf(app).grantPermissions(LOGIN_PERMISSIONS);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tapSegment(TextView view, int index) {
        CharSequence text = view.getText();
        ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)[index].onClick(view);
    }

    /** The user's answer to the system's permission request. */
    private void answer(Activity screen, ShadowActivity.PermissionsRequest asked, int result) {
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private static int seconds(TextView view) {
        return Integer.parseInt(view.getText().toString().replaceAll("\\D", ""));
    }

    private SettingPwdAct enterCodeAndNext(Activity codeScreen, String phone) {
        View next = codeScreen.findViewById(R.id.act_register_next);
        type(codeScreen, R.id.et_code, "12345");
        assertFalse("5-digit code", next.isClickable());
        type(codeScreen, R.id.et_code, HostApp.backend.lastSmsCode(phone));
        assertTrue(next.isClickable());
        next.performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SettingPwdAct));
        return (SettingPwdAct) driver.current();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Connects the stand-in device as the connect screen does (BleDeviceTest tests those screens). */
    private StandInDevice connectDevice() {
        StandInDevice device = StandInDevice.reset();
        LogPreferences.getInstance(app).putInt("version", device.versionCode);
        driver.idle(300);
        SparkSDK.connectByMacAddress(device.mac);
        assertTrue("device connects", driver.until(10000, SparkSDK::isConnect));
        return device;
    }

    /** Whether the backend takes this password for the phone (as the login screen sends it). */
    private static boolean passwordWorks(String phone, String password) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(HostApp.backend.url() + "account/2/api/app/loginPwd").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(("un=" + phone + "&pw=" + md5(md5(password))).getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return in.next().contains("\"ret\":0");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
