/*
 * Shows the screen that follows a payment. It builds a two-row timeline from the routed payment
 * JSON and order fields, then starts several lifecycle-bound network requests whose answers update
 * parts of the page: the lucky-draw card, the order discount, the invoice action button and the ad
 * banner. onCreate must run initViews, setListener and initData in that order, because initData
 * replaces some listeners that setListener installs. initData also parses serviceType, which the
 * later invoice request and the order links read. A top-menu dialog is reloaded and checked once
 * after a delay, and a reminder dialog appears on the first window attach when rechargeType is
 * "07".
 */
package cn.fenrator.dcb.payment.activity;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.activity.ToastHelper;
import cn.fenrator.dcb.common.adv.AdvBanner;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.OrderApi;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.SocketMessage;
import cn.fenrator.dcb.common.utils.RepeatPayDialog;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.LuckyListResp;
import cn.fenrator.dcb.common.vo.RechargeTypeBean;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.common.widget.PayResultItem;
import cn.fenrator.dcb.payment.adapter.RechargeTypeAdapter;
import cn.fenrator.dcb.payment.adapter.TimelineAdapter;
import cn.fenrator.dcb.payment.api.WalletApi;
import cn.fenrator.dcb.payment.vo.InvoiceResp;
import cn.fenrator.dcb.payment.vo.PayConfigResp;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.vo3.OrderDetailResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.R;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity(value = "paySuccess")
public class PaySuccessActivity extends BaseActivity {

    /**
     * These views are looked up in initViews, except backMainButton, which initData looks up;
     * fetchInvoiceResult and the idCard branch both later rewrite its text and listener.
     */
    TextView orderRecordsText,backMainButton;
    ListView payResultList, payTypeList;
    Button finishButton;
    SketchImageView adImage;
    RelativeLayout adZone,scratchCardZone;
    TextView coinContent;
    RecyclingImageView couponBg;
    ImageView rightIcon;
    ImageView seeButton;//前往查看
    TextView rightText;
    ImageView clickImage;
    private RelativeLayout leftLayout;
    /**
     * Parsed in initData for the "quantity" and "rechargeType" keys; when it is empty neither key
     * is read, so the timeline amount reads as an empty string, for example "应付：元".
     */
    @RouterField("payResult")
    private String payResultJson = "";
    @RouterField("payTypeText")
    private String payTypeText = "";
    @RouterField("orderNo")
    private String orderNo = "";
    @RouterField("consNo")
    private String consNo = "";

    @RouterField("orderTitle")
    private String orderTitle = "";

    @RouterField("orderRemark")
    private String orderRemark = "";

    /**
     * Sent as the banner parameter, the top-dialog argument and the "type" field in
     * loadPayMethods; the value "07" alone triggers the reminder dialog in onAttachedToWindow.
     */
    @RouterField("rechargeType") private String rechargeType = "";

    /**
     * orgCode and areaCode go only into the loadPayMethods request body.
     */
    @RouterField("orgCode")
    private String orgCode = "";

    @RouterField("areaCode")
    private String areaCode = "";


    //是否从证件照过来
    @RouterField("uriResource")
    private String uriResource = "";

    /**
     * Filled from the payResult JSON "rechargeType" key in initData, so it can differ from the
     * routed rechargeType field; order links, the invoice request and the related-app filter read
     * it.
     */
    private String serviceType = "";

    /**
     * Sent with targetType "02" by refreshTargetState.
     */
    private String targetId = "";

    /**
     * Route that onClick opens after firing refreshTargetState.
     */
    private String redirectUrl = "";

    /**
     * Created and reloaded in initData; its title list decides whether rightIcon is shown.
     */
    private ShowTopDialog topMenuDialog;
    private TopMenuListResp.DataBean.QaInfoBean qaInfo;

    /**
     * Built in onAttachedToWindow only for rechargeType "07"; dismissed by its own OK button and
     * in onPause.
     */
    private RepeatPayDialog repeatPayDialog;

    /**
     * Makes the reminder dialog a one-time event: a later onAttachedToWindow returns before
     * building another dialog.
     */
    private boolean attachedShown = false;

