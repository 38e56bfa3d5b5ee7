package app.config.store;

/**
 * The one switch (off by default) that points the app's server addresses at stand-ins on this
 * machine: the Java system property {@code spark.server}, e.g. "http://127.0.0.1:8099". When it is
 * unset or blank every caller keeps the code's own URL.
 */
public final class LocalServer {

    public static final String PROPERTY = "spark.server";

    private LocalServer() {
    }

    /**
     * Returns the stand-in server plus {@code path} when the property is set, else
     * {@code defaultUrl}. The path starts with "/"; the API hosts all use "/" (the stand-in serves
     * their paths under one root).
     */
    public static String url(String path, String defaultUrl) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return defaultUrl;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + path;
    }
}
