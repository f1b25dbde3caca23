/*
 * Web fragment that sets its page address, runs the parent's onCreate_ setup, then hides the top
 * navigation bar; refresh does nothing.
 */
package cn.fenrator.dcb.fragment;

import android.view.View;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.activity.X5WebViewFragment;

public class BycarFragment extends X5WebViewFragment {

    @Override
    public void onCreate_() {
        // Assigned before super.onCreate_() so the value is already in place when the parent's
        // setup runs.
        targetUrl = "https://h5.app.example/sweepYardsRide/view/home?isLogin=true&isAuth=true&isRealNameMiddleStr=true";
        super.onCreate_();
        findViewById(R.id.ryNavTopBar).setVisibility(View.GONE);
    }

    public void refresh() {
    }
}
