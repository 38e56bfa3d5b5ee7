// Stand-in for AgentWeb (not served by Maven Central): only the members this app calls.
package com.just.agentweb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

/** Adds Java objects to the page's JavaScript (window.<name>); they take effect on the next page load. */
public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    /** The object needs at least one public method marked @JavascriptInterface. */
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        if (name == null || object == null) throw new NullPointerException("name and object are required");
        boolean exposed = false;
        for (Method m : object.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                exposed = true;
                break;
            }
        }
        if (!exposed) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no @JavascriptInterface method");
        }
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
