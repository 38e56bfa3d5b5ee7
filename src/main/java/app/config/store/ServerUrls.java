package app.config.store;

/**
 * Server addresses and app keys shared by the network code. The values are placeholders; with the
 * spark.server property set (see LocalServer) the URLs point at the local stand-in instead.
 */
public class ServerUrls {

    /** App key sent as "appId" to the app's own backend. */
    public static String appKeyPrimary = "app-key-primary";
    /** Same value as appKeyPrimary. */
    public static String APP_KEY_PRIMARY = appKeyPrimary;
    /** App key of the cloud speech SDK. */
    public static String appKeySecondary = "app-key-secondary";

    /** Study books and words. */
    public static String baseUrl = LocalServer.url("/", "https://study.example.invalid/");
    /** Lesson report page (opened with query parameters appended). */
    public static String lessonReportUrl = LocalServer.url("/web/lesson_report", "https://web.example.invalid/lesson_report");
    public static String privacyUrl = LocalServer.url("/web/privacy", "https://web.example.invalid/privacy");
    public static String PRIVACY_URL = privacyUrl;
    public static String agreementUrl = LocalServer.url("/web/agreement", "https://web.example.invalid/agreement");
    public static String AGREEMENT_URL = agreementUrl;

    /** Language sent to the server and used as the title key of language names: "zh", "en", "zh-tw", ... */
    public static String language = "zh";

    public static void setLanguage(String language) {
        ServerUrls.language = language;
    }

    /** Base config of the speech SDK (asked with ?appid=&version=). */
    public static String speechConfigUrl = LocalServer.url("/speech/baseconfig", "https://speech.example.invalid/baseconfig");
    /** SN service of the speech SDK: app info of a device (POST JSON). */
    public static String snInfoUrl = LocalServer.url("/speech/sninfo", "https://speech.example.invalid/sninfo");
    /** Machine translation used by the speech SDK (POST JSON). */
    public static String translateUrl = LocalServer.url("/mt/translate", "https://mt.example.invalid/translate");
    /** Textbook page of the study tab's second page. */
    public static String studyWebUrl = LocalServer.url("/web/study", "https://web.example.invalid/study");
    /** Folder of the study script files (beginStudy.json, ...). */
    public static String studyScriptUrl = LocalServer.url("/script/", "https://cdn.example/script/");
    /** Language list of the speech SDK (GET ?sn=&version=&appid=, answers the url of its zip). */
    public static String langConfigUrl = LocalServer.url("/speech/langs", "https://speech.example.invalid/langs");
}
