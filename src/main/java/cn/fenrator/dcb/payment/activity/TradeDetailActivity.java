/*
 * Shows the detail screen for one commerce order. It reads the order number and type from the
 * route, requests the order detail from the backend, and fills the header, goods rows, receiver
 * info, detail rows, progress trail and action buttons from the response. Action buttons lead to
 * cancel, refund, delete or pay; cancel and refund reload the detail afterwards, delete closes the
 * screen, and all three post an order-list refresh event. While an order awaits payment, a
 * java.util.Timer ticks once a second and posts to a Handler, which counts down on the main thread
 * and reloads the detail at zero. In onCreate, the views and the handler must be assigned before
 * the first request, because its callbacks touch both.
 */
package cn.fenrator.dcb.payment.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.EventMessageUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.UrlUtils;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.payment.adapter.ButtonsListRecyclerviewAdapter;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.view.OrderProcessView;
import cn.fenrator.dcb.unit.basicservice.vo3.OrderCommerceDetailResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.R;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("dcb://tradeDetail")
public class TradeDetailActivity extends BaseActivity {
    /**
     * Order number from the route. It is the only key sent by the detail, cancel and refund
     * requests, and the single entry in the delete request's orderIds list.
     */
    @RouterField("orderNo")
    String orderNo = "";
    /**
     * Only the value "01" is tested. That type wires the electronic-invoice click, and any other
     * type shows the header pay amount.
     */
    @RouterField("type")
    String orderType = "";
    RelativeLayout leftLayout;      //用于title 返回按钮
    RecyclingImageView orgIcon;     //机构图标
    TextView orgNameText;           //机构名字

    TextView orderStateText;         //订单状态
    TextView amountText;            //缴费的金额

    RelativeLayout headerLayout;             //头部状态布局
    LinearLayout infoContainer;
    OrderProcessView processView;


    FixedHeightListView billListView;                    //历史缴费单详情

    RelativeLayout recordDetailsLayout;             //账单记录
    LinearLayout detailInfoContainer;



    RelativeLayout contactPhoneLayout;



    LinearLayout tradeContentLayout;                         //content布局
    Button retryButton;                                     //重试动作

    RelativeLayout contactLayout;                           //联系客服

    RelativeLayout contactOrgLayout;                        // 联系机构


    TextView titleText;                                     //title
    TextView reminderTimeText;                              //提醒时间

    LinearLayout goodsZone;                                //商品区域

    RelativeLayout receiverZone;                        //收货人详细地址区域

    TextView receiverNameText;                          //收货人姓名

    TextView receiverPhoneText;                         //收货人电话

    TextView receiverAddressText;                       //收货人地址

    LinearLayout orgReceiverZone;                       //机构自定义收货信息布局

    LinearLayout controlZone;                          //控制布局

    RecyclerView buttonRecycler;

    ImageView deleteImage;                              // 删除按钮

    private View retryView;
    TextView deleteButton;

    FixedHeightListView payTypeListView;                //支付方式

    LinearLayout progressZone;                          //进度条区域

    TextView payAmtText;                              //支付金额
    TextView bottomPayAmtText;

    ScrollView contentScrollView;                     //滚动区域

    /**
     * Created in initData before the first request. countdownTask reads it from the timer thread,
     * so the timer must never start before initData has run.
     */
    private CountdownHandler handler;

    /**
     * Seconds left before automatic cancellation: the server's remaining pay time plus 5. It is
     * decremented once per tick on the main thread.
     */
    private Long remainSeconds;

    /**
     * Put into the contact-organization dialog text when that row is tapped.
     */
    private String orgName = "";

    /**
     * Phone number passed to the dialog opened from the contact-organization row.
     */
    private String orgContactPhone = "";

    /**
     * Gates the start of the countdown timer. The handler clears it on every tick, so reloads
     * after the first tick (expiry, cancel, refund, retry) do not pass the same countdownTask to a
     * second schedule call, which java.util.Timer rejects for a task already scheduled.
     */
    private boolean countdownActive = true;

