/*
 * Shows one service bill and leads the user into paying it. The bill arrives either as JSON in the
 * routed billData or, when that is empty, from a queryBill request built from the routed type,
 * account, org and area codes. showBillInfo then fills the views, schedules parsing of the record
 * details and the top-menu panel on delays, and wires the detail links. Prepayable bills take a
 * typed amount, which the text watcher tidies and controlButton checks against the receivable.
 * Otherwise the receivable itself is paid. Submit passes a minimum-pay check, a click throttle and
 * a server repeat-payment check before continueToPay routes to the order page and closes this
 * screen.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.RepeatPayDialog;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RepeatPayResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 账单详情
 */
@RouterActivity(value = "dcb://queryBillResult")
public class QueryBillResultActivityV4 extends BaseActivity {
    /**
     * JSON of a QueryBillResp.DataBean handed over by the router. Empty, null or the text "null"
     * means the bill must be queried. continueToPay forwards a non-empty value unchanged.
     */
    @RouterField(value = "billData")
    private String billData = "";
    /**
     * The bill on screen, read by nearly every later step. It starts as an empty bean and is
     * replaced by parsing billData or by the queryBill response, which may set it to null.
     */
    private QueryBillResp.DataBean billBean = new QueryBillResp.DataBean();
    /**
     * Selects the icon and name from the service-type config and is sent with every outgoing
     * route. When billData is empty, initData overwrites it with the routed type.
     */
    @RouterField(value = "rechargeType")
    private String rechargeType = "";
    @RouterField(value = "type")
    private String type = "";
    @RouterField(value = "areaCode")
    private String areaCode = "";
    @RouterField(value = "orgCode")
    private String orgCode = "";
    @RouterField(value = "unitOrgCode")
    private String unitOrgCode = "";
    /**
     * Not read here except to be forwarded to the submitOrder route.
     */
    @RouterField(value = "queryTranNo")
    private String queryTranNo = "";
    /**
     * Filled from the router key "userNo". showBillInfo may replace it with the account from the
     * bill details, and that value is what payment receives.
     */
    @RouterField(value = "userNo")
    private String consNo = "";
    private List<String> infoKeys = new ArrayList<>();
    private List<Integer> infoIndexes = new ArrayList<>();
    /**
     * Parsed record pairs. Each map holds exactly one key/value pair taken from one "$"-separated
     * piece of a record.
     */
    private List<LinkedHashMap<String, String>> recordList;
    private String serviceTypeName = "";
    /**
     * Set by the delayed parseRecordDetails and sent as the isOwed parameter. It stays "" if the
     * intro row is tapped before that step has run.
     */
    private String payType = "";
    /**
     * Latest repeat-payment warning. Both of its buttons dismiss it through this field.
     */
    private RepeatPayDialog repeatDialog;
    private TopMenuListResp.DataBean.QaInfoBean qaInfo;
    /**
     * Built again on each showBillInfo call. Its title list decides whether the right-hand button
     * appears.
     */
    private ShowTopDialog rechargePanel;
    private TextView contactPhoneText;
    private String[] callPermissions = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Bound in initViews, which must run after setContentView; before that, findViewById has no
     * layout to search.
     */
    RelativeLayout leftLayout;
    RecyclingImageView serviceIcon;
    TextView serviceName;
    RelativeLayout receivableZone;
    TextView balanceAmt;
    LinearLayout infoContainer;
    TextView penaltyAmt;
    RelativeLayout penaltyZone;
    EditText moneyInput;
    View inputAmtZone;
    TextView attentionText;
    RelativeLayout attentionZone;
    Button submitButton;
    TextView payAmtText;
    RelativeLayout balanceZone;
    TextView billDetailText;

