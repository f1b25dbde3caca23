/*
 * Shows the static activity_idcard_apply layout, with no behaviour beyond what BaseActivity itself
 * sets up.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.useraccount.R;

public class IdCardApplyActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_apply);
    }
}
