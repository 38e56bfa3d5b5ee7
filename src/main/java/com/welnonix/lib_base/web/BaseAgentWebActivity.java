/*
 * Base activity that hosts an AgentWeb web view. onCreate builds the view once from overridable
 * hooks (parent container, progress indicator, error view, how other pages open, UI controller,
 * permission interceptor) and loads getUrl(). Pause, resume, destroy and key callbacks then
 * forward to that same agentWeb instance. Subclasses must supply getAgentWebParent and getUrl;
 * every other hook has a default.
 */
package com.welnonix.lib_base.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.welnonix.lib_base.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;

public abstract class BaseAgentWebActivity extends BaseActivity {
    /**
     * Null until initAgentWeb runs from onCreate; the lifecycle and key handlers check for null,
     * but backOrFinish does not.
     */
    public AgentWeb agentWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the hooks below are called only once the base activity's
        // own setup has finished.
        initAgentWeb();
    }


    public void initAgentWeb() {
        // Layout params of -1, -1 are MATCH_PARENT in both directions, so the web view fills the
        // parent. Hook values such as -1 or null are passed to the builder unchanged.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(-1, -1))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setMainFrameErrorView(getErrorLayoutId(), getErrorViewId())
                .setOpenOtherPageWays(getOpenOtherPageWays())
                .setAgentWebUIController(getAgentWebUIController())
                .interceptUnkownUrl()
                .setPermissionInterceptor(getPermissionInterceptor())
                .createAgentWeb()
                .ready()
                .go(getUrl());

    }


    /**
     * Subclasses override this to change how links to other pages or apps are handled.
     */
    public DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return DefaultWebClient.OpenOtherPageWays.ASK;
    }


    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return null;
    }


    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }


    public abstract ViewGroup getAgentWebParent();


    public int getIndicatorColor() {
        return -1;
    }


    public int getErrorViewId() {
        return -1;
    }


    public int getErrorLayoutId() {
        return -1;
    }


    public int getIndicatorHeight() {
        return -1;
    }


    public abstract String getUrl() ;

    public AgentWeb getAgentWeb() {
        return this.agentWeb;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void backOrFinish() {
        // back() returns true when the web view could step back in its history; only when it
        // cannot is the activity closed.
        if (!this.agentWeb.back()) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb != null) {
            // The web lifecycle is torn down and its cache cleared before super.onDestroy.
            agentWeb.getWebLifeCycle().onDestroy();
            this.agentWeb.clearWebCache();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        AgentWeb agentWeb = this.agentWeb;
        // AgentWeb sees the key first. The activity's default handling runs only if the web view
        // is not built yet or does not consume the key.
        if (agentWeb == null || !agentWeb.handleKeyEvent(keyCode, keyEvent)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb == null || !agentWeb.handleKeyEvent(keyCode, event)) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb != null) {
            // The web view is paused before the activity's own onPause runs; onResume below uses
            // the same order.
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

}
