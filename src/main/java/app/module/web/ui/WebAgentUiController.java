package app.module.web.ui;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Toast;

import com.just.agentweb.AgentWebUIControllerImplBase;

import app.logging.Logger2;

/**
 * UI of the in-app web page (WebAct): a page's alert shows as a toast on the hosting activity,
 * and page load failures are logged. Confirm, prompt and the other-app question keep AgentWeb's
 * dialogs.
 */
public class WebAgentUiController extends AgentWebUIControllerImplBase {

    public final Activity activity;

    public WebAgentUiController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsAlert(WebView view, String url, String message, JsResult result) {
        if (activity.isFinishing()) {
            result.cancel();
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        result.confirm();
    }

    @Override
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.logError("【webView】页面加载失败 %s %s %s", errorCode, description, failingUrl);
    }

    @Override
    public void onShowMainFrame() {
        Logger2.logError("【webView】页面显示");
    }
}
