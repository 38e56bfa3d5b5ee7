// Stand-in for AgentWeb (not served by Maven Central): only the members this app calls.
package com.just.agentweb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView set up inside a given parent: a progress line on top, an error view for a failed
 * page, links to other apps handled by DefaultWebClient, JavaScript dialogs through an
 * AgentWebUIControllerImplBase. Built with AgentWeb.with(host)...createAgentWeb().ready().go(url).
 */
public class AgentWeb {
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF2483D9;
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 3;

    private final Activity activity;
    private final FrameLayout container;
    private final WebView webView;
    private final IndicatorView indicator;
    private final int errorLayoutId;
    private final int errorClickViewId;
    private final PermissionInterceptor permissionInterceptor;
    private final JsInterfaceHolder jsInterfaceHolder;
    private View errorView;
    private boolean destroyed;

    final AgentWebUIControllerImplBase uiController;
    final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    final boolean interceptUnknownUrl;
    boolean mainFrameFailed;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** The fragment must be attached (its activity hosts the WebView). */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    private AgentWeb(AgentBuilder b) {
        if (b.parent == null) throw new IllegalStateException("setAgentWebParent was not called");
        activity = b.activity;
        errorLayoutId = b.errorLayoutId;
        errorClickViewId = b.errorClickViewId;
        permissionInterceptor = b.permissionInterceptor;
        uiController = b.uiController != null ? b.uiController : new AgentWebUIControllerImplBase();
        openOtherPageWays = b.openOtherPageWays != null ? b.openOtherPageWays : DefaultWebClient.OpenOtherPageWays.ASK;
        interceptUnknownUrl = b.interceptUnknownUrl;

        container = new FrameLayout(activity);
        webView = new WebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.useIndicator) {
            int color = b.indicatorColor == -1 ? DEFAULT_INDICATOR_COLOR : b.indicatorColor;
            int heightDp = b.indicatorHeightDp <= 0 ? DEFAULT_INDICATOR_HEIGHT_DP : b.indicatorHeightDp;
            int heightPx = Math.max(1, Math.round(heightDp * activity.getResources().getDisplayMetrics().density));
            indicator = new IndicatorView(activity, color);
            container.addView(indicator, new FrameLayout.LayoutParams(-1, heightPx, Gravity.TOP));
        } else {
            indicator = null;
        }
        if (b.layoutParams != null) b.parent.addView(container, b.layoutParams);
        else b.parent.addView(container);
        jsInterfaceHolder = new JsInterfaceHolder(webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void ready() {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setSupportZoom(false);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new DefaultWebClient(this));
        webView.setWebChromeClient(new ChromeClient());
    }

    private void load(String url) {
        if (url == null || url.isEmpty()) return;
        hideErrorView();
        webView.loadUrl(url);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public WebLifeCycle getWebLifeCycle() {
        return lifeCycle;
    }

    /** Goes one page back; false when the WebView has no history to go back to. */
    public boolean back() {
        if (!destroyed && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The Back key steps back through the page history: consumed (down and up) while there is
     * history, going back once on key up; otherwise left to the host.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || destroyed || !webView.canGoBack()) return false;
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) webView.goBack();
        return true;
    }

    /** Clears the WebView cache (memory and disk), also after the WebView was destroyed. */
    public void clearWebCache() {
        if (!destroyed) {
            webView.clearCache(true);
            return;
        }
        WebView temp = new WebView(activity.getApplicationContext());
        temp.clearCache(true);
        temp.destroy();
    }

