// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this
// app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
