package app.config.model;

import com.dordeza.model_base.enums.AsrEnum;
import com.orhanobut.hawk.Hawk;

/**
 * State of the running app, shared by the screens and presenters. Several members are one value
 * under the different names the callers use (see each one).
 */
public class RunInfo {

    /** Hawk key under which the screens save the language config JSON. */
    public static final String LANGUAGE_JSON_KEY = "language_JSONBySDK";

    private volatile AsrEnum asrState = AsrEnum.None;
    private volatile String languageJson;
    private volatile String msKey;
    private volatile String fromLanguage;
    private volatile String toLanguage;
    private volatile String session;
    private volatile boolean stop;
    private volatile int currentPage;
    private volatile int mainActNeedChangeFragment;
    private volatile int checkDays;

    // ---- recognition round state ----

    public void setAsrState(AsrEnum asrState) {
        this.asrState = asrState;
    }

    public void setAsrStatus(AsrEnum asrState) {
        setAsrState(asrState);
    }

    public void setAsrEnum(AsrEnum asrState) {
        setAsrState(asrState);
    }

    public AsrEnum getAsrState() {
        return asrState;
    }

    public AsrEnum getAsrStatus() {
        return asrState;
    }

    public AsrEnum getState() {
        return asrState;
    }

    // ---- language config JSON (the device's language file; its tts list configures speech) ----

    public void setLanguageJson(String languageJson) {
        this.languageJson = languageJson;
    }

    public void saveLanguageJson(String languageJson) {
        setLanguageJson(languageJson);
    }

    /** The JSON set last; before any is set this run, the one the screens saved in Hawk. */
    public String getLanguageJson() {
        String json = languageJson;
        if (json == null && Hawk.isBuilt()) {
            json = Hawk.get(LANGUAGE_JSON_KEY, null);
        }
        return json;
    }

    public String getLanguageConfig() {
        return getLanguageJson();
    }

    public String getLanguageConfigJson() {
        return getLanguageJson();
    }

    public String getOvsMode() {
        return getLanguageJson();
    }

    public String getOvsConfig() {
        return getLanguageJson();
    }

    // ---- current translation: key (mode), languages, device session ----

    public void setMsKey(String msKey) {
        this.msKey = msKey;
    }

    public String getMsKey() {
        return msKey;
    }

    /** The key stored by the last device init is the mode passed on with the languages. */
    public String getLanguageOption() {
        return msKey;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }

    // ---- study script pause flag: setRunning stores it, isStop reads it ----

    public void setRunning(boolean stop) {
        this.stop = stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }

    // ---- main screen ----

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentShowIndex() {
        return currentPage;
    }

    public void setMainActNeedChangeFragment(int mainActNeedChangeFragment) {
        this.mainActNeedChangeFragment = mainActNeedChangeFragment;
    }

    public int getMainActNeedChangeFragment() {
        return mainActNeedChangeFragment;
    }

    public int getCheckDays() {
        return checkDays;
    }

    @Override
    public String toString() {
        return "RunInfo{asrState=" + asrState + ", msKey='" + msKey + "', fromLanguage='" + fromLanguage
                + "', toLanguage='" + toLanguage + "', session='" + session + "', stop=" + stop
                + ", currentPage=" + currentPage + ", mainActNeedChangeFragment=" + mainActNeedChangeFragment
                + ", checkDays=" + checkDays + "}";
    }
}
