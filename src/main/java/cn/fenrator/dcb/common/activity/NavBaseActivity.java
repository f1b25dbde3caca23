package cn.fenrator.dcb.common.activity;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Base of the screens with a navigation bar. Each screen finds its own bar views (tvNavTitle,
 * ibLeft) and calls initNavWidgets itself.
 */
public class NavBaseActivity extends BaseActivity {
    protected TextView navTitle;
    protected TextView navTitleView;
    protected ImageButton navBackButton;

    public void initNavWidgets() {
    }

    @Override
    public void initData() {
    }
}
