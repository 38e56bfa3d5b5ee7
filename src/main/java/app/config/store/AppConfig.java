package app.config.store;

import app.config.model.BuildInfo;
import app.config.model.DevInfo;
import app.config.model.LanguageInfo;
import app.config.model.RunInfo;

/**
 * The one shared configuration object: build info (filled by MyApp), run state, device info,
 * language maps, and two storage paths (account = the app's storage root, token = its data
 * folder).
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /** The build info; appInfo is the same object. */
    public final BuildInfo buildInfo = new BuildInfo();
    public final BuildInfo appInfo = buildInfo;

    private final RunInfo runInfo = new RunInfo();
    private final DevInfo devInfo = new DevInfo();
    private volatile LanguageInfo languageInfo;
    private volatile String account;
    private volatile String token;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public BuildInfo getBuildInfo() {
        return buildInfo;
    }

    public RunInfo getRunInfo() {
        return runInfo;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }

    public LanguageInfo getLanguageInfo() {
        return languageInfo;
    }

    public void setLanguageInfo(LanguageInfo languageInfo) {
        this.languageInfo = languageInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
