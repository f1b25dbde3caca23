/*
 * Screen for the "launch" route: it sets the shared StateHolder status to 0, opens the "main"
 * route and then finishes at once.
 */
package cn.fenrator.dcb.activity;

import android.os.Bundle;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.state.StateHolder;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

@RouterActivity("launch")
public class LaunchScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateHolder.getInstance().setStatus(0);
        Router.startActivity(this, "main");
        finish();
    }
}
