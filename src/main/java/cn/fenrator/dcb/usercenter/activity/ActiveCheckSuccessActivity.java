/*
 * Shows the final success screen, whose finish button decodes the url passed through the
 * verification flow and opens it as a router route. The back arrow only closes the screen.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.useraccount.R;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.net.URLDecoder;

import org.json.JSONException;

@RouterActivity("activeCheckSuccess")
public class ActiveCheckSuccessActivity extends BaseActivity {

    @RouterField("url")
    String url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_sucess);
        OnClick(R.id.rlLeft, R.id.ibLeft,R.id.btnFinish);
        // Set after OnClick. A View keeps a single click listener, so this one is what btnFinish
        // runs even if OnClick also attached one.
        $(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActiveCheckIdCardActivity encoded the url with Uri.encode; URLDecoder turns it
                // back into the route string that is opened here.
                Router.startActivity(activity, URLDecoder.decode(url));
                finish();
            }
        });



    }

    /**
     * Left empty because nothing needs loading beyond what onCreate already sets up.
     */
    @Override
    public void initData() throws JSONException {

    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        // The back views reach this method and close the screen without opening the url.
        finish();
    }
}
