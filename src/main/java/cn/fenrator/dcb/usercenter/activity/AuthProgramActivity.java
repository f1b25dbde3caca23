/*
 * Confirmation screen reached through the "authProgram" route after an authentication request is
 * submitted. Its submit button closes this screen and also asks ActivityHelper to finish any open
 * ActiveCheckIdCardActivity.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.manager.ActivityHelper;
import cn.fenrator.useraccount.R;

import com.rallaria.router.RouterActivity;

@RouterActivity("authProgram")
public class AuthProgramActivity extends NavBaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_activing);
        $(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityHelper.finishActivity(ActiveCheckIdCardActivity.class);
            }
        });
    }
}
