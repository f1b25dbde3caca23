/*
 * Last screen of the real-name check flow, opened through the router name "ActiveCheckEnd" with an
 * optional name. If the profile's auth status is "01", it forwards to the progress route and
 * closes without loading a layout. Otherwise the confirm button posts a RealNameEvent and closes
 * the screen.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.event.RealNameEvent;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.useraccount.R;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import org.greenrobot.eventbus.EventBus;

@RouterActivity("ActiveCheckEnd")
public class ActiveCheckEndActivity extends NavBaseActivity {
    @RouterField("name")
    String name = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setCancelable(false);
        super.onCreate(savedInstanceState);
        if(ProfileManager.getInstance().getProfile().getAuthStatus().equals("01")) {
            Router.startActivity(this, "dcb://authProgram");
            finish();
            // The return skips setContentView and the view lookups, since the screen is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_active_end);

        $(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RealNameEvent());
                finish();
            }
        });

        TextView nameView = (TextView)$(R.id.name);
        // The label is made visible only for a non-empty name; otherwise it keeps the layout's
        // visibility, though the text is set either way.
        if(!StringValidator.isEmpty(name))
            nameView.setVisibility(View.VISIBLE);
        nameView.setText(name);

    }
}