    /**
     * Must run before setListener and initData, since both dereference these views straight away
     * and a null view would throw there.
     */
    private void initViews() {
        orderRecordsText = (TextView) findViewById(R.id.orderRecords);
        payResultList = (ListView) findViewById(R.id.listView);
        payTypeList = (ListView) findViewById(R.id.payTypeListView);
        finishButton = (Button) findViewById(R.id.btnFinish);
        adImage = (SketchImageView) findViewById(R.id.imgAdvertise);
        adZone = (RelativeLayout) findViewById(R.id.adverZone);
        scratchCardZone =(RelativeLayout) findViewById(R.id.scratchCardZone);
        coinContent = (TextView) findViewById(R.id.txCoinContent);
        couponBg= (RecyclingImageView)findViewById(R.id.CouponBg);
        rightIcon = (ImageView) findViewById(R.id.ibRight);
        seeButton = (ImageView) findViewById(R.id.btnToSee);
        rightText =  (TextView) findViewById(R.id.tvRight);
        clickImage =  (ImageView) findViewById(R.id.clickImage);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or every findViewById returns null.
        setContentView(R.layout.activity_pay_result_v4);

        initViews();

        // Runs before initData, so in the idCard flow initData's listeners on finishButton and
        // orderRecordsText replace these defaults.
        setListener();

        // Also parses serviceType, which fetchInvoiceResult reads at the end of onCreate.
        initData();

        //加载广告
        AdvBanner banner = (AdvBanner)$(R.id.adv);

        // The banner request carries rechargeType, the banner's own tag and the paySuccess route,
        // so the ads can depend on the payment kind.
        HashMap<String, String> params = new HashMap<>();
        params.put("rechargeType",rechargeType);
        banner.requestAds((String) banner.getTag(), "dcb://paySuccess", params);

        // Indicator and auto scroll are switched off right after the request is started.
        banner.setShowIndicator(false);
        banner.setAutoScroll(false);

        // Called after initData so the request body already holds the serviceType parsed from
        // payResult.
        fetchInvoiceResult(consNo);
    }

