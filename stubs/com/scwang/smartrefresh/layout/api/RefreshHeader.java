// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this
// app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A view shown above the content while it is pulled down. */
public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the refresh ends; returns how long (ms) to keep the header shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
