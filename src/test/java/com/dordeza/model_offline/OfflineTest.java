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
import com.dordeza.lib_base_command.enums.TtsType;
import com.dordeza.model_base.tts.TTSFactory;
import com.dordeza.model_offline.activity.OfflineAct;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import app.tts.engine.TtsListener;
import app.tts.ovs.OfflineTtsManager;
import app.voice.facade.SpeechManager;

import host.AppTestBase;
import host.HostApp;
import host.Screens;

/**
 * Issue 10, jobs 2 and 3: the offline packs screen lists the packs, downloads one in ranged parts,
 * checks it, unzips and activates it; a broken pack is reported. (The first commit has no delete of
 * an installed pack, only the cancel of a running download.)
 */
public class OfflineTest extends AppTestBase {

    @Test
    public void aPackIsDownloadedInPartsCheckedUnzippedAndActivated() {
        OfflineAct screen = open();
        FileInfoBean zhEn = download(screen, "zh-en");
        assertTrue("activated", driver.until(60000, zhEn::isActivated));
        assertEquals(screen.getString(R.string.init_success), screen.downloadDialog.infoView2.getText().toString());
        assertTrue(Hawk.<Boolean>get("offline_action_zh-en", false));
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

    @Test
    public void withoutNetworkTheTranslatorSpeaksWithTheActivePack() {
        OfflineAct screen = open();
        FileInfoBean zhJp = download(screen, "zh-jp");
        assertTrue("activated", driver.until(60000, zhJp::isActivated));
        // the phone loses its network: the translator's offline branch speaks with the pack's voice
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SpeechManager.getInstance().setOfflineMode(true);
        List<byte[]> audio = new ArrayList<>();
        TTSFactory tts = TTSFactory.getInstance();
        tts.setTTSListener(new TtsListener() {
            @Override
            public void onAudioReady(byte[] bytes, int chars, TtsType type) {
                audio.add(bytes);
            }

            @Override
            public void onAudioChunk(byte[] bytes, int chars, TtsType type) {
            }

            @Override
            public void onProgress(Long total, Long remain, Long entire, int chars) {
            }

            @Override
            public void onError2(TtsType type, Throwable throwable) {
                audio.add(null);
            }
        });
        long session = System.currentTimeMillis();
        tts.setSupportType(TTSFactory.SupportType.OFFLINE);
        tts.startOfflineTts(session);
        tts.speakOfflineWithLanguage(screen, "ありがとう", "ja-jp");
        assertTrue(driver.until(10000, () -> !audio.isEmpty()));
        assertTrue(audio.get(0) != null && audio.get(0).length > 0);
        assertTrue(OfflineTtsManager.getOutputFile(tts.offlineTts).getName().equals(session + ".pcm"));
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