    @Override
    public void initData() {
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        backMainButton = (TextView) findViewById(R.id.btnBackMain);
        // In the idCard flow, back unwinds ActivityStack to the CardHome page; otherwise it just
        // finishes this screen.
        if(leftLayout != null){
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(uriResource != null && uriResource.equals("idCard")) {
                        ActivityStack.getInstance().finishToPage("CardHome");
                    } else{
                        finish();
                    }
                }
            });
        }

        //查看中奖情况
        String quantity = "";
        // Started before the JSON is parsed because it needs only orderNo.
        getLucky();
        if (!StringValidator.isEmpty(payResultJson)) {
            try {
                JSONObject jsonObject = new JSONObject(payResultJson);
                // getString throws when a key is missing. If "quantity" exists but "rechargeType"
                // does not, quantity keeps its value, serviceType stays "", and the exception is
                // only printed.
                quantity = jsonObject.getString("quantity");
                serviceType = jsonObject.getString("rechargeType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A non-empty value under "socketio" holds a SocketMessage whose msgContent JSON supplies
        // the toast's title, content and icon; afterwards $SP.$ is called with "socketio" and an
        // empty string, and only a non-empty value leads to a toast.
        $SP spDataMap = $SP.$("socketio");
        if (spDataMap != null){
            String value = spDataMap.getValue();
            if (!StringValidator.isEmpty(value)) {
                SocketMessage socketMessage = JSON.parseObject(value, SocketMessage.class);
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(socketMessage.getMsgContent());
                new ToastHelper();
                ToastHelper.show(PaySuccessActivity.this, jsonObject.getString("title"), jsonObject.getString("content"), jsonObject.getString("icon"));
                $SP.$("socketio", "");
            }
        }


        // The idCard flow shows fixed certificate-photo rows instead of fetching the order, and
        // both buttons lead back to that flow's pages.
        if(uriResource != null && uriResource.equals("idCard")) {
            showPayResultItems(true, quantity);
            finishButton.setText("返回首页");
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStack.getInstance().finishToPage("CardHome");
                }
            });
            orderRecordsText.setText("我的订单");
            orderRecordsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderNo and serviceType are read when the click happens, so the value parsed
                    // above is used; this view is hidden just below, though.
                    String url = URLUtils.appendParam(URLUtils.appendParam("dcb://tradeRecord", "orderNo", orderNo),"type",serviceType);
                    com.rallaria.router.Router.startActivity(PaySuccessActivity.this, url);
                }
            });

            orderRecordsText.setVisibility(View.GONE);
            backMainButton.setVisibility(View.VISIBLE);
            // This text and listener hold only until fetchInvoiceResult gets a non-null result,
            // which replaces both with the server's title and target URL.
            backMainButton.setText("查看处理结果");
            if(backMainButton != null){
                backMainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The idCard order detail page is found through the static
                        // PayActivity.photoId, so that field must be set by the payment flow
                        // before this click.
                        String url = UrlConfig.getIdCardUrl("orderDetail") + "?photoId=" + PayActivity.photoId;
                        com.rallaria.router.Router.startActivity(PaySuccessActivity.this.context, url);
                    }
                });
            }

        } else {
            // Ordinary orders are always shown as successful here; fetchOrderResult renders first
            // and then refreshes with the discount.
            fetchOrderResult(orderNo,true,quantity);
        }
        // The service-type read below happens right after this call, without waiting for the load
        // to finish.
        ConfigDataManagerV3.getInstance().loadConfigAsync();
        List<ServiceTypesResp.DataBean.RelativeAppsBean> relativeApps = new ArrayList<>();

        if(ConfigDataManagerV3.getInstance().getServiceTypesResp() != null
                && ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getRelativeApps() != null){
            // A copy is taken so the removal below does not change the list held by
            // ConfigDataManagerV3.
            relativeApps = new ArrayList<>(ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getRelativeApps());
        }

        List<ServiceTypesResp.DataBean.RelativeAppsBean> relativeApps2 = new ArrayList<>();

        ServiceTypesResp.DataBean.RelativeAppsBean relativeAppsBean = null; //将交易过的应用删除，以便展现剩余的三个较为常用的交易应用信息
        // If several entries match serviceType, the last one is kept, and only that one is
        // removed.
        for (ServiceTypesResp.DataBean.RelativeAppsBean relativeAppsBeanTemp: relativeApps) {
            if(relativeAppsBeanTemp.getType().equals(serviceType)) {
                relativeAppsBean = relativeAppsBeanTemp;
            }
        }

        if(relativeAppsBean != null){
            relativeApps.remove(relativeAppsBean);
        }

        // Copies the first three only when more than three remain. Example: five apps with one
        // matching leaves four, so three are copied; four apps with one matching leaves three, so
        // relativeApps2 stays empty.
        if(relativeApps.size() > 3){
            for (int i = 0; i < 3; i++) {
                relativeApps2.add(relativeApps.get(i));
            }
        }
        //初始化弹介窗口

        topMenuDialog = new ShowTopDialog(this, rightIcon,getActivityUril(),rechargeType,"");
        topMenuDialog.reload();
        // The title list is checked once, 1000 ms later on this thread's handler. The icon gets a
        // click that shows the dialog only if the list is non-empty at that moment; otherwise it
        // is hidden.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                qaInfo = topMenuDialog.getQaInfo2();
                if (topMenuDialog.getTitleList().size() != 0) {
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topMenuDialog.show();
                        }
                    });
                }else {
                    rightIcon.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /**
     * Renders the rows at once with empty discount and paid amounts, then renders again only when
     * the order reply carries a bank discount. Example: quantity "50", bankDiscount "2.00" and
     * payAmt "48.00" give "应付：50元", "(优惠：2.00元)" and "实付：48.00元".
     */
    private void fetchOrderResult(String orderNo,boolean isSuccess,String quantity){
        WalletApi walletApi = $API.createDcbService(WalletApi.class);

        com.alibaba.fastjson.JSONObject requestBean = new com.alibaba.fastjson.JSONObject();
        requestBean.put("orderNo", orderNo);

        //先展示结果，查到优惠信息后再刷新
        showOrderResultItems(isSuccess, quantity,"","");

        // Runs on the io scheduler, delivers on the main thread, and is bound to the lifecycle, so
        // replies are not delivered after the activity is torn down.
        walletApi.findOrderByNo(RequestBody.create(MediaType.parse("application/json"), requestBean.toJSONString()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(PaySuccessActivity.this.<OrderDetailResp>bindToLifecycle())
                .subscribe(new Observer<OrderDetailResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opened here is closed by onError or onComplete, never
                        // by onNext.
                        showLoadingDialog();
                        com.orhanobut.logger.Logger.d("开始获取订单信息");
                    }

                    @Override
                    public void onNext(OrderDetailResp resp) {
                        if (resp.getStatus() == BaseResp.SUCC) {
                            String preferenAmountUndecimal = resp.getData().getBankDiscount();
                            String payAmount =  resp.getData().getPayAmt();
                            // An empty discount or the literal text "null" keeps the first render,
                            // which shows "实付：元".
                            if(!StringUtils.isEmpty(preferenAmountUndecimal) && !"null".equalsIgnoreCase(preferenAmountUndecimal)) {
                                showOrderResultItems(isSuccess, quantity,preferenAmountUndecimal,payAmount);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        e.printStackTrace();
                        com.orhanobut.logger.Logger.d("下单支付发生错误");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("下单支付完成");

                    }
                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachedShown) {
            return;
        }
        attachedShown = true;
        // Only rechargeType "07" gets the warning against paying the same fine twice.
        if(rechargeType != null && rechargeType.equals("07")) {
            RepeatPayDialog.Builder repeatBuilder = new RepeatPayDialog.Builder(PaySuccessActivity.this);
            repeatBuilder.setTitle("温馨提示")
                    .setTitleSize(16)
                    .setContent("该笔罚款正在处理中，请勿在本平台或其他渠道（如银行）重复缴纳")
                    .setContentSize(13)
                    .setContentColor("#FF787878")
                    .setImageResource(cn.fenrator.basicservice.R.drawable.img_queryaccount)
                    .setOkStyle(13, "#000000")
                    //确定按钮
                    .setOkButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is already assigned by the time the button can be tapped,
                            // because create runs before show.
                            repeatPayDialog.dismiss();
                        }
                    });

            repeatPayDialog = repeatBuilder.create();
            repeatPayDialog.setCanceledOnTouchOutside(true);//点击外部可取消
            repeatPayDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause; since attachedShown is already true, it is not shown again when the
        // screen comes back.
        if (repeatPayDialog != null && repeatPayDialog.isShowing()) {
            repeatPayDialog.dismiss();
        }
    }

    @Override
    public void setListener() {
        // Default link to the trade detail page; the idCard branch in initData replaces it with
        // the trade record page.
        orderRecordsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = URLUtils.appendParam(URLUtils.appendParam("dcb://tradeDetail", "orderNo", orderNo),"type",serviceType);
                com.rallaria.router.Router.startActivity(PaySuccessActivity.this, url);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The idCard branch replaces this plain finish with a return to CardHome.
                finish();
            }
        });
        clickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay image hides itself on its first tap and has no way back on this
                // screen.
                clickImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the result row and the order title/remark row. On success the discount is wrapped as
     * "(优惠：x元)" only when it is non-empty, and the paid amount follows as "实付：…元".
     */
    private void showOrderResultItems(boolean isSuccess, String quantity, String preferentialAmount, String payAmount){
        ArrayList<PayResultItem> list = new ArrayList<PayResultItem>();
        if(isSuccess){
            String preferentialAmountMoney = preferentialAmount;
            if(!StringUtils.isEmpty(preferentialAmount)){
                preferentialAmountMoney = String.format("(优惠：%s元)",preferentialAmount);
            }
            list.add(new PayResultItem(0x00, null, "支付成功", "应付：" + quantity + "元",
                    BitmapFactory.decodeResource(getResources(), cn.fenrator.basicservice.R.drawable.group_btn_ok4),
                    Color.parseColor("#4981EE"), 10, 68, Color.WHITE, 6,preferentialAmountMoney,"实付："+payAmount+"元"));
            list.add(new PayResultItem(0x00, null, orderTitle,orderRemark,
                    BitmapFactory.decodeResource(getResources(), R.drawable.time_point4), Color.parseColor("#4981EE"), 4, 12, Color.WHITE, 6, "#ff222222", 15));

        } else {
            // The cancelled layout shows the plain amount and leaves both extra texts empty.
            list.add(new PayResultItem(0x00, null, "已取消支付", quantity + "元",
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_gantan),
                    Color.parseColor("#4981EE"), 10, 68, Color.WHITE, 6,"",""));
            list.add(new PayResultItem(0x00, null, orderTitle, orderRemark,
                    BitmapFactory.decodeResource(getResources(), R.drawable.time_point4), Color.parseColor("#4981EE"), 10, 12, Color.WHITE, 6, "#ff222222", 15));
        }

        // Each call installs a new adapter, so the second render in fetchOrderResult fully
        // replaces the first.
        TimelineAdapter adapter = new TimelineAdapter(PaySuccessActivity.this, 0, list, false);
        payResultList.setAdapter(adapter);
    }


    /**
     * Like showOrderResultItems but with fixed certificate-photo text; the only call shown passes
     * true.
     */
    private void showPayResultItems(boolean isSuccess, String quantity) {
        ArrayList<PayResultItem> list = new ArrayList<PayResultItem>();
        if(isSuccess){
            list.add(new PayResultItem(0x00, null, "支付成功", quantity + "元",
                    BitmapFactory.decodeResource(getResources(), cn.fenrator.basicservice.R.drawable.group_btn_ok4),
                    Color.parseColor("#4981EE"), 10, 68, Color.WHITE, 6,"",""));
            list.add(new PayResultItem(0x00, null, "证件照处理成功", "凭电子回执单到省内派出所办理身份证，回执数据将在30分钟内同步至派出所。",
                    BitmapFactory.decodeResource(getResources(), R.drawable.time_point4), Color.parseColor("#4981EE"), 4, 12, Color.WHITE, 6, "#ff222222", 15));

        } else {
            list.add(new PayResultItem(0x00, null, "已取消支付", quantity + "元",
                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_gantan),
                    Color.parseColor("#4981EE"), 10, 68, Color.WHITE, 6,"",""));
            list.add(new PayResultItem(0x00, null, orderTitle, orderRemark,
                    BitmapFactory.decodeResource(getResources(), R.drawable.time_point4), Color.parseColor("#4981EE"), 10, 12, Color.WHITE, 6, "#ff222222", 15));
        }

        TimelineAdapter adapter = new TimelineAdapter(PaySuccessActivity.this, 0, list, false);
        payResultList.setAdapter(adapter);
    }

    /**
     * Asks for the payment configuration of orgCode, areaCode and rechargeType and turns each
     * returned method into a row of payTypeList.
     */
    private void loadPayMethods(){

        com.alibaba.fastjson.JSONObject requestBean = new com.alibaba.fastjson.JSONObject();
        requestBean.put("orgCode", orgCode);
        requestBean.put("areaCode", areaCode);
        requestBean.put("type", rechargeType);
        final String jsonReq = requestBean.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonReq);

        WalletApi walletApi = $API.createDcbService(WalletApi.class);
        walletApi.payArgument(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(PaySuccessActivity.this.<PayConfigResp>bindToLifecycle())
                .subscribe(new Observer<PayConfigResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        com.orhanobut.logger.Logger.d("下单支付开始");
                    }

                    @Override
                    public void onNext(PayConfigResp resp) {

                        if (resp.getStatus() == BaseResp.SUCC) {

                            // getData and getOrgPayArgument are dereferenced without checks; only
                            // the payMethods list itself is null-checked.
                            List<PayConfigResp.DataBean.OrgPayArgumentBean.PayMethodsBean> payMethods = resp.getData().getOrgPayArgument().getPayMethods();

                            List<RechargeTypeBean> types = new ArrayList<>();
                            if (payMethods != null) {
                                for (PayConfigResp.DataBean.OrgPayArgumentBean.PayMethodsBean payMethod : payMethods) {
                                    RechargeTypeBean typeBean = new RechargeTypeBean();
                                    // Codes "01", "04" and "03" map to Alipay, WeChat Pay and
                                    // UnionPay names, method names and icons.
                                    if (payMethod.getPayMethod().equals("01")) { //支付宝
                                        typeBean.setTypeName("支付宝");
                                        typeBean.setMethodName("aliPay");
                                        typeBean.setIconResourceId(R.drawable.alipay_select);
                                        typeBean.setCode(payMethod.getPayMethod());
                                    } else if (payMethod.getPayMethod().equals("04")) { //微信支付
                                        typeBean.setTypeName("微信支付");
                                        typeBean.setMethodName("wechatPay");
                                        typeBean.setIconResourceId(R.drawable.weixin_select);
                                        typeBean.setCode(payMethod.getPayMethod());
                                    } else if (payMethod.getPayMethod().equals("03")) { //银联支付
                                        typeBean.setTypeName("银联支付");
                                        typeBean.setMethodName("unionPay");
                                        typeBean.setIconResourceId(R.drawable.unionpay_select);
                                        typeBean.setCode(payMethod.getPayMethod());
                                    }

                                    // Every returned method is added, even one with a code outside
                                    // "01", "03" and "04", which becomes a bean with no fields
                                    // set.
                                    types.add(typeBean);
                                }
                            }

                            final RechargeTypeAdapter adapter = new RechargeTypeAdapter(PaySuccessActivity.this, types);

                            payTypeList.setAdapter(adapter);

                            // The item click handler does nothing, so the delayed click below only
                            // drives whatever selection RechargeTypeAdapter or the list performs.
                            payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }
                            });

                            Handler handler = new Handler();
                            // After 500 ms the first row is clicked with a null view and id 0.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    payTypeList.performItemClick(null, 0, 0);
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        e.printStackTrace();
                        com.orhanobut.logger.Logger.d("下单支付发生错误");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("下单支付完成");

                    }
                });
    }

    /**
     * Looks up a lucky-draw prize for orderNo: a null data hides scratchCardZone; otherwise it
     * shows the prize name and image, stores the prize id under "luckyDDBId", and lets seeButton
     * open the prize's target URL.
     */
    public void getLucky() {
        OrderApi orderApi = $API.createDcbPayService(OrderApi.class);
        com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();
        js.put("orderNo", orderNo);
        final String jsonReq = js.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);
        orderApi.getLuckyDDBInfo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(PaySuccessActivity.this.<LuckyListResp>bindToLifecycle())
                .subscribe(new Observer<LuckyListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(final LuckyListResp luckyListResp) {
                        // A non-SUCC status leaves scratchCardZone as the layout defines it.
                        if (luckyListResp.getStatus() == BaseResp.SUCC) {
                            if (luckyListResp.getData() == null) {
                                scratchCardZone.setVisibility(View.GONE);
                            }else{
                                scratchCardZone.setVisibility(View.VISIBLE);
                                coinContent.setText(luckyListResp.getData().getName());
                                $SP.$("luckyDDBId",luckyListResp.getData().getId());
                                $Image.$(couponBg,luckyListResp.getData().getImage());
                                seeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The response object is captured, so the URL comes from
                                        // the reply that set up this button.
                                        com.rallaria.router.Router.startActivity(PaySuccessActivity.this,luckyListResp.getData().getTargetUrl());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the loading dialog; the prize zone is left unchanged.
                        hideLoadingDialog();

                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // The notice request is fired and the redirect starts at once without waiting for the
        // reply.
        refreshTargetState();

        com.rallaria.router.Router.startActivity(this, redirectUrl);
    }

    /**
     * Sends targetType "02" with targetId. Every callback is empty, so any reply or failure has no
     * effect on the screen.
     */
    private void refreshTargetState() {
        WalletApi walletApi = $API.createDcbService(WalletApi.class);

        com.alibaba.fastjson.JSONObject requestBean = new com.alibaba.fastjson.JSONObject();
        requestBean.put("targetType", "02");
        requestBean.put("targetId", targetId);

        final String jsonReq = requestBean.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);

        walletApi.noticeClick(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StateResp>bindToLifecycle())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StateResp baseResp) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks whether an invoice action is available for this order. Like the other requests, it is
     * bound to the activity lifecycle.
     */
    private void fetchInvoiceResult(String consNo){
        WalletApi walletApi = $API.createDcbService(WalletApi.class);

        com.alibaba.fastjson.JSONObject requestBean = new com.alibaba.fastjson.JSONObject();
        // orderNo and serviceType come from fields; serviceType is already parsed because onCreate
        // calls this after initData.
        requestBean.put("consNo", consNo);
        requestBean.put("orderNo", orderNo);
        requestBean.put("serviceType", serviceType);

        final String jsonReq = requestBean.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonReq);

        walletApi.invoiceAgent(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(PaySuccessActivity.this.<InvoiceResp>bindToLifecycle())
                .subscribe(new Observer<InvoiceResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final InvoiceResp resp) {
                        if (resp.getStatus() == BaseResp.SUCC) {
                            // Only a non-null result changes backMainButton; a null result or a
                            // failed status leaves whatever initData set.
                            if(resp.getData().getResult() != null){
                                backMainButton.setVisibility(View.VISIBLE);
                                backMainButton.setText(resp.getData().getResult().getButtonTitle());
                                backMainButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The click opens the server-given Android target URL and
                                        // then closes this screen.
                                        com.rallaria.router.Router.startActivity(PaySuccessActivity.this,resp.getData().getResult().getAndroidTargetUrl());
                                        PaySuccessActivity.this.finish();
                                    }
                                });
                            }

                        }
                    }

                    // Failures are ignored, so the button keeps its earlier state.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
