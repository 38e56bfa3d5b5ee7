// Stand-in for AgentWeb (not served by Maven Central): only the members this app calls.
package com.just.agentweb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * AgentWeb's WebViewClient: web links load in the WebView; other schemes (tel:, mailto:,
 * intent:, market:, ...) go to another app as OpenOtherPageWays says; a main-frame load error
 * shows AgentWeb's error view.
 */
public class DefaultWebClient extends WebViewClient {

    /** How a link that needs another app is handled. */
    public enum OpenOtherPageWays {
        /** open the other app at once */
        DIRECT,
        /** ask the user first */
        ASK,
        /** never leave the page */
        DISALLOW
    }

    private final AgentWeb agentWeb;

    DefaultWebClient(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    private boolean handleUrl(WebView view, String url) {
        if (url == null) return false;
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) return false;
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("file") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        final Intent intent;
        try {
            intent = scheme.equals("intent")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return agentWeb.interceptUnknownUrl;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        final Context context = view.getContext();
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // No app takes it: swallow it when asked to, else let the WebView show its own error.
            return agentWeb.interceptUnknownUrl;
        }
        Runnable open = () -> {
            try {
                if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        };
        switch (agentWeb.openOtherPageWays) {
            case DIRECT:
                open.run();
                break;
            case ASK:
                agentWeb.uiController.onAskOpenOtherApp(view, url, open);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.mainFrameFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            mainFrameError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (android.os.Build.VERSION.SDK_INT < 23) {
            mainFrameError(view, errorCode, description, failingUrl);
        }
    }

    private void mainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        agentWeb.mainFrameFailed = true;
        agentWeb.showErrorView();
        agentWeb.uiController.onMainFrameError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!agentWeb.mainFrameFailed) {
            agentWeb.hideErrorView();
            agentWeb.uiController.onShowMainFrame();
        }
    }
}
