// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

/** Turns one log call into its output text and hands that to a LogStrategy or to logcat. */
public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
