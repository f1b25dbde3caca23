/*
 * Screen built on NavBaseActivity that only inflates the activity_gesturelock layout and adds no
 * behaviour of its own.
 */
package cn.fenrator.dcb.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.R;

public class GestureLockActivity extends NavBaseActivity {
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesturelock);
    }
}
