/*
 * Shows the entry page for real-name verification, reached by either the authPersonID or the
 * authPersonExplain route. When the cached profile status is "01" it goes straight to authProgram.
 * Otherwise the confirm button opens ActiveCheckIdCard with the url encoded again, then closes
 * this page.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.useraccount.R;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

@RouterActivity({"authPersonID", "authPersonExplain"})
public class ActiveCheckPreActivity extends NavBaseActivity {

    @RouterField("url")
    String url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        super.onCreate(savedInstanceState);
        // The return after finish keeps the layout and listener from being set up on a page that
        // is already closing.
        if (ProfileManager.getInstance().getProfile().getAuthStatus().equals("01")) {
            Router.startActivity(this, "dcb://authProgram");
            finish();
            return;
        }
        setContentView(R.layout.activity_active_pre);

        $(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.startActivity(ActiveCheckPreActivity.this, "dcb://ActiveCheckIdCard?url="+Uri.encode(url));
                // Finishing here means Back on the ID form does not return to this page.
                finish();
            }
        });
    }

}