    View moreBillIntroduceZone;
    LinearLayout prePayZone;
    TextView titleText;
    TextView questionText;
    TextView tradeText;
    ImageButton rightButton;
    /**
     * Looks up each view once so later methods use the fields. A view whose id is absent from the
     * layout is stored as null, which is why setListener checks tradeText.
     */
    private void initViews() {
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        serviceIcon = (RecyclingImageView) findViewById(R.id.serviceIcon);
        serviceName = (TextView) findViewById(R.id.serviceName);
        receivableZone = (RelativeLayout) findViewById(R.id.receivableZone);
        balanceAmt = (TextView) findViewById(R.id.balanceAmt);
        infoContainer = (LinearLayout) findViewById(R.id.linearLayoutInfoContainer);
        penaltyAmt = (TextView) findViewById(R.id.PenaltyAmtMoney);
        penaltyZone = (RelativeLayout) findViewById(R.id.PenaltyAmtZone);
        moneyInput = (EditText) findViewById(R.id.editMoney);
        inputAmtZone = findViewById(R.id.inputAmtZone);
        attentionText = (TextView) findViewById(R.id.txAttention);
        attentionZone = (RelativeLayout) findViewById(R.id.attentionZone);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        payAmtText = (TextView) findViewById(R.id.txPayAmt);
        balanceZone = (RelativeLayout) findViewById(R.id.rlBalanceZone);
        billDetailText = (TextView) findViewById(R.id.billDetailTx);
        moreBillIntroduceZone = findViewById(R.id.relativeLayoutMoreBillIntroduce);
        prePayZone = (LinearLayout) findViewById(R.id.llPrePayZone);
        titleText = (TextView) findViewById(R.id.navTitle);
        questionText = (TextView) findViewById(R.id.txQuestion);
        tradeText = (TextView) findViewById(R.id.txTrade);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        contactPhoneText = (TextView) findViewById(R.id.rlContactPhone);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_bill4);
        initViews();
        // Registers the back area and the submit button, the two ids that onClick below handles.
        OnClick(R.id.lrLeft, R.id.btnSubmit);
        // Service-type config must exist before initData, because showBillInfo looks up the icon
        // and name by rechargeType. If the fetch returns null, initData and setListener are never
        // run; on an error they run with whatever config is cached.
        if (ConfigDataManagerV3.getInstance().getServiceTypesResp() == null) {
            // The request runs on the io scheduler and its callbacks are delivered on the main
            // thread, so they can touch views directly.
            $API.createDcbService(GovServiceApi.class)
                    .fetchServiceTypes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServiceTypesResp>() {
                        @Override
                        public void onNext(ServiceTypesResp response) {
                            handleServiceTypes(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                            Toast.makeText(getApplicationContext(), R.string.requestError, Toast.LENGTH_SHORT).show();
                            initData();
                            setListener();
                        }

                        @Override
                        public void onComplete() {

                        }

                        // onSubscribe runs before the request produces anything, so the cached
                        // config is installed before onNext or onError can call initData.
                        @Override
                        public void onSubscribe(Disposable d) {
                            //取一份缓存的配置数据, 优先显示
                            ServiceTypesResp resp = ConfigDataManagerV3.getInstance().readServiceTypes(getApplicationContext(), null);
                            ConfigDataManagerV3.getInstance().setServiceTypesResp(resp);
                        }

                        public void handleServiceTypes(ServiceTypesResp response) {
                            if (response == null) {
                                return;
                            }
                            ConfigDataManagerV3.getInstance().setServiceTypesResp(response);
                            // Keeps the fresh response text under the "serviceType" key, to serve
                            // as the cached copy on later launches.
                            new $SP("serviceType", response.toString()).save();
                            initData();
                            setListener();
                        }

                    });
        } else {
            initData();
            setListener();
        }
        // ADJUST_PAN makes the window pan to keep the focused amount field above the keyboard,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initData() {
        // An empty billData triggers a network query using the routed type. Otherwise the JSON is
        // parsed locally and no request is made.
        if (billData == null || billData.equals("") || billData.equals("null")) {
            rechargeType = type;
            queryBill(rechargeType, consNo, orgCode, areaCode);
        } else {
            // fastjson maps the string onto DataBean. A malformed string throws here, before
            // anything is shown.
            billBean = JSON.parseObject(billData, QueryBillResp.DataBean.class);
            showBillInfo();
        }
    }

    /**
     * Fills every bill view from billBean and must run on the main thread. It also starts the two
     * delayed steps and calls setDetailPath, so each bill load rewires the detail rows.
     */
    private void showBillInfo() {
        // The account number shown and later sent for payment is taken from the "户号" entry of the
        // bill's details. When that entry is absent, the routed account number is kept.
        String detailConsNo = billBean.getConsDetails().get("户号");
        if (detailConsNo != null) {
            consNo = detailConsNo;
        }
        if (ConfigDataManagerV3.getInstance().getServiceTypesResp() != null
                && ConfigDataManagerV3.getInstance().getServiceTypesResp().getData() != null
                && ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getAllApps() != null) {
            // Scans every app item of every group. If several items match rechargeType, the last
            // one wins. If none match, the icon, name and serviceTypeName keep their earlier
            // values, with serviceTypeName starting as "".
            for (ServiceTypesResp.DataBean.AllAppsBean allApp : ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getAllApps()) {
                for (ServiceTypesResp.DataBean.AllAppsBean.AppItemsBean appItem : allApp.getAppItems()) {
                    if (rechargeType.equals(appItem.getType())) {
                        $Image.$(serviceIcon, appItem.getMiniIcon());
                        serviceName.setText(appItem.getName());
                        serviceTypeName = appItem.getName();
                    }
                }
            }
        }
        // The intro row stays visible when either the amount note list or the record details list
        // has content. It is hidden only when both are empty, with a null note list counting as
        // empty.
        if ((billBean.getAmtDetailNote() == null || billBean.getAmtDetailNote().isEmpty()) && billBean.getRecordDetails().isEmpty()) {
            moreBillIntroduceZone.setVisibility(View.GONE);
        } else moreBillIntroduceZone.setVisibility(View.VISIBLE);
        // Clears earlier rows so a repeated showBillInfo call does not stack duplicate details.
        infoContainer.removeAllViews();
        //欠费
        if (StringValidator.isEmpty(billBean.getReceivable()) || "" == billBean.getReceivable()) {
            receivableZone.setVisibility(View.GONE);
        } else {
            receivableZone.setVisibility(View.VISIBLE);
        }
        // The invoice row is only ever made visible here, and tapping it routes to the invoicing
        // URL as given.
        if (billBean.getInvoicingUrl() != null && !billBean.getInvoicingUrl().isEmpty()) {
            //显示开发票按钮
            View invoiceInfoArea = $(R.id.bill_invoice);
            invoiceInfoArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.startActivity(context, billBean.getInvoicingUrl());
                }
            });
            invoiceInfoArea.setVisibility(View.VISIBLE);
        }
        // Amounts are shown as the raw strings with " 元" appended; no number formatting is done.
        payAmtText.setText(billBean.getReceivable() + " 元");
        balanceAmt.setText(billBean.getBalance() + " 元");
        Map<String, String> map = billBean.getConsDetails();
        // Copies the entries and reverses them, so rows appear in the reverse of the map's
        // iteration order. For example, entries A, B, C are shown as C, B, A.
        List<Map.Entry<String, String>> consDetailList = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.reverse(consDetailList);
        for (Map.Entry<String, String> entry : consDetailList) {
            View consView = View.inflate(this, R.layout.list_item_bill_query_v4, null);
            TextView keyTx = (TextView) consView.findViewById(R.id.txKey);
            TextView valueTx = (TextView) consView.findViewById(R.id.txValue);
            keyTx.setText(entry.getKey());
            valueTx.setText(entry.getValue());
            infoContainer.addView(consView);
        }
        // Float.valueOf runs only when the string is non-empty, so "0.00" hides the zone and "1.5"
        // shows "1.5 元". A non-numeric penalty throws out of showBillInfo. When shown, the penalty
        // zone is added after the detail rows in the container.
        if (StringValidator.isEmpty(billBean.getPenalty()) || "" == billBean.getPenalty() || Float.valueOf(billBean.getPenalty()) <= 0) {
            penaltyZone.setVisibility(View.GONE);
        } else {
            penaltyZone.setVisibility(View.VISIBLE);
            penaltyAmt.setText(billBean.getPenalty() + " 元");
            infoContainer.addView(penaltyZone);
        }
        // Prepayable bills show the amount input. The final state of the zones is set by the
        // receivable: "0" or empty hides the receivable and shows the balance, while "25.00" shows
        // the receivable and hides the balance. A non-numeric receivable throws from
        // Double.valueOf.
        if (billBean.isPrepayable()) {
            inputAmtZone.setVisibility(View.VISIBLE);
            balanceZone.setVisibility(View.VISIBLE);
            balanceZone.setVisibility(View.GONE);
            prePayZone.setVisibility(View.VISIBLE);
            //有欠费显示欠费金额,而不是输入的金额
            if (StringValidator.isEmpty(billBean.getReceivable()) || "" == billBean.getReceivable() || 0 >= Double.valueOf(billBean.getReceivable())) {
                //欠费不存在
                receivableZone.setVisibility(View.GONE);
                balanceZone.setVisibility(View.VISIBLE);
            } else if (0 < Double.valueOf(billBean.getReceivable())) {
                //欠费存在
                receivableZone.setVisibility(View.VISIBLE);
                balanceZone.setVisibility(View.GONE);
            }
        } else {
            // Non-prepayable bills pay the receivable as is, so there is no input, and the button
            // is enabled at once with its fixed label.
            inputAmtZone.setVisibility(View.GONE);
            balanceZone.setVisibility(View.GONE);
            prePayZone.setVisibility(View.GONE);
            submitButton.setText("立即缴费");
            setSubmitEnabled(submitButton, true);
        }

        // 展示流水
        new Handler().postDelayed(new Runnable() {
            public void run() {
                parseRecordDetails();
            }
        }, 200);
        // The panel gets the service name found by the loop above. Its content is read after a
        // fixed one-second delay, not on a completion callback.
        rechargePanel = new ShowTopDialog(this, rightButton, getActivityUril(), rechargeType, serviceTypeName);
        rechargePanel.reload();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qaInfo = rechargePanel.getQaInfo2();
                // The right-hand button appears only when the panel has at least one title, and
                // tapping it opens the panel.
                if (rechargePanel.getTitleList().size() != 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rechargePanel.show();
                        }
                    });
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            }
        }, 1000);
        // Wired after the views are filled, so the detail rows reflect this bill.
        setDetailPath();
    }

    /**
     * Posts the query as a JSON body whose consNo comes from custCode. The subscription is bound
     * to the activity lifecycle. The loading dialog opens on subscribe and closes on completion or
     * error.
     */
    private void queryBill(final String type, String custCode, final String orgCode, final String areaCode) {
        JSONObject request = new JSONObject();
        request.put("type", type);
        request.put("areaCode", areaCode);
        request.put("orgCode", orgCode);
        request.put("consNo", custCode);
        $API.createDcbService(CnsFamilyApi.class)
                .queryBill(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<QueryBillResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(QueryBillResp response) {
                        handleBillResp(response);
                    }

                    public void handleBillResp(QueryBillResp response) {
                        // billBean is assigned before the null check, so a response without data
                        // leaves billBean null and nothing on screen changes.
                        billBean = response.getData();
                        if (billBean == null) {
                            return;
                        }
                        showBillInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(getApplicationContext(), R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    public void setDetailPath() {
        if (billBean == null) {
            return;
        }
        final String detailTarget = billBean.getRecordDetailTarget();
        findViewById(R.id.relativeLayoutMoreBillDetail)
                .setVisibility(StringValidator.isEmpty(detailTarget) ? View.GONE : View.VISIBLE);
        findViewById(R.id.relativeLayoutMoreBillDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.startActivity(QueryBillResultActivityV4.this, detailTarget);
            }
        });
        findViewById(R.id.relativeLayoutMoreBillIntroduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billBean.getRecordDetailTarget();
                String url = URLUtils.appendParam("dcb://billDetail", "rechargeType", rechargeType);
                url = URLUtils.appendParam(url, "isOwed", payType);
                url = URLUtils.appendParam(url, "isExplain", true);
                String billBeanStr = "";
                // UTF-8 support is guaranteed by Java, so the catch exists only because the
                // checked exception must be handled. If it ever fired, the billBean parameter
                // would be sent as "".
                try {
                    billBeanStr = URLEncoder.encode(JSON.toJSONString(billBean), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = URLUtils.appendParam(url, "billBean", billBeanStr);
                Router.startActivity(QueryBillResultActivityV4.this, url);
            }
        });
    }

    /**
     * One flag sets both the enabled state and the background: yellow when enabled, gray when
     * disabled.
     */
    void setSubmitEnabled(View v, boolean async) {
        submitButton.setEnabled(async);
        submitButton.setBackgroundResource(async ? R.drawable.shape_circle_yellow : R.drawable.shape_circle_gray);
    }

    /**
     * Disables submit when the input is empty or below the receivable. For example, with
     * receivable "50.00", input "30" disables it, and a prepayable bill also shows the attention
     * note. Input "60" enables it. Any parse failure is caught after the note is hidden, which
     * leaves the button state as it was.
     */
    public void controlButton() {
        try {
            boolean async = false;
            attentionZone.setVisibility(View.GONE);
            if (StringValidator.isEmpty(moneyInput.getText().toString())
                    || (!StringValidator.isEmpty(billBean.getReceivable())
                    && Double.parseDouble(moneyInput.getText().toString()) < Double.parseDouble(billBean.getReceivable()))) {
                async = true;
            }
            setSubmitEnabled(submitButton, !async);
            if (async && billBean.isPrepayable() && !StringValidator.isEmpty(billBean.getReceivable()) && "" != billBean.getReceivable() && 0 < Double.valueOf(billBean.getReceivable())) {
                attentionZone.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an ActionSheetDialog with its default content.
     */
    private void showServiceDialog(String servicePhone, String orgName) {
        ActionSheetDialog dialog = new ActionSheetDialog(QueryBillResultActivityV4.this);
        dialog.showDefault();
        dialog.show();
    }

    /**
     * A null result means the note list is null, so the detail row is hidden and payType is left
     * unchanged. Otherwise payType becomes "bill" in both branches, whatever the target is.
     */
    private void parseRecordDetails() {
        List<LinkedHashMap<String, String>> tmpList = buildRecordList();
        if (tmpList == null) {
            return;
        }
        recordList = tmpList;
        if (billBean.getAmtDetailNote() == null) {
            findViewById(R.id.relativeLayoutMoreBillDetail).setVisibility(View.GONE);
            return;
        }
        if (billBean.getAmtDetailNote().size() == 0) {
            findViewById(R.id.relativeLayoutMoreBillDetail).setVisibility(View.GONE);
        }
        if (StringValidator.isEmpty(billBean.getRecordDetailTarget())) {
            payType = "bill";
        } else {
            payType = "bill";
        }
    }

    /**
     * Splits each record on "$" and each piece on ":", keeping the first two parts. For example,
     * "户号:123$金额:45.6" gives [{户号=123}, {金额=45.6}], and "a:b:c" keeps a=b. A record with no "$" is
     * skipped whole, and "a:" splits to length 1 and is skipped. A null note list returns null
     * before any parsing.
     */
    private List<LinkedHashMap<String, String>> buildRecordList() {
        List<LinkedHashMap<String, String>> recordList = new ArrayList<>();
        List<String> records = billBean.getRecordDetails();
        if (billBean.getAmtDetailNote() == null) {
            findViewById(R.id.relativeLayoutMoreBillDetail).setVisibility(View.GONE);
            return null;
        } else if (billBean.getAmtDetailNote().size() == 0) {
            findViewById(R.id.relativeLayoutMoreBillDetail).setVisibility(View.GONE);
        }
        for (String record : records) {
            if (StringValidator.isEmpty(record)) {
                continue;
            }
            if (!record.contains("$")) {
                continue;
            }
            String[] strings = record.split("\\$");
            for (String string : strings) {
                if (!string.contains(":")) {
                    continue;
                }
                String[] kv = string.split(":");
                if (kv == null || kv.length < 2) {
                    continue;
                }
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put(kv[0], kv[1]);
                recordList.add(map);
            }
        }
        return recordList;
    }

    /**
     * Wired once, after initData, from whichever branch of onCreate ran it.
     */
    @Override
    public void setListener() {
        contactPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog("0000-0000000", "示例服务");
            }
        });
        // tradeText may be absent from this layout, in which case findViewById left it null.
        if (tradeText != null){
            tradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = URLUtils.appendParam("dcb://tradeRecord", "type",rechargeType);
                    Router.startActivity(QueryBillResultActivityV4.this,url);
                }
            });
        }
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the H5 service center page, marked as requiring authentication and login.
                Router.startActivity(QueryBillResultActivityV4.this, UrlConfig.getH5Url() + "fdb/web/servicecenter?isAuth=true&isLogin=true");
            }
        });
        // Tidies the amount as it is typed, then re-checks the button. Calling setText inside
        // onTextChanged fires this watcher again with the new text, so each correction is itself
        // re-checked.
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the text to two decimal places: "12.345" becomes "12.34", and the
                    // cursor is moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        moneyInput.setText(s);
                        moneyInput.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyInput.setText(s);
                    moneyInput.setSelection(2);
                }
                // A leading zero followed by anything other than "." resets the field to "0". For
                // example, "05" becomes "0", and the nested watcher call from setText runs
                // controlButton.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyInput.setText(s.subSequence(0, 1));
                        moneyInput.setSelection(1);
                        return;
                    }
                }
                controlButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's Done action starts the repeat-payment check only while submit is enabled.
        // Returning true marks every editor action as handled.
        moneyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (submitButton.isEnabled()) {
                        checkRepeatPay();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Back closes the screen directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The minimum-pay check applies only to prepayable bills with both the input and minPay filled
     * in. For example, minPay "10" with input "5" shows minPayToast and stops. A
     * NumberFormatException is printed and submission continues. The throttle then drops rapid
     * repeat taps.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lrLeft) {
            finish();
        } else if (id == R.id.btnSubmit) {
            if (billBean != null
                    && billBean.getMinPay() != null
                    && billBean.isPrepayable()
                    && moneyInput.getText().toString().trim().length() > 0
                    && billBean.getMinPay().trim().length() > 0) {
                try {
                    if (Double.parseDouble(moneyInput.getText()
                            .toString()) < Double.parseDouble(billBean
                            .getMinPay())) {

                        //输入金额小于最低缴费金额
                        Toast.makeText(QueryBillResultActivityV4.this, billBean.getMinPayToast(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
            }
            if (ClickThrottle.isFastClick()) {
                return;
            }
            checkRepeatPay();
        }
    }

    /**
     * Asks the server whether this account has a recent order. A SUCC status with a non-empty
     * recentlyOrderNo shows a warning dialog. SUCC with no order goes straight to payment. Any
     * other status does nothing, and errors only show a toast.
     */
    private void checkRepeatPay() {
        JSONObject request = new JSONObject();
        request.put("orgCode", orgCode);
        request.put("consNo", consNo);
        if (billBean != null) request.put("prepayable", billBean.isPrepayable());
        $API.createDcbService(CnsFamilyApi.class)
                .searchRepeatPayment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<RepeatPayResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RepeatPayResp response) {
                        handleRepeatPay(response);
                    }

                    public void handleRepeatPay(final RepeatPayResp response) {
                        if (response.getStatus() == BaseResp.SUCC) {
                            if (response.getData().getRecentlyOrderNo() != null && !response.getData().getRecentlyOrderNo().isEmpty()) {
                                RepeatPayDialog.Builder builder = new RepeatPayDialog.Builder(QueryBillResultActivityV4.this);
                                builder.setTitle("温馨提示").setContent(response.getData().getRepeatDesc())
                                        .setImageResource(cn.fenrator.dcb.common.R.drawable.repeat_icon)
                                        .setCancelButton(response.getData().getLeftDesc(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The left button pays anyway, while the right
                                                // button opens the trade detail of the recent order.
                                                continueToPay();
                                                repeatDialog.dismiss();
                                            }
                                        }).setOkButton(response.getData().getRightDesc(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String url = URLUtils.appendParam("dcb://tradeDetail", "orderNo", response.getData().getRecentlyOrderNo());
                                        url = URLUtils.appendParam(url, "type", rechargeType);
                                        Router.startActivity(QueryBillResultActivityV4.this, url);
                                        repeatDialog.dismiss();
                                    }
                                });
                                repeatDialog = builder.create();
                                repeatDialog.show();
                                // Tapping outside the dialog dismisses it without paying.
                                repeatDialog.setCanceledOnTouchOutside(true);
                            } else {
                                continueToPay();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(QueryBillResultActivityV4.this, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the submitOrder route, with rechargeType and consNo concatenated raw into the query.
     * Prepayable bills send the typed text as amt once it passes the checks; other bills send the
     * receivable. The bill JSON and routing codes are appended, then this screen finishes.
     */
    public void continueToPay() {
        String url = "dcb://payment/submitOrder?rechargeType=" + rechargeType + "&consNo=" + consNo;
        if (billBean.isPrepayable()) {
            if (StringValidator.isEmpty(moneyInput.getText().toString())) {
                Toast.makeText(QueryBillResultActivityV4.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // Exact text matches only. Longer zero forms such as "0.000" or "00" are already
            // prevented by the watcher's truncation and leading-zero rules.
            if (moneyInput.getText().toString().equals("0") || moneyInput.getText().toString().equals("0.0")
                    || moneyInput.getText().toString().equals("0.00") || moneyInput.getText().toString().equals("0.")) {
                setSubmitEnabled(submitButton, false);
                Toast.makeText(QueryBillResultActivityV4.this, "请输入有效缴费金额", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The formatted string is not kept. Only a parse failure matters, and it stops
                // payment with a toast.
                String.format(Locale.CHINA, "%.2f", Float.parseFloat(moneyInput
                        .getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(QueryBillResultActivityV4.this, "请输入有效缴费金额", Toast.LENGTH_SHORT).show();
                return;
            }
            url = URLUtils.appendParam(url, "amt", moneyInput.getText().toString());
        } else {
            url = URLUtils.appendParam(url, "amt", billBean.getReceivable());
        }
        url = URLUtils.appendParam(url, "type", rechargeType);
        // The single-argument URLEncoder.encode uses the platform default charset, unlike the
        // explicit UTF-8 used for billData below.
        url = URLUtils.appendParam(url, "preOrderParams", URLEncoder.encode(JSONObject.toJSONString(billBean.getPreOrderParams())));
        url = URLUtils.appendParam(url, "orgCode", orgCode);
        url = URLUtils.appendParam(url, "areaCode", areaCode);
        url = URLUtils.appendParam(url, "unitOrgCode", unitOrgCode);
        url = URLUtils.appendParam(url, "queryTranNo", queryTranNo);
        String billBeanStr = "";
        try
        {
            // billData is the string received by route. When the bill came from queryBill it is
            // still "" or "null", so the current billBean is passed on instead.
            String billSource = (billData == null || billData.equals("") || billData.equals("null"))
                    ? JSON.toJSONString(billBean) : billData;
            billBeanStr = URLEncoder.encode(billSource,"UTF-8");//转换
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = URLUtils.appendParam(url, "billData", billBeanStr);

        Router.startActivity(QueryBillResultActivityV4.this, url);
        // Closing after routing means back from the order page does not return to this bill.
        finish();
    }
}
