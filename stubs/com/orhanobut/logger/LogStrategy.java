// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

/** Where formatted log text ends up. */
public interface LogStrategy {
    void log(int priority, String tag, String message);
}
