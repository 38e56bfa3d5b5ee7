/*
 * Shows a web page inside the app, loading the url passed in through the router and showing the
 * passed title in the header. Router injection in onCreate fills url and title before the base
 * class starts. onStart then exposes a LanguageBridge object to page scripts under the name
 * "test", and its getLanguage reports the app's chosen locale as a language-country tag.
 */
package com.dordeza.model_web.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.web.BaseAgentWebActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.dordeza.model_web.R;

import app.language.LocaleUtils;
import app.logging.Logger2;
import app.module.web.ui.WebAgentUiController;

import java.util.Locale;

@Route(path = "/web/act")
public class WebAct extends BaseAgentWebActivity {
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void setupViews() {
        findView(R.id.act_tv_register_new_user).setOnClickListener(v -> backOrFinish());

        ((TextView)findView(R.id.title)).setText(title);
    }

    @Override
    public void onStart() {
        super.onStart();
        AgentWeb web = getAgentWeb();
        if (web != null) {
            // Guarded because getAgentWeb can return null; this registration runs on every
            // onStart, not only the first.
            web.getJsInterfaceHolder().addJavaObject("test", new LanguageBridge());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public ViewGroup getAgentWebParent() {
        return findViewById(R.id.web_parent);
    }

    @Override
    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return new WebAgentUiController(this);
    }

    @Override
    public String getUrl() {

        return url;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so url and title are already filled if the base class reads
        // them during its own onCreate.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }


    public class LanguageBridge {
        @JavascriptInterface
        public String getLanguage() {
            // Page scripts call this as test.getLanguage(). The result joins language and country
            // with a hyphen, so a Chinese (China) locale gives "zh-CN" and a locale without a
            // country gives "zh-".
            Locale locale = LocaleUtils.getLocale(getApplicationContext());
            Logger2.logError("【webView】读取选择的语言 language " + locale.getLanguage() + "-" + locale.getCountry());
            return locale.getLanguage() + "-" + locale.getCountry(); // 返回当前应用的语言设置
        }
    }
}
