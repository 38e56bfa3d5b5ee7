package app.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;

import app.base.fragment.BaseFragment;

/**
 * webview
 */
public abstract class BaseWebFragment extends BaseFragment {

    public AgentWeb agentWeb;

    /**
     * @return 获取加载错误资源布局id
     */
    public int getErrorLayoutId() {
        // Each -1 default here is passed unchanged to the AgentWeb builder in onViewCreated.
        return -1;
    }

    /**
     * @return int错误页中间刷新的按钮id
     */
    public int getErrorViewId() {
        return -1;
    }

    /**
     * @return int进度条的颜色值
     */
    public int getIndicatorColor() {
        return -1;
    }

    /**
     * @return int进度条的高度
     */
    public int getIndicatorHeight() {
        return -1;
    }

    /**
     * @return DefaultWebClient.OpenOtherPageWays 返回枚举
     * <p>
     * 打开第三方 APP 的方式，默认 ASK
     */
    public DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return DefaultWebClient.OpenOtherPageWays.ASK;
    }

    /**
     * @return PermissionInterceptor，可以返回null
     * <p>
     * 权限拦截
     */
    public PermissionInterceptor getPermissionInterceptor() {
        // null is passed straight to setPermissionInterceptor.
        return null;
    }

    /**
     * @return AgentWebUIController
     * 设置WebChromeClient中的对应回调
     */
    public AgentWebUIControllerImplBase getWebUIController() {
        return null;
    }

    /**
     * 返回加载的 url
     */
    public abstract String getUrl();

    /**
     * Builds AgentWeb filling getWebParent (-1 is MATCH_PARENT on both sides) and loads getUrl
     * once, after super.onViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // webview初始化，并设置父容器
        agentWeb = AgentWeb.with(this)
                //传入AgentWeb 的父控件
                .setAgentWebParent(getWebParent(), new ViewGroup.LayoutParams(-1, -1))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())//使用默认进度条
                .setMainFrameErrorView(getErrorLayoutId(), getErrorViewId())//参数1是错误显示的布局，参数2点击刷新控件ID
                .setOpenOtherPageWays(getOpenOtherPageWays())// 打开第三方 APP 的方式
                .setAgentWebUIController(getWebUIController())// 设置WebChromeClient中的对应回调
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .setPermissionInterceptor(getPermissionInterceptor()) //权限拦截
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    /**
     * webview的父容器
     */
    public abstract ViewGroup getWebParent();

    /**
     * agentWeb is null if onViewCreated never ran; the web view is destroyed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the web view before super.onPause.
     */
    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    /**
     * Resumes the web view before super.onResume.
     */
    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }
}
