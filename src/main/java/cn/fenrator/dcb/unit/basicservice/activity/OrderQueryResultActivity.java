/*
 * Shows the result of a bill query and starts payment. The router injects the fields marked
 * @RouterField, including billData, a URL-encoded JSON form of BillResp.DataBean. initData decodes
 * and parses billData, looks up the service for rechargeType, fills the account and organization
 * texts and switches the prepay layouts. It then schedules loadBillDetails, which splits the
 * bill's record strings into key/value rows for the detail list. setListener wires the "more
 * details" link and a watcher that keeps the amount input to a valid money format. Submit turns
 * the amount and bill fields into a payment route URI, starts it and finishes this screen.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.unit.basicservice.adapter.BillDetailAdapter;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.vo.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo.BillResp;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity(value = {"dcb://orderQueryResult"})
public class OrderQueryResultActivity extends NavBaseActivity {

    // Found by rechargeType in initData; when it is null, initData stops before filling any bill
    // views.
    private BusinessResp.DataBean.ServicesBean selectedService;
    private AreaResp.DataBean.AreasBean selectedArea;
    // Parsed from billData in initData and read later by loadBillDetails and btnSubmitOnClick.
    private BillResp.DataBean billDetail;

    @RouterField("rechargeType")
    private String rechargeType = "";
    @RouterField("orgNo")
    private String orgNo = "";
    @RouterField("orgCode")
    private String orgCode = "";
    @RouterField("areaCode")
    private String areaCode = "";
    // Kept as injected; initData decodes it into a local string, and btnSubmitOnClick encodes this
    // field again for the payment URI.
    @RouterField("billData")
    private String billData = "";
    @RouterField("account")
    private String account = "";
    @RouterField("userNo")
    private String userNo = "";

    // Not changed anywhere in this class, so the payment URI carries "0.00" as discountedAmt.
    private String discountedAmt = "0.00";

    ImageButton backButton;
    TextView titleView;
    RecyclingImageView businessIcon;
    TextView businessNameView;
    TextView accountNoView;
    TextView preAmtView;
    TextView rechargeAmtLabel;
    TextView nickNameView;
    EditText rechargeAmtEdit;
    TextView oweAmtView;
    TextView orgNameView;
    Button submitButton;
    LinearLayout prepayEnableLayout;
    LinearLayout prepayDisableLayout;
    LinearLayout rechargeAmtLayout;
    ListView billDetailList;

    // Filled by loadBillDetails with one single-entry map per parsed row and read by the
    // more-details click handler.
    private List<HashMap<String, String>> detailItems;
    // True when the bill has more than one record string; the click handler then opens a separate
    // detail route instead of expanding the list.
    private boolean hasMoreDetails;

    private void initViews() {
        findViews();

        setOnClickListeners();
    }

    private void findViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        businessIcon = (RecyclingImageView) findViewById(R.id.ivBusinessIcon);
        businessNameView = (TextView) findViewById(R.id.tvBusinessName);
        accountNoView = (TextView) findViewById(R.id.tvAccountNo);
        preAmtView = (TextView) findViewById(R.id.tvPreAmt);
        rechargeAmtLabel = (TextView) findViewById(R.id.tvRechargeAmtLabel);
        nickNameView = (TextView) findViewById(R.id.tvNickName);
        rechargeAmtEdit = (EditText) findViewById(R.id.tvRechargeAmt);
        oweAmtView = (TextView) findViewById(R.id.tvOwePayAmt);
        orgNameView = (TextView) findViewById(R.id.tvOrgName);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        prepayEnableLayout = (LinearLayout) findViewById(R.id.linearLayoutPrepayenable);
        prepayDisableLayout = (LinearLayout) findViewById(R.id.linearLayoutPrepayDisable);
        rechargeAmtLayout = (LinearLayout) findViewById(R.id.linearLayoutInputRechargeAmt);
        billDetailList = (ListView) findViewById(R.id.listViewBillDetail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        initViews();
        initNavWidgets();
        initData();
        // setListener runs after initData, even when initData returned early, and it needs
        // rechargeAmtEdit, which initViews found.
        setListener();
    }

    @Override
    public void initNavWidgets() {
        navTitleView = (TextView) findViewById(R.id.tvNavTitle);
    }

    @Override
    public void initData() {
        navTitleView.setText(R.string.jiaoFeiChongZhi);

        String billJsonStr = null;
        //URL解码
        try {
            // Java requires every platform to support UTF-8, so the catch is not reached in
            // practice and billJsonStr holds the decoded JSON.
            billJsonStr = URLDecoder.decode(billData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        billDetail = JSON.parseObject(billJsonStr, BillResp.DataBean.class);
        selectedService = ConfigDataManager.getInstance().findServiceByType(rechargeType);

        //如果为空，服务可能已下线，提示稍后再试
        if (selectedService == null) {

            // Returning here skips the bill views and never schedules loadBillDetails, so only the
            // title and the listeners are set up.
            Toast.makeText(this, "网络异常稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        businessNameView.setText(selectedService.getName());
        accountNoView.setText(userNo);
        nickNameView.setText(billDetail.getConsName());

        $Image.$(businessIcon, selectedService.getIcon());

        orgNameView.setText(billDetail.getUnitOrgName());
        selectedArea = ConfigDataManager.getInstance().findAreaByType(rechargeType);

        //可以预付费
        if (billDetail.getPrepayable()) {
            // receivable must parse as a number here. Both branches show the same three layouts
            // with the balance and the owed amount.
            if (Double.valueOf(billDetail.getReceivable()) > 0) {
                prepayEnableLayout.setVisibility(View.VISIBLE);
                rechargeAmtLayout.setVisibility(View.VISIBLE);
                prepayDisableLayout.setVisibility(View.VISIBLE);

                preAmtView.setText(billDetail.getBalance() + "元");
                oweAmtView.setText(billDetail.getReceivable() + "元");

            } else {
                prepayEnableLayout.setVisibility(View.VISIBLE);
                rechargeAmtLayout.setVisibility(View.VISIBLE);
                prepayDisableLayout.setVisibility(View.VISIBLE);

                preAmtView.setText(billDetail.getBalance() + "元");
                oweAmtView.setText(billDetail.getReceivable() + "元");
            }
        } else {
            //不可预付费
            prepayEnableLayout.setVisibility(View.GONE);
            // Without prepay, the amount input is hidden and only the owed amount is shown; submit
            // then pays the receivable instead of the typed amount.
            rechargeAmtLayout.setVisibility(View.GONE);
            prepayDisableLayout.setVisibility(View.VISIBLE);

            oweAmtView.setText(billDetail.getReceivable() + "元");
        }

        //加载缴费详情，稍微延迟
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBillDetails();
            }
        }, 200);

    }

    // Each record string holds "key:value" segments joined by '$'. For example, "电费:30$户名:张三"
    // yields two rows, 电费→30 and 户名→张三. A record with no '$' at all, such as "电费:30", is skipped
    // whole, even though it contains a colon.
    private void loadBillDetails() {
        List<HashMap<String, String>> items = new ArrayList<>();

        List<String> recordDetails = billDetail.getRecordDetails();

        if (recordDetails == null || recordDetails.size() == 0) {
            //隐藏
            findViewById(R.id.linearBillDetail).setVisibility(View.GONE);
            findViewById(R.id.linearLayoutModeDetailContainer).setVisibility(View.GONE);
            return;
        }

        for (String recordDetail : recordDetails) {
            if (StringValidator.isEmpty(recordDetail) || !recordDetail.contains("$")) {
                continue;
            }

            // split takes a regular expression, so '$' must be escaped to split on the literal
            // character.
            String[] detailArray = recordDetail.split("\\$");

            for (String s : detailArray) {
                if (!s.contains(":")) {
                    continue;
                }

                String[] itemArray = s.split(":");

                // split drops trailing empty strings, so a segment like "电费:" gives one element
                // and is skipped. "a:b:c" keeps only a→b.
                if (itemArray == null || itemArray.length < 2) {
                    continue;
                }

                // LinkedHashMap keeps the pair's order, and each row is its own map, so the
                // adapter receives a list of single-pair maps.
                LinkedHashMap<String, String> item = new LinkedHashMap<>();
                item.put(itemArray[0], itemArray[1]);
                items.add(item);
            }

        }

        // Stored before the empty check, so the click handler sees an empty list and hides the
        // more-details link.
        detailItems = items;

        if (items.size() == 0) {
            findViewById(R.id.linearBillDetail).setVisibility(View.GONE);
            findViewById(R.id.linearLayoutModeDetailContainer).setVisibility(View.GONE);
            return;
        }

        BillDetailAdapter detailAdapter;

        //更多详情
        if (recordDetails.size() != 1) {
            hasMoreDetails = true;

            List<HashMap<String, String>> firstItems = items.subList(0, Math.min(2, items.size()));
            detailAdapter = new BillDetailAdapter(this, firstItems);
            billDetailList.setAdapter(detailAdapter);

        } else {
            // With a single record, all rows are loaded, then cut back to the first two when there
            // are more than two. Tapping "more" later swaps in the full detailItems.
            detailAdapter = new BillDetailAdapter(this, items);
            if (items.size() > 2) {
                List<HashMap<String, String>> firstItems = items.subList(0, 2);
                detailAdapter.clear();
                detailAdapter.addItems(firstItems);
            }
            billDetailList.setAdapter(detailAdapter);
        }

    }

    @Override
    public void setListener() {
        //显示更多详细列表
        final View moreDetailView = findViewById(R.id.relativeLayoutMoreBillDetail);
        // What a tap does depends on hasMoreDetails and detailItems, which loadBillDetails sets
        // about 200 ms after creation.
        moreDetailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailItems == null || detailItems.size() == 0) {
                    moreDetailView.setVisibility(View.GONE);
                    return;
                }

                if (hasMoreDetails) {
                    // Only the route is opened; no detail rows are passed along with it.
                    com.rallaria.router.Router.startActivity(OrderQueryResultActivity.this, "dcb://billDetail");
                } else {
                    // Shows every parsed row in place and hides the link, since nothing more is
                    // left to expand.
                    BillDetailAdapter billAdapter = new BillDetailAdapter(OrderQueryResultActivity.this, detailItems);
                    billDetailList.setAdapter(billAdapter);
                    moreDetailView.setVisibility(View.GONE);
                }
            }
        });

        //限制充值金额输入
        rechargeAmtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Keeps at most two decimals. For "12.345", (6−1)−2 = 3 > 2, so the text
                    // becomes "12.34" and the cursor moves to the end. setText calls this watcher
                    // again, but that pass finds nothing left to change.
                    if (((s.length() - 1) - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        rechargeAmtEdit.setText(s);
                        rechargeAmtEdit.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so a lone "." becomes "0." with the
                // cursor placed after it at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    rechargeAmtEdit.setText(s);
                    rechargeAmtEdit.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a dot. For "05", the second character
                    // is '5', so the text is reset to "0" and the method returns.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        rechargeAmtEdit.setText(s.subSequence(0, 1));
                        rechargeAmtEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void btnGoPayAction(View v) {

        // Opens the pay-type selection route without passing any bill or amount parameters.
        com.rallaria.router.Router.startActivity(this, "dcb://payTypeSelect");

    }

    private void setOnClickListeners() {
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                OrderQueryResultActivity.this.ibLeftOnClick();
            }
        });

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrderQueryResultActivity.this.btnSubmitOnClick();
            }
        });
    }

    /***
     * 返回
     */
    public void ibLeftOnClick() {
        finish();
    }

    /***
     * 提交
     */
    public void btnSubmitOnClick() {

        // rechargeType appears here in the query string and is appended again below under the name
        // "type".
        String paymentUrl = "dcb://payment/submitOrder?rechargeType=" + rechargeType;

        //如果可以预付费，则取金额文本框中的值，否则使用欠费信息中的值
        if (billDetail.getPrepayable()) {
            //充值金额必须输入
            if (StringValidator.isEmpty(rechargeAmtEdit.getText().toString())) {
                // Only emptiness is checked here; the text watcher limits the format, but a value
                // such as "0" still passes.
                Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                return;
            }
            paymentUrl = URLUtils.appendParam(paymentUrl, "amt", rechargeAmtEdit.getText().toString());
        } else {
            // Without prepay, the amount is the owed amount taken straight from the parsed bill.
            paymentUrl = URLUtils.appendParam(paymentUrl, "amt", billDetail.getReceivable());
        }

        paymentUrl = URLUtils.appendParam(paymentUrl, "type", rechargeType);
        paymentUrl = URLUtils.appendParam(paymentUrl, "unitOrgCode", billDetail.getUnitOrgCode());
        paymentUrl = URLUtils.appendParam(paymentUrl, "orgCode", orgCode);
        paymentUrl = URLUtils.appendParam(paymentUrl, "areaCode", areaCode);
        paymentUrl = URLUtils.appendParam(paymentUrl, "consNo", billDetail.getConsNo());
        paymentUrl = URLUtils.appendParam(paymentUrl, "discountedAmt", discountedAmt);
        paymentUrl = URLUtils.appendParam(paymentUrl, "queryTranNo", billDetail.getQueryTranNo());

        // Falls back to the unencoded field if encoding fails, which UTF-8 support makes
        // unreachable in practice.
        String encodeBillData = this.billData;
        //URL编码
        try {
            // This encodes the billData field itself, not the decoded billJsonStr that initData
            // parsed.
            encodeBillData = URLEncoder.encode(this.billData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        paymentUrl = URLUtils.appendParam(paymentUrl, "billData", encodeBillData);

        com.rallaria.router.Router.startActivity(this, paymentUrl);

        // Finishing this screen means going back from the payment screen skips this query result.
        finish();
    }
}
