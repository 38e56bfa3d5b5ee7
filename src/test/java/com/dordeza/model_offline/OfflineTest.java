package com.dordeza.model_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_base_command.bean.FileInfoBean;
import com.dordeza.model_offline.activity.OfflineAct;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import host.AppTestBase;
import host.HostApp;
import host.MainPath;
import host.Screens;
import standin.device.StandInDevice;
import standin.gateway.SpeechGateways;

/**
 * The offline packs screen lists the packs, downloads one in ranged parts,
 * checks it, unzips it and asks the licence server to activate it, which refuses (a licence
 * server's stand-in always does): the screen says the configuration failed and the pack stays
 * inactive, so without network the device's speech gets the device's "offline pack not configured"
 * prompt and no gateway is asked; a broken pack is reported. (One activation per test class: after
 * a refusal the speech SDK's offline part, which keeps its state for the process, starts no other.
 * The first commit has no delete of an installed pack, only the cancel of a running download.)
 */
public class OfflineTest extends AppTestBase {

    @Test
    public void aPackIsDownloadedAndUnzippedItsActivationIsRefusedAndOfflineSpeechGetsTheNotConfiguredPrompt() {
        StandInDevice device = MainPath.freshDevice();
        OfflineAct screen = open();
        FileInfoBean zhJp = download(screen, "zh-jp");
        String refused = screen.getString(R.string.config_error);
        assertTrue(driver.until(60000, () -> refused.equals(screen.downloadDialog.infoView2.getText().toString())));
        assertFalse(zhJp.isActivated());
        assertTrue(Hawk.<Boolean>get("offline_action_download_zh-jp", false));
        assertFalse(Hawk.<Boolean>get("offline_action_zh-jp", false));
        // the pair the language screen stores, which the device's speech carries
        Hawk.put("toLanguage", "ja-jp");
        MainPath.open(driver, device);
        // the phone loses its network, as the app notices it
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.idle(500);
        SpeechGateways gateways = HostApp.backend.speechGateways();
        int ws = gateways.ws.heads.size();
        int tcp = gateways.tcp.heads.size();
        device.speak("00112233445566778899aabbccddeeff", "zh-cn", "ja-jp", 0, "home", MainPath.speech(47));
        assertTrue(driver.until(20000, () -> !device.texts.isEmpty() && !device.audios.isEmpty()));
        assertTrue(device.texts.toString(), device.texts.get(0).contains("离线包未完成配置"));
        assertTrue(device.audios.get(0).length > 0);
        assertEquals(ws, gateways.ws.heads.size());
        assertEquals(tcp, gateways.tcp.heads.size());
    }

    @Test
    public void aBrokenPackReportsADownloadError() throws IOException {
        // the server's file no longer matches the MD5 the config names (each test uses its own
        // pack: the app's pack states outlive a test in this JVM)
        File zip = new File(HostApp.backend.dataDir(), "files/offline/ko_v0.0.1.zip");
        byte[] good = Files.readAllBytes(zip.toPath());
        Files.write(zip.toPath(), "broken".getBytes(), StandardOpenOption.APPEND);
        try {
            OfflineAct screen = open();
            FileInfoBean zhKo = download(screen, "zh-ko");
            String error = screen.getString(R.string.download_error);
            assertTrue(driver.until(60000, () -> error.equals(screen.downloadDialog.infoView2.getText().toString())));
            assertFalse(zhKo.isActivated());
        } finally {
            Files.write(zip.toPath(), good);
        }
    }

    /** Logged in (the values the login stores), the screen opened by its route, its list loaded. */
    private OfflineAct open() {
        Screens.logIn("13812345678");
        assertTrue(driver.until(10000, () -> Hawk.contains("downLoad_offline")));
        ARouter.getInstance().build("/offline/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof OfflineAct));
        OfflineAct screen = (OfflineAct) driver.current();
        assertTrue(driver.until(5000, () -> screen.presenter.fileList != null));
        return screen;
    }

    /** Taps the pack row's download image and agrees in the download dialog. */
    private FileInfoBean download(OfflineAct screen, String language) {
        List<FileInfoBean> list = screen.presenter.fileList;
        int row = 0;
        while (!language.equals(list.get(row).getLanguage())) {
            row++;
        }
        if (screen.dialog != null && screen.dialog.isDialogShowing()) {
            screen.dialog.dismiss();
        }
        Screens.row(screen.offlineRy, row).findViewById(R.id.offline_img).performClick();
        assertTrue(screen.downloadDialog.isDialogShowing());
        screen.downloadDialog.agreeButton.performClick();
        return list.get(row);
    }
}
