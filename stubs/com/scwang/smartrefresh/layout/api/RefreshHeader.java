// Stand-in for SmartRefreshLayout 1.x's RefreshHeader interface (the members the app's headers override).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void a(RefreshKernel kernel, int height, int extendHeight);

    void a(float percent, int offset, int height, int extendHeight);

    void b_(float percent, int offset, int height, int extendHeight);

    void a(float percent, int offset, int offsetMax);

    boolean a();

    void a_(RefreshLayout layout, int height, int extendHeight);

    void b(RefreshLayout layout, int height, int extendHeight);

    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
