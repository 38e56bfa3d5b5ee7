// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): only the members this
// app calls.
package com.scwang.smartrefresh.layout.listener;

/** Both callbacks in one; set with setOnRefreshLoadMoreListener (or setOnRefreshListener). */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
