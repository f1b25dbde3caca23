/*
 * Shows the confirmation screen after a phone number change, opened through the router name
 * "accountPhoneSuccess" with the new number injected into a field. onCreate inflates the layout,
 * binds the views, fills in the number and wires the listeners, in that order, because initData
 * and setListener use views that initViews looks up. The finish button closes the settings and
 * phone-change screens through ActivityHelper, opens the settings route again, and then closes
 * this screen.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.manager.ActivityHelper;
import cn.fenrator.useraccount.R;

import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

@RouterActivity("accountPhoneSuccess")
public class AccountPhoneSuccessActivity extends BaseActivity{
    @RouterField("newPhoneNo")
    String newPhone = " ";  //新手机号

    private RelativeLayout navTopBar;
    private TextView navTitle, newPhoneText, rightText, leftButton;
    private ImageButton rightButton;
    private Button finishButton;

	private void initViews() {
        navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
        leftButton = (TextView) findViewById(R.id.ibLeft);
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        rightText = (TextView) findViewById(R.id.tvRight);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        newPhoneText = (TextView) findViewById(R.id.txNewPhoneNo);
        finishButton = (Button) findViewById(R.id.btnFinish);
    }

     @Override
     protected void onCreate(@Nullable Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.activity_account_phone_success);
        initViews();
        initData();
        setListener();
    }

    @Override
    public void initData(){
        newPhoneText.setText("当前账户手机号为： " + newPhone);
    }

    @Override
    public void setListener()
    {
        super.setListener();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes only this screen, so the phone-change and settings screens stay on
                // the stack underneath.
                finish();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The older settings and change screens are closed before a new settings screen
                // starts, so only one settings screen remains, and it reads the profile again in
                // its onCreate.
                ActivityHelper.finishActivity(AccountSettingsActivity.class);
                ActivityHelper.finishActivity(AccountPhoneChangeActivity.class);

                Router.startActivity(AccountPhoneSuccessActivity.this, "dcb://accountSetting");
                finish();
            }
        });

    }
}
