// Stand-in for SmartRefreshLayout 1.x's RefreshState (the states the app's headers show).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing
}
