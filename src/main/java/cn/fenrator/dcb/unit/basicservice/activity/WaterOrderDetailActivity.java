/*
 * Shows the details of one water order whose number arrives through the router as orderNo.
 * onCreate binds the views, sets up a horizontal RecyclerView and the back button, and posts
 * loadOrderDetail to run 200 ms later on the main thread. loadOrderDetail sends the order number
 * as a JSON body on an IO thread and hands the response back on the main thread. There
 * showOrderDetail fills the text views, stores orderInfo and builds the status timeline in
 * timeLineModels before giving it to a new TimeLineAdapter. The delivery phone view only becomes
 * clickable once a successful response carrying a station user mobile has arrived.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.unit.basicservice.adapter.TimeLineAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.model.OrderStatus;
import cn.fenrator.dcb.unit.basicservice.model.Orientation;
import cn.fenrator.dcb.unit.basicservice.model.TimeLineModel;
import cn.fenrator.dcb.unit.basicservice.vo.WaterOrderDetailResp;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity(value = "waterOrderDetail")
public class WaterOrderDetailActivity extends BaseActivity {
    /**
     * Bound by the router to the orderNo route parameter, which the list screen appends to the
     * waterOrderDetail route; when the parameter is absent it stays empty and the request is sent
     * with an empty order number.
     */
    @RouterField(value = "orderNo")
    String orderNo = "";

    ImageButton backButton;
    TextView titleView;
    TextView rightView, goodsNameView, unitPriceView, goodsCountView;
    TextView totalPriceView, memoView, payTypeView, stateView, deliverPhoneView, orderTimeView, scheduleTimeView, receiverView, receiverPhoneView, addressView;
    /**
     * Set only by a successful response and read later by the phone click listener, which is
     * registered in that same step, after this assignment.
     */
    private WaterOrderDetailResp.DataBean.OrderInfoBean orderInfo;

    private RecyclerView recyclerView;

    private TimeLineAdapter adapter;

    /**
     * Timeline entries in display order; the adapter is built over this list, and the removal step
     * in showOrderDetail picks its entry by index on the assumption that the list is empty when
     * filling starts.
     */
    private List<TimeLineModel> timeLineModels = new ArrayList<>();

    private Orientation orientation ;

    private String[] permissions = {Manifest.permission.CALL_PHONE};

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        rightView = (TextView) findViewById(R.id.ibRight);
        goodsNameView = (TextView) findViewById(R.id.tvGoodsName);
        unitPriceView = (TextView) findViewById(R.id.tvGoodsUnitPrice);
        goodsCountView = (TextView) findViewById(R.id.tvGoodsCount);
        totalPriceView = (TextView) findViewById(R.id.TotalPrice);
        memoView = (TextView) findViewById(R.id.tvMemoContent);
        payTypeView = (TextView) findViewById(R.id.tvpayType);
        stateView = (TextView) findViewById(R.id.tvState);
        deliverPhoneView = (TextView) findViewById(R.id.tvDeliverPhone);
        orderTimeView = (TextView) findViewById(R.id.tvOrderTime);
        scheduleTimeView = (TextView) findViewById(R.id.tvScheduleTime);
        receiverView = (TextView) findViewById(R.id.tvReceiver);
        receiverPhoneView = (TextView) findViewById(R.id.tvRceiverPhone);
        addressView = (TextView) findViewById(R.id.tvGoodsCountPriceInfo);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_order_detail);
        initViews();
        // The runnable runs on the main thread only after onCreate has returned, so recyclerView
        // and the back listener are already set when the response is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                //执行的代码
                loadOrderDetail();
            }
        }, 200);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Orientation 0 is horizontal, so the timeline steps run left to right without reversing.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,0,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        setListener();

    }

    @Override
    public void initData() {


    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadOrderDetail() {
        // The request body is a JSON object with the single key orderNo, sent as UTF-8 JSON.
        JSONObject json = new JSONObject();
        json.put("orderNo",orderNo);
        $API.createDcbService(GasWaterApi.class)
                .fetchWaterOrderDetail(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())//自动管理生命周期
                .subscribe(new Observer<WaterOrderDetailResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opened here is closed in onError or onComplete,
                        // whichever ends the stream.
                        showLoadingDialog();
                        Logger.d("loadGasbottle.refreshToken()");
                    }

                    @Override
                    public void onNext(WaterOrderDetailResp gasOrderListResp) {
                        Logger.d("loadGasbottle.onNext()");
                        showOrderDetail(gasOrderListResp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("loadGasbottle.onError()");
                        throwable.printStackTrace();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("loadGasbottle.onCompleted()");
                        hideLoadingDialog();
                    }

                    public void showOrderDetail(WaterOrderDetailResp apiResult) {
                        // Any other status leaves the screen unchanged apart from onComplete
                        // closing the dialog.
                        if (apiResult.getStatus() == BaseResp.SUCC) {
                            // Each of the codes 01 to 05 maps to an empty label, and a code
                            // outside that set gets null from the map.
                            final Map<String, String> payTypdNameMap = new HashMap<>();
                            payTypdNameMap.put("01", "");
                            payTypdNameMap.put("02", "");
                            payTypdNameMap.put("03", "");
                            payTypdNameMap.put("04", "");
                            payTypdNameMap.put("05", "");
                            orderInfo = apiResult.getData().getOrderInfo();
                            goodsNameView.setText(orderInfo.getGoodsName());
                            unitPriceView.setText(orderInfo.getPrice() + "");
                            goodsCountView.setText(orderInfo.getGoodsCount() + "");
                            // Both values go through Double.valueOf before multiplying, so a price
                            // of 12.5 and a count of 2 show as 25.0.
                            totalPriceView.setText( Double.valueOf(orderInfo.getPrice()) * Double.valueOf(orderInfo.getGoodsCount()) + "");
                            payTypeView.setText(payTypdNameMap.get(orderInfo.getPayType()));
                            stateView.setText(orderInfo.getStatusName());
                            deliverPhoneView.setText(orderInfo.getStationUserMobile());
                            orderTimeView.setText(orderInfo.getCreateTime());
                            scheduleTimeView.setText(orderInfo.getScheduledTime());
                            receiverView.setText(orderInfo.getMemberName());
                            receiverPhoneView.setText(orderInfo.getMemberMobile());
                            // Province, city, district and street are joined with no separator
                            // between them.
                            addressView.setText(orderInfo.getProvince() + orderInfo.getCity() + orderInfo.getDistrict() + orderInfo.getAddress());
                            memoView.setText(orderInfo.getInfo());

                            // The status list arrives as text shaped like a JSON array; stripping
                            // brackets and quotes and then splitting on commas turns
                            // ["A","B","C","D"] into A, B, C, D, so a step name that itself
                            // contains a comma would be split in two.
                            String temp = StringValidator.replace(orderInfo.getStatusList(), "[", "");
                            temp = StringValidator.replace(temp, "\"", "");
                            temp = StringValidator.replace(temp, "]", "");
                            String[] statuses = StringValidator.split(temp, ",");

                            // Keys run from 0 to statuses.length - 1, so statusMap.get(i) is the
                            // i-th step in order.
                            Map<Integer, String> statusMap = new HashMap<>();
                            for (int i = 0; i < statuses.length; i++) {
                                statusMap.put(i, statuses[i]);
                            }

                            // index of the last status matching the current one, 0 if none matches
                            int currentIndex = 0;
                            // A status name that matches none of the steps leaves the index at 0,
                            // so only the first step is shown as active.
                            for (int i = 0; i < statusMap.size(); i++) {
                                if (orderInfo.getStatusName().equals(statusMap.get(i))) {
                                    currentIndex = i;
                                }
                            }
                            // Worked example for steps A, B, C, D: status B gives A and B ACTIVE
                            // here, C INACTIVE in the next loop and D FINISH at the end; status D
                            // gives A, B, C ACTIVE and D COMPLETED.
                            for (int j = 0; j <= currentIndex; j++) {
                                timeLineModels.add(new TimeLineModel(statusMap.get(j),"", OrderStatus.ACTIVE));
                                // When the current step is the last one, the entry just added for
                                // it at index j is removed so the last step appears only once,
                                // below, with its own state; index j points at that entry only
                                // while the list started empty.
                                if(j == statusMap.size()-1) {
                                    timeLineModels.remove(j);
                                }
                            }
                            // The upper bound stops before the last step, which always gets its
                            // own entry below.
                            for (int k = currentIndex + 1; k < statusMap.size()-1; k++) {
                                timeLineModels.add(new TimeLineModel(statusMap.get(k),"", OrderStatus.INACTIVE));
                            }
                            int last = statusMap.size()-1;
                            // The last step is COMPLETED when it is the current status and FINISH
                            // otherwise, so it always closes the timeline.
                            if(orderInfo.getStatusName().equals(statusMap.get(last))) {
                                timeLineModels.add(new TimeLineModel(statusMap.get(statusMap.size()-1),"", OrderStatus.COMPLETED));
                            }else {
                                timeLineModels.add(new TimeLineModel(statusMap.get(statusMap.size()-1),"", OrderStatus.FINISH));
                            }
                            refreshTimeline();
                            // A new adapter is built over the filled list each time a successful
                            // response is shown; orientation is passed as it stands in the field.
                            adapter = new TimeLineAdapter(timeLineModels, orientation);
                            recyclerView.setAdapter(adapter);

                            // The click listener is attached only when there is a station user
                            // number to show.
                            if(orderInfo.getStationUserMobile() != null) {
                                deliverPhoneView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    public void onClick(View v) {
                                        View phone = View.inflate(WaterOrderDetailActivity.this, R.layout.view_actionsheet, null);
                                        TextView txt_phone = (TextView) phone.findViewById(R.id.tvSupportTel);
                                        txt_phone.setText(orderInfo.getStationUserMobile());
                                        ((TextView) phone.findViewById(R.id.txt_title)).setText("可能是个电话号码");
                                        // The action sheet is set up with the station user mobile
                                        // as its content and shown; the two other arguments are
                                        // empty strings.
                                        ActionSheetDialog dialog = new ActionSheetDialog(context);
                                        dialog.setupContent(orderInfo.getStationUserMobile(), "", "");
                                        dialog.show();

                                    }
                                });
                            }
                        }
                    }
                });
    }

    private void refreshTimeline() {

    }
}
