package com.cm.speech.localservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.localservice.cmcm.Header;
import com.cm.speech.localservice.cmcm.TTSHeader;
import com.cm.speech.localservice.results.ResultParser;
import com.cm.speech.localservice.wss.DataInfo;
import com.cm.speech.localservice.wss.ServiceCallBack;
import com.cm.speech.localservice.wss.SpeechCallBack;
import com.cm.speech.localservice.wss.WSClient;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AppTestBase;
import host.HostApp;
import okhttp3.WebSocket;
import standin.gateway.SpeechGateways;

/**
 * The wire rules voice translation and word lookup rest on, through the SDK's own
 * classes: the TCP request head and its signature, the WebSocket session's frames, and how the
 * gateways' replies are parsed into the result the app reads.
 */
public class SpeechWireTest extends AppTestBase {

    // ---- the TCP head ------------------------------------------------------------------------

    @Test
    public void tcpHeadCarriesTheLengthAndSignsTheJsonStart() throws Exception {
        // under 256 bytes: one character is signed, and byte 5 says so
        String small = "{\"Sid\":\"s-1\",\"AsrText\":\"狗\"}";
        byte[] head = Header.getHead(small);
        assertEquals(32, head.length);
        assertEquals(1, head[0]);
        assertEquals(small.getBytes(StandardCharsets.UTF_8).length, le(head, 1));
        assertEquals(1, head[5]);
        assertEquals(0, head[6]);
        assertEquals(sign(small.substring(0, 1) + "YOUR_HEADER_SALT"), new String(head, 7, 16, StandardCharsets.US_ASCII));
        assertArrayEquals(new byte[9], java.util.Arrays.copyOfRange(head, 23, 32));

        // 1000 bytes: bytes 5-6 hold length >> 8 (3), the number of characters signed
        StringBuilder big = new StringBuilder("{\"Query\":\"");
        while (big.length() < 998) {
            big.append('x');
        }
        String json = big.append("\"}").toString();
        head = Header.getHead(json);
        assertEquals(1000, le(head, 1));
        assertEquals(3, head[5]);
        assertEquals(sign(json.substring(0, 3) + "YOUR_HEADER_SALT"), new String(head, 7, 16, StandardCharsets.US_ASCII));

        // speech synthesis requests are signed with their own salt
        byte[] tts = TTSHeader.getHead(small);
        assertEquals(sign(small.substring(0, 1) + "HEADER_SIGN_SALT_PLACEHOLDER"), new String(tts, 7, 16, StandardCharsets.US_ASCII));
    }

    // ---- the WebSocket session ---------------------------------------------------------------

    /** Plays the engine's part: head, audio and "asr end" once the socket is open. */
    static final class Session implements SpeechCallBack {
        final List<String> seen = new CopyOnWriteArrayList<>();
        WSClient client;
        byte[] audio;

        @Override
        public void onOpen(WebSocket webSocket) {
            seen.add("open");
            client.sendHead(webSocket);
            client.sendData(webSocket, new DataInfo(client.sid, 1, audio));
            client.sendEndAsr(webSocket);
        }

        @Override
        public void onMessage(String result) {
            seen.add(result);
        }

        @Override
        public void onFailure(String sid) {
            seen.add("failure " + sid);
        }

        @Override
        public void onClose(String sid) {
            seen.add("close " + sid);
        }
    }

    @Test
    public void webSocketSessionSendsHeadAudioAndEndAndAFailedOpenIsReported() {
        SpeechGateways gateways = HostApp.backend.speechGateways();
        int heads = gateways.ws.heads.size();
        Session session = open("wire-ws-1", gateways.token, 120);
        assertTrue(session.seen.toString(), driver.until(10000, () -> session.seen.size() >= 2));
        JSONObject head = gateways.ws.heads.get(heads);
        assertEquals("wire-ws-1", head.getString("sid"));
        // device audio (format 1, G.722) goes as audio_type 2
        assertEquals(2, head.getIntValue("audio_type"));
        assertEquals("{\"range\":[1,2]}", head.getString("mt"));
        JSONObject reply = JSON.parseObject(session.seen.get(1));
        assertEquals("狗", reply.getJSONObject("asr_content").getJSONArray("nbest").getString(0));
        assertEquals("dog", JSON.parseObject(reply.getString("mt_result")).getString("trans_nbest"));
        session.client.closeConnection();

        // a later session the gateway refuses (not 101) is reported, not left waiting
        Session refused = open("wire-ws-2", "not-the-token", 40);
        assertTrue(refused.seen.toString(), driver.until(10000, () -> refused.seen.contains("failure wire-ws-2")));
        assertTrue(!refused.seen.contains("open"));
    }