    void showErrorView() {
        if (errorView == null) {
            errorView = createErrorView();
            View click = errorClickViewId != -1 ? errorView.findViewById(errorClickViewId) : null;
            (click != null ? click : errorView).setOnClickListener(v -> {
                hideErrorView();
                webView.reload();
            });
            container.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
    }

    void hideErrorView() {
        if (errorView != null) errorView.setVisibility(View.GONE);
    }

    private View createErrorView() {
        if (errorLayoutId != -1) {
            return LayoutInflater.from(activity).inflate(errorLayoutId, container, false);
        }
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setText("The page could not be loaded. Tap to try again.");
        return text;
    }

    private final WebLifeCycle lifeCycle = new WebLifeCycle() {
        @Override
        public void onResume() {
            if (destroyed) return;
            webView.onResume();
            webView.resumeTimers();
        }

        @Override
        public void onPause() {
            if (destroyed) return;
            webView.onPause();
            webView.pauseTimers();
        }

        @Override
        public void onDestroy() {
            if (destroyed) return;
            destroyed = true;
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) parent.removeView(container);
            container.removeAllViews();
            webView.setWebChromeClient(null);
            webView.destroy();
        }
    };

    private final class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) indicator.setProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            uiController.onJsAlert(view, url, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            uiController.onJsConfirm(view, url, message, result);
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            uiController.onJsPrompt(view, url, message, defaultValue, result);
            return true;
        }

        /** Location goes to the page only if the app holds a location permission and the interceptor allows it. */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            boolean allowed = !intercepted(origin, perms, "location") && (granted(perms[0]) || granted(perms[1]));
            callback.invoke(origin, allowed, false);
        }

        /** Camera/microphone go to the page only for what the app already holds, unless the interceptor refuses. */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            List<String> grant = new ArrayList<>();
            List<String> perms = new ArrayList<>();
            for (String r : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(r)) {
                    perms.add(Manifest.permission.CAMERA);
                    if (granted(Manifest.permission.CAMERA)) grant.add(r);
                } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(r)) {
                    perms.add(Manifest.permission.RECORD_AUDIO);
                    if (granted(Manifest.permission.RECORD_AUDIO)) grant.add(r);
                }
            }
            if (grant.isEmpty() || intercepted(String.valueOf(request.getOrigin()), perms.toArray(new String[0]), "media")) {
                request.deny();
            } else {
                request.grant(grant.toArray(new String[0]));
            }
        }

        private boolean intercepted(String url, String[] perms, String action) {
            return permissionInterceptor != null && permissionInterceptor.intercept(url, perms, action);
        }

        private boolean granted(String permission) {
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /** A thin bar along the top whose filled width follows the page's load progress; hidden at 100. */
    private static final class IndicatorView extends View {
        private final Paint paint = new Paint();
        private int progress;

        IndicatorView(Context context, int color) {
            super(context);
            paint.setColor(color);
            setVisibility(GONE);
        }

        void setProgress(int p) {
            progress = Math.max(0, Math.min(100, p));
            setVisibility(progress >= 100 ? GONE : VISIBLE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
    }

    /** Collects the settings; createAgentWeb() builds the views. */
    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor = -1;
        private int indicatorHeightDp = -1;
        private int errorLayoutId = -1;
        private int errorClickViewId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private AgentWebUIControllerImplBase uiController;
        private boolean interceptUnknownUrl;
        private PermissionInterceptor permissionInterceptor;

        AgentBuilder(Activity activity) {
            if (activity == null) throw new NullPointerException("activity");
            this.activity = activity;
        }

        /** The WebView's container is added to parent with these layout params. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress bar on top; -1 picks the default colour, -1 (or 0) the default height (3dp); height is in dp. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.useIndicator = true;
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        /** Layout shown when the page fails (-1: a plain default), and the id in it that reloads (-1: the whole view). */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayoutId = layoutRes;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** null keeps the default dialogs. */
        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            this.uiController = controller;
            return this;
        }

        /** Links no installed app can open are swallowed instead of loading an error page. */
        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        /** null: no interception. */
        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** A built AgentWeb: ready() applies the WebView settings, go(url) loads the page. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            if (!ready) {
                agentWeb.ready();
                ready = true;
            }
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            agentWeb.load(url);
            return agentWeb;
        }
    }
}