    /**
     * Stays null until a countdown starts; onDestroy cancels it only when it is set.
     */
    Timer countdownTimer = null;

    /**
     * Runs on the Timer's own background thread, so it touches no views. It only posts message 1
     * to the handler, which does the UI work on the main thread.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // obtainMessage takes a pooled Message already targeted at this handler, so
            // sendMessage delivers it to handleMessage.
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    };


    /**
     * 初始化控件并绑定返回事件
     */
    private void initViews() {
        findViews();
        bindBackButton();
    }

    /**
     * Binds each view field to the layout set in onCreate. It must run after setContentView, or
     * every lookup returns null.
     */
    private void findViews() {
        leftLayout = findViewById(R.id.lrLeft);
        orgIcon = findViewById(R.id.orgIcon);
        orgNameText = findViewById(R.id.txOrgName);
        orderStateText = findViewById(R.id.orderState);
        amountText = findViewById(R.id.txAmt);
        headerLayout = findViewById(R.id.rlContentHeader);
        infoContainer = findViewById(R.id.linearLayoutInfoContainer);
        processView = findViewById(R.id.tradeDetailContent);
        billListView = findViewById(R.id.lvBillDetail);
        recordDetailsLayout = findViewById(R.id.rlRecordDetails);
        detailInfoContainer = findViewById(R.id.detailInfoContainer);
        contactPhoneLayout = findViewById(R.id.rlContactPhone);
        tradeContentLayout = findViewById(R.id.rlTradeDetailContent);
        retryButton = findViewById(R.id.btnRetry);
        contactLayout = findViewById(R.id.rlContact);
        contactOrgLayout = findViewById(R.id.rlContactOrg);
        titleText = findViewById(R.id.txTradeTitle);
        reminderTimeText = findViewById(R.id.txReminderTime);
        goodsZone = findViewById(R.id.llGoodsZone);
        receiverZone = findViewById(R.id.txReceiverZone);
        receiverNameText = findViewById(R.id.txReceiverName);
        receiverPhoneText = findViewById(R.id.txReceiverPhone);
        receiverAddressText = findViewById(R.id.txReceiverAddress);
        orgReceiverZone = findViewById(R.id.txOrgReceiverZone);
        controlZone = findViewById(R.id.rlControlZone);
        buttonRecycler = findViewById(R.id.btnRecycle);
        deleteImage = findViewById(R.id.imgDelete);
        deleteButton = findViewById(R.id.txDeleteBtn);
        payTypeListView = findViewById(R.id.payTypeListView);
        progressZone = findViewById(R.id.llProgressZone);
        payAmtText = findViewById(R.id.txPayAmt);
        bottomPayAmtText = findViewById(R.id.txBottomPayAmt);
        contentScrollView = findViewById(R.id.scContentZone);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initViews, because all the lookups read from it.
        setContentView(R.layout.activity_trade_detail_commerce_v4);
        initViews();
        // initData starts the first detail request, whose onSubscribe runs at once and touches
        // processView and retryView. That is why initViews comes first.
        initData();
        setListener();

        ((TextView) findViewById(R.id.tradedetail_electronicinvoice)).setVisibility(View.GONE);
        // The header pay amount starts hidden. onNext shows it again for types other than "01",
        // then hides it again when the order awaits payment.
        payAmtText.setVisibility(View.GONE);
    }

