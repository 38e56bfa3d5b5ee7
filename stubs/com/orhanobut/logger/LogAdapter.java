// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

/** Receives every log call made through Logger; decides whether to take it and where it goes. */
public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