    private static Session open(String sid, String token, int audioBytes) {
        JSONObject params = new JSONObject();
        params.put("sid", sid);
        params.put("pid", 1);
        params.put("protocol", "1");
        params.put("lang", 1);
        params.put("audioFormat", 1);
        params.put("mt", "{\"range\":[1,2]}");
        params.put("token", token);
        params.put("asrUrl", HostApp.backend.speechGateways().wsUrl());
        TenantController.getController().putIntent(new Intent().putExtra("params", params.toJSONString()));
        Session session = new Session();
        session.audio = new byte[audioBytes];
        session.client = new WSClient(sid, session);
        session.client.openConnection();
        return session;
    }

    // ---- result parsing ----------------------------------------------------------------------

    /** Records what the parser hands on. */
    static final class Results implements ServiceCallBack {
        final List<Object[]> seen = new CopyOnWriteArrayList<>();

        @Override
        public void onComplete(int code, String result) {
            seen.add(new Object[]{code, result});
        }

        @Override
        public void onFailed(String error) {
            seen.add(new Object[]{-1, error});
        }

        @Override
        public void onClosed() {
        }

        @Override
        public void onDestroy() {
        }
    }

    @Test
    public void tcpRepliesBecomeResultsWithTheDirectionTheRecognisedLanguageGives() {
        Results results = new Results();
        ResultParser parser = new ResultParser();
        parser.setServiceCallBack(results);
        register("wire-tcp-1");
        register("wire-tcp-2");
        register("wire-tcp-3");

        parser.onComplete(0, "{\"Sid\":\"wire-tcp-1\",\"AsrText\":\"狗\",\"SrcLang\":\"zh\",\"MtText\":\"dog\",\"AudioContent\":\"AAEC\"}");
        JSONObject zhEn = JSON.parseObject((String) results.seen.get(0)[1]);
        assertEquals(0, results.seen.get(0)[0]);
        assertEquals("狗", zhEn.getJSONObject("asr_content").getJSONArray("nbest").getString(0));
        assertEquals(1, zhEn.getJSONObject("asr_param").getIntValue("end_flag"));
        assertEquals("AAEC", zhEn.getJSONObject("tts_param").getString("tts_body"));
        JSONObject mt = JSON.parseObject(zhEn.getString("mt_result"));
        assertEquals("dog", mt.getString("trans_nbest"));
        assertEquals("zh-cn", mt.getString("from_type"));
        assertEquals("en-us", mt.getString("to_type"));

        // the other side spoke: the direction turns (LangCode when SrcLang is absent)
        parser.onComplete(0, "{\"Sid\":\"wire-tcp-2\",\"AsrText\":\"dog\",\"LangCode\":\"en\",\"MtText\":\"狗\"}");
        JSONObject enZh = JSON.parseObject(JSON.parseObject((String) results.seen.get(1)[1]).getString("mt_result"));
        assertEquals("en-us", enZh.getString("from_type"));
        assertEquals("zh-cn", enZh.getString("to_type"));

        // a gateway error is handed on with its code and marked as an error
        parser.onComplete(401, "{\"Sid\":\"wire-tcp-3\",\"error\":\"bad signature\"}");
        assertEquals(401, results.seen.get(2)[0]);
        JSONObject error = JSON.parseObject((String) results.seen.get(2)[1]).getJSONObject("asr_param");
        assertEquals("error", error.getString("error"));
        assertEquals(401, error.getIntValue("err_no"));

        // an empty reply is dropped
        parser.onComplete(0, "");
        assertEquals(3, results.seen.size());
    }

    private static void register(String sid) {
        JSONObject params = new JSONObject();
        params.put("sid", sid);
        params.put("asrLang", "{\"a\":\"zh-cn\",\"b\":\"en-us\"}");
        params.put("mtLang", "{\"zh-cn\":\"zh\",\"en-us\":\"en\"}");
        TenantController.getController().putIntent(new Intent().putExtra("params", params.toJSONString()));
    }

    private static int le(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.substring(9, 25);
    }
}
