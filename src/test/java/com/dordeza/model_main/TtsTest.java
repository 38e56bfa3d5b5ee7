package com.dordeza.model_main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dordeza.model_base.tts.TTSFactory;
import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.fragment.TranslatorFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

import app.look.presenter.TranslatorPresenter;
import host.AppTestBase;
import host.HostApp;
import host.MainPath;
import standin.device.StandInDevice;

/**
 * The translator's result reaches TTSFactory, which speaks the translation with
 * the engine the TTS parameters name (OVS over HTTP, the synthesis SDK, Bing, a saved file) and
 * the audio is played on the stand-in device; a failing engine falls back as the translator says.
 */
public class TtsTest extends AppTestBase {

    private StandInDevice device;

    @Before
    public void freshDevice() {
        device = MainPath.freshDevice();
    }

    @Test
    public void eachEngineTheTranslatorChoosesPlaysTheTranslationOnTheDevice() {
        TranslatorPresenter translator = translator(MainPath.open(driver, device));
        byte[] ovs = translate(translator, "good morning", ovsParams(), TTSFactory.SupportType.OVS);
        translate(translator, "good evening", "{\"ttsType\":\"orion_sdk\"}", TTSFactory.SupportType.OVS_SDK);
        JSONObject voice = JSON.parseObject((String) Hawk.get("tts_ms")).getJSONObject("defaultTts");
        JSONObject bing = new JSONObject();
        bing.put("ttsType", "ms");
        bing.put("key", HostApp.backend.bingKey());
        bing.put("tokenUrl", voice.getString("tokenUrl"));
        bing.put("url", voice.getString("url"));
        translate(translator, "good night", bing.toJSONString(), TTSFactory.SupportType.Bing);
        // the same translation again: the audio saved with the first record is played as it is
        byte[] saved = translate(translator, "good morning", ovsParams(), TTSFactory.SupportType.Local);
        assertArrayEquals(ovs, saved);
    }

    @Test
    public void anExpiredOvsTokenIsRenewedAndAFailingSdkEngineFallsBackToBing() {
        TranslatorPresenter translator = translator(MainPath.open(driver, device));
        translate(translator, "one", ovsParams(), TTSFactory.SupportType.OVS);
        String token = TTSFactory.getInstance().ovsTts.token;
        HostApp.backend.expireTtsTokens();
        translate(translator, "two", ovsParams(), TTSFactory.SupportType.OVS);
        assertNotEquals(token, TTSFactory.getInstance().ovsTts.token);

        // the SDK's server refuses a blank text: the translator tries Bing with the SDK's
        // parameters, and when that fails too the device plays the error tone
        int texts = device.texts.size();
        translate(translator, " ", "{\"ttsType\":\"orion_sdk\"}", TTSFactory.SupportType.Bing);
        assertTrue(device.texts.size() > texts);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static byte[] read(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static TranslatorPresenter translator(MainAct main) {
        return ((TranslatorFragment) main.presenter.tabHelper.fragments.get(0)).presenter2;
    }

    private static String ovsParams() {
        JSONObject orion = JSON.parseObject((String) Hawk.get("tts_origin"));
        orion.put("ttsType", "orion");
        return orion.toJSONString();
    }

    /** A listening session ends with this translation and no gateway audio: the audio the device plays. */
    private byte[] translate(TranslatorPresenter translator, String dest, String tts, TTSFactory.SupportType engine) {
        int played = device.audios.size();
        long session = System.currentTimeMillis();
        String mt = "{\"trans_nbest\":\"" + dest + "\",\"from_type\":\"zh-cn\",\"to_type\":\"en-us\"}";
        driver.run(() -> {
            translator.onBleListenIng(session, "u" + session);
            translator.onRequest("sid" + session, mt, "src " + dest, tts, false);
            translator.onEnd();
        });
        assertTrue(engine + " played", driver.until(15000, () -> device.audios.size() > played));
        assertEquals(engine, TTSFactory.getInstance().getSupportType());
        byte[] audio = device.audios.get(device.audios.size() - 1);
        if (engine != TTSFactory.SupportType.Local && !dest.trim().isEmpty()) {
            // what the device played is the engine's audio, saved with the record
            File saved = new File(String.valueOf(TranslatorPresenter.getCurrentRecord(translator).getDestPath()));
            assertTrue(driver.until(3000, () -> saved.length() == audio.length));
            assertArrayEquals(audio, read(saved));
        }
        return audio;
    }
}
