/*
 * Payment result screen opened by route with result, OrgName and orderNo parameters. It shows
 * result in the account number view and the organization name above or beside it, and its finish
 * button opens the trade detail page for the same order. onCreate must set the content view before
 * initViews binds the views, and setListener and initData use those bound fields.
 */
package cn.fenrator.dcb.payment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;

import com.icbc.ndf.jft.R;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.rallaria.router.Router;

@RouterActivity("dcb://payResult")
public class PayResultAcitivity extends NavBaseActivity {

    RelativeLayout rootLayout;
    TextView orgNameView;
    TextView accountNoView;
    TextView helpView;
    TextView finishButton;

    @RouterField("result")
    private String result = "";
    @RouterField("OrgName")
    private String orgName = "";

    @RouterField("orderNo")
    private String orderNo = "";

    private void initViews() {
        bindViews();
        setLeftClickListener();
    }

    private void bindViews() {
        // The field holds the lrLeft view, the same view setLeftClickListener attaches the back
        // click to.
        rootLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        orgNameView = (TextView) findViewById(R.id.tvUnitOrgName);
        accountNoView = (TextView) findViewById(R.id.tvAccountNo);
        helpView = (TextView) findViewById(R.id.tvHelpCenter);
        finishButton = (TextView) findViewById(R.id.btnFinish);
    }

    @Override
    public void initNavWidgets() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initViews();
        setListener();
        initData();
    }

    @Override
    public void initData() {
        // orgName is shown only when result is not empty; an empty result leaves both views with
        // their layout text.
        if (StringValidator.isNotEmpty(result)) {
            accountNoView.setText(result);
            if (StringValidator.isNotEmpty(orgName)) {
                orgNameView.setText(orgName);
            }
        }
    }

    @Override
    public void setListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = URLUtils.appendParam("dcb://tradeDetail", "orderNo", orderNo);
                url = URLUtils.appendParam(url, "type", "07");
                Router.startActivity(PayResultAcitivity.this, url);
                PayResultAcitivity.this.finish();
            }
        });
    }

    private void setLeftClickListener() {
        findViewById(R.id.lrLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibLeftOnClick();
            }
        });
    }

    public void ibLeftOnClick() {
        finish();
    }
}
