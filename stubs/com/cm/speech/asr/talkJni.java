// Stand-in for the speech SDK's native VAD/wake-up engine ("talkJni", a JNI .so that is not in this
// project and no registry serves): only the members AsrReq calls, under the name it calls. It is a
// plain energy VAD: a 10 ms frame is speech when its RMS is above SPEECH_RMS; speech ends after the
// VAD interval (setParam/AudioSegSetVADInterval, 10 ms units) of quiet. No wake-up word detection.
package com.cm.speech.asr;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class talkJni {
    public static final int RET_SILENCE = 0;
    public static final int RET_SPEECH = 10;
    public static final int RET_SPEECH_END = 11;
    public static final double SPEECH_RMS = 500;

    private static final Map<Integer, Integer> params = new HashMap<>();
    private static final ByteArrayOutputStream feedback = new ByteArrayOutputStream();
    private static boolean vadEnabled;
    private static boolean inSpeech;
    private static int vadInterval = 50;
    private static int quietMs;
    /** Count of TalkDecode calls (one per chunk): the frame numbers of getFeedbackDataInfo. */
    private static int frame;
    /** First speech frame not reported by getFeedbackDataInfo, and how many follow it. */
    private static int pendingStart;
    private static int pendingFrames;

    private talkJni() {
    }

    public static synchronized void setParam(int key, int value) {
        params.put(key, value);
    }

    /** Loads the VAD resource; this VAD needs none, so it only resets the state. 0 = ok. */
    public static synchronized int AudioSegInitial(String resFile, int mode) {
        Free();
        return 0;
    }

    /** Sets the quiet time that ends speech, in 10 ms units; returns the value now in use. */
    public static synchronized int AudioSegSetVADInterval(int interval) {
        if (interval > 0) {
            vadInterval = interval;
        }
        return vadInterval;
    }

    public static synchronized void TalkEnableVad() {
        vadEnabled = true;
    }

    public static synchronized void TalkDisableVad() {
        vadEnabled = false;
        inSpeech = false;
        quietMs = 0;
    }

    public static synchronized void TalkDisableWakeup() {
    }

    public static synchronized void Free() {
        vadEnabled = false;
        inSpeech = false;
        quietMs = 0;
        frame = 0;
        pendingStart = 0;
        pendingFrames = 0;
        feedback.reset();
    }

    /**
     * Feeds len samples of in (copied to out). Returns 10 while in speech (the samples are then
     * kept for getFeedbackData), 11 on the chunk that ends speech, 0 in silence or with VAD off.
     */
    public static synchronized int TalkDecode(short[] in, short[] out, int len, int channel) {
        len = Math.min(len, in.length);
        if (out != in) {
            System.arraycopy(in, 0, out, 0, Math.min(len, out.length));
        }
        frame++;
        if (!vadEnabled || len <= 0) {
            return RET_SILENCE;
        }
        double sum = 0;
        for (int i = 0; i < len; i++) {
            sum += (double) in[i] * in[i];
        }
        boolean loud = Math.sqrt(sum / len) > SPEECH_RMS;
        int rate = params.containsKey(13) ? params.get(13) : 16000;
        int ms = (int) (len * 1000L / Math.max(1, rate));
        if (loud) {
            inSpeech = true;
            quietMs = 0;
        } else if (inSpeech) {
            quietMs += ms;
        } else {
            return RET_SILENCE;
        }
        if (pendingFrames == 0) {
            pendingStart = frame - 1;
        }
        pendingFrames++;
        for (int i = 0; i < len; i++) {
            feedback.write(in[i] & 0xff);
            feedback.write((in[i] >> 8) & 0xff);
        }
        if (!loud && quietMs >= vadInterval * 10) {
            inSpeech = false;
            quietMs = 0;
            return RET_SPEECH_END;
        }
        return RET_SPEECH;
    }

    /** Moves up to len bytes of kept speech PCM into buf; returns how many (0 when none). */
    public static synchronized int getFeedbackData(byte[] buf, int len) {
        byte[] all = feedback.toByteArray();
        int n = Math.min(Math.min(len, buf.length), all.length);
        System.arraycopy(all, 0, buf, 0, n);
        feedback.reset();
        feedback.write(all, n, all.length - n);
        return n;
    }

    /**
     * start[0] gets the first speech frame (chunk number, from 0) not reported yet; returns how
     * many speech frames there are from it on (0 when none).
     */
    public static synchronized int getFeedbackDataInfo(int[] start) {
        start[0] = pendingStart;
        int count = pendingFrames;
        pendingStart += count;
        pendingFrames = 0;
        return count;
    }
}
