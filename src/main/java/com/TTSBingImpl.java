/*
 * Turns text into speech through the Bing speech service and hands the audio to a listener as
 * G.722 bytes. initialize must run first, since it sets the config and synthesizer that speakText
 * and synthesize read. speakText cancels pending tasks, fetches a token when none is held or the
 * held one is expired, and otherwise starts a synthesis task. convertAudio takes MP3 bytes and a
 * file path, decodes the MP3 to PCM, encodes the PCM to G.722 and reports progress, audio or
 * errors to the listener.
 */
package com;

import com.microsoft.speech.tts.Synthesizer;
import com.microsoft.speech.tts.Voice;
import com.dordeza.lib_base_command.enums.TtsType;

import bing.tts.BingAudioCallback;
import bing.tts.BingTokenFetcher;
import bing.tts.BingTokenForwarder;
import bing.tts.BingTokenRefresher;
import bing.tts.BingTtsBean;
import speech.net.service.task.SynthesisTask;
import speech.net.service.task.TokenCallback;
import speech.net.service.task.TokenTask;
import app.speech.cache.TtsCache;
import app.tts.engine.TtsListener;
import app.common.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;

public class TTSBingImpl {
    public TtsListener listener;
    public Synthesizer synthesizer;
    public SynthesisTask ttsTask;
    public BingTtsBean config;
    public TokenTask tokenTask;
    public String token;
    /**
     * Retries left after a synthesis failure; start resets it to 1, giving one retry with a fresh
     * token.
     */
    public int retryCount = 1;

    /**
     * Static forwarders let objects built with this instance, such as the token and audio
     * callbacks, reach its members; setToken returns the token it stores.
     */
    public static void cancelTasks(TTSBingImpl impl) {
        impl.cancelTasks();
    }

    public static void synthesize(TTSBingImpl impl, String content) {
        impl.synthesize(content);
    }

    public static BingTtsBean getConfig(TTSBingImpl impl) {
        return impl.config;
    }

    public static String setToken(TTSBingImpl impl, String newToken) {
        impl.token = newToken;
        return newToken;
    }

    public static TtsListener getListener(TTSBingImpl impl) {
        return impl.listener;
    }

    public static void convertAudio(TTSBingImpl impl, String path, byte[] audio) {
        impl.convertAudio(path, audio);
    }

    public void start(TtsListener ttsListener) {
        listener = ttsListener;
        retryCount = 1;
    }

    public final void synthesize(final String content) {
        Voice voice = new Voice(config.getMsKey(), config.getVoice(), config.getGender(), true);

        final long startTime = System.currentTimeMillis();
        // On failure, the first time round the token is cleared and the text goes back through
        // speakText, so a new token is fetched; speakText runs before retryCount drops to 0, and
        // the next failure is reported to the listener as an error.
        ttsTask = new SynthesisTask(voice, content, token, config.getTtsAuthKey(), config.getTtsUrl(), new BingAudioCallback(this, startTime), () -> {
            if (retryCount > 0) {
                token = null;
                speakText(content);
                retryCount -= 1;
            } else {
                DebugLog.warn("tts  bing  retry over max size");
                if (listener != null) {
                    listener.onError2(TtsType.bing, new Throwable("tts  bing  retry over max size"));
                }
            }
        });
        ttsTask.execute();
    }

    private void getToken(TokenCallback callback) {
        getTokenByBing(callback);
    }

    private void getTokenByBing(TokenCallback callback) {
        tokenTask = new TokenTask(config.getTtsKey(), config.getTtsToken(), new BingTokenForwarder(this, callback));
        tokenTask.execute();
    }

    /**
     * Pending token and synthesis tasks are cancelled first, so only the latest request goes on.
     */
    public void speakText(String str) {
        cancel();
        if (this.token == null) {
            DebugLog.warn("[tts] token token is Null");
            getToken(new BingTokenFetcher(this, str));
            return;
        }
        // When the token is overdue, a new token is fetched before synthesis; otherwise
        // the current token is used.
        boolean isTokenOverdue = this.synthesizer.isTokenExpired(this.token);
        DebugLog.warn("[tts] token  is isTokenOverdue " + isTokenOverdue);
        if (isTokenOverdue) {
            getToken(new BingTokenRefresher(this, str));
        } else {
            synthesize(str);
        }
    }

    public void cancel() {
        cancelTasks();
    }

    /**
     * Must precede speakText and synthesize; the synthesizer is built from the TTS key and set to
     * an MP3 format, which matches the first decoding step in convertAudio.
     */
    public void initialize(BingTtsBean bingTtsBean) {
        config = bingTtsBean;
        synthesizer = new Synthesizer(config.getTtsKey());
        synthesizer.audioFormat = "audio-16khz-32kbitrate-mono-mp3";
    }

    /**
     * Cancels with interruption and clears both fields, so calling it again, or with no tasks,
     * does nothing.
     */
    public final void cancelTasks() {
        if (tokenTask != null) {
            tokenTask.cancel(true);
            tokenTask = null;
        }

        if (ttsTask != null) {
            ttsTask.cancel(true);
            ttsTask = null;
        }
    }

    /**
     * Single constant BING, with code 1 and info bing.
     */
    public enum TTSTOKEN {
        BING(1, "bing");

        public int code;
        public String info;

        TTSTOKEN(int code, String info) {
            this.code = code;
            this.info = info;
        }
    }
    /**
     * Parent directories are created first. An exception in the writing or either conversion is
     * reported as a download failure, and the finally block deletes the file on every path,
     * including the early returns.
     */
    public final void convertAudio(String path, byte[] audio) {
        try {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(new File(path))) {
                fos.write(audio);
            }
            // 转成pcm后发送出去
            long ms = System.currentTimeMillis();
            TtsCache cacheUtil = new TtsCache();
            // A null PCM buffer ends processing here with an error, before any progress is sent.
            byte[] pcmBuf = cacheUtil.convertMp3ToPcm(path);
            if (pcmBuf == null) {
                DebugLog.warn("[tts] bing convert mp3 to pcm failed");
                if (listener != null) {
                    listener.onError2(TtsType.bing, new Throwable("[tts] bing convert mp3 to pcm failed"));
                }
                // 如果失败，直接在这里返回
                return;
            }
            long dur = System.currentTimeMillis()-ms;
            DebugLog.info("mp3 to pcm use time : " + dur);
            if (listener != null) {
                // The decode time goes in the third argument with 2 last; the encode step below
                // passes its time second, with 1.
                listener.onProgress(0L, 0L, dur, 2);
            }
            ms = System.currentTimeMillis();
            cacheUtil.reset();
            byte[] g722Buf = cacheUtil.convertPcmToG722(pcmBuf);
            if (g722Buf == null) {
                if (listener != null) {
                    listener.onError2(TtsType.bing, new Throwable("[tts] bing convert pcm to g722 failed"));
                }
                return;
            }
            dur = (System.currentTimeMillis()-ms);
            DebugLog.info("pcm to g722 use time : " + dur);
            if (listener != null) {
                listener.onProgress(0L, dur, 0L, 1);
                // The whole G.722 buffer goes out once as a chunk and again as the ready audio,
                // both with -1.
                listener.onAudioChunk(g722Buf, -1, TtsType.bing);
                listener.onAudioReady(g722Buf, -1, TtsType.bing);
            }
        } catch (Exception e) {
            DebugLog.info("download tts file failed " + e.getMessage());
            if (listener != null) {
                listener.onError2(TtsType.bing, new Throwable("download tts file failed " + e.getMessage()));
            }
        } finally {
            File ttsFile = new File(path);
            ttsFile.delete();
        }
    }

}
