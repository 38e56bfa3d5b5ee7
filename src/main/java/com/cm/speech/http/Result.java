/*
 * Parses one JSON reply from the recognition server and wraps it in a JsonResult subtype chosen
 * from asr_param's status, pkg_type and end_flag. Each result copies the common asr_param fields
 * and fills responseMap, whose entries toBundle copies into a Bundle for delivery. A non-zero
 * err_no, an unknown status or a failing speaker package are returned as ExceptionResult instead
 * of being thrown; only unparsable JSON or missing required fields throw. For final and
 * in-progress results with status 3 or 5, the resource intent is also inspected to mark whether a
 * complete or incomplete intent was recognized.
 */
package com.cm.speech.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.asr.Er;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result {
    public static final String TAG = "Result";

    /**
     * Status values carried in asr_param.status; 1 is checked by name in the speaker branch, while
     * the main switch compares the same numbers as literals.
     */
    public static final int STATUS_RUNNING_RESULT = 0x01;

    public static final int STATUS_SEMANTICS_RESOURCE_TTS_RESULT = 0x03;


    /**
     * Wraps a local failure so it reaches callers as a result with a null response and an empty
     * origin_result.
     */
    public static JsonResult parse(Exception e) throws Exception {
        return new Result.ExceptionResult(null, e);
    }

    public static JsonResult parse(String text) throws Exception {
        return parse(text, null);
    }

    /**
     * Audio, when given, is stored as tts_audio only for status 3 or 5 replies that carry
     * end_flag; every other branch ignores it.
     */
    public static JsonResult parse(String text, byte[] audio) throws Exception {
        JSONObject response = null;
        try {
            // Newlines are removed before parsing, and the stripped text is what appears in the
            // error when parsing fails.
            text = text.replaceAll("\n", "");
            response = new JSONObject(text);
        } catch (JSONException e) {
            throw new Exception(Er.setErrorInfo(4,
                    Er.ErDescriptor.ERROR_SERVER_RESPONSE_JSON_PARSE + text), e);
        }

        JSONObject asr_param = response.getJSONObject("asr_param");
        // err_no and pkg_type are required and throw JSONException when absent, while a missing
        // status reads as 0 through optInt.
        int errno = asr_param.getInt("err_no");
        int status = asr_param.optInt("status");
        String pkgType = asr_param.getString("pkg_type");
        // A server error becomes a returned ExceptionResult carrying the server's err_no, not a
        // thrown exception.
        if (errno != 0) {
            CLog.i(TAG, "exp=" + asr_param);
            Exception e = new Exception(Er.setErrorInfo(4, errno + ", "));
            return new Result.ExceptionResult(null, e, errno);
        }

        // Speaker packages are handled apart from the status table below: status 1 gives
        // SpeakerResult only when end_flag is 1, otherwise SpeakingResult; status 4 always gives
        // SpeakerResult.
        if (asr_param.has("pkg_type") && "speaker".equals(
                asr_param.getString("pkg_type"))) {
            switch (status) {
                case STATUS_RUNNING_RESULT:
                    Integer endFlag = Integer.valueOf(asr_param.getInt("end_flag"));
                    if (endFlag == 1) {
                        return new SpeakerResult(response);
                    } else {
                        return new SpeakingResult(response);
                    }
                case 4:
                    return new SpeakerResult(response);
                default:
                    CLog.e(TAG, asr_param.toString());
                    Exception e = new Exception(Er.setErrorInfo(4, Er.ErDescriptor.ERROR_SERVER_SPEAKER_EXCEPTION));
                    return new Result.ExceptionResult(null, e);
            }
        }

        // Each branch except the end_flag-less 3/5 case stores status and pkg_type both in the
        // field and in responseMap, so toBundle carries them.
        switch (status) {
            case 1: {
                JsonResult result = new RunningResult(response);
                result.setStatus(status);
                result.responseMap.put("status", status);
                result.responseMap.put("pkg_type", pkgType);
                return result;
            }

            case 2: {
                JsonResult result = new SentenceEndResult(response);
                result.setStatus(status);
                result.responseMap.put("status", status);
                result.responseMap.put("pkg_type", pkgType);
                return result;
            }

            case 0: {
                JsonResult result = new StubResult(response);
                result.setStatus(status);
                result.responseMap.put("status", status);
                result.responseMap.put("pkg_type", pkgType);
                return result;
            }

            case 3:
            case 5: {
                // Without end_flag the reply becomes a plain FinalResult: any audio is dropped,
                // the status field stays 0, and the intent check is skipped.
                if (!asr_param.has("end_flag"))
                    return new FinalResult(response);
                int endFlag = asr_param.getInt("end_flag");
                JsonResult result;
                if (endFlag == 1) {
                    if (audio != null){
                        result = new FinalResult(response, audio);
                    }else{
                        result = new FinalResult(response);
                    }
                } else {
                    if (audio != null){
                        result = new RunningResult(response, audio);
                    }else{
                        result = new RunningResult(response);
                    }
                }
                result.setStatus(status);
                result.responseMap.put("status", status);
                result.responseMap.put("pkg_type", pkgType);

                // The intent comes from asr_content.resource, which holds JSON as a string and is
                // parsed again after its newlines are removed.
                try {
                    String intent = "";
                    JSONObject asrContent = response.getJSONObject("asr_content");
                    if (asrContent.has(JsonResult.SourceType.RESOURCE)) {
                        String resource = asrContent.getString(JsonResult.SourceType.RESOURCE);
                        if (!TextUtils.isEmpty(resource)) {
                            resource = resource.replace("\n", "");
                            JSONObject resourceJsonObject = new JSONObject(resource);
                            if (resourceJsonObject.has("intent")) {
                                intent = resourceJsonObject.getString("intent");
                                CLog.d(TAG, "resource or tts get intent: " + intent);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(intent)) {
                        CLog.d(TAG, "get intent: " + intent);
                    }
                    // For example, an intent "weather_incomplete" matches, is stored as
                    // incompleteIntent, and leaves hasIntent false.
                    Pattern pattern = Pattern.compile("\\w+_incomplete");
                    Matcher matcher = pattern.matcher(intent);
                    if (matcher.matches()) {
                        result.setHasIncompleteIntent(intent);
                    }
                    // hasIntent is set for any intent other than "other", "single_other" or an
                    // incomplete one; an empty intent, as when resource is absent, also sets it.
                    if (!"other".equals(intent) && !"other".equals(intent) &&
                            !"single_other".equals(intent) && !matcher.matches()) {
                        result.setHasIntent(true);
                    }
                } catch (Exception e2) {
                    // A failure while reading the intent is printed and the result is still
                    // returned without intent flags.
                    e2.printStackTrace();
                }

                return result;
            }
        }

        // Any status without a case above, for example 4 outside a speaker package, returns an
        // ExceptionResult quoting the raw reply.
        return parse(new Exception(Er.setErrorInfo(4,
                Er.ErDescriptor.ERROR_SERVER_RESPONSE_STATUS + text)));
    }

    /**
     * Forwards the reply text and its optional audio from an HTTP result.
     */
    public static JsonResult parse(HttpResult result) throws Exception {
        return parse(result.text, result.audio);
    }

    /**
     * Base result holding the parsed reply, its asr_param fields and responseMap; subclasses add
     * entries to responseMap in their constructors.
     */
    public static class JsonResult {
        public static final class SourceType {
            public static final String RESOURCE = "resource";
            public static final String SEMANTICS = "semantics";
            public static final String TTS = "tts";
        }

        public final JSONObject response;
        /**
         * Keys and values here become the Bundle from toBundle; origin_result is always present,
         * set by the constructor.
         */
        public final HashMap<String, Object> responseMap = new HashMap<>();

        public String sid;
        public String pkg_type;
        public int idx;
        public int err_no;
        public int end_flag;
        public String cpid;
        public int status;
        public int tts_idx;
        public boolean hasIntent = false;
        public String incompleteIntent = "";

        /**
         * The reply must carry sid, idx and err_no, or this throws; pkg_type, end_flag, cpid and
         * tts_param are optional. A null reply is allowed for exception results and leaves
         * origin_result empty.
         */
        public JsonResult(JSONObject response) throws Exception {
            if (response != null) {
                this.response = response;
                JSONObject asr_param = this.response.getJSONObject("asr_param");
                sid = asr_param.getString("sid");
                if (asr_param.has("pkg_type")){
                    pkg_type = asr_param.getString("pkg_type");
                }
                idx = asr_param.getInt("idx");
                err_no = asr_param.getInt("err_no");
                end_flag = asr_param.optInt("end_flag");
                if (asr_param.has("cpid")) {
                    cpid = asr_param.getString("cpid");
                }
                if (this.response.has("tts_param")) {
                    JSONObject tts_param = this.response.getJSONObject("tts_param");
                    tts_idx = tts_param.getInt("tts_idx");
                }
                // origin_result is the whole reply pretty-printed with an indent of 4, and the
                // setters below regenerate it after editing the reply.
                responseMap.put("origin_result", this.response.toString(4));
            } else {
                this.response = null;
                responseMap.put("origin_result", "");
            }
        }

        public JsonResult(JSONObject response, byte[] audio) throws Exception {
            this(response);
            responseMap.put("tts_audio", audio);
        }

        /**
         * Edits asr_param.pkg_type inside the reply and refreshes origin_result; the pkg_type
         * field and the pkg_type map entry keep their old values, and a null reply throws.
         */
        public void setPkgType(String pkgType) throws Exception {
            JSONObject asr_param = response.getJSONObject("asr_param");
            asr_param.put("pkg_type", pkgType);
            response.put("asr_param", asr_param);
            responseMap.put("origin_result", response.toString(4));
        }

        public void setHasIncompleteIntent(String incompleteIntent) {
            this.incompleteIntent = incompleteIntent;
        }

        public String hasIncompleteIntent() {
            return this.incompleteIntent;
        }

        public void setHasIntent(boolean hasIntent) {
            this.hasIntent = hasIntent;
        }

        public boolean hasIntent() {
            return this.hasIntent;
        }

        /**
         * Blanks the TTS part of the reply and refreshes origin_result; sourceType RESOURCE also
         * empties asr_content.backend, SEMANTICS empties asr_content.resource, and TTS leaves
         * asr_content unchanged.
         */
        public void clearTTSParams(String sourceType) throws Exception {
            // clear response's tts content
            if (this.response.has("tts_param")) {
                JSONObject ttsParam = this.response.getJSONObject("tts_param");
                ttsParam.put("err_no", 0);
                ttsParam.put("tts_body", "");
                ttsParam.put("tts_idx", 0);
                ttsParam.put("tts_percent", 0);
                ttsParam.put("tts_sn", "");
                this.response.put("tts_param", ttsParam);
            }

            if (this.response.has("asr_content")) {
                JSONObject asrContent = this.response.getJSONObject("asr_content");
                if (sourceType.equals(JsonResult.SourceType.RESOURCE)) {
                    asrContent.put("backend", "");
                } else if (sourceType.equals(JsonResult.SourceType.SEMANTICS)) {
                    asrContent.put("resource", "");
                }
                this.response.put("asr_content", asrContent);
            }
            responseMap.put("origin_result", this.response.toString(4));

            // clear tts audio
            responseMap.put("tts_audio", new byte[0]);
        }

        public JSONObject getResponse() {
            return response;
        }

        public String getSid() {
            return sid;
        }

        public String getPkgType() {
            return pkg_type;
        }

        public int getIdx() {
            return idx;
        }

        public int getErrno() {
            return err_no;
        }

        public int getEndflag() {
            return end_flag;
        }

        public String getCpid() {
            return cpid;
        }

        public int getStatus() {
            return this.status;
        }

        public int getTTSIdx() {
            return this.tts_idx;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Copies responseMap into a Bundle by value type; values of any type not tested here, such
         * as Boolean, are left out.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : responseMap.entrySet()) {
                if (entry.getValue() instanceof String) {
                    bundle.putString(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    bundle.putDouble(entry.getKey(), (Double) entry.getValue());
                } else if (entry.getValue() instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) entry.getValue());
                } else if (entry.getValue() instanceof byte[]) {
                    bundle.putByteArray(entry.getKey(), (byte[]) entry.getValue());
                } else if (new ArrayList<String>().getClass().equals(entry.getValue().getClass())) {
                    bundle.putStringArrayList(entry.getKey(), (ArrayList<String>) entry.getValue());
                } else if (new ArrayList<String>().getClass().equals(entry.getValue().getClass())) {
                    bundle.putIntegerArrayList(entry.getKey(), (ArrayList<Integer>) entry.getValue());
                }

            }
            return bundle;
        }
    }

    public static final class StubResult extends JsonResult {
        public StubResult(JSONObject response) throws Exception {
            super(response);
        }
    }

    /**
     * Carries a failure instead of reply data; built by parse with a null reply, so origin_result
     * is empty.
     */
    public static final class ExceptionResult extends JsonResult {
        public String sid;
        public Exception except;
        /**
         * Server err_no for server errors; stays 0 when built with the two-argument constructor.
         */
        public int errorNo;

        public ExceptionResult(JSONObject response, Exception except) throws Exception {
            super(response);
            this.except = except;
        }

        public ExceptionResult(JSONObject response, Exception except, int errorNo) throws Exception {
            this(response, except);
            this.errorNo = errorNo;
        }

        public Exception getException() {
            return except;
        }
    }

    /**
     * Adds the recognition candidates from asr_content.nbest as results_recognition, together with
     * sid and pkg_type; asr_content, nbest and pkg_type must all be present or construction
     * throws.
     */
    public static class RunningResult extends JsonResult {

        public RunningResult(JSONObject response) throws Exception {
            super(response);
            JSONObject asr_content = this.response.getJSONObject("asr_content");
            ArrayList<String> resultsRecognition = new ArrayList<>();
            // getString gives the array's JSON text, so an empty value or the literal "null"
            // leaves results_recognition as an empty list instead of failing in getJSONArray.
            if (!TextUtils.isEmpty(asr_content.getString("nbest")) && !asr_content.getString("nbest").equals("null")) {
                CLog.d(TAG, "nbest is :" + asr_content.getString("nbest"));
                JSONArray resultsRecognitionArray = asr_content.getJSONArray("nbest");
                for (int i = 0; i < resultsRecognitionArray.length(); i++) {
                    resultsRecognition.add(resultsRecognitionArray.getString(i));
                }
            }

            JSONObject asr_param = this.response.getJSONObject("asr_param");
            String sid = asr_param.getString("sid");
            String pkgType = asr_param.getString("pkg_type");
            responseMap.put("pkg_type", pkgType);
            responseMap.put("sid", sid);
            responseMap.put("results_recognition", resultsRecognition);
        }

        /**
         * Same as the constructor above, with the audio also stored as tts_audio through the base
         * constructor.
         */
        public RunningResult(JSONObject response, byte[] audio) throws Exception {
            super(response, audio);
            JSONObject asr_content = this.response.getJSONObject("asr_content");
            ArrayList<String> resultsRecognition = new ArrayList<>();
            if (!TextUtils.isEmpty(asr_content.getString("nbest")) && !asr_content.getString("nbest").equals("null")) {
                JSONArray resultsRecognitionArray = asr_content.getJSONArray("nbest");
                for (int i = 0; i < resultsRecognitionArray.length(); i++) {
                    resultsRecognition.add(resultsRecognitionArray.getString(i));
                }
            }

            JSONObject asr_param = this.response.getJSONObject("asr_param");
            String sid = asr_param.getString("sid");
            String pkgType = asr_param.getString("pkg_type");
            responseMap.put("pkg_type", pkgType);
            responseMap.put("sid", sid);
            responseMap.put("results_recognition", resultsRecognition);
        }

    }

    /**
     * Built for status 2; it holds the same data as RunningResult and differs only by type.
     */
    public static class SentenceEndResult extends RunningResult {
        public SentenceEndResult(JSONObject response) throws Exception {
            super(response);
        }
    }

    /**
     * Built for status 3 or 5 when end_flag is 1 or absent, marking the last result of an
     * utterance.
     */
    public static class FinalResult extends RunningResult {
        public FinalResult(JSONObject response) throws Exception {
            super(response);
        }

        public FinalResult(JSONObject response, byte[] audio) throws Exception {
            super(response, audio);
        }
    }

    /**
     * Speaker package with status 1 whose end_flag is not 1.
     */
    public static class SpeakingResult extends JsonResult {
        public SpeakingResult(JSONObject response) throws Exception {
            super(response);
        }
    }

    /**
     * Speaker package with status 4, or status 1 with end_flag 1.
     */
    public static class SpeakerResult extends JsonResult {
        public SpeakerResult(JSONObject response) throws Exception {
            super(response);
        }
    }
}
