// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this
// app calls.
package com.scwang.smartrefresh.layout.constant;

/** The states a SmartRefreshLayout passes through; headers are told of each change. */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
