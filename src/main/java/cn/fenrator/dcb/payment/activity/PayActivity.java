/*
 * Shows an order summary, loads the allowed pay methods and coupon info, computes the amount to
 * pay, creates the order on the server and then starts payment through PayNoActivity or a wallet
 * password flow. Route fields feed initData, which runs on every resume with initWallet; initData
 * schedules loadPayConfig, whose response fills the method list and auto-selects a default, and
 * selectPayMethod then calls calculatePayable. A coupon picked on another screen comes back
 * through onActivityResult and re-runs the same calculation. The submit button calls createOrder;
 * its success leads to launchPayment and, after a successful payment, to navigateAfterPay.
 * payableAmount, discountedAmt, discountValue, couponType, couponAmount, selectedPosition and
 * orderNo are shared state written by earlier steps and read by later ones.
 */
package cn.fenrator.dcb.payment.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.OrderApi;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.dialog.PasswordInputDialog;
import cn.fenrator.dcb.common.event.PayResult;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.CreateOrderInfo;
import cn.fenrator.dcb.common.utils.EventMessageUtils;
import cn.fenrator.dcb.common.utils.JsonRequestBody;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.vo.CreateOrderResp;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.vo.dynamicvo.StateResp;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.payment.api.WalletApi;
import cn.fenrator.dcb.payment.adapter.PayMethodAdapter;
import cn.fenrator.dcb.payment.model.WalletState;
import cn.fenrator.dcb.payment.vo.PayConfigRespEx;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.vo.BillResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasbottleResp;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo.WaterBotttleResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.usercenter.vo.CouponSelectResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.log.Logger;
import com.icbc.ndf.jft.PayNoActivity;
import com.icbc.ndf.jft.R;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.rallaria.router.Router;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("dcb://payment/submitOrder")
public class PayActivity extends NavBaseActivity {

    /**
     * Starts as an empty list, so the submit guard returns early until onPayConfigLoaded replaces
     * it with the server's list. Indexes into this list match selectedPosition and the adapter
     * positions.
     */
    List<PayConfigRespEx.PayMethodListBean> payMethods = new ArrayList();
    /**
     * 优惠券类型
     */
    private String couponType = "00";
    /**
     * Face value of the chosen coupon: tenths of the price for a discount coupon ("02") and a
     * money amount for a cash coupon ("03"). Together with the default couponType "00", which
     * matches neither type, a zero here means the full amt is payable.
     */
    private double couponAmount = 0;
    // 支付宝支付
    public static final String PAY_METHOD_ALI_PAY = "aliPay";
    // 微信支付
    public static final String PAY_METHOD_WE_CHAT_PAY = "wechatPay";
    public static final String PAY_METHOD_UNION_PAY = "unionPay";
    // 折扣券
    public static final String COUPON_TYPE_DISCOUT = "02";
    // 代金券
    public static final String COUPON_TYPE_CASH = "03";
    // 选中的支付方式
    private PayConfigRespEx.PayMethodListBean selectedPayMethod;
    // 微信APPID
    public static final String APP_ID_WECHAT = "YOUR_WECHAT_APP_ID";
    /**
     * calculatePayable writes this into discountedAmt before it looks at the coupon, so without a
     * coupon the order is sent with a discount of "0.00".
     */
    public static final String PAY_NO_DISCOUNTEDAMT = "0.00";
    /**
     * 订单号
     */
    private String orderNo = "";
    /**
     * Used as the unit org name in createOrder's consNo branch when rechargeType equals
     * TYPE_PHONEFEE_ORGCODE.
     */
    public static final String TYPE_PHONEFEE_UNITORGNAME = "话费充值";

    /**
     * 订单id
     */
    @RouterField("orderId")
    private String orderId = "";
    /**
     * 是否从H5传过来
     */
    @RouterField("isFromH5")
    private boolean fromH5;

    /**
     * Selects the branches in initData, createOrder and navigateAfterPay. The code calls equals on
     * it directly, so it must not be null.
     */
    @RouterField("rechargeType")
    private String rechargeType = "";
    @RouterField("unitOrgCode")
    private String unitOrgCode = "";
    @RouterField("orgCode")
    private String orgCode = "";
    @RouterField("areaCode")
    private String areaCode = "";
    @RouterField("consNo")
    private String consNo = "";
    // 户号类型
    @RouterField("consNoKey")
    private String consNoKey = "";
    /**
     * Amount as a decimal string. BigDecimal and Float both parse it, so a non-numeric value makes
     * those parses throw.
     */
    @RouterField("amt")
    private String amt = "";
    @RouterField("addressId")
    private String addressId = "";
    /**
     * Overwritten by calculatePayable on every pay-method selection, so whatever the route passed
     * is replaced before createOrder reads it.
     */
    @RouterField("discountedAmt")
    private String discountedAmt = "";
    @RouterField("queryTranNo")
    private String queryTranNo = "";
    @RouterField("quantity")
    private String quantity = "";

    /**
     * Parsed from billData in initData. createOrder reads its unit org name in the consNo branch.
     */
    private BillResp.DataBean bill;
    /**
     * The same billData parsed as a different type, and only when preOrderParams is present. Its
     * embedded preOrderParams take priority over the route string.
     */
    private QueryBillResp.DataBean queryBill;

    @RouterField("flow")
    private String flow = "";
    @RouterField("selectedGoods")
    private String selectedGoods = "";
    @RouterField("remark")
    private String remark = "";
    @RouterField("info")
    private String info = "";
    @RouterField("scheduledTime")
    private String scheduledTime = "";
    @RouterField("id")
    private String addressRecordId = "";
    @RouterField("billData")
    private String billData = "";
    /**
     * The "11" branch of createOrder parses this with Long.parseLong, so it must hold a whole
     * number there.
     */
    @RouterField("scheduledTimeStamp")
    private String scheduledTimeStamp = "";

    @RouterField("mobileNo")
    private String mobileNo = "";
    @RouterField("gasolineCardId")
    private String gasolineCardId = "";
    @RouterField("consName")
    private String consName = "";
    @RouterField("province")
    private String province = "";
    @RouterField("itemId")
    private String itemId = "";

    @RouterField("activityResource")
    private String activityResource = "";
    /**
     * Arrives URL-encoded with '~' in place of '&'. initData restores it once, and createOrder
     * later merges its keys into the request.
     */
    @RouterField("preOrderParams")
    private String preOrderParams = "";
    /**
     * Non-null only when preOrderParams was given. Its presence switches initData's account
     * display and createOrder's request layout.
     */
    private QueryBillResp.DataBean.PreOrderParamsBean preOrderParamsBean;
    // Set once the route fields have been URL-decoded, so later resumes do not decode them again.
    private boolean routeFieldsDecoded;
    @RouterField("distributionId")
    private String distributionId = "";

    public static final String TYPE_GASBOTTLE_UNITORGCODE = "0801001";

    public static final String TYPE_GASBOTTLE_UNITORGNAME = "瓶装液化气";
    public static final String TYPE_FLOWFEE_UNITORGNAME = "流量充值";
    // 流量充值
    public static final String TYPE_FLOWFEE_ORGCODE = "10";
    // 话费
    public static final String TYPE_PHONEFEE_ORGCODE = "56";
    public static final String CONNECT_SERVER_SOURCE = "01";

