package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("dcb://noArrearsQuery")
public class QueryNoArrearsActivityV4 extends BaseActivity {
    ImageButton backButton;
    TextView titleView;
    RecyclingImageView businessIcon;
    TextView businessName;
    TextView queryPlanText;
    TextView detailTip;
    LinearLayout infoContainer;
    RelativeLayout historyBillLayout;
    RelativeLayout orgTipLayout;
    TextView rightText;
    ImageButton rightButton;
    RelativeLayout leftLayout;
    private TextView invoiceText;
    @RouterField("rechargeType")
    private String rechargeType = "";
    @RouterField("orgQueryTitle")
    private String orgQueryTitle = "";
    @RouterField("orgQueryDesc")
    private String orgQueryDesc = "";
    @RouterField("unitOrgName")
    private String unitOrgName = "";
    /**
     * Raw JSON of a QueryBillResp, parsed once in initData into billResp, which the click handlers
     * below read.
     */
    @RouterField("billResp")
    private String billRespJson = "";
    @RouterField("userNo")
    private String userName = "";
    /**
     * Stays null until initData parses billRespJson into a non-null object; the bill-detail and
     * invoice handlers return early while it is null.
     */
    private QueryBillResp billResp;
    /**
     * Name of the matching trade-record entry, sent as itemName to the trade record screen; it
     * stays empty when no entry matches rechargeType.
     */
    private String itemName = "";

    /**
     * Looks up all views before binding the back button, so the view fields are assigned before
     * initData and setListener use them.
     */
    private void initViews() {
        findViews();
        bindBackButton();
    }

