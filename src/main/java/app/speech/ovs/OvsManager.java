/*
 * Singleton that starts the OrionSDK and passes language settings to it. init must run first: it
 * stores the Context that the process-name fallback reads. It then starts the SDK only in a
 * process whose name has no colon, and reports the result to the ResultCallback through
 * OvsInitCallback or its own catch. setLanguages reports SDK failures to the listener given to
 * setListener, while setLanguagesWithTts lets them propagate.
 */
package app.speech.ovs;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import app.common.log.DebugLog;
import app.tts.engine.ResultCallback;
import app.tts.engine.UnauthorizedListener;
import com.cm.speech.sdk.OrionSDK;
import com.cm.speech.sdk.beans.TTSEntity;
import com.dordeza.lib_base_command.bean.TTSInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 核心speech 工具
 */
public class OvsManager  {

    private final Handler handler = new Handler(Looper.myLooper());

    private Context context;
    private static OvsManager instance;
    UnauthorizedListener initListener;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static OvsManager getInstance() {
        if (instance == null) {
            synchronized (OvsManager.class) {
                if (instance == null) {
                    instance = new OvsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Takes the first line of /proc/self/cmdline as the name. A missing file, a directory, an
     * empty line or a read failure falls back to getCurrentProcessName, which reads context.
     */
    private String getProcessName() {
        File resolve = new File("/proc/self/cmdline");
        if (!resolve.exists() || resolve.isDirectory()) {
            return getCurrentProcessName();
        }
        BufferedReader mBufferedReader = null;
        try {
            mBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(resolve)));
            String readLine = mBufferedReader.readLine();
            if (!TextUtils.isEmpty(readLine)) {
                // String.trim also drops trailing NUL bytes, because they fall below the space
                // character.
                return readLine.trim();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            if (mBufferedReader != null) {
                try {
                    mBufferedReader.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return getCurrentProcessName();
    }

    /**
     * Looks for this pid among the running app processes. With no match, it returns the process
     * name from the application info.
     */
    private String getCurrentProcessName() {
        int mProcessId = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mProcessList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo mInfo : mProcessList) {
            if (mProcessId == mInfo.pid) {
                return mInfo.processName;
            }
        }
        return context.getApplicationInfo().processName;
    }



    public void setListener(UnauthorizedListener listener) {
        this.initListener = listener;
    }



    /**
     * ctx is stored before the process check because the name lookup may fall back to it. When the
     * name contains ':', nothing starts and callback is never called.
     */
    public void init(Context ctx, final String sdkKey, final ResultCallback callback) {
        this.context = ctx;
        // 只在主进程初始化
        if (!getProcessName().contains(":")) {
            try {
                DebugLog.logf("[AsrOvsUtil] \u521d\u59cb\u5316 start %s", sdkKey);
                // Same service id that startTranslate selects.
                OrionSDK.setService(10002);
                OrionSDK.cmCmInit(ctx, sdkKey, new OvsInitCallback(this, callback));

            } catch (Throwable e) {
                DebugLog.log((Object) ("[AsrOvsUtil] \u521d\u59cb\u5316 \u5931\u8d25  " + e));
                callback.onFailed(new Throwable("ovs init error " + e.getMessage()));
            }
        }
    }

    /**
     * Any Throwable from the SDK is reported as onUnauthorized when a listener is set, and is
     * otherwise dropped.
     */
    public void setLanguages(String l1, String l2, boolean autoDetect) {

        try {
            OrionSDK.setLanguages(l1, l2, autoDetect);
        } catch (Throwable t) {
            if (initListener != null) {
                initListener.onUnauthorized();
            }
        }

    }

    /**
     * Both TTSInfo arguments must be non-null, because their toString and getters are called
     * before each is copied field by field into a TTSEntity.
     */
    public void setLanguagesWithTts(String lan1, TTSInfo ttsEntity1, String lan2, TTSInfo ttsEntity2, boolean autoDetect) {
        DebugLog.logf("lan1 %s ; ttsEntity1 %s ; lan2 %s ; ttsEntity2 %s ; isOpen %s", lan1, ttsEntity1.toString(),
                lan2, ttsEntity2.toString(), autoDetect);
        OrionSDK.setLanguages(lan1,new TTSEntity(ttsEntity1.getPlatform(),
                ttsEntity1.getGender(),ttsEntity1.getName(),ttsEntity1.getFormat()),lan2,
                new TTSEntity(ttsEntity2.getPlatform(),
                        ttsEntity2.getGender(),ttsEntity2.getName(),ttsEntity2.getFormat()),autoDetect);
    }
}
