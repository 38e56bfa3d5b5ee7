package app.config.model;

import app.config.store.LocalServer;

/**
 * What the build is: filled once by MyApp.initTranslator, read everywhere through
 * AppConfig.getInstance().getBuildInfo(). Several getters are the same value under the names the
 * callers use (see each one).
 */
public class BuildInfo {

    private String appId;
    private String lookUrl;
    private String appVersion;
    private String loginUrl;
    private String baseUrl;
    private boolean isDev;
    private boolean isProduct;
    private boolean isDebug;
    private boolean isInter;
    private String git;
    private String appName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLookUrl(String lookUrl) {
        this.lookUrl = lookUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setIsDev(boolean isDev) {
        this.isDev = isDev;
    }

    public void setIsProduct(boolean isProduct) {
        this.isProduct = isProduct;
    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void setIsInter(boolean isInter) {
        this.isInter = isInter;
    }

    public void setGit(String git) {
        this.git = git;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    /** The app id is the package name. */
    public String getPackageName() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    /** The permission text is filled with the app name, as in the other copy of that dialog. */
    public String getChannel() {
        return appName;
    }

    // ---- addresses: the stand-in server when spark.server is set, else the values set above ----

    public String getBaseUrl() {
        return LocalServer.url("/", baseUrl);
    }

    public String getLoginUrl() {
        return LocalServer.url("/", loginUrl);
    }

    public String getLookUrl() {
        return LocalServer.url("/", lookUrl);
    }

    /** Update checks go to the base URL. */
    public String getUpdateUrl() {
        return getBaseUrl();
    }

    // ---- version: one value, set by setAppVersion ----

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersion() {
        return appVersion;
    }

    public String getVersionName() {
        return appVersion;
    }

    /** The app release sent to the release check is the app version. */
    public String getRelease() {
        return appVersion;
    }

    /** The digits of the version name: "1.1.6" gives 116. */
    public int getVersionCode() {
        if (appVersion == null) {
            return 0;
        }
        String digits = appVersion.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getGitVersion() {
        return git;
    }

    // ---- build flags ----

    public boolean getIsDev() {
        return isDev;
    }

    public boolean getIsDebug() {
        return isDebug;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDebugBuild() {
        return isDebug;
    }

    /** A test build is the dev build. */
    public boolean isTest() {
        return isDev;
    }

    public boolean isTestBuild() {
        return isDev;
    }

    public boolean getIsInter() {
        return isInter;
    }

    public boolean isInternational() {
        return isInter;
    }

    public boolean isInternationalVersion() {
        return isInter;
    }

    public boolean isOverseas() {
        return isInter;
    }

    /** International builds skip login and go straight to device selection. */
    public boolean isOnboarded() {
        return isInter;
    }

    /** International builds show English texts. */
    public boolean isEnglish() {
        return isInter;
    }

    /** International builds keep only the translator and me tabs (no look-up, no study). */
    public boolean isQueryBuild() {
        return isInter;
    }

    /** The offline-pack card belongs to the domestic build. */
    public boolean isOfflineCardEnabled() {
        return !isInter;
    }

    @Override
    public String toString() {
        return "BuildInfo{appId='" + appId + "', appName='" + appName + "', appVersion='" + appVersion
                + "', git='" + git + "', baseUrl='" + getBaseUrl() + "', loginUrl='" + getLoginUrl()
                + "', lookUrl='" + getLookUrl() + "', isDev=" + isDev + ", isProduct=" + isProduct
                + ", isDebug=" + isDebug + ", isInter=" + isInter + "}";
    }
}