    /**
     * 请求订单详情
     */
    private void loadOrderDetail(String orderNo) {
        // The dialog is hidden in onNext, onError and onComplete, so a successful response hides
        // it twice.
        showLoadingDialog();
        // The request body is a JSON object with the single key orderNo, posted as UTF-8
        // application/json. The cancel and refund requests use the same shape.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderNo", orderNo);
        // The call runs on the io scheduler and callbacks are delivered on the main thread, so
        // each callback below may change views directly.
        $API.createDcbService(CnsFamilyApi.class).fetchUserOrderDetail(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderCommerceDetailResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Called synchronously inside subscribe on the calling thread, so the
                        // retry panel is hidden before any result or error arrives.
                        processView.setVisibility(View.VISIBLE);
                        retryView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(OrderCommerceDetailResp value) {
                        // Final copy of the response for the invoice click listener, which reads
                        // consNo from it when tapped.
                        final OrderCommerceDetailResp o = value;
                        hideLoadingDialog();
                        // Buttons are hidden first and shown again only when the response carries
                        // a non-empty button list.
                        buttonRecycler.setVisibility(View.GONE);
                        // There are three outcomes: success fills the screen, NOT_LOGIN opens the
                        // login route, and any other status hides the process view and leaves the
                        // rest as it was.
                        if (value.getStatus() == BaseResp.SUCC) {
                            if ("01".equals(orderType)) {
                                TextView tv = findViewById(R.id.tradedetail_electronicinvoice);
                                if (tv != null) {
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Builds the invoice page URL from the API base URL,
                                            // login and auth flags, and the consNo entry of the
                                            // search-owe map, cast to String.
                                            com.rallaria.router.Router.startActivity(context, UrlConfig.getApiBaseUrl() + "/powerBill/view/power-grid-invoice?isLogin=true&isAuth=true&consNo=" + (String) o.getData().getSearchOweMap().get("consNo"));
                                        }
                                    });

                                }
                            } else {
                                payAmtText.setVisibility(View.VISIBLE);
                            }
                            contentScrollView.setVisibility(View.VISIBLE);
                            processView.setVisibility(View.VISIBLE);
                            titleText.setText(value.getData().getStatusName());
                            // The amount is printed as String.valueOf gives it; no rounding or
                            // padding is applied here.
                            payAmtText.setText(String.format("¥%s", String.valueOf(value.getData().getPayAmt())));      //头部的支付价格
                            // An order awaiting payment is recognized by its status name
                            // containing "付款". controlClick uses the same substring test to route
                            // the pay button.
                            if (value.getData().getStatusName().contains("付款")) {
                                infoContainer.setVisibility(View.VISIBLE);
                                payAmtText.setVisibility(View.GONE);
                                deleteImage.setVisibility(View.GONE);
                                bottomPayAmtText.setText(String.format("实付：¥%s", String.valueOf(value.getData().getPayAmt())));
                                bottomPayAmtText.setVisibility(View.VISIBLE);
                                // Adds 5 seconds to the server value. For example, 600 becomes
                                // 605; the first tick, at delay 0, decrements to 604 and shows "10
                                // 分钟 04 秒".
                                remainSeconds = value.getData().getRemainPayTime() + 5L;
                                // The timer starts with no delay and a 1000 ms period, only when
                                // time remains and no tick has yet cleared countdownActive.
                                if (remainSeconds != null && remainSeconds > 0 && countdownActive) {
                                    reminderTimeText.setVisibility(View.VISIBLE);
                                    countdownTimer = new Timer();
                                    countdownTimer.schedule(countdownTask, 0, 1000);
                                } else {
                                    reminderTimeText.setVisibility(View.GONE);
                                }
                            } else {
                                reminderTimeText.setVisibility(View.GONE);
                                bottomPayAmtText.setVisibility(View.GONE);
                            }
                            //商品信息
                            goodsZone.removeAllViews();
                            // The goods container was cleared just above, so a reload replaces the
                            // rows instead of appending. One inflated row is added per goods
                            // entry.
                            for (OrderCommerceDetailResp.DataBean.GoodListBean bean : value.getData().getGoodList()) {
                                View view = View.inflate(TradeDetailActivity.this, R.layout.list_trade_detail_goods_item, null);
                                RecyclingImageView icon = view.findViewById(R.id.orgIcon);
                                TextView name = view.findViewById(R.id.txOrgName);
                                TextView standard = view.findViewById(R.id.txAmt);
                                TextView actualAmt = view.findViewById(R.id.txActualAmt);
                                TextView goodsNum = view.findViewById(R.id.txGoodsNum);
                                // A null entry still gets a row with the layout's defaults. Empty
                                // icon, name or standard values also leave those defaults in
                                // place.
                                if (bean != null) {
                                    if (!StringValidator.isEmpty(bean.getIcon())) {
                                        $Image.$(icon, bean.getIcon());
                                    }
                                    if (!StringValidator.isEmpty(bean.getName())) {
                                        name.setText(bean.getName());
                                    }
                                    if (!StringValidator.isEmpty(bean.getStandard())) {
                                        standard.setText(bean.getStandard());
                                    }
                                    actualAmt.setText(String.format("¥%s", String.valueOf(bean.getAmt())));
                                    // The quantity appears as, for example, "x3" only when it is
                                    // non-zero; Locale.CHINA fixes the digit formatting.
                                    if (bean.getAmount() != 0) {
                                        goodsNum.setText(String.format(Locale.CHINA, "x%d", bean.getAmount()));
                                    }
                                }

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping a goods row opens its androidTargetUrl through
                                        // the router. Rows without a URL ignore taps.
                                        if (bean.getAndroidTargetUrl() != null) {
                                            com.rallaria.router.Router.startActivity(TradeDetailActivity.this, bean.getAndroidTargetUrl());
                                        }
                                    }
                                });

                                goodsZone.addView(view);
                            }
                            // Organization-defined receiver rows appear only for a non-empty list.
                            // Each map supplies a "title" label and a "detail" value, and the old
                            // rows are cleared before rebuilding.
                            if (value.getData().getOrderConsInfo().size() != 0) {
                                orgReceiverZone.setVisibility(View.VISIBLE);
                                orgReceiverZone.removeAllViews();
                                for (Map<String, String> detailMap : value.getData().getOrderConsInfo()) {
                                    View view = View.inflate(TradeDetailActivity.this, R.layout.list_order_cons_info, null);
                                    TextView txKey = view.findViewById(R.id.txKey);
                                    EditText txValue = view.findViewById(R.id.txValue);
                                    txKey.setText(detailMap.get("title"));
                                    txValue.setText(detailMap.get("detail"));
                                    orgReceiverZone.addView(view);
                                }
                            } else {
                                orgReceiverZone.setVisibility(View.GONE);
                            }

                            //收货人的详细地址信息
                            if (StringValidator.isNotEmpty(value.getData().getOrderReceiverInfo().getReceiver())) {
                                // The receiver block is shown only when a receiver name is
                                // present. Phone and address are written exactly as received.
                                receiverZone.setVisibility(View.VISIBLE);
                                OrderCommerceDetailResp.DataBean.OrderReceiverInfoBean bean;
                                bean = value.getData().getOrderReceiverInfo();
                                receiverNameText.setText(bean.getReceiver());
                                receiverPhoneText.setText(bean.getReceiverPhone());
                                receiverAddressText.setText(bean.getReceiverAddress());
                            } else {
                                receiverZone.setVisibility(View.GONE);
                            }

                            List<Map<String, String>> orderList = value.getData().getOrderTrailList();
                            // The trail list is handed to the progress view, which draws the
                            // order's steps from these maps.
                            processView.setData(orderList);
                            // Detail rows are rebuilt from scratch on every load, so a reload
                            // after cancel or refund does not duplicate them.
                            infoContainer.removeAllViews();
                            for (Map<String, String> detailMap : value.getData().getDetailList()) {
                                View view = View.inflate(TradeDetailActivity.this, R.layout.list_item_trade_detail_v3, null);
                                TextView txKey = view.findViewById(R.id.txKey);
                                TextView txCopy = view.findViewById(R.id.txCopy);
                                EditText txValue = view.findViewById(R.id.txValue);
                                txKey.setText(detailMap.get("title"));
                                String detail = detailMap.get("detail");


                                // Null or empty details become "", so the length check and
                                // substring below never see null.
                                if (StringValidator.isEmpty(detail)) {
                                    detail = "";
                                }

                                // Values over 20 characters show their first 19 plus "...". A
                                // 25-character value becomes 22 characters on screen; a
                                // 20-character value is shown whole. Both copy actions still use
                                // the full text.
                                if (detail.length() > 20) {
                                    txValue.setText(
                                            detail.substring(0, 19) + "..."
                                    );
                                } else {
                                    txValue.setText(
                                            detail
                                    );
                                }


                                //复制到剪切板
                                if (detailMap.get("title").contains("编号")) {
                                    // Rows whose title contains "编号" get a visible copy button
                                    // with a white fill, a 3 px blue border and a 6 px corner
                                    // radius.
                                    GradientDrawable drawable;

                                    drawable = getDrawable(Color.parseColor("#FFFFFF"),
                                            Color.parseColor("#4981EE"), 3, 6);
                                    txCopy.setVisibility(View.VISIBLE);
                                    txCopy.setBackground(drawable);
                                    // Holds the untruncated detail, so the copied text is the full
                                    // value, not the shortened display.
                                    final String copyValue = detail;
                                    txCopy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            // Uses the plain-text setText form of
                                            // ClipboardManager, which replaces any earlier
                                            // clipboard content.
                                            clipboard.setText(copyValue);               //复制到剪切板
                                            Toast.makeText(TradeDetailActivity.this, "已复制到剪切板，快去粘贴吧~", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                final String finalValue1 = detail;
                                // A long press on any value copies its full text. Returning false
                                // leaves the event unconsumed, so the EditText's own long-press
                                // handling can still run.
                                txValue.setOnLongClickListener(new View.OnLongClickListener() {

                                    @Override
                                    public boolean onLongClick(View v) {
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(finalValue1);               //复制到剪切板
                                        Toast.makeText(TradeDetailActivity.this, "已复制到剪切板，快去粘贴吧~", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                });

                                infoContainer.addView(view);
                            }

                            List<OrderCommerceDetailResp.DataBean.ButtonListBean> buttonList = value.getData().getButtonList();
                            if (buttonList.size() != 0) {
                                controlZone.setVisibility(View.VISIBLE);
                                // Removes "删除订单" entries from the list and shows the separate
                                // delete icon and button instead. The i-- after remove re-checks
                                // the element that shifts into the freed slot; for [删除订单, 取消订单],
                                // index 0 is removed, i drops to -1, and the loop next checks 取消订单
                                // at 0.
                                for (int i = 0; i < buttonList.size(); i++) {
                                    if (buttonList.get(i).getButtonName().equals("删除订单")) {
                                        deleteImage.setVisibility(View.VISIBLE);     //设置删除按钮显示
                                        deleteButton.setVisibility(View.VISIBLE);
                                        buttonList.remove(i--);
                                    }
                                    deleteButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestDelete();
                                        }
                                    });
                                }
                                buttonRecycler.setVisibility(View.VISIBLE);
                                OrderCommerceDetailResp.DataBean.ButtonListBean test = new OrderCommerceDetailResp.DataBean.ButtonListBean();
                                test.setButtonName("");
                                // The adapter receives the filtered list, without delete entries;
                                // the horizontal LinearLayoutManager lays the buttons out in one
                                // row.
                                ButtonsListRecyclerviewAdapter recyclerviewAdapter = new ButtonsListRecyclerviewAdapter(TradeDetailActivity.this, buttonList);
                                LinearLayoutManager manager = new LinearLayoutManager(TradeDetailActivity.this);
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                buttonRecycler.setLayoutManager(manager);
                                buttonRecycler.setAdapter(recyclerviewAdapter);
                                recyclerviewAdapter.setOnItemClickListener(new ButtonsListRecyclerviewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        TextView text = (TextView) view;
                                        // The clicked position indexes the same filtered list.
                                        // That button, the coupon flag and the order parameters
                                        // are passed on to controlClick.
                                        controlClick(buttonList.get(position), value.getData().isUserCoupon(), value.getData().getOrderParam());
                                    }
                                });
                            } else {
                                controlZone.setVisibility(View.GONE);
                            }
                        } else if (value.getStatus() == BaseResp.NOT_LOGIN) {
                            // Opens login without closing this screen; nothing is filled in for
                            // this response.
                            com.rallaria.router.Router.startActivity(TradeDetailActivity.this, "dcb://login");
                        } else {
                            processView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the process view is hidden and the retry panel shown; its
                        // button calls loadOrderDetail again.
                        hideLoadingDialog();
                        processView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }


    /**
     * 改变背景/边框
     *
     * @param colorFill   让要背景色失效，设置0
     * @param colorStroke 让边框色失效，设置0
     * @param wStroke     边框宽
     * @param radius      圆角
     */
    public GradientDrawable getDrawable(int colorFill, int colorStroke, int wStroke, float radius) {
        // The width passed to setStroke and the radius passed to setCornerRadius are raw pixels,
        // not dp. The 3 and 6 used above therefore look smaller on denser screens.
        GradientDrawable myShapeGradientDrawableItem = new GradientDrawable(); //生成一个对象
        myShapeGradientDrawableItem.setColor(colorFill); //背景颜色
        myShapeGradientDrawableItem.setStroke(wStroke, colorStroke); //边框颜色
        myShapeGradientDrawableItem.setCornerRadius(radius);  //圆角
        return myShapeGradientDrawableItem;
    }


    /**
     * Splits a millisecond count into days, hours, minutes and seconds by subtracting each larger
     * unit in turn, and pads each to two digits. Leading zero units are dropped: 5000 gives "05
     * 秒", and 90061000 (1 day, 1 h, 1 min, 1 s) gives "01天01时01 分钟 01 秒".
     */
    public static String formatTime(long ms) {

        long dayNum, hourNum, minuteNum, secondNum, msNum;

        // Computed in int arithmetic. 24*60*60*1000 is 86,400,000, well under the int limit, so no
        // overflow occurs before widening to long.
        long dayMs = 24 * 60 * 60 * 1000;

        long hourMs = 60 * 60 * 1000;

        long minuteMS = 60 * 1000;

        long secondMs = 1000;

        dayNum = ms / dayMs;

        hourNum = (ms - dayNum * dayMs) / hourMs;

        minuteNum = (ms - dayNum * dayMs - hourNum * hourMs) / minuteMS;

        secondNum = (ms - dayNum * dayMs - hourNum * hourMs - minuteNum * minuteMS) / secondMs;

        msNum = ms - dayNum * dayMs - hourNum * hourMs - minuteNum * minuteMS - secondNum * secondMs;

        StringBuilder result = new StringBuilder();

        // Padding only adds a zero below 10, so 100 or more days print with three digits.
        String dayNumStr = dayNum < 10 ? "0" + dayNum : dayNum + "";

        String hourNumStr = hourNum < 10 ? "0" + hourNum : hourNum + "";

        String minuteNumStr = minuteNum < 10 ? "0" + minuteNum : minuteNum + "";

        String secondNumStr = secondNum < 10 ? "0" + secondNum : secondNum + "";

        String msNumStr = msNum < 10 ? "0" + msNum : msNum + "";

        if (msNum < 100) {
            msNumStr = "0" + msNumStr;
        }

        result.append(msNumStr);

        // The format is chosen from the padded strings. A unit is dropped only while all larger
        // units are zero, so 1 day and 0 hours still shows "00时".
        if (dayNumStr.equals("00") && hourNumStr.equals("00") && minuteNumStr.equals("00")) {

            return secondNumStr + " 秒";

        } else if (dayNumStr.equals("00") && hourNumStr.equals("00")) {

            return minuteNumStr + " 分钟 " + secondNumStr + " 秒";

        } else if (dayNumStr.equals("00")) {

            return hourNumStr + "时" + minuteNumStr + " 分钟 " + secondNumStr + " 秒";

        } else {

            return dayNumStr + "天" + hourNumStr + "时" + minuteNumStr + " 分钟 " + secondNumStr + " 秒";

        }
    }


    /**
     * Dispatches by button name: an exact "取消订单" cancels, an exact "申请退款" requests a refund, any
     * name containing "付款" opens the payment page, and anything else opens the button's
     * androidTargetUrl if it has one.
     */
    public void controlClick(OrderCommerceDetailResp.DataBean.ButtonListBean bean, boolean useCoupon, com.alibaba.fastjson.JSONObject orderParam) {
        if (bean.getButtonName().equals("取消订单")) {
            requestCancel(orderNo);
        } else if (bean.getButtonName().equals("申请退款")) {
            requestRefund(orderNo);
        } else if (bean.getButtonName().contains("付款")) {        //打开缴费页
            // Builds the submitOrder route. All order parameters are flattened into the query map,
            // and the whole order JSON is also sent, URL-encoded, as preOrderParams.
            Map map = UrlUtils.parseQuery("dcb://payment/submitOrder");
            map.putAll(JSON.parseObject(orderParam.toJSONString(), Map.class));
            // Copies the "type" value into rechargeType. This must come after putAll, which is
            // what puts "type" into the map.
            map.put("rechargeType", map.get("type"));
            map.put("preOrderParams", URLEncoder.encode(orderParam.toJSONString()));
            String s = UrlUtils.appendQuery(UrlUtils.stripQuery("dcb://payment/submitOrder"), map);
            com.rallaria.router.Router.startActivity(context, s);
        } else {
            if (bean.getAndroidTargetUrl() != null) {
                com.rallaria.router.Router.startActivity(TradeDetailActivity.this, bean.getAndroidTargetUrl());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registration check keeps unregister from running for a subscriber that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling the timer stops further ticks from posting to the handler after the screen is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * 返回指定位置的view
     */
    public View getViewByPosition(int position, ListView listView) {
        // A visible position returns the existing child at position minus the first visible
        // position; any other position gets a fresh view from the adapter with no recycled view.
        // With first visible 10 and 5 children, position 12 returns child 2, and position 20 comes
        // from the adapter.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            return listView.getAdapter().getView(
                    position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }


    /**
     * After any response, the server message is shown, a list refresh is broadcast and the detail
     * is reloaded, so the new state and buttons appear. An error only hides the process view.
     */
    private void requestRefund(final String orderNo) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderNo", orderNo);
        $API.createDcbService(CnsFamilyApi.class).applyRefund(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        processView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(StateResp value) {
                        Toast.makeText(TradeDetailActivity.this, value.getMsg(), Toast.LENGTH_SHORT).show();
                        EventMessageUtils.refreshOrderList();
                        loadOrderDetail(orderNo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        processView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Same flow as requestRefund, but against the cancel endpoint. The reload afterwards replaces
     * the buttons and stops showing the payment countdown block.
     */
    private void requestCancel(final String orderNo) {
        final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderNo", orderNo);
        $API.createDcbService(CnsFamilyApi.class).cancelCommerceOrder(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        processView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(StateResp value) {
                        Toast.makeText(TradeDetailActivity.this, value.getMsg(), Toast.LENGTH_SHORT).show();
                        EventMessageUtils.refreshOrderList();
                        loadOrderDetail(orderNo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        processView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Sends an "orderIds" array holding only this order. On any response it shows the message,
     * broadcasts a refresh and closes the screen, since the order is gone.
     */
    private void requestDelete() {

        final JSONObject params = new JSONObject();
        List<String> orderIds = new ArrayList<String>();
        orderIds.add(orderNo);
        params.put("orderIds", orderIds);
        $API.createDcbService(CnsFamilyApi.class).deleteCommerceOrders(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        processView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(StateResp value) {
                        Toast.makeText(TradeDetailActivity.this, value.getMsg(), Toast.LENGTH_SHORT).show();
                        EventMessageUtils.refreshOrderList();
                        TradeDetailActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        processView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void initData() {
        // Created on the main thread, so the handler's looper is the main looper and handleMessage
        // may touch views.
        handler = new CountdownHandler(this);
        // Must be found before loadOrderDetail, because that request's onSubscribe changes
        // retryView's visibility synchronously.
        retryView = findViewById(R.id.retryGetData);
        loadOrderDetail(orderNo);
    }

    /**
     * Opens an action sheet whose content is set from the phone number alone.
     */
    private void showDialog(String phoneNumber, String orgName) {
        final ActionSheetDialog dialog = new ActionSheetDialog(TradeDetailActivity.this);
        dialog.setupContent(phoneNumber, "", "");
        dialog.show();
    }

    @Override
    public void setListener() {
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service-center page under the H5 base URL, with login and auth flags
                // in the query.
                com.rallaria.router.Router.startActivity(TradeDetailActivity.this, UrlConfig.getH5Url() + "fdb/web/servicecenter?isAuth=true&isLogin=true");
            }
        });

        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail(orderNo);
            }
        });

        contactPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("0000-1234567", "示例平台");
            }
        });

        contactOrgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts orgName into a two-line prompt before opening the dialog with the
                // organization phone.
                String text = String.format("若您对账单有疑问\n可联系%s进行核实", orgName);
                showDialog(orgContactPhone, text);
            }
        });
    }


    /**
     * 绑定返回事件
     */
    private void bindBackButton() {
        // A layout without lrLeft makes findViewById return null; the catch then skips binding the
        // back action without stopping onCreate.
        try {
            findViewById(R.id.lrLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeDetailActivity.this.onClick();
                }
            });
        } catch (Exception e) {
        }
    }

    public void onClick() {
        finish();
    }

    /**
     * A non-static inner handler created in initData. The activity reference is taken from the
     * soft reference at once and stored directly in the field.
     */
    private class CountdownHandler extends Handler {
        private TradeDetailActivity activity;

        private CountdownHandler(TradeDetailActivity activity) {
            SoftReference<TradeDetailActivity> softReference = new SoftReference<>(activity);
            this.activity = softReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Decrements before display, so 605 shows "订单将在10 分钟 04 秒后自动取消". The span
                        // colors the time, starting at index 4, right after the four characters
                        // 订单将在, and covering hms.length() characters.
                        activity.remainSeconds--;
                        String hms = TradeDetailActivity.formatTime(activity.remainSeconds * 1000);
                        String contentStr = "订单将在" + hms + "后自动取消";
                        SpannableString spannableString = new SpannableString(contentStr);
                        //参数：1.最终颜色 2.开始文案位置  3.结束文案位置（不能包括末端）  4.样式
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4981EE")),
                                4, 4 + hms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.reminderTimeText.setText(spannableString);
                        // At exactly zero, the detail is reloaded to show the new state, the timer
                        // is stopped, and the order list is told to refresh.
                        if (activity.remainSeconds == 0) {
                            activity.loadOrderDetail(activity.orderNo);
                            activity.countdownTimer.cancel();
                            EventMessageUtils.refreshOrderList();
                        }
                        // Cleared on every tick, so later detail loads do not schedule
                        // countdownTask again.
                        countdownActive = false;
                        break;
                }
            }
        }
    }

}
