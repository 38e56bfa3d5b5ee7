/*
 * Runs one speech-recognition request. It parses config arguments, initializes the native
 * voice-activity engine and the network config, then pulls audio chunks from the shared AudioQueue
 * until a force cancel or an error. Each chunk is either fed to local VAD (type 2) or given a
 * begin/end status from its index. When speech begins, a DecoderTask streams audio to a remote
 * decoder and polls its results on its own thread. Progress goes out as Info events, and static
 * flags (wakeupFind, vadStFind, isDisableVad, wakeup2VadSt) are shared by the loop, the static VAD
 * toggles and the decoder threads.
 */
package com.cm.speech.asr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ASRContext;
import com.cm.speech.G7Codec;
import com.cm.speech.android.CFun;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.ashmem.log.RuntimeUtil;
import com.cm.speech.http.Result;

import app.asr.DigestUtil;
import app.speech.audio.G7CacheBuffer;
import app.speech.audio.NetConfig;
import app.speech.audio.NetInitParams;
import app.speech.PrefsHelper;
import app.speech.audio.AudioChunk;
import app.speech.audio.AudioQueue;
import app.speech.audio.PcmChunk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public final class AsrReq extends AbsReq {
    /**
     * Sent as the first packet to each new DecoderTask when the triggering chunk is type 1;
     * addCompressFormatInfo prepends the same four bytes.
     */
    public static final byte[] G7_HEAD = new byte[]{72, 0, 0, 0};
    /**
     * 是否开启标记
     */
    public static volatile boolean openVad = false;
    /**
     * The fields below serve the encoded-audio helpers: raw chunks are cached, decoded into
     * g7TempBuffer and passed to native VAD.
     */
    public G7Codec g7Codec = new G7Codec();
    /**
     * Holds one decoded block of 640 bytes, which readG7CFun turns into 320 shorts.
     */
    public byte[] g7TempBuffer = new byte[640];
    public G7CacheBuffer mG7CacheBuffer = new G7CacheBuffer();
    /**
     * Frame count returned by getFeedbackDataInfo; sendG7AudioData reads cached frames from
     * mG7StartFrame[0] to mG7StartFrame[0] + mG7EndFrame.
     */
    public int mG7EndFrame;
    /**
     * One-element array used as an out-parameter, so the native call can write the start frame
     * back into Java.
     */
    public int[] mG7StartFrame = new int[1];

    /**
     * Set from the sign of each chunk's index: true while the chunk just taken is a final
     * (negative-index) chunk.
     */
    public boolean isFinish = false;
    /**
     * Only ever cleared, never set back to true, once any chunk yields a status other than 0 or
     * MSG_VAD_END; asr.finish with no payload is sent only while it is still true.
     */
    public boolean isEmpty = true;
    public int number = 0;

    public static int scanDataStatus = 0;
    /**
     * Status codes compared with the ret value of each chunk; any ret at or above MSG_VAD_BEGIN
     * lets audio be forwarded, so MSG_VAD_END data is sent as well.
     */
    public static final int MSG_WAKE_UP = 1;
    public static final int MSG_VAD_BEGIN = 10;
    public static final int MSG_VAD_END = 11;
    // 超时的时间
    public static volatile int FINAL_TIME_TIMEOUT = 6000;
    // 检测到结果之后，超过该时长仍未结束，则关闭解码器，不再等服务器返回
    public static volatile int TIME_LONG_SILENCE = 4000;
    public static final int MSG_LONG_END = 8;
    public uploadBroadcastReceiver mReceiver;
    public static final int BUFFER_SIZE = 2048;
    public FileOutputStream fosAsr = null;
    public FileOutputStream fosWakeup = null;
    public FileWriter fwWakeupTime = null;
    public FileWriter fwTimeInfo = null;
    public FileWriter frecogResoult = null;
    /**
     * CFun sizes are counted in shorts: 2048 / 2 = 1024 here and 640 / 2 = 320 for the encoded
     * path.
     */
    public CFun readCFun = new CFun(BUFFER_SIZE / 2);
    public CFun readG7CFun = new CFun(g7TempBuffer.length / 2);

    public static final String TAG = "AsrReq";

    /**
     * Passes this class's TAG and the caller's tag to AbsReq; the tag field is used in several log
     * lines below.
     */
    public AsrReq(Console console, String tag) {
        super(console, TAG,tag);
    }

    @Override
    public byte[] getLicenseInfo() {
        return new byte[0];
    }

    @Override
    public void onExecute() {
        if (isCanceled()) {
            return;
        }
        // The XML defaults are combined with userArgsString under the "user" key; every later
        // mParams lookup depends on this map.
        Args args = new Args(mConsole.getContext(), "args-config.xml");
        args.parse("user", userArgsString);
        mParams = args.create();
        CLog.d(tag, "args: " + args.toString() );
        if (isCanceled()) {
            return;
        }
        process();
    }

    @Override
    public void onCancel(boolean forceCancel) {
    }

    /**
     * Main request loop; the finally block always closes the debug files and runs onClose, whether
     * the loop ends by force cancel or by an error.
     */
    private void process() {
        try {
            init();

            int channel = 1;
            int bitPerSample = 16;
            // Bytes per second of 16-bit mono audio: with audio.sample 16000, 16000 * 1 * 2 =
            // 32000. It turns byte totals into seconds in the logs and sets the wakeup gap.
            int bufferSize = (Integer) mParams.get("audio.sample") * channel * (bitPerSample / 8);

            // The debug output files open only when audio.output_file is set and are closed in
            // finally.
            String outFile = (String) mParams.get("audio.output_file");
            if (!TextUtils.isEmpty(outFile)) {
                fosAsr = new FileOutputStream(outFile + "_asr.pcm");
                fosWakeup = new FileOutputStream(outFile + "_wakeup.pcm");
                fwWakeupTime = new FileWriter(outFile + "_wakeupTime.txt");
                fwTimeInfo = new FileWriter(outFile + "_timeInfo.txt");
                frecogResoult = new FileWriter(outFile + "_recogInfo.txt");
            }

            {
                addInfo(new Info("asr.ready", null));
            }
            // 唤醒后允许的最大静音字节数（约6s音频）
            int maxWakeupGapSize = bufferSize * 6;
            double totalByteCount = 0.0;
            String sid = null;
            // Stays the same for every speech segment in this request, while sid is regenerated at
            // each VAD begin.
            String extSn = CFun.md5(UUID.randomUUID().toString());
            // Ten seconds of audio at the configured rate (320000 bytes at 16000 Hz), used as the
            // buffer when draining native feedback data.
            int takeByteSize = bufferSize * 2 * 5;
            byte[] value = new byte[takeByteSize];
            AudioQueue queue = AudioQueue.getInstance();
            // -1 means no segment has ended yet, so the first DecoderTask gets a gap of 0 ms.
            long lastSpeechEndMils = -1;

            talkJni.TalkDisableWakeup();
            DecoderTask decoder = null;


            // Counts speech segments and is passed to each DecoderTask as its sequence number.
            int decoderTaskAtom = 0;
            int ret;
            int index = 0;
            // The only break is on force cancel; queue end or normal cancel does not leave the
            // loop.
            while (true) {

                if (isForceCanceled()) {
                    break;
                }
                // A null chunk is skipped without changing any counters.
                AudioChunk chunk = queue.take();
                if (chunk == null) {
                    continue;
                }
                CLog.d(TAG, "data index:" + chunk.getIndex());
                byte[] data = chunk.getData();

                totalByteCount += data.length;
                // Counts bytes since the last enableVad reset, which feeds the no-speech timeout
                // below.
                wakeup2VadSt += data.length;
                // type 2：送入本地VAD检测
                if (chunk.getType() == 2) {
                    // Index 0 opens a session in continuous mode: enableVad clears the wakeup
                    // counters and arms wakeupFind, and the local segment counter restarts.
                    if (chunk.getIndex() == 0) {
                        CLog.d(TAG, " clear mSendOrder and mReceiveOrder");
                        ASRContext.engineType = ASRContext.EngineType.CONTINUOUS;
                        enableVad();
                        index = 0;
                    } else if (chunk.getIndex() == -1) {
                        ASRContext.engineType = ASRContext.EngineType.HAS_INTENT;
                        disableVad(false);
                        Bundle b = new Bundle();
                        b.putInt("index", ++index);
                        addInfo(new Info("asr.speech.end", b));
                        if (decoder != null) {
                            decoder.sendNegativePkg();
                        }
                        continue;
                    }
                    index++;
                    // Bytes are turned into 16-bit samples for the native decoder, whose return
                    // code becomes ret and drives the begin, end and feed logic below.
                    short[] g7_data = readCFun.byteToShortArray(data);
                    ret = talkJni.TalkDecode(g7_data, g7_data, g7_data.length, channel);
                } else { // 其他类型：根据index确定状态
                    // Non-type-2 chunks skip native VAD; their status comes only from the sign of
                    // their index.
                    if (chunk.getIndex() == 0) {
                        ASRContext.engineType = ASRContext.EngineType.CONTINUOUS;
                    } else if (chunk.getIndex() == -1) {
                        ASRContext.engineType = ASRContext.EngineType.HAS_INTENT;
                        disableVad(false);
                    }

                    // Non-type-2 chunks must be PcmChunk instances, or the cast throws and the
                    // outer handler ends the request. The index is copied directly, so a negative
                    // chunk index reaches the end branch.
                    PcmChunk pcmChunk = (PcmChunk) chunk;
                    index = pcmChunk.getIndex();
                    ret = getRetStatus(pcmChunk);
                }

                SpeechStatus status = SpeechStatus.DEFAULT;
                // With caching enabled, each chunk is consumed at this point, so no event is
                // raised and no audio is forwarded.
                if (ASRContext.cacheEnabled) {
                    Log.i(TAG, "sDisableListener,then TalkDisableVad,closeDecoderTasks");
                    closeDecoderTasks();
                    continue;
                }

                if (ASRContext.engineType != ASRContext.EngineType.SPEAKER_ENROLL) {//声纹情况下，不关注
                    // 用户在唤醒后一段时间内没有说话，告诉后台VAD超时。
                    if (wakeupFind && !vadStFind && wakeup2VadSt >= maxWakeupGapSize && !isDisableVad) {
                        // With bufferSize 32000, about 192000 bytes after enableVad without a VAD
                        // begin triggers this once; clearing wakeupFind and the byte count stops
                        // it from firing again.
                        addInfo(new Info("speech.timeout", null));
                        disableVad(false);
                        CLog.e(TAG, "no speech after wakeup." + "sid = " + extSn);
                        wakeupFind = false;
                        wakeup2VadSt = 0;
                    }
                }

                if (ret != MSG_VAD_END && ret != 0) {
                    isEmpty = false;
                }

                // Only the sign of the chunk's own index matters here, not the local counter.
                if (chunk.getIndex() < 0) {
                    isFinish = true;
                } else {
                    isFinish = false;
                }
                CLog.d(TAG, "index:" + chunk.getIndex() + ";ret=" + ret);
                // Example: a session whose chunks all return 0 and which then ends with a negative
                // index reports asr.finish with no result.
                if (isFinish && isEmpty) {
                    addInfo(new Info("asr.finish", null));
                }

                // vadStFind ensures one DecoderTask per segment; disableVad and the end branch
                // clear it. The class lock is held because decoder threads call disableVad, which
                // also writes these flags.
                if (ret == MSG_VAD_BEGIN && !vadStFind) {
                    synchronized (AsrReq.class) {
                        vadStFind = true;
                        // The sid is saved in preferences under log_sid so other components can
                        // tag logs with the current segment.
                        sid = handleSid(UUID.randomUUID().toString());
                        if (RuntimeUtil.getAppContext() != null) {
                            PrefsHelper.put(RuntimeUtil.getAppContext(), "log_sid", "sid", sid);
                        }

                        CLog.e(TAG, String.format(Locale.getDefault(), "vad.begin.%s.time=%.2fs sid为：", sid, totalByteCount / bufferSize) + ";index为:" + index);
                        wakeupFind = false;
                        status = SpeechStatus.BEGIN;
                        Bundle bundle = new Bundle();
                        if (sid != null) {
                            bundle.putString("sid", sid);
                        }
                        // Type-2 chunks report the local segment index, and type-1 chunks report
                        // the frame last written into mG7StartFrame.
                        if (chunk.getType() == 2) {
                            bundle.putInt("index", index);
                        }
                        if (chunk.getType() == 1) {
                            bundle.putInt("frame", mG7StartFrame[0]);
                        }
                        addInfo(new Info("asr.speech.begin", bundle));
                        ++decoderTaskAtom;

                        long diff = 0;
                        // The gap since the previous segment ended is passed to the decoder.
                        if (lastSpeechEndMils != -1) {
                            diff = System.currentTimeMillis() - lastSpeechEndMils;
                        }
                        // A network that is only connecting also counts as available. Offline, no
                        // task is created, and VAD is turned off unless the engine is continuous.
                        if (checkConnectNetwork()) {
                            CLog.i(TAG, "create DecoderTask");
                            decoder = new DecoderTask(sid, extSn, diff, decoderTaskAtom);
                            decoder.start();
                            // For encoded input the header packet has to come before any audio.
                            if (chunk.getType() == 1) {
                                Log.d(TAG, "发送g722开始包");
                                decoder.sendData(G7_HEAD, 0, G7_HEAD.length, SpeechStatus.DEFAULT);
                            }
                        } else {
                            disableVad(false);
                            addInfo(new Info("network.disconnect", null));
                        }
                    }
                }

                // The segment ends when the loop's index is negative. The end time is recorded so
                // the next DecoderTask gets the gap.
                if (index < 0) {
                    CLog.e(tag, String.format("vad.end.%s.time=%.2fs", sid, totalByteCount / bufferSize) + ";收到avs结束标记index:" + index);
                    vadStFind = false;
                    status = SpeechStatus.END;

                    Bundle bundle = new Bundle();
                    if (sid != null) {
                        bundle.putString("sid", sid);
                    }
                    if (chunk.getType() == 2) {
                        bundle.putInt("index", index);
                    }
                    if (chunk.getType() == 1) {
                        bundle.putInt("frame", mG7StartFrame[0]);
                    }
                    addInfo(new Info("asr.speech.end", bundle));
                    lastSpeechEndMils = System.currentTimeMillis();
                }

                // feed data
                {
                    // 仅在 ret >= MSG_VAD_BEGIN 时发送数据
                    if (ret < MSG_VAD_BEGIN)
                        continue;

                    if (chunk.getType() == 2) {
                        // Drains the native buffer. A negative size stops draining, a zero size
                        // means it is empty (and on a final chunk sends the end packet), and a
                        // positive size forwards that many bytes with the current status.
                        while (true) {
                            int feedByteSize = talkJni.getFeedbackData(value, value.length);
                            if (feedByteSize < 0) {
                                break;
                            }
                            if (feedByteSize == 0) {
                                if (chunk.getIndex() < 0) {
                                    if (decoder != null) {
                                        CLog.i(TAG, "sendNegativePkg|ret:" + ret + "tempAsrSn:" +  sid + ";status:" + status);
                                        decoder.sendNegativePkg();
                                    }
                                    // In continuous mode VAD stays on across segments;
                                    // disableVad(false) would return early there anyway.
                                    if (ASRContext.engineType != ASRContext.EngineType.CONTINUOUS) {
                                        disableVad(false);
                                    }
                                }
                                break;
                            }
                            if (decoder != null) {
                                decoder.sendData(value, 0, feedByteSize, status);
                            }
                        }
                    }

                    // Encoded chunks are forwarded as they are, bounded by getSize(), and a
                    // negative index marks the last packet as END.
                    if (chunk.getType() == 1) {
                        if (decoder == null) {
                            CLog.e(TAG, "decoder is null!");
                            continue;
                        }
                        if (index < 0) {
                            status = SpeechStatus.END;
                        }
                        Log.d(TAG, "asr真的发包了：status:" + status);
                        decoder.sendData(chunk.getData(), 0, chunk.getSize(), status);
                    }
                }
            }

        } catch (OutOfMemoryError e) {
            // An out-of-memory error is reported as asr.finish carrying an exception, unless the
            // request was force canceled.
            Throwable e1 = e;
            CLog.e(tag, "decoder.create.oom");
            try {
                addRecogFinishInfo(new Exception(Er.ErDescriptor.ERROR_NON_EXPECTED + " oom:" + e1.getMessage(), e1));
            } catch (Exception e2) {
                CLog.u("exception", e2.getMessage());
                e2.printStackTrace();
            }
        } catch (Throwable e) { // Exception
            Throwable e1 = e;
            e.printStackTrace();
            CLog.e(TAG, "process_error", e1);
            {
                // Walks the cause chain and uses the first message that starts with '#', digits,
                // optional tabs and a comma. For example "#3001,x" replaces the generic string, so
                // a coded error reaches the listener.
                String errorStr = Er.setErrorInfo(Er.ErDescriptor.ERROR_NON_EXPECTED + " " + e1.getMessage());
                Pattern ptn = Pattern.compile("^#(\\d+)[\t]*,.+");
                while (null != e1) {
                    if (ptn.matcher("" + e1.getMessage()).find()) {
                        errorStr = e1.getMessage();
                        break;
                    }
                    e1 = e1.getCause();
                }
                try {
                    addRecogFinishInfo(new Exception(errorStr, e));
                } catch (Exception e2) {
                    CLog.u("exception", e.getMessage());
                }
            }
        } finally {
            // Each stream is closed if it was opened; one IOException skips the closes after it,
            // but onClose still runs.
            try {
                if (fosAsr != null) {
                    fosAsr.close();
                }
                if (fosWakeup != null) {
                    fosWakeup.close();
                }
                if (fwWakeupTime != null) {
                    fwWakeupTime.close();
                }
                if (fwTimeInfo != null) {
                    fwTimeInfo.close();
                }
                if (frecogResoult != null) {
                    frecogResoult.close();
                }
            } catch (IOException e1) {
                CLog.u("exception", e1.getMessage());
            }
            onClose();
        }
    }

    /**
     * 根据循环计数，获取当前音频片段状态
     *
     * @param i 循环计数
     * @return 状态
     */
    private int getStatusByBufferIndex(int i) {
        int lockRet = MSG_VAD_BEGIN;

        if ((i <= 0) && (i < 0)) {//最后一次数据发送
            lockRet = MSG_VAD_END;
        }

        return lockRet;
    }

    /**
     * Same mapping for a chunk's index, so on the PcmChunk path every non-final chunk counts as
     * speech and its data is forwarded.
     */
    private int getRetStatus(PcmChunk dataChunk) {
        int lockRet = MSG_VAD_BEGIN;
        if (dataChunk.getIndex() < 0) {
            lockRet = MSG_VAD_END;
        }
        return lockRet;
    }

    /**
     * Throwables are swallowed so the finally block in process always finishes. The receiver is
     * unregistered only if one was registered and set.
     */
    private void onClose() {
        try {
            CLog.e(TAG, "asr.close.begin");
            closeDecoderTasks();
            if (mReceiver != null) {
                mConsole.getContext().unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            CLog.e(TAG, "asr.close.end");
        } catch (Throwable e) {
            CLog.u("exception", e.getMessage());
        }

    }


    /**
     * Stops VAD and releases native state so jniInit can start from a clean engine.
     */
    private void free() {
        talkJni.TalkDisableVad();
        talkJni.Free();
        CLog.i(TAG, "AsrReq 循环退出 清空底层数据 TalkJni free!");
    }

    /**
     * The sample rate is fixed at 16000; the pid and h2url come from mParams, and the quick-net
     * URL from the static NetConfig value, which DecoderTask.start may have rewritten.
     */
    private NetInitParams createNetInitParams() {
        Context context = mConsole.getContext();
        NetInitParams params = new NetInitParams(
                16000,
                (String) mParams.get("decoder_server.pid"),
                (String) mParams.get("decoder_server.h2url"),
                NetConfig.qnetUrl,
                CFun.app(context),
                CFun.devid(context),
                "2.1.0.2",
                CFun.pfm(context));
        return params;
    }

    /**
     * 检测网络连接
     */
    private boolean checkConnectNetwork() throws Exception {
        ConnectivityManager connMgr = (ConnectivityManager) mConsole.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by the loop's error handlers and by the decoder threads; after a force cancel nothing
     * is reported.
     */
    private void addRecogFinishInfo(Object msg) throws Exception {
        if (isForceCanceled()) {
            CLog.i(tag, "force canceled for recognition");
            return;
        }
        addInfo(new Info("asr.finish", msg));
    }

    /**
     * Returns the old value. Because the field is volatile and read at every poll, running
     * DecoderTasks use the new timeout at once.
     */
    public static int setTimeoutInterval(int interval) {
        CLog.d(TAG, "setTimeoutInterval millisecond = " + interval);
        int old = FINAL_TIME_TIMEOUT;
        FINAL_TIME_TIMEOUT = interval;
        return old;
    }

    /**
     * The native call works in 10 ms units: 305 ms is sent as 30 by integer division, and a native
     * return of 30 is reported as 300 ms.
     */
    public int setVadInterval(int interval) {
        CLog.d(TAG, "setVadInterval millisecond = " + interval);
        return (talkJni.AudioSegSetVADInterval(interval / 10)) * 10;
    }

    /**
     * Returns the positive Integer from vad.interval, or 0 when the key is missing, not an Integer
     * or not positive; 0 makes jniInit keep the native default.
     */
    private int getVadInterval() {
        int interval = 0;
        if (mParams.containsKey("vad.interval")) {
            Object obj = null;
            try {
                obj = mParams.get("vad.interval");
            } catch (Exception e) {
                CLog.w(TAG, e.getMessage());
                CLog.u("exception", e.getMessage());
            }
            if (obj instanceof Integer) {
                int vad = (Integer) obj;
                if (vad > 0) {
                    interval = vad;
                }
            }
        }
        return interval;
    }

    /**
     * Order matters: free, then native parameters, then the VAD interval, then AudioSegInitial. A
     * missing VAD file or a negative init result throws an IOException, which the catch in process
     * reports.
     */
    private void jniInit() throws Exception {
        free();
        talkJni.setParam(1, 250);// 唤醒时长 单位10ms,2.5s
        talkJni.setParam(2, 1875);// 获取当前百分比时，返回数据的帧数 单位10ms，约18.75s
        talkJni.setParam(3, 10);// 唤醒后的1s内进行vad，防止未等到asr
        // vad.begin
        // 极其容易上传静音片段获一些空包
        talkJni.setParam(4, 5);// jni反馈时间间隔
        talkJni.setParam(8, 0);// 帧序号
        talkJni.setParam(9, 50);// 限制vad_buffer大小的计数timer，单位是 0.1 秒
        talkJni.setParam(10, 1);// DlClient获取到唤醒结果后，送入底层的is_cmd_from_dlc字段值

        talkJni.setParam(11, 0);// 上次上屏的词id
        talkJni.setParam(12, 1);// 多声道id
        talkJni.setParam(13, 16000);// 采样率
        talkJni.setParam(14, 68);// 纠错阈值
        talkJni.setParam(15, 0);// 当前是连续唤醒还是普通唤醒，1代表连续唤醒
        talkJni.setParam(16, 5);// 检测到唤醒词之后，在这段时间内不再检测唤醒词,日后可以作为灵敏度
        talkJni.setParam(20, 32000);// AsrPCMInput函数参数大小 byte
        talkJni.setParam(21, 1);// 启用WakeUp的api编号
        // vad.res_file must name an existing file; a null value makes the File constructor throw.
        String vadFile = (String) mParams.get("vad.res_file");
        if (!new File(vadFile).exists()) {
            throw new IOException(Er.setErrorInfo(Er.ErDescriptor.ERROR_MOVEL_VAD_INITIAL));
        }
        int vadInterval = getVadInterval();
        if (vadInterval > 0) {
            setVadInterval(vadInterval);
        }
        int ret = talkJni.AudioSegInitial(vadFile, 0);
        CLog.d(TAG, "AudioSegInitial = " + ret);
        if (ret < 0) {
            throw new IOException(Er.setErrorInfo(Er.ErDescriptor.ERROR_MOVEL_VAD_INITIAL));
        }
    }

    /**
     * Native init runs before the network config, so a VAD failure stops the request before any
     * network setup.
     */
    private void init() throws Exception {
        jniInit();
        CLog.e(tag, "jni init!");
        NetConfig.init(createNetInitParams());
    }

    /**
     * On the first call the given string is stored as the udid. Eight characters of str are then
     * overwritten with characters from the hash of the udid: positions 5, 10, 15, 21, 25, 28, 30
     * and 32 take hash characters 0, 1, 15, 16, 28, 29, 30 and 31. str needs at least 33
     * characters and the hash at least 32; a UUID string has 36, and none of these positions is
     * one of its hyphens.
     */
    private String handleSid(String str) {
        String udid = (String) PrefsHelper.get(RuntimeUtil.getAppContext(), "sdk_baseconfig", "udid", "");
        if (TextUtils.isEmpty(udid)) {
            PrefsHelper.put(RuntimeUtil.getAppContext(), "sdk_baseconfig", "udid", str);
            udid = str;
        }
        String code = DigestUtil.hash(udid);
        StringBuilder sBuilder = new StringBuilder(str);
        sBuilder.replace(5, 6, String.valueOf(code.charAt(0)));
        sBuilder.replace(10, 11, String.valueOf(code.charAt(1)));
        sBuilder.replace(15, 16, String.valueOf(code.charAt(15)));
        sBuilder.replace(21, 22, String.valueOf(code.charAt(16)));
        sBuilder.replace(25, 26, String.valueOf(code.charAt(28)));
        sBuilder.replace(28, 29, String.valueOf(code.charAt(29)));
        sBuilder.replace(30, 31, String.valueOf(code.charAt(30)));
        sBuilder.replace(32, 33, String.valueOf(code.charAt(31)));
        return sBuilder.toString();
    }

    /**
     * Only read and reset here.
     */
    public static int getScanDataStatus() {
        return scanDataStatus;
    }

    public static void resetScanDataStatus() {
        scanDataStatus = 0;
    }

    public static boolean wakeupFind = false;//是否唤醒，是否强制开启vad检测vad.begin
    public static boolean vadStFind = false;//是否检测到vad.begin
    public static boolean isDisableVad = false;//是否禁用vad
    //唤醒接口调用后的时间戳
    public static volatile long mSpeechEndMills = 0;
    //唤醒后到检测到vad起点之间累计的音频字节数
    public static int wakeup2VadSt = 0;

    /**
     * Only writes a log line; each DecoderTask stops through its own close flag and polling loop.
     */
    public static void closeDecoderTasks() {
        CLog.d(TAG, "close existed decoder tasks ! no need for translator!");
    }

    /**
     * With the engine in continuous mode the VAD call returns early, so VAD stays on.
     */
    public static void disableVadAndCloseDecoders() {
        CLog.d(TAG, "disableVadAndCloseDecodes: " );
        AsrReq.disableVad(false);
        AsrReq.closeDecoderTasks();
    }

    /**
     * closeGram true skips the continuous-mode check and always disables. With false, a continuous
     * engine returns without change. Clearing vadStFind lets the next VAD begin open a new
     * segment.
     */
    public static void disableVad(boolean closeGram) {
        synchronized (AsrReq.class) {
            if (closeGram) {
                closeDecoderTasks();
            } else {
                if (ASRContext.engineType == ASRContext.EngineType.CONTINUOUS) {
                    CLog.d(TAG, "current engine i is CONTINUOUS");
                    return;
                }
            }
            talkJni.TalkDisableVad();
            CLog.d(TAG, "disableVad");
            isDisableVad = true;
            vadStFind = false;
        }
    }

    /**
     * Resets the wakeup byte count and sets wakeupFind, which arms the no-speech timeout in the
     * loop; mSpeechEndMills goes back to 0.
     */
    public static void enableVad() {
        CLog.d(TAG, "enableVad");
        isDisableVad = false;
        talkJni.TalkEnableVad();
        mSpeechEndMills = 0;
        wakeupFind = true;
        wakeup2VadSt = 0;
    }

    /**
     * Sends the cached encoded frames from the start frame through start + count. With no frames
     * and an END status it sends only the end packet.
     */
    private void sendG7AudioData(SpeechStatus status, DecoderTask dt) throws Exception {
        if (dt == null) {
            CLog.e(TAG, "decoder is null: can't send audio data!!!");
            return;
        }

        if (mG7EndFrame > 0) {
            byte[] cacheData = mG7CacheBuffer.read(mG7StartFrame[0], mG7StartFrame[0] + mG7EndFrame);
            dt.sendData(cacheData, 0, cacheData.length, status);
        } else if (status == SpeechStatus.END) {
            dt.sendNegativePkg();
        }
    }

    /**
     * Caches the raw chunk, decodes it to PCM and passes it to native VAD. A failed decode is
     * logged and ret stays 0, while a negative index always yields MSG_VAD_END. The native call
     * then updates the frame range for sendG7AudioData.
     */
    private int onReceiveG7AudioData(PcmChunk dataChunk) {
        int ret = 0;
        if (dataChunk.getIndex() == 0) {
            ASRContext.engineType = ASRContext.EngineType.CONTINUOUS;
            enableVad();
        } else if (dataChunk.getIndex() < 0) {
            disableVad(false);
        }
        if (dataChunk.getSize() > 0) {
            byte[] source = dataChunk.getData();
            mG7CacheBuffer.append(source, dataChunk.getSize());
            boolean result = g7Codec.acodecDecode(source, source.length, g7TempBuffer, g7TempBuffer.length) == 0;
            if (result) {
                short[] g7_data = readG7CFun.byteToShortArray(g7TempBuffer);
                ret = talkJni.TalkDecode(g7_data, g7_data, g7_data.length, 1);
            } else {
                CLog.e(TAG, "G7 Decoder fail:index" + dataChunk.getIndex());
            }
        }
        if (dataChunk.getIndex() < 0) {
            ret = MSG_VAD_END;
        }
        mG7EndFrame = talkJni.getFeedbackDataInfo(mG7StartFrame);
        return ret;
    }

    /**
     * Returns a new array with a 4-byte header followed by the data, for example 100 bytes in and
     * 104 out.
     */
    private byte[] addCompressFormatInfo(byte[] data) {
        int mHeaderLen = 4;
        byte[] audioData = new byte[data.length + mHeaderLen];
        audioData[0] = 72;//0x48
        audioData[1] = 0x00;
        audioData[2] = 0x00;
        audioData[3] = 0;
        System.arraycopy(data, 0, audioData, 4, data.length);
        return audioData;
    }

    private class uploadBroadcastReceiver extends BroadcastReceiver {

        public uploadBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

    /**
     * 解码任务：启动解码器，并在独立线程中拉取识别结果
     */
    private class DecoderTask implements Runnable {
        /**
         * One remote decoding session per speech segment; the loop thread sends audio and this
         * task's own thread polls for results.
         */
        public static final String TAG = "DecoderTask";
        public String sid;
        public String extSn;
        /**
         * Milliseconds since the previous segment ended, or 0 for the first segment.
         */
        public long extTs;
        public int extNum;
        public IDecoder decoder;
        /**
         * Volatile because close() is called from the polling thread while the loop thread checks
         * it in sendData.
         */
        public volatile boolean isClosed;
        /**
         * A copy of mParams, so the host rewrite in start changes this task's URL without touching
         * the request's map.
         */
        public Map<String, Object> params;
        public long mSendNegativePacketTime = 0;
        public Thread thread = null;
        /**
         * Ensures the END packet is sent at most once, even though both the loop and the
         * end-of-stream path call sendNegativePkg.
         */
        public boolean isSendNegativePkg = false;

        /**
         * 本地缓存数据超时
         */
        public boolean isShortTimeOut = false;

        public boolean hasIntent = false;//全语义只解析到意图，其余都为false
        /**
         * 有结果
         */
        public boolean hasFinalResoult = false;

        /**
         * 不完整命令字解析在语音引擎中返回错误码，在语义中返回intent 语义评分很低
         */
        public String hasIncompleteIntent = "";
        public int errorId = 0;

        public DecoderTask(String sid, String extSn, long and, int num) {
            this.sid = sid;
            this.extSn = extSn;
            this.extTs = and;
            this.extNum = num;
            this.params = new HashMap<>(mParams);
        }

        public String getSid() {
            return sid;
        }

        /**
         * Only raises the flag; the decoder is closed and the thread interrupted in onClose after
         * run's loop exits.
         */
        public void close() {
            isClosed = true;
        }

        /**
         * Called from run's finally on this task's own thread, so the interrupt targets that
         * thread.
         */
        private void onClose() {
            CLog.d(TAG, this.sid + " task.close begin");
            try {
                if (decoder != null) {
                    decoder.close();
                    decoder = null;
                }
                if (thread != null) {
                    thread.interrupt();
                    thread = null;
                }
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
            }
            CLog.d(TAG, this.sid + " task.close end");
        }

        public boolean isClosed() {
            return isClosed;
        }

        @Override
        public void run() {
            boolean finish = false;
            try {
                Log.i(TAG, "-------> run:"+getSid() + ";Thread:"+Thread.currentThread().getId());
                while (!isClosed && decoder != null && !decoder.isClosed()) {
                    finish = getDecoderResult();
                    if(finish){
                        break;
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                String errorStr = Er.setErrorInfo(Er.ErDescriptor.ERROR_NON_EXPECTED + " " + e.getMessage());
                try {
                    addRecogFinishInfo(new Exception(errorStr, e));
                } catch (Exception e1) {
                    CLog.u("exception", e.getMessage());
                }
                CLog.u("exception", e.getMessage());
            }finally {
                Log.i(TAG, "<-------- run|decoder.isClosed():" + decoder.isClosed() + ";finish:" + finish);
                onClose();
            }
        }

        public boolean checkFinalOtherResoult() {
            // True only for a final result without an intent.
            return hasFinalResoult ? !hasIntent ? true : false : false;
        }

        public boolean checkFinalResoult() {
            return hasFinalResoult;
        }

        public String checkFinalIncomplete() {
            // Gives incomplete-intent text only after a final result, and an empty string before
            // that.
            return hasFinalResoult ? (TextUtils.isEmpty(hasIncompleteIntent) ? "" : hasIncompleteIntent) : "";
        }

        public int getErrorId() {
            return errorId;
        }

        /**
         * 发送最后一包数据，并记录发送时间，用于超时判断
         */
        public void sendNegativePkg() throws Exception {
            if (!isSendNegativePkg) {
                // 标记已发送最后一包数据
                isSendNegativePkg = true;
                sendData(new byte[0], 0, 0, SpeechStatus.END);
                mSendNegativePacketTime = System.currentTimeMillis();
                CLog.d(AsrReq.TAG, "send.negative.package");
            }
        }

        public void silence(){
            if(decoder != null){
                decoder.silence();
            }
        }

        /**
         * 发送数据
         */
        public void sendData(byte[] data, int off, int len, SpeechStatus status) throws Exception {
            if (!isClosed && decoder != null && !decoder.isClosed()) {
                decoder.sendData(data, off, len, status);
            }
        }

        /**
         * 获取解码结果
         *
         * @throws Exception
         */

        public boolean getDecoderResult() throws Exception {
            if (!isClosed && decoder != null && !decoder.isClosed()) {
                if (mSendNegativePacketTime != 0
                        && (System.currentTimeMillis() - mSendNegativePacketTime) > FINAL_TIME_TIMEOUT) {
                    disableVad(false);
                    // 进入超时后，认为解码器超时，直接结束当前解码
                    Bundle b = new Bundle();
                    b.putString("sid", sid);
                    addInfo(new Info("result.final.timeout", b));
                    CLog.e(TAG, sid + ".overtime! mSendNegativePacketTime = " + mSendNegativePacketTime);
                    close();
                    return true;
                }
                Result.JsonResult result = decoder.getResult();
                boolean finish = false;
                // Drains every queued result in one poll; only an exception result stops the drain
                // early.
                while (result != null) {
                    // 消息回调
                    Bundle b = result.toBundle();
                    if (result instanceof Result.FinalResult) {
                        addRecogFinishInfo(b);

                        if (result.hasIntent()) {
                            synchronized (AsrReq.class) {
                                CLog.e(AsrReq.TAG , "final-------------");
                                disableVad(false);
                                hasIntent = true;
                                CLog.e(AsrReq.TAG, vadStFind ? "has vad.begin" : "no vad.begin");
                            }
                        } else if (!TextUtils.isEmpty(result.hasIncompleteIntent())) {
                            hasIncompleteIntent = result.hasIncompleteIntent();
                        }
                        if (!hasIntent) {
                            synchronized (AsrReq.class) {
                                // Example: a final result with no intent that arrives 4500 ms
                                // after the END packet, with TIME_LONG_SILENCE at 4000, raises
                                // result.long.other and closes the task.
                                if (mSendNegativePacketTime != 0 && (System.currentTimeMillis() - mSendNegativePacketTime) > TIME_LONG_SILENCE) {
                                    disableVad(false);
                                    //添加Info，通知外层含有其他类型结果
                                    Bundle msg = new Bundle();
                                    msg.putString("sid", sid);
                                    addInfo(new Info("result.long.other", msg));

                                    close();
                                    CLog.d(AsrReq.TAG, "has other result and over time 4s!!! sid = " + sid);
                                }
                            }
                        }

                        hasFinalResoult = true;
                        finish = true;
                    } else if (result instanceof Result.RunningResult) {
                        // Only in HAS_INTENT mode does a partial intent close the task early,
                        // before the final result.
                        if (ASRContext.engineType == ASRContext.EngineType.HAS_INTENT) {
                            if (result.hasIntent()) {
                                synchronized (AsrReq.class) {
                                    disableVad(false);
                                    hasIntent = true;
                                    CLog.e(AsrReq.TAG, vadStFind ? "has vad.begin" : "no vad.begin");
                                    close();
                                }
                            } else if (!TextUtils.isEmpty(result.hasIncompleteIntent())) {
                                hasIncompleteIntent = result.hasIncompleteIntent();
                            }
                        }
                        addInfo(new Info("asr.result.partial", b));
                    } else if (result instanceof Result.ExceptionResult) {
                        Result.ExceptionResult exceptionResult = (Result.ExceptionResult) result;
                        // Uses the ID parsed from the exception message, and falls back to the
                        // result's own error number when parsing gives -1.
                        errorId = Er.getErrorID(exceptionResult.getException().getMessage() + "");
                        if (errorId == -1) {
                            errorId = exceptionResult.errorNo;
                        }
                        CLog.e(AsrReq.TAG, "ExceptionResult errorID: " + errorId);

                        close();
                        exceptionResult.sid = getSid();
                        addRecogFinishInfo(exceptionResult);

                        finish = true;
                        break;
                    }

                    result = decoder.getResult();
                }
                return finish;
            } else {
                CLog.e(TAG, "getDecoderResult|isClosed:" + isClosed() + ";decoder:" + decoder);
            }
            return true;
        }

        /**
         * 开始执行任务
         */
        public void start() {
            try {
                CLog.d(TAG, sid + "---->DecoderTask start");
                String hostInfo = ASRContext.hostInfo;
                if (!TextUtils.isEmpty(hostInfo)) {
                    String[] hostIp = hostInfo.split("\\|\\|\\|");
                    CLog.d(AsrReq.TAG, "gethostMap: " + hostIp[1]);
                    String asrURL = (String) params.get("decoder_server.url");
                    if (!TextUtils.isEmpty(asrURL) && asrURL.contains(hostIp[0])) {
                        String url_new = replaceHost(asrURL, hostIp[1]);

                        CLog.v(AsrReq.TAG, "url_new=" + url_new);
                        params.put("decoder_server.url", url_new);
                    }

                    String qnetUrl = NetConfig.qnetUrl;
                    if (!TextUtils.isEmpty(qnetUrl) && qnetUrl.contains(hostIp[0])) {
                        qnetUrl = replaceHost(qnetUrl, hostIp[1]);
                        // This URL is static, so the rewrite also applies to later tasks and to
                        // the next NetConfig init.
                        NetConfig.qnetUrl = qnetUrl;
                        CLog.v(AsrReq.TAG, "qnet_url=" + qnetUrl);
                    }
                }

                decoder = new StreamingAsrQnetDecoder(params, sid, extSn, extTs, extNum);
                decoder.start();

                thread = new Thread(this, "DecoderTask");
                thread.start();

                CLog.d(TAG, sid + "<------ DecoderTask.start .");
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
                try {
                    addRecogFinishInfo(new Exception(Er.setErrorInfo(Er.ErDescriptor.ERROR_NON_EXPECTED + " " + e.getMessage()), e));
                } catch (Exception e1) {
                    CLog.u("exception", e1.getMessage());
                }
            }
        }

        private String replaceHost(String url, String host) {
            int start = url.indexOf("://");
            start = start < 0 ? 0 : start + 3;
            int end = start;
            while (end < url.length() && url.charAt(end) != ':' && url.charAt(end) != '/') {
                end++;
            }
            return url.substring(0, start) + host + url.substring(end);
        }
    }

}
