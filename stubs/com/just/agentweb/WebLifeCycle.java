// Stand-in for AgentWeb (not served by Maven Central): only the members this app calls.
package com.just.agentweb;

/** Passes the host's lifecycle to the WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
