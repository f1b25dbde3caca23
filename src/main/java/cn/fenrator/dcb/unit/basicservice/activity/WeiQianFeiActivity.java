package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.vo.BillResp;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

@RouterActivity(value = "dcb://noNeedRecharge")
public class  WeiQianFeiActivity extends NavBaseActivity {
    ImageButton backButton;
    TextView titleView, unitOrgNameView, accountNoView, helpCenterView;

    /**
     * Stays empty when no result is passed, in which case initData leaves the account and
     * organisation views blank.
     */
    @RouterField("result")
    private String resultJson = "";


    @RouterField("OrgName")
    private String orgName = "";

    private void setupViews() {
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        unitOrgNameView =(TextView) findViewById(R.id.tvUnitOrgName);
        accountNoView =(TextView) findViewById(R.id.tvAccountNo);
        helpCenterView = (TextView) findViewById(R.id.tvHelpCenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_qian_fei_activity);
        setupViews();
        // initData runs after setupViews because it writes to the bound text views.
        initData();
    }

    @Override
    public void initNavWidgets() {

    }

    @Override
    public void initData() {
        titleView.setText("");
        if(StringValidator.isNotEmpty(resultJson)){

            // The JSON is mapped onto BillResp.DataBean, keeping only the fields of the bill data.
            final BillResp.DataBean data = JSON.parseObject(resultJson,BillResp.DataBean.class);
            // A null parse result stops here with the account and organisation views left blank.
            if(data==null){
                return;
            }
            accountNoView.setText(data.getConsNo());
            // An empty unit organisation name in the bill falls back to the OrgName route
            // parameter.
            if(StringValidator.isEmpty(data.getUnitOrgName())){
                unitOrgNameView.setText(orgName);
            }else{
                unitOrgNameView.setText(data.getUnitOrgName());
            }
        }
    }

    @Override
    public void setListener() {

    }

    private void bindListeners() {
        // Looks up ibLeft again rather than using backButton; both refer to the same view, so a
        // tap closes the screen.
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiQianFeiActivity.this.ibLeftOnClick();
            }
        });
    }

    public void ibLeftOnClick() {
        finish();
    }
}
