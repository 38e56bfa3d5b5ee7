// Stand-in for AgentWeb (not served by Maven Central): only the members this app calls.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * The UI AgentWeb shows for a page: JavaScript alert/confirm/prompt dialogs, the question before
 * leaving for another app, and notices when the main frame fails or shows. Subclass and override
 * to change them; these defaults use plain AlertDialogs on the WebView's context.
 */
public class AgentWebUIControllerImplBase {

    public AgentWebUIControllerImplBase() {
    }

    public void onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }

    public void onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm())
                .setNegativeButton(android.R.string.cancel, (d, w) -> result.cancel())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }

    public void onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Context context = view.getContext();
        EditText input = new EditText(context);
        if (defaultValue != null) input.setText(defaultValue);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> result.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> result.cancel())
                .setOnCancelListener(d -> result.cancel())
                .show();
    }

    /** A link wants another app (ASK mode): call open.run() to go there. */
    public void onAskOpenOtherApp(WebView view, String url, Runnable open) {
        new AlertDialog.Builder(view.getContext())
                .setMessage("Open this link in another app?\n" + url)
                .setPositiveButton(android.R.string.ok, (d, w) -> open.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The page itself failed to load; AgentWeb shows its error view. */
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** The page loaded; any error view has been hidden. */
    public void onShowMainFrame() {
    }
}
