/*
 * Turns the extras of a recognition Intent into a single command-line style string of engine
 * options, using a fixed table from user-facing extra names to dotted engine keys. Constructing
 * the helper first checks the package manifest: it refuses to run when SpeechRecognitionService is
 * exported. parseArgs then rejects calls from another uid, unknown extra names and empty values,
 * so the returned string only ever holds mapped keys with non-empty values.
 */
package com.cm.speech.asr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Process;
import android.util.AndroidRuntimeException;

import com.cm.speech.ashmem.log.CLog;

import java.util.HashMap;

public final class UserArgsHelper {
    /**
     * Keys are the extra names callers may put in the Intent; values are the engine option names
     * written after "--" in parseArgs, so any extra missing here is rejected there.
     */
    public static HashMap<String, String> sKeyMapping;

    static {
        sKeyMapping = new HashMap<>();
        sKeyMapping.put("app_id", "app");
        sKeyMapping.put("input_file", "audio.input_file");
        sKeyMapping.put("output_file", "audio.output_file");
        sKeyMapping.put("sample", "audio.sample");

        sKeyMapping.put("wakeup_url", "decoder_server.wakeup_url");
        sKeyMapping.put("url", "decoder_server.url");
        sKeyMapping.put("h2url", "decoder_server.h2url");
        sKeyMapping.put("pid", "decoder_server.pid");
        sKeyMapping.put("protocol", "decoder_server.protocol");
        sKeyMapping.put("app_param", "decoder_server.app_param");
        sKeyMapping.put("host", "decoder_server.host");
        sKeyMapping.put("tts_param", "decoder_server.tts_param");
        sKeyMapping.put("corpus_store", "corpus.need_save");

        // The VAD switch and end-silence length go to numbered engine parameters, so the user name
        // is the only readable form of these two options.
        sKeyMapping.put("vad_required", "vad.param_11");
        sKeyMapping.put("vad_max_speech_end_silence_length", "vad.param_9");
        sKeyMapping.put("package_len_mills", "decoder_server.package_len_mills");
        sKeyMapping.put("vad_res_file", "vad.res_file");

        sKeyMapping.put("wakeup_mode", "wakeup.wakeup");
        sKeyMapping.put("wakeup_res_file", "wakeup.res_file");
        sKeyMapping.put("wakeup_words", "wakeup.words");
        sKeyMapping.put("license_file", "wakeup.license_file");

        sKeyMapping.put("local_recognition_mode", "decoder_local.decoder_local");
        sKeyMapping.put("local_recognition_res_file", "decoder_local.res_file");
        sKeyMapping.put("local_recognition_scene", "decoder_local.scene");
        sKeyMapping.put("channel_stereo", "audio.channel_stereo");
        sKeyMapping.put("server_mode", "decoder_server.server_mode");
        sKeyMapping.put("user_semantics", "user_defined.user_semantics");

        sKeyMapping.put("model_silence_millis", "vad.model_silence_millis");
    }

    /**
     * Reads this package's own declaration of SpeechRecognitionService with its meta-data and
     * fails construction if that service is exported.
     */
    public UserArgsHelper(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            ComponentName service = new ComponentName(context.getPackageName(),
                    SpeechRecognitionService.class.getName());
            ServiceInfo serviceInfo = manager.getServiceInfo(service,
                    PackageManager.GET_META_DATA);
            // An exported service could be bound by other apps, so this throws an unchecked
            // AndroidRuntimeException instead of returning.
            if (serviceInfo.exported) {
                throw new AndroidRuntimeException(SpeechRecognitionService.class.getName()
                        + ", 'android:exported' should be false, please modify AndroidManifest.xml");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A service that is not declared in the manifest is only logged, so construction still
            // succeeds in that case.
            CLog.u("exception", e.getMessage());
        }

    }

    /**
     * Builds one string with a "--key value " pair per extra; the pair order follows the Bundle
     * key set and is not otherwise fixed.
     */
    public String parseArgs(Intent intent) throws Exception {
        // Binder.getCallingUid returns the caller's uid during a binder call, so a request coming
        // from another app's process is refused here.
        if (Process.myUid() != Binder.getCallingUid()) {
            throw new Exception("does not allow non-current program calls");
        }
        // With no Intent or no extras the result is null, not an empty string, so callers must
        // handle both.
        if (intent == null || intent.getExtras() == null) return null;

        StringBuilder builder = new StringBuilder();
        for (String key : intent.getExtras().keySet()) {
            String mapKey = sKeyMapping.get(key);
            // The first unknown extra name aborts the whole parse; nothing built so far is
            // returned.
            if (mapKey == null) {
                Exception e = new Exception(Er.setErrorInfo(Er.ErDescriptor.ERROR_NON_SUPPORT_USER_PARAM_TYPE + key));
                throw e;
            }
            Object obj = intent.getExtras().get(key);
            // Non-string extras such as ints or booleans are turned into text by string
            // concatenation; the null check below runs before that text is used.
            String value = obj + "";
            if (obj == null || "".equals(value)) {
                Exception e = new Exception(Er.setErrorInfo(Er.ErDescriptor.ERROR_USER_PARAM_NULL_VALUE + key));
                throw e;
            }
            // For example, an extra "sample" with value 16000 appends "--audio.sample 16000 ",
            // including the trailing space.
            builder.append("--" + mapKey + " " + value + " ");
        }

        return builder.toString();
    }
}