    private void findViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        titleView = (TextView) findViewById(R.id.navTitle);
        businessIcon = (RecyclingImageView) findViewById(R.id.ivBusinessIcon);
        businessName = (TextView) findViewById(R.id.tvBusinessName);
        queryPlanText = (TextView) findViewById(R.id.tvqueryplan);
        detailTip = (TextView) findViewById(R.id.detailTip);
        infoContainer = (LinearLayout) findViewById(R.id.linearLayoutInfoContainer);
        historyBillLayout = (RelativeLayout) findViewById(R.id.rlHistoryBill);
        orgTipLayout = (RelativeLayout) findViewById(R.id.rlOrgTip);
        rightText = (TextView) findViewById(R.id.tvRight);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        invoiceText = (TextView) findViewById(R.id.invoiceText);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        setContentView(R.layout.activity_query_nofee);
        initViews();
        initData();
        setListener();
    }

    @Override
    public void initData() {
        titleView.setText("缴费查询");
        ServiceBean serviceBean = ServiceConfigCache.getInstance().getServiceBean();
        if (serviceBean != null) {
            List<SimpleIconBean> list = serviceBean.getTradeRecordList();
            if (list != null) {
                // Scans every entry without breaking, so if several entries share rechargeType,
                // the last one sets the icon, the name and itemName.
                for (SimpleIconBean bean : list) {
                    if (rechargeType != null && bean != null && bean.getType() != null
                            && rechargeType.equals(bean.getType())) {
                        $Image.$(businessIcon, bean.getIcon());
                        businessName.setText(bean.getName());
                        itemName = bean.getName();
                    }
                }
            }
        }
        // Clears earlier rows so that a repeated call does not duplicate the detail list.
        infoContainer.removeAllViews();
        if (billRespJson != null) {
            billResp = JSON.parseObject(billRespJson, QueryBillResp.class);
            if (billResp == null) {
                // Returning here leaves the title, description and detail rows unset and billResp
                // null, which the later null checks rely on.
                return;
            }
            QueryBillResp.DataBean dataBean = billResp.getData();
            // The bill-detail tip row is visible only when the response has an amount detail note;
            // its click handler opens the bill detail screen.
            if (dataBean.getAmtDetailNote() != null) {
                orgTipLayout.setVisibility(View.VISIBLE);
            } else {
                orgTipLayout.setVisibility(View.GONE);
            }
            if (dataBean.getConsDetails() != null) {
                Map<String, String> map = billResp.getData().getConsDetails();
                queryPlanText.setText(billResp.getData().getOrgQueryTitle());
                // Overwrites the routed orgQueryDesc with the value from the bill data.
                orgQueryDesc = billResp.getData().getOrgQueryDesc();
                if (orgQueryDesc != null){
                    // The literal text "null" is treated like an empty description, so a value of
                    // "null" hides the tip instead of printing the word.
                    if (orgQueryDesc.equals("") || orgQueryDesc.equals("null")) {
                        detailTip.setVisibility(View.GONE);
                    } else {
                        detailTip.setText(orgQueryDesc);
                    }
                }else{
                    detailTip.setVisibility(View.GONE);
                }
                // Each map entry becomes one key/value row, in the map's iteration order; an empty
                // map leaves the container empty.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    View view = View.inflate(this, R.layout.list_item_bill_query_v3, null);
                    TextView txKey = (TextView) view.findViewById(R.id.txKey);
                    TextView txValue = (TextView) view.findViewById(R.id.txValue);
                    txKey.setText(entry.getKey());
                    txValue.setText(entry.getValue());
                    infoContainer.addView(view);
                }
            } else {
                // Without detail pairs, only the title and the description are shown, using the
                // same hiding rules as above.
                queryPlanText.setText(billResp.getData().getOrgQueryTitle());
                orgQueryDesc = billResp.getData().getOrgQueryDesc();
                if (orgQueryDesc != null){
                    if (orgQueryDesc.equals("") || orgQueryDesc.equals("null")) {
                        detailTip.setVisibility(View.GONE);
                    } else {
                        detailTip.setText(orgQueryDesc);
                    }
                }else{
                    detailTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setListener() {

        // The right text and the left layout both just close the screen.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        historyBillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = URLUtils.appendParam("dcb://tradeRecord", "type", rechargeType);
                url = URLUtils.appendParam(url, "itemName", itemName);
                com.rallaria.router.Router.startActivity(QueryNoArrearsActivityV4.this, url);
            }
        });

        orgTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billResp == null) {
                    return;
                }
                String url = URLUtils.appendParam("dcb://billDetail", "rechargeType", rechargeType);
                String billBean = "";
                try {
                    // The bill data is serialized to JSON and URL-encoded so it can travel as one
                    // query parameter; Java always supports UTF-8, so billBean stays empty only if
                    // encoding throws.
                    billBean = URLEncoder.encode(JSON.toJSONString(billResp.getData()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = URLUtils.appendParam(url, "billBean", billBean);
                // A fixed marker value "bill" is passed along with the encoded bill data.
                url = URLUtils.appendParam(url, "isOwed", "bill");
                com.rallaria.router.Router.startActivity(QueryNoArrearsActivityV4.this, url);
            }
        });

        // The invoice entry is only shown when the bill carries an invoicing URL
        if (billResp != null && !StringValidator.isEmpty(billResp.getData().getInvoicingUrl())){
            $(R.id.rlHistoryVoice).setVisibility(View.VISIBLE);
            // The custom invoice title replaces the layout's text only when it is non-empty;
            // otherwise the layout's own text stays.
            if (!StringValidator.isEmpty(billResp.getData().getInvoicingTitle())){
                invoiceText.setText(billResp.getData().getInvoicingTitle());
            }
        }

        // The listener is attached even when the row stays hidden, and it hands the invoicing URL
        // straight to the router.
        $(R.id.rlHistoryVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (billResp == null){
                    return;
                }
                com.rallaria.router.Router.startActivity(QueryNoArrearsActivityV4.this, billResp.getData().getInvoicingUrl());
            }
        });


    }

    /**
     * Binds ibLeft again by its id, and a click goes through onClick, which finishes the activity.
     */
    private void bindBackButton() {
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryNoArrearsActivityV4.this.onClick();
            }
        });
    }

    /**
     * Public close hook called by the back button listener.
     */
    public void onClick() {
        finish();
    }

}