    @RouterField("goodsName")
    private String goodsName = "";
    public static final String RECHARGE_TYPE_CARD = "14";
    /**
     * This field and the other static route fields below are shared by all instances, so the last
     * values set stay in place after this activity finishes.
     */
    @RouterField("abbName")
    public static String abbName = "";
    @RouterField("formatType")
    public static String formatType = "";    // 1-电子版，其他-纸质版
    @RouterField("amount")
    public static String amounts = "";
    @RouterField("isApplicantUser")
    public static String isApplicantUser = "";   // 1-是
    public static String photoId = "";

    public static final String MIN_PAYAMT = "0.01";
    /**
     * Set by calculatePayable and by onActivityResult, and read by the submit guard and by
     * createOrder. A value of zero or below blocks submission.
     */
    private double payableAmount;
    private double discountAmount; // 折扣金额
    /**
     * The money amount the current coupon takes off. It is shown after the "- " prefix in the card
     * discount text.
     */
    private double discountValue;
    private RelativeLayout navLeftLayout; // 导航左按钮布局
    private RecyclingImageView businessIcon; // 图标
    private TextView businessNameView;
    private RelativeLayout accountNumLayout;
    private TextView accountLabel;
    private TextView accountNumView;
    private RelativeLayout accountNameLayout;
    private TextView accountNameLabel;
    private TextView accountNameView; // 户名
    private TextView rechargeAmtView;
    private RelativeLayout couponSelectLayout;
    private ImageView couponArrow; // 选择优惠券
    private TextView couponAvailableView;
    private ImageView couponDot;
    private LinearLayout couponDetailLayout;
    private TextView couponTitleView;
    private TextView couponDiscountView;
    private LinearLayout cardDetailLayout;
    private TextView cardDiscountView;
    private FixedHeightListView payTypeListView;
    private Button oldSubmitButton;
    private RelativeLayout listBottomLayout;
    private TextView gasSumNumView;
    private TextView gasSumView;
    private TextView realPayAmtView;
    private Button submitButton;
    private RelativeLayout retryLayout;
    private Button retryButton;

    private ShowTopDialog ticketPopup;
    private TopMenuListResp.DataBean.QaInfoBean qaInfo;
    private RelativeLayout rootLayout; // 根布局
    private ImageButton leftButton; // 导航左按钮
    private ImageButton rightButton; // 导航右按钮

    private String billType = "";
    private String orderPayTitle = "";
    private String orderPayRemark = "";
    private String businessName = "";
    /**
     * 接口返回的orgCode
     */
    private String respOrgCode = "";
    /**
     * 可用优惠券提示语
     */
    private String availableCouponLabel = "";
    /**
     * 选中的payType的位置
     */
    private int selectedPosition = -1;
    /**
     * 支付配置
     */
    private PayConfigRespEx payConfig;
    /**
     * 优惠券id
     */
    private String couponId = "";

    /**
     * Binds every view, sets the title and installs the listeners. Data loading waits for
     * onResume, which calls initData.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type_selectv4);
        retryButton = (Button) findViewById(R.id.btnRetry);
        navLeftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_pay_type_select);
        businessIcon = (RecyclingImageView) findViewById(R.id.ivBusinessIcon);
        businessNameView = (TextView) findViewById(R.id.tvBusinessName);
        accountNumLayout = (RelativeLayout) findViewById(R.id.rlAccountNum);
        accountLabel = (TextView) findViewById(R.id.txAccount);
        accountNumView = (TextView) findViewById(R.id.txAccountNum);
        accountNameLayout = (RelativeLayout) findViewById(R.id.rlAccountName);
        accountNameLabel = (TextView) findViewById(R.id.txAccountName);
        accountNameView = (TextView) findViewById(R.id.tvAccountName);
        rechargeAmtView = (TextView) findViewById(R.id.tvRechargeAmt);
        couponSelectLayout = (RelativeLayout) findViewById(R.id.rlCouponSelect);
        couponArrow = (ImageView) findViewById(R.id.ibGoCouponSelect);
        couponAvailableView = (TextView) findViewById(R.id.tvCouponavailble);
        couponDot = (ImageView) findViewById(R.id.dotCoupon);
        couponDetailLayout = (LinearLayout) findViewById(R.id.rlCouponDetail);
        couponTitleView = (TextView) findViewById(R.id.tvCouponTitle);
        couponDiscountView = (TextView) findViewById(R.id.tvCouponDiscount);
        cardDetailLayout = (LinearLayout) findViewById(R.id.dcbCardDetail);
        cardDiscountView = (TextView) findViewById(R.id.tvCardDiscount);
        payTypeListView = (FixedHeightListView) findViewById(R.id.payTypeListView);
        oldSubmitButton = (Button) findViewById(R.id.oldBtnSubmit);
        listBottomLayout = (RelativeLayout) findViewById(R.id.m_list_bt);
        gasSumNumView = (TextView) findViewById(R.id.tvGasSumNum);
        gasSumView = (TextView) findViewById(R.id.tvGasSum);
        realPayAmtView = (TextView) findViewById(R.id.realPayAmt);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        retryLayout = (RelativeLayout) findViewById(R.id.retryGetData);
        leftButton = (ImageButton) findViewById(R.id.ibLeft);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        // Must run before data is used. Without a network it shows the retry layout and skips the
        // back, coupon and submit listeners until the retry button calls it again.
        initNavWidgets(); // 初始化Nav返回按钮
        setListener();
        ((TextView) findViewById(R.id.navTitle)).setText("支付");
        ((TextView) findViewById(R.id.navTitle)).setVisibility(View.VISIBLE);
    }

    /**
     * Asks the wallet API whether an account is open and passes the result to showWallet. This
     * runs on every resume, so the wallet row is refreshed each time.
     */
    public void initWallet() {
        $($API.$(WalletApi.class).isOpenAccount(), this::showWallet);
    }

