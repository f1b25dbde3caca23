// Stand-in for SmartRefreshLayout 1.x's RefreshKernel (only passed to headers, no members used).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
