/*
 * Full-screen variant of the page activity. It leaves initNav empty, makes the status bar
 * translucent before the parent's setup, and hides the nav view.
 */
package com.solmera.app;

import android.os.Bundle;
import android.view.View;

import cn.fenrator.dcb.common.utils.StatusBarUtil;

import net.ixuchang.R;

public class WXPageFullActivity extends WXPageActivity {
    // No navigation setup; the nav bar is hidden in onCreate.
    @Override
    protected void initNav() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because the nav view exists only after the parent sets the
        // layout.
        this.findViewById(R.id.nav).setVisibility(View.GONE);
    }
}