    /**
     * The wallet row is visible only when the server says to show it and the account is not open
     * yet. Its click handler, icon, title and description are set in every case, including when
     * the row is hidden.
     */
    private void showWallet(WalletState walletState) {
        if (walletState.isShow() && !walletState.isOpen()) {
            $(R.id.wallet).setVisibility(View.VISIBLE);
        } else {
            $(R.id.wallet).setVisibility(View.GONE);
        }

        $(R.id.wallet).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(walletState.getUrl());
            }
        });

        TextView title = (TextView) $(R.id.wallet_title);
        RecyclingImageView recyclingImageView = (RecyclingImageView) $(R.id.wallet_icon);
        TextView description = (TextView) $(R.id.wallet_des);

        $Image.$(recyclingImageView, walletState.getIcon());
        title.setText(walletState.getTitle());
        description.setText(walletState.getDes());
    }

    /**
     * Runs on every resume and on retry. It fills the account rows from route fields or
     * preOrderParams, resolves the business name, formats the amount, then schedules the
     * pay-config load and the help-popup check. A parse failure of amt stops it before any of that
     * is scheduled.
     */
    @Override public void initData() {

        //set consNo
        if (consNoKey != null && !consNoKey.equals("null")) {
            // A consNoKey that is set and is not the literal text "null" becomes the account label
            // and hides the account-name row. Later steps may show that row again.
            if (!StringValidator.isEmpty(consNoKey)) {
                accountLabel.setText(consNoKey);
                accountNameLayout.setVisibility(View.GONE);
            }
        }
        // billData is parsed into BillResp.DataBean whenever it is present, whether or not
        // preOrderParams exists.
        if (StringValidator.isNotEmpty(billData)) {
            bill = JSON.parseObject(billData, BillResp.DataBean.class);
        }
        if (StringValidator.isNotEmpty(preOrderParams)) {
            // preOrderParams is decoded once and every '~' is turned into '&' before any JSON parse;
            // all later parses of preOrderParams read this rewritten text.
            if (!routeFieldsDecoded) {
                // Guarded by routeFieldsDecoded because this runs on each resume. Decoding an
                // already decoded string a second time could alter values that contain '%' or '+'.
                preOrderParams = URLDecoder.decode(preOrderParams);
                preOrderParams = preOrderParams.replaceAll("~", "&");
            }
            if (StringValidator.isNotEmpty(billData)) {
                // billData is read again here as QueryBillResp.DataBean. If it embeds
                // preOrderParams, those win over the route string.
                queryBill = JSON.parseObject(billData, QueryBillResp.DataBean.class);
            }
            // A present queryBill whose preOrderParams is null leaves preOrderParamsBean null,
            // which makes the later display use the plain route fields.
            if (queryBill != null) {
                preOrderParamsBean = queryBill.getPreOrderParams();
            } else {
                preOrderParamsBean = JSON.parseObject(preOrderParams, QueryBillResp.DataBean.PreOrderParamsBean.class);
            }
        }

        // consNo and consName are URL-decoded once, only when activityResource is set.
        if (StringValidator.isNotEmpty(activityResource) && !routeFieldsDecoded) {
            try {
                consNo = URLDecoder.decode(consNo, "UTF-8");
                consName = URLDecoder.decode(consName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Set after both decode steps so that neither one runs again on later resumes, including
        // when preOrderParams or activityResource was empty this time.
        routeFieldsDecoded = true;
        // The locals here shadow the consName and consNo fields, so only the display changes and
        // the values sent in createOrder stay untouched.
        if (preOrderParamsBean != null) {
            String consName = preOrderParamsBean.getConsName();
            String consNo = preOrderParamsBean.getConsNo();
            if (StringValidator.isEmpty(consNo)) {
                // Falls back to the raw JSON keys when the bean left them empty, for example when
                // the route JSON uses keys the bean does not map.
                consNo = JSONObject.parseObject(preOrderParams).getString("consNo");
            }
            if (StringValidator.isEmpty(consName)) {
                consName = JSONObject.parseObject(preOrderParams).getString("consName");
            }
            if (consName != null && !consName.isEmpty()) {
                accountNameLayout.setVisibility(View.VISIBLE);
                accountNameView.setText(consName);
            } else {
                accountNameLayout.setVisibility(View.GONE);
            }
            if (consNo != null && !consNo.isEmpty()) {
                accountNumLayout.setVisibility(View.VISIBLE);
                if (!rechargeType.equals(RECHARGE_TYPE_CARD)) {
                    accountNumView.setText(consNo);
                } else {
                    accountLabel.setText(goodsName);
                    accountLabel.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else {
                accountNumLayout.setVisibility(View.GONE);
            }
        } else {

            // The route may pass the literal text "null", which is treated like an empty name and
            // hides the row.
            if (consName == null || consName.equals("")) {
                accountNameLayout.setVisibility(View.GONE);
            } else {
                if (!consName.equals("null")) {
                    accountNameLayout.setVisibility(View.VISIBLE);
                    accountNameView.setText(consName);
                } else {
                    accountNameLayout.setVisibility(View.GONE);
                }
            }

            // For the RECHARGE_TYPE_CARD type the account label shows goodsName in bold instead of
            // the number.
            if (consNo != null) {
                if (!consNo.isEmpty()) {
                    accountNumLayout.setVisibility(View.VISIBLE);
                    if (!rechargeType.equals(RECHARGE_TYPE_CARD)) {
                        accountNumView.setText(consNo);
                    } else {
                        accountLabel.setText(goodsName);
                        accountLabel.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else {
                    accountNumLayout.setVisibility(View.GONE);
                }
            } else {
                accountNumLayout.setVisibility(View.GONE);
            }
        }
        // Picks the name of the cached trade-record entry whose type equals rechargeType. If
        // several match, the last one wins, and the help popup receives that name.
        ServiceBean serviceData = ServiceConfigCache.readServiceFromCache();
        if (serviceData != null) {
            List<SimpleIconBean> tradeRecord = serviceData.getTradeRecordList();
            if (tradeRecord != null) {
                for (SimpleIconBean ser : tradeRecord) {
                    if (rechargeType != null
                            && ser != null
                            && ser.getType() != null
                            && rechargeType.equals(ser.getType())) {
                        businessName = ser.getName();
                    }
                }
            }
        }

        // Formats amt with two decimals, so "12.5" is shown as "12.50 元". A non-numeric amt is
        // caught and ends initData here.
        if (amt != null && amt.trim().length() > 0) {
            try {
                rechargeAmtView.setText(
                        String.format(Locale.CHINA, "%.2f", Float.parseFloat(amt))
                                + " "
                                + "元");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // The pay-config request starts 200 ms after initData. Because initData runs on every
        // resume, the config is requested again after each resume.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                loadPayConfig();
            }
        }, 200);

        // 产品帮助弹窗数据
        ticketPopup =
                new ShowTopDialog(this, rightButton, getActivityUril(), rechargeType, businessName);
        // reload fills the popup's title list, which is read one second later.
        ticketPopup.reload();

        // After one second the help button is shown only if the title list is not empty at that
        // moment. A list that fills later leaves the button hidden until the next resume.
        new Handler().postDelayed(new Runnable() {

            @Override public void run() {
                qaInfo = ticketPopup.getQaInfo2();
                if (ticketPopup.getTitleList().size() != 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            // 弹窗
                            ticketPopup.show();
                        }
                    });
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            }
        }, 1000);

        // 根据 rechargeType 处理特殊业务的显示
        if (rechargeType.equals("07")) {
            businessNameView.setText("支付");
            accountLabel.setText("处罚决定书号");
            accountNameLayout.setVisibility(View.GONE);
        }
        // For "08" and "11" the account row holds a phone number. This comes after the consNo
        // handling, so it replaces any consNoKey label.
        if (rechargeType != null && (rechargeType.equals("08") || rechargeType.equals("11"))) {
            accountLabel.setText("联系电话");
        }
        // For the RECHARGE_TYPE_CARD type the account rows show the static route values. The name
        // row shows the format and copy count, for example formatType "1" with amounts "2" gives
        // "电子版" and "2份". The coupon and pay-title sections are hidden.
        if (rechargeType != null && rechargeType.equals(RECHARGE_TYPE_CARD)) {
            accountLabel.setText(abbName);
            accountNameLayout.setVisibility(View.VISIBLE);
            accountNameLabel.setText("1".equals(formatType) ? "电子版" : "纸质版");
            accountNameView.setText(amounts + "份");
            // The extra row shows its key and value only when isApplicantUser is "1". Otherwise
            // both texts are empty.
            $(R.id.rlEx).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.rlExKey)).setText("1".equals(isApplicantUser) ? "电子回执单" : "");
            ((TextView) $(R.id.rlExValue)).setText("1".equals(isApplicantUser) ? "赠送" : "");
            $(R.id.coupon).setVisibility(View.GONE);
            $(R.id.payTitle).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvRechargeAmtTitle)).setText("应付金额");
        }
    }

    /**
     * Sends orgCode, areaCode and rechargeType as JSON to the pre-payment endpoint and passes the
     * response to onPayConfigLoaded.
     */
    private void loadPayConfig() {
        JSONObject param = new JSONObject();
        if (StringValidator.isEmpty(areaCode)) {
            // An empty areaCode is replaced by the stored district code and kept in the field, so
            // the coupon-select URL and createOrder use it too.
            areaCode = $SP.$("districtCodeStr").getValue();
        }
        param.put("orgCode", orgCode);
        param.put("areaCode", areaCode);
        param.put("type", rechargeType);
        $($API.createDcbService(WalletApi.class).prePayment(
                RequestBody.create(MediaType.parse("application/json"), param.toJSONString())),
                this::onPayConfigLoaded, true);
    }

    /**
     * Hides the loading view and stores the config. It then sets the coupon hint and installs a
     * new adapter over the method list, which resets the on-screen selection state.
     */
    private void onPayConfigLoaded(PayConfigRespEx respData) {
        $(R.id.loading).setVisibility(View.GONE);
        payConfig = respData;
        payMethods = respData.getPayMethodList();
        // When no coupon is available the hint becomes text containing "无". The coupon click
        // handler checks for that character and refuses to open the picker.
        if (respData.getConcessionalCapacity().getAvailableCouponsCount() > 0) {
            availableCouponLabel = respData.getConcessionalCapacity().getAvailableCouponsCountLabel();
            couponAvailableView.setText(availableCouponLabel);
        } else {
            couponAvailableView.setText("暂无可用优惠券");
            findViewById(R.id.dotCoupon).setVisibility(View.GONE);
        }
        // Each item click goes through selectPayMethod with the current coupon values, so a later
        // coupon change and a method change both reuse one calculation path.
        payTypeListView.setAdapter(new PayMethodAdapter(this, payMethods));
        payTypeListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                selectPayMethod(position, couponAmount, couponType);
            }
        });
        // Waits 500 ms so the list has laid out its children before the default item is clicked,
        // because selectPayMethod reads item views from the list.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // 默认选中类型为 04 的支付方式，没有则选第一个
                int temp = 0;
                // The first method whose type is "04" becomes the default. If there is none,
                // position 0 is used.
                for (int i = 0; i < payMethods.size(); i++) {
                    if (payMethods.get(i).getType().equals("04")) {
                        temp = i;
                        break;
                    }
                }
                // Goes through the item-click listener, so the default selection also computes the
                // payable amount.
                payTypeListView.performItemClick(null, temp, 0);
            }
        }, 500);
    }

    /**
     * Marks one pay method as selected and recomputes the payable amount with the coupon given.
     * Callers pass the current coupon fields, or the new coupon right after one is picked.
     */
    private void selectPayMethod(int position, double couponAmount, String couponType) {
        // Positions the adapter reports as disabled are ignored and keep the previous selection
        // and amounts.
        if (!((PayMethodAdapter) payTypeListView.getAdapter()).isPositionEnabled(position)) {
            return;
        }
        selectedPosition = position;
        View itemView = null;
        ImageView imageView = null;
        // Walks every adapter position and toggles the flag on each enabled one, so only the
        // chosen item stays selected.
        for (int i = 0, len = payTypeListView.getAdapter().getCount(); i < len; i++) {
            // A position outside the visible range gets a view newly built by the adapter, not one
            // shown in the list.
            itemView = getViewByPosition(i, payTypeListView);
            // 点击后选中
            imageView = (ImageView) itemView.findViewById(R.id.tvRechargeTypeFlag);
            // Items whose flag view is disabled are skipped entirely, so their selected state is
            // left as it was.
            if (imageView.isEnabled()) {
                if (i == position) {
                    imageView.setSelected(true);
                    selectedPayMethod = payMethods.get(selectedPosition);
                    // Any method with a non-null type hides the card-discount block.
                    if (selectedPayMethod != null && selectedPayMethod.getType() != null) {
                        findViewById(R.id.dcbCardDetail).setVisibility(View.GONE);
                    }
                    // 计算实付金额
                    payableAmount =
                            calculatePayable(selectedPayMethod.getType(), couponAmount, couponType);
                    // Zero or less, which includes calculatePayable's -1 for an empty amt, shows
                    // the out-of-range text and leaves the real-pay text as it was. Otherwise the
                    // new total and discount are shown, for example "¥ 85.00" and "- 15.00".
                    if (payableAmount <= 0) {
                        cardDiscountView.setText("超出优惠范围");
                        rechargeAmtView.setText(
                                String.format("%.2f", Float.parseFloat(amt)) + " " + "元");
                    } else {
                        realPayAmtView.setText(String.format("¥ %.2f", payableAmount));
                        cardDiscountView.setText("- " + String.format("%.2f", discountValue));
                        rechargeAmtView.setText(
                                String.format("%.2f", Float.parseFloat(amt)) + " " + "元");
                    }
                } else {
                    imageView.setSelected(false);
                }
            }
        }
    }

    /**
     * Handles the coupon picker's result for request code 6000, which the coupon click handler
     * uses. Any other code, or a null intent, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // The hint text is greyed first, then darkened again only if a non-zero coupon is applied.
        if (requestCode == 6000) {
            couponAvailableView.setTextColor(0xffa4acbc);
            try {
                Serializable response = data.getSerializableExtra("couponPaper");
                // A result without "couponPaper" skips the coupon update but still reaches the
                // visibility step below.
                if (response == null) return;
                CouponSelectResp.DataBean.AvailableCouponsBean response2 =
                        (CouponSelectResp.DataBean.AvailableCouponsBean) response;
                // This uses the coupon that was active before this result arrived. selectPayMethod
                // below recomputes with the new coupon and overwrites payableAmount, so the checks
                // further down see the new coupon's amount. While no pay method has been chosen,
                // both are skipped and the coupon is applied once a method is selected.
                if (selectedPayMethod != null) {
                    payableAmount =
                            calculatePayable(selectedPayMethod.getType(), this.couponAmount, couponType);
                }
                // The new coupon replaces the stored id, type and amount. createOrder later sends
                // couponId and the resulting discount.
                couponId = response2.getCouponId();
                couponType = response2.getCouponType();
                couponAmount = response2.getAmount();
                // selectedPosition stays -1 until a pay method has been chosen, so before that the
                // new coupon is only stored.
                if (selectedPosition >= 0) {
                    selectPayMethod(selectedPosition, this.couponAmount, couponType);
                }
                // A discount coupon's face value is in tenths, so its money value is worked out
                // the same way as in calculatePayable.
                double couponMoney = COUPON_TYPE_DISCOUT.equals(couponType)
                        ? new BigDecimal(amt).multiply(new BigDecimal(couponAmount / 10))
                                .setScale(2, RoundingMode.DOWN).doubleValue()
                        : response2.getAmount();
                // A coupon amount of 0 restores the server's available-coupons hint. Otherwise the
                // hint and title show the coupon's money value and name, for example "40.0元"
                // followed by the name.
                if (couponAmount == 0) {
                    couponAvailableView.setText(availableCouponLabel);
                } else {
                    couponAvailableView.setText(couponMoney + "元" + response2.getName());
                    couponTitleView.setText(couponMoney + "元" + response2.getName());
                    couponAvailableView.setTextColor(0xff435168);
                }
                // Example: amt "50" with a discount coupon of face value 8 gives 50 × 0.8 = 40.00,
                // which is below 50, so "- 40.0元" is shown. A money value of 50 or more shows the
                // out-of-range text instead.
                if (couponMoney >= Double.parseDouble(amt)) {
                    couponDiscountView.setText("优惠券超出优惠范围");
                } else {
                    couponDiscountView.setText("- " + couponMoney + "元");
                }
                // Repeats selectPayMethod's display step with "元" appended, using the
                // payableAmount that the coupon update left.
                if (payableAmount <= 0) {
                    cardDiscountView.setText("超出优惠范围");
                    rechargeAmtView.setText(String.format("%.2f", Float.parseFloat(amt)) + "元");
                } else {
                    realPayAmtView.setText(String.format("¥ %.2f", payableAmount));
                    cardDiscountView.setText("- " + String.format("%.2f", discountValue) + "元");
                    rechargeAmtView.setText(String.format("%.2f", Float.parseFloat(amt)) + "元");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The extra defaults to false when absent. Any exception while reading it hides
                // the coupon-detail block.
                boolean hideCoupon = data.getBooleanExtra("hasNoAvailableCoupon", false);
                if (hideCoupon) {
                    findViewById(R.id.rlCouponDetail).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rlCouponDetail).setVisibility(View.VISIBLE);
                    findViewById(R.id.dotCoupon).setVisibility(View.GONE);
                    findViewById(R.id.rlCouponDetail).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                findViewById(R.id.rlCouponDetail).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 计算需支付的费用，根据不同支付产品，折扣信息
     */
    private Double calculatePayable(String payType, double couponFaceValue, String couponType) {
        // An empty amount returns -1 without touching any field, and callers treat that as out of
        // range.
        if (StringValidator.isEmpty(amt)) {
            return -1D;
        }
        payConfig.getConcessionalCapacity();
        // Starting value when no coupon type matches, such as the default "00": the full amt is
        // payable.
        Double payAble = new BigDecimal(amt).doubleValue();
        // Discount coupons store tenths. Example: amt "100" and face value 8 give 100 × 0.8 =
        // 80.00, rounded down to 2 places, and payable 100 − 80 = 20.
        if (couponType.equals(COUPON_TYPE_DISCOUT)) { // 02 是打折
            discountValue =
                    new BigDecimal(amt).multiply(new BigDecimal(couponFaceValue / 10)).setScale(2,
                            RoundingMode.DOWN).doubleValue();
            BigDecimal a = new BigDecimal(amt);
            BigDecimal b = new BigDecimal(discountValue);
            payAble = a.subtract(b).doubleValue();// 支付的费用
        }
        // Cash coupons subtract the face value as money. Example: amt "100" and face value 15 give
        // payable 85.
        if (couponType.equals(COUPON_TYPE_CASH)) { // 03 是代金券
            discountValue = couponFaceValue;
            BigDecimal a = new BigDecimal(amt);
            BigDecimal b = new BigDecimal(discountValue);
            payAble = a.subtract(b).doubleValue();// 支付的费用
        }
        // Reset before the coupon checks below, so a call with no matching coupon sends "0.00" as
        // the discount.
        discountedAmt = PAY_NO_DISCOUNTEDAMT; // 优惠券额度设置为0
        payableAmount = payAble;
        // Returns here for discount coupons, so the adapter's balance update further down runs
        // only for cash coupons and for no coupon. discountedAmt becomes, for example, "80.0".
        if (couponType.equals(COUPON_TYPE_DISCOUT)) {// 折扣券直接返回折后金额
            discountValue =
                    new BigDecimal(amt).multiply(new BigDecimal(couponFaceValue / 10)).setScale(2,
                            RoundingMode.DOWN).doubleValue();// 折扣券折扣金额
            BigDecimal a = new BigDecimal(amt);
            BigDecimal b = new BigDecimal(discountValue);
            payAble = a.subtract(b).doubleValue();// 支付的费用
            discountedAmt = String.valueOf(discountValue);
            return payAble;
        }
        // discountedAmt becomes String.valueOf of the face value, for example "15.0".
        if (couponType.equals(COUPON_TYPE_CASH)) { // 代金券金额即优惠金额
            discountValue = couponFaceValue;
            BigDecimal a = new BigDecimal(amt);
            BigDecimal b = new BigDecimal(discountValue);
            payAble = a.subtract(b).doubleValue();// 支付的费用
            discountedAmt = String.valueOf(discountValue);
        }
        // Gives the adapter the payable amount as balance and redraws the list, so item enablement
        // can follow the new amount. Before the adapter exists this is skipped.
        if (payTypeListView.getAdapter() != null) {
            ((PayMethodAdapter)payTypeListView.getAdapter()).setBalance(payAble);
            ((PayMethodAdapter)payTypeListView.getAdapter()).notifyDataSetChanged();
        }
        return payAble; // 支付的费用
    }

    /**
     * Returns the list's own child view when the position is on screen. Otherwise it returns a
     * view newly built by the adapter, not attached to the list.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        // The visible range is firstVisible to firstVisible + childCount − 1. For example, with
        // first 2 and 4 children, positions 2 to 5 map to children 0 to 3.
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * The retry button re-runs initData and initNavWidgets, so data is reloaded and the remaining
     * listeners are installed once a network is present.
     */
    @Override public void setListener() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                initData();
                initNavWidgets();
            }
        });
        navLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the "paySuccess" route directly without creating an order.
     */
    public void btnGoPayAction(View v) {
        Router.startActivity(this, "paySuccess");
    }

    /**
     * The network check gates everything below. Without a connection the retry layout is shown and
     * no back, coupon or submit listener is installed.
     */
    @Override public void initNavWidgets() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            retryLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            retryLayout.setVisibility(View.GONE);
        }
        // 返回按钮
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Opens the coupon picker with the current areaCode, orgCode, rechargeType and amt, using
        // request code 6000, which onActivityResult handles.
        couponSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The "暂无可用优惠券" hint set when no coupon exists contains "无", so a tap then does
                // nothing.
                if (couponAvailableView.getText().toString().contains("无")) {
                    return;
                }
                String url = URLUtils.appendParam(
                        URLUtils.appendParam(URLUtils.appendParam("dcb://couponSelect", "areaCode",
                                areaCode), "orgCode", orgCode), "businessType", rechargeType);
                String finalUrl = URLUtils.appendParam(url, "amt", amt);
                Router.startActivityForResult(PayActivity.this, finalUrl, 6000);
            }
        });
        // Submission needs a loaded method list and a positive payable amount, and it is throttled
        // against repeated taps. Type "06" opens a web page instead of creating an order here.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (payMethods.isEmpty()) {
                    return;
                }
                // isIdcardZero returns false, so in practice a payable amount of zero or less
                // blocks submission.
                if (!isIdcardZero() && payableAmount <= 0) {
                    return;
                }
                if (ClickThrottle.isFastClickLong()) return;
                // For type "06" the amount, type, source, org and area codes, account number,
                // query number and couponId are passed as query parameters to the web page, and
                // the flow returns without calling createOrder.
                if (selectedPayMethod.getType().equals("06")) {
                    String url = UrlConfig.getH5Url() + "webUnionPay/view/bank-card-list";
                    Map<String, Object> param = new HashMap<>();
                    //请求参数
                    param.put("amt", amt);
                    param.put("type", rechargeType);
                    // 请求来源
                    param.put("source", CONNECT_SERVER_SOURCE);
                    param.put("orgCode", orgCode);
                    //户号
                    param.put("consNo", consNo);
                    //unitOrgCode
                    param.put("unitOrgCode", unitOrgCode);
                    param.put("areaCode", areaCode);
                    //是否登陆
                    param.put("isLogin", true);
                    //是否需要授权
                    param.put("isAuth", true);
                    //查欠标识
                    param.put("queryTranNo", queryTranNo);
                    //优惠券ID
                    param.put("couponId", couponId);
                    Router.startActivity(context, UrlUtils.appendQuery(url, param));
                    return;
                }
                // The payable amount is sent via String.valueOf, so 85 becomes "85.0".
                // discountedAmt is the value the last calculatePayable call stored.
                createOrder(String.valueOf(payableAmount), discountedAmt);
            }
        });
    }

    /**
     * 下单支付
     *
     * @param payAmt        实付金额
     * @param discountedAmt 用的优惠券的优惠价格
     */
    private void createOrder(String payAmt, String discountedAmt) {
        // Builds the create-order JSON for the current rechargeType, posts it, and on success
        // stores the order data and starts payment. Any throwable while building the request is
        // caught and printed, and then no request is sent.
        try {
            // The method is fixed when the request is built, and this same object is used when
            // payment starts after the response.
            final PayConfigRespEx.PayMethodListBean payMethod = payMethods.get(selectedPosition);
            OrderApi orderService = $API.createDcbService(OrderApi.class);
            CreateOrderInfo orderDetailInfo = new CreateOrderInfo();
            JSONObject param = new JSONObject();
            // Branches are tested in order: "08", TYPE_FLOWFEE_ORGCODE, "11", "12", "07", then
            // preOrderParams with a consNo, then a route consNo without preOrderParams, and
            // otherwise the raw preOrderParams alone.
            if (rechargeType.equals("08")) {// 如果充值Type 是瓶装液化汽 就走这里
                param.put("type", rechargeType);
                param.put("orgCode", orgCode);
                param.put("unitOrgCode", TYPE_GASBOTTLE_UNITORGCODE);
                param.put("consNo", consNo);
                param.put("amt", amt);
                param.put("scheduledTime", scheduledTime);
                param.put("payAmt", payAmt);
                param.put("areaCode", "10000");
                param.put("unitOrgName", TYPE_GASBOTTLE_UNITORGNAME);
                param.put("discountedAmt", discountedAmt);
                param.put("source", CONNECT_SERVER_SOURCE);
                param.put("payType", payMethod.getType());
                param.put("remark", remark);
                param.put("distributionId", distributionId);
                JSONObject address = new JSONObject();
                address.put("id", addressRecordId);
                param.put("address", address);
                //处理商品
                List<GasbottleResp.DataBean.GoodsesBean> goods =
                        JSON.parseArray(selectedGoods, GasbottleResp.DataBean.GoodsesBean.class);
                List<JSONObject> goodList = new ArrayList<>();
                // Each selected good becomes a goodsCode and count pair. The list is stored under
                // "goods" as a JSON string, not as a nested array.
                for (GasbottleResp.DataBean.GoodsesBean linkedTreeMap : goods) {
                    JSONObject goodInfo = new JSONObject();
                    goodInfo.put("goodsCode", linkedTreeMap.getGoodsCode());
                    goodInfo.put("count", linkedTreeMap.getGoodsnum());
                    goodList.add(goodInfo);
                }
                param.put("goods", JSON.toJSONString(goodList));
            } else if (rechargeType.equals(TYPE_FLOWFEE_ORGCODE)) {
                // Branch for TYPE_FLOWFEE_ORGCODE. The org codes and unit name are fixed values,
                // and flow comes from the route.
                param.put("type", rechargeType);
                param.put("flow", flow);
                param.put("unitOrgName", TYPE_FLOWFEE_UNITORGNAME);
                param.put("orgCode", "1001000");
                param.put("unitOrgCode", "1001001");
                param.put("consNo", consNo);
                param.put("amt", amt);
                param.put("payAmt", payAmt);
                param.put("discountedAmt", discountedAmt);
                param.put("source", CONNECT_SERVER_SOURCE);
                param.put("payType", payMethod.getType());
            } else if (rechargeType.equals("11")) {
                // Branch for "11". The goods come from selectedGoods and the scheduling fields
                // from the route.
                param.put("addressId", addressId);
                param.put("amt", amt);
                param.put("consNo", consNo);
                param.put("discountedAmt", discountedAmt);
                List<WaterBotttleResp.DataBean.GoodsListBean> water =
                        JSON.parseArray(selectedGoods, WaterBotttleResp.DataBean.GoodsListBean.class);
                List<JSONObject> waterList = new ArrayList<>();
                for (WaterBotttleResp.DataBean.GoodsListBean excel : water) {
                    // Goods with a count of zero or less are left out. The count is sent as a
                    // string, for example 3 becomes "3".
                    if (excel.getGoodsnum() > 0) {
                        waterList.add(new JSONObject().fluentPut("goodsId", excel.getId()).fluentPut("goodsCount", String.valueOf(excel.getGoodsnum())));
                    }
                }
                param.put("goods", JSON.toJSONString(waterList));
                param.put("info", info);
                param.put("lastOrderNo", "");
                param.put("mark", "");
                param.put("orgCode", "1101000");
                param.put("payAmt", payAmt);
                param.put("payType", payMethod.getType());
                param.put("scheduledTime", scheduledTime);
                param.put("source", CONNECT_SERVER_SOURCE);
                param.put("type", rechargeType);
                // An empty or non-numeric scheduledTimeStamp throws here. The outer catch only
                // prints it, so no order request is sent.
                param.put("scheduledTimeStamp", Long.parseLong(scheduledTimeStamp));
                param.put("unitOrgCode", "1101001");
                param.put("areaCode", "10000");
                param.put("unitOrgName", "示例桶装水");
                param.put("distributionId", distributionId);

            } else if (rechargeType.equals("12")) {
                // Branch for "12". The card, item, mobile, province and quantity values come from
                // the route, and the org and unit codes are fixed.
                param.put("amt", amt);
                param.put("consName", consName);
                param.put("consNo", consNo);
                param.put("discountedAmt", discountedAmt);
                param.put("gasolineCardId", gasolineCardId);
                param.put("itemId", itemId);
                param.put("lastOrderNo", "");
                param.put("mobileNo", mobileNo);
                param.put("orgCode", "1002000");
                param.put("payAmt", payAmt);
                param.put("payType", payMethod.getType());
                param.put("province", province);
                param.put("quantity", quantity);
                param.put("source", CONNECT_SERVER_SOURCE);
                param.put("type", rechargeType);
                param.put("orgCode", "1002000");
                param.put("areaCode", "10000");
                param.put("unitOrgCode", "1002001");
                param.put("unitOrgName", "千米网加油卡");

            } else if (rechargeType.equals("07")) {
                // Branch for "07". It sends the route areaCode and queryTranNo with fixed org
                // codes.
                param.put("amt", amt);
                param.put("consNo", consNo);
                param.put("areaCode", areaCode);
                param.put("discountedAmt", "0.00");
                param.put("lastOrderNo", "");
                param.put("orgCode", "0701000");
                param.put("payAmt", payAmt);
                // This second put replaces the "0.00" above, so the coupon discount is what gets
                // sent.
                param.put("discountedAmt", discountedAmt);
                param.put("payType", payMethod.getType());
                param.put("queryTranNo", queryTranNo);
                param.put("source", CONNECT_SERVER_SOURCE);
                param.put("type", rechargeType);
                param.put("unitOrgCode", "0701001");
                param.put("unitOrgName", "河南省交管局");

            } else if (preOrderParamsBean != null && StringValidator.isNotEmpty(
                    preOrderParamsBean.getConsNo())) {
                // The bean's fields fill the order, and the bean must have a consNo for this
                // branch. The amounts and pay type come from this screen.
                orderDetailInfo.setType(preOrderParamsBean.getType());
                orderDetailInfo.setUnitOrgCode(preOrderParamsBean.getUnitOrgCode());
                orderDetailInfo.setOrgCode(preOrderParamsBean.getOrgCode());
                orderDetailInfo.setAreaCode(preOrderParamsBean.getAreaCode());
                orderDetailInfo.setConsNo(preOrderParamsBean.getConsNo());
                orderDetailInfo.setUnitOrgName(preOrderParamsBean.getUnitOrgName());
                orderDetailInfo.setConsName(preOrderParamsBean.getConsName());
                orderDetailInfo.setAmt(amt);
                orderDetailInfo.setPayAmt(String.valueOf(payAmt));
                orderDetailInfo.setDiscountedAmt(discountedAmt);
                orderDetailInfo.setSource(CONNECT_SERVER_SOURCE);
                orderDetailInfo.setPayType(payMethod.getType());
                orderDetailInfo.setQueryTranNo(preOrderParamsBean.getQueryTranNo());
                orderDetailInfo.setQuantity(quantity);
                param = (JSONObject) JSONObject.toJSON(orderDetailInfo);
                // putAll copies the raw preOrderParams on top, so any key present there, including
                // amt or payAmt, replaces the value set from the bean.
                if (!StringValidator.isEmpty(preOrderParams)) {
                    param.putAll(JSONObject.parseObject(preOrderParams));
                }
            } else if (StringValidator.isNotEmpty(consNo) && StringValidator.isEmpty(
                    preOrderParams)) {
                // Used when a consNo came from the route without preOrderParams. All fields come
                // from route values and this screen's amounts.
                orderDetailInfo.setType(rechargeType);
                orderDetailInfo.setUnitOrgCode(unitOrgCode);
                orderDetailInfo.setOrgCode(orgCode);
                orderDetailInfo.setAreaCode(areaCode);
                orderDetailInfo.setConsNo(consNo);
                orderDetailInfo.setAmt(amt);
                orderDetailInfo.setPayAmt(String.valueOf(payAmt));
                orderDetailInfo.setDiscountedAmt(discountedAmt);
                orderDetailInfo.setSource(CONNECT_SERVER_SOURCE);
                orderDetailInfo.setPayType(payMethod.getType());
                orderDetailInfo.setQueryTranNo(queryTranNo);
                orderDetailInfo.setQuantity(quantity);
                // The unit org name is the fixed phone-fee name for TYPE_PHONEFEE_ORGCODE,
                // otherwise the parsed bill's name. With no bill it is left unset.
                if (rechargeType.equals(TYPE_PHONEFEE_ORGCODE)) {
                    orderDetailInfo.setUnitOrgName(TYPE_PHONEFEE_UNITORGNAME);
                } else {
                    if (bill != null) {
                        orderDetailInfo.setUnitOrgName(bill.getUnitOrgName());
                    }
                }
                param = (JSONObject) JSONObject.toJSON(orderDetailInfo);
            } else {
                // Fallback that sends the raw preOrderParams plus this screen's amounts and pay
                // type. With empty preOrderParams the parse may not return a map to merge.
                param.putAll(JSONObject.parseObject(preOrderParams));
                param.put("payAmt", payAmt);
                param.put("payType", payMethod.getType());
                param.put("discountedAmt", discountedAmt);
                param.put("amt", amt);
                param.put("source", CONNECT_SERVER_SOURCE);
                param.put("lastOrderNo", "");
            }
            // Card-type orders also carry the static photoId and amount values. addressId is
            // filled from distributionId.
            if (rechargeType.equals(RECHARGE_TYPE_CARD)) {// 证件类订单
                param.put("photoId", photoId);
                param.put("amount", amounts);
                param.put("addressId", distributionId);
            }
            // Replaces any lastOrderNo set above. orderNo is "" until an order succeeds, so a
            // later submit on the same screen sends the previous order number.
            param.put("lastOrderNo", this.orderNo);
            param.put("couponId", couponId);
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json"), param.toJSONString());
            Log.i("orderDetailInfo", param.toJSONString());
            // The request runs on the IO scheduler and the results are handled on the main thread.
            orderService.createOrder(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<CreateOrderResp>bindToLifecycle())
                    .subscribe(new Observer<CreateOrderResp>() {
                        @Override public void onNext(CreateOrderResp value) {
                            handleCreateOrderResp(value);
                        }

                        @Override public void onSubscribe(Disposable d) {
                            // The loading dialog is shown on subscribe and hidden in onError or
                            // onComplete. handleCreateOrderResp itself does not hide it.
                            showLoadingDialog();
                            Logger.log("下单支付开始");
                        }

                        public void handleCreateOrderResp(CreateOrderResp resp) {
                            // A non-success status shows the server message and stops, so no
                            // payment starts and orderNo keeps its old value.
                            if (resp.getStatus() != BaseResp.SUCC) {
                                Toast.makeText(PayActivity.this, resp.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            orderPayTitle = resp.getData().getOrderPayTitle();
                            orderPayRemark = resp.getData().getOrderPayRemark();
                            //下单成功
                            orderNo = resp.getData().getOrderNo();
                            respOrgCode = resp.getData().getOrgCode();
                            // The second argument is the order's payment bean as JSON text, which
                            // launchPayment passes on to PayNoActivity.
                            launchPayment(payMethod.getType(),
                                    JSON.toJSONString(resp.getData().getJftBean()));
                        }

                        @Override public void onError(Throwable e) {
                            hideLoadingDialog();
                            e.printStackTrace();
                            Logger.log("下单支付发生错误");
                        }

                        @Override public void onComplete() {
                            hideLoadingDialog();
                            Logger.log("下单支付完成");
                        }
                    });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Maps the four accepted method types to the codes PayNoActivity takes. Any other type returns
     * without starting payment, for example "0105" finds no entry and nothing happens.
     */
    private void launchPayment(String payMethod, String url) {
        // 装换支付方式
        final Map<String, String> payMap = new HashMap<>();
        payMap.put("0101", "01");
        payMap.put("0102", "02");
        payMap.put("0103", "03");
        payMap.put("0104", "04");
        // A type not in the map yields null, which counts as empty, so the method returns here.
        if (StringValidator.isEmpty(payMap.get(payMethod))) return;
        OrderResultCallBack orderResultCallBack = new OrderResultCallBack() {
            // Records the order and account in a PayResult. Quantity holds amt, which
            // navigateAfterPay later uses as the amount.
            @Override public void onSuccess(PayResultVO pr) {
                PayResult result = new PayResult();
                result.setAccountNo(consNo);
                result.setQuantity(amt);
                result.setRechargeType(rechargeType);
                result.setOrderNo(orderNo);
                result.setOrderId(orderId);
                result.setSucc(true);
                // When opened from H5 the result is posted on EventBus and the screen closes.
                // Otherwise navigateAfterPay picks the next screen.
                if (fromH5) {
                    EventBus.getDefault().post(result);
                    finish();
                } else {
                    navigateAfterPay(result);
                }
            }

            // On failure the activity stays open. Only when opened from H5 is a failed result
            // posted on EventBus.
            @Override public void onError(PayResultVO pr) {
                if (pr != null) {
                    // No cancel toast for "0104", whose errors come from the wallet pay call. A
                    // null result also shows no toast.
                    if (!"0104".equals(pr.payMethod)) {
                        showToast("下单支付取消");
                    }
                }
                PayResult result = new PayResult();
                result.setAccountNo(consNo);
                result.setQuantity(amt);
                result.setRechargeType(rechargeType);
                result.setOrderNo(orderNo);
                result.setOrderId(orderId);
                result.setSucc(false);
                if (fromH5) {
                    EventBus.getDefault().post(result);
                }
            }
        };

        // "0104" goes through the wallet: first fetch the forgot-password URL, then show the
        // password dialog, then call pay. The other types go straight to PayNoActivity with their
        // mapped code.
        if ("0104".equals(payMethod)) {
            $($API.$(WalletApi.class).getForgetPasswordUrl(
                    JsonRequestBody.jsonBody(new JSONObject())),
                    bean -> onServiceLoaded(payMethod, orderResultCallBack, bean),
                    true, true);
        } else {
            // Passes the mapped code, for example "0102" becomes "02", with this activity, the
            // payment JSON and the shared callback.
            PayNoActivity.payForItem(payMap.get(payMethod), this, url, orderResultCallBack);
        }
    }

    /**
     * Receives the forgot-password service response and hands it to the password dialog step.
     */
    private void onServiceLoaded(String payMethod, OrderResultCallBack orderResultCallBack,
            cn.fenrator.dcb.common.vo.ServiceBean response) {
        showPasswordDialog(payMethod, orderResultCallBack, response);
    }

    /**
     * The dialog gets the URL from the response. The entered password goes to payWithPassword.
     */
    private void showPasswordDialog(String payMethod, OrderResultCallBack orderResultCallBack,
            cn.fenrator.dcb.common.vo.ServiceBean response) {
        new PasswordInputDialog(this, (password) -> {
            payWithPassword(payMethod, orderResultCallBack, password);
        }, response.getUrl());
    }

    /**
     * Sends orderNo, the method type and the password to the wallet pay API. orderNo must already
     * be set by a successful create-order response.
     */
    private void payWithPassword(String payMethod, OrderResultCallBack orderResultCallBack,
            String password) {
        JSONObject param = new JSONObject();
        param.put("orderNo", orderNo);
        param.put("type", payMethod);
        param.put("password", password);
        // The loading dialog is hidden in both callbacks before the result is forwarded to the
        // shared OrderResultCallBack.
        showLoadingDialog();
        $($API.$(WalletApi.class).pay(JsonRequestBody.jsonBody(param)),
                new ResultCallback<PayResultVO>() {
                    @Override public void onSuccess(PayResultVO pr) {
                        hideLoadingDialog();
                        orderResultCallBack.onSuccess(pr);
                    }

                    @Override public void onError(PayResultVO pr) {
                        hideLoadingDialog();
                        orderResultCallBack.onError(pr);
                    }
                });
    }

    /**
     * initData and initWallet run on every resume, not only the first. This reloads the pay
     * config, which re-selects the default method and recomputes with the stored coupon.
     */
    @Override public void onResume() {
        super.onResume();
        initData();
        initWallet();
    }

    /**
     * Chooses the next screen after a successful payment outside H5 and closes this one. Only the
     * last branch reports the pre-pay status to the server.
     */
    private void navigateAfterPay(PayResult payRlt) {
        Log.i("payResult", payRlt.toString());
        // Asks other screens to refresh their order lists before leaving.
        EventMessageUtils.refreshOrderList();
        // Branch "08" passes the amount as quantity, for example amt "30" gives "quantity=30".
        if (rechargeType.equals("08")) {
            Router.startActivity(this, "dcb://gasbottle/createOrderSucc"
                    + "?cashOnDelivery="
                    + "true"
                    + "&quantity="
                    + payRlt.getQuantity());
            finish();
        } else if (rechargeType.equals("07")) {
            // Branch "07" shows the amount plus "元" as OrgName, for example "30元", and the account
            // number as result.
            String uril = URLUtils.appendParam(
                    URLUtils.appendParam(URLUtils.appendParam("dcb://payResult", "orderNo",
                            orderNo), "OrgName", payRlt.getQuantity() + "元"), "result",
                    payRlt.getAccountNo());
            Router.startActivity(this, uril);

            finish();
        } else {
            // Only "11" sets billType. Other types send the field's current value, which starts
            // empty.
            if (rechargeType.equals("11")) {
                billType = "waterResult";
            }
            // For RECHARGE_TYPE_CARD the base route gains uriResource=idCard before the other
            // parameters are appended.
            String baseUril = rechargeType.equals(RECHARGE_TYPE_CARD)
                    ? URLUtils.appendParam("dcb://paySuccess", "uriResource", "idCard")
                    : "dcb://paySuccess";
            // Each appendParam adds one parameter to the previous URL. The inner call runs first,
            // so consNo is added first and orderRemark last.
            String uril = URLUtils.appendParam(
                    URLUtils.appendParam(
                            URLUtils.appendParam(
                                    URLUtils.appendParam(
                                            URLUtils.appendParam(
                                                    URLUtils.appendParam(
                                                            URLUtils.appendParam(
                                                                    URLUtils.appendParam(baseUril,
                                                                            "consNo", consNo),
                                                                    "payResult",
                                                                    JSON.toJSONString(payRlt)),
                                                            "payTypeText",
                                                            businessNameView.getText()),
                                                    "billData", billData),
                                            "billType", billType),
                                    "orderNo", orderNo),
                            "orderTitle", orderPayTitle),
                    "orderRemark", orderPayRemark);
            // Runs before the next screen opens. It uses the org code from the create-order
            // response, not the route orgCode.
            syncPrePayStatus(orderNo, respOrgCode);
            Router.startActivity(this, uril);
            finish();
        }
    }

    /**
     * 同步支付结果给后台
     *
     * @param orderNo 订单号
     * @param orgCode orgCode
     */
    private void syncPrePayStatus(String orderNo, String orgCode) {
        // Posts orderNo and orgCode to the pay service. The observer ignores the response and any
        // error, so the result does not affect navigation.
        OrderApi orderService = $API.createDcbPayService(OrderApi.class);
        JSONObject params = new JSONObject();
        params.put("orderNo", orderNo);
        params.put("orgCode", orgCode);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        params.toJSONString());
        orderService.syncOrderPrePayStatus(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StateResp>bindToLifecycle())
                .subscribe(new Observer<StateResp>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(StateResp stateResp) {
                        handleStateResp(stateResp);
                    }

                    public void handleStateResp(StateResp resp) {
                    }

                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false, so it never lets the submit guard pass a payable amount of zero or less.
     */
    public boolean isIdcardZero() {
        return false;
    }
}
