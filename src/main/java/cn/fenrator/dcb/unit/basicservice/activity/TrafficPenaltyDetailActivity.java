/*
 * Shows the details of one traffic fine, identified by the decisionNo and areaCode received
 * through its route, and starts payment for it. Shortly after creation it sends the same
 * queryTrafficFine request as the entry screen. A successful response fills the list from
 * recordDetails, reveals the submit button and keeps the data in penaltyData. Submit builds a
 * payment route URL from that stored data, retry repeats the query, and any PayResult event closes
 * the screen.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.PayResult;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapter.TrafficDetailAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.TrafficDetailResp;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterActivity("dcb://trafficPenaltyDetail")
public class TrafficPenaltyDetailActivity extends NavBaseActivity {

    /**
     * Both route fields are sent unchanged in every queryDetail request; areaCode is also
     * forwarded to the payment route.
     */
    @RouterField("decisionNo")
    String decisionNo = "";

    @RouterField("areaCode")
    String areaCode = "";

    /**
     * Set only from a success response; submit reads the amount, consumer number, name and query
     * number from it.
     */
    private TrafficDetailResp.DataBean penaltyData;

    ImageButton backButton;
    TextView submitButton;

    RelativeLayout leftLayout;
    ListView listView;
    Button retryButton;
    View emptyView;
    View retryView;


    private void initViews() {
        backButton = findViewById(R.id.ibLeft);
        leftLayout = findViewById(R.id.lrLeft);
        listView = findViewById(R.id.listContentDetail);
        emptyView = findViewById(R.id.relativeLayoutEmptyData);
        retryView = findViewById(R.id.retryGetData);
        submitButton = findViewById(R.id.btnSubmit);
        retryButton = findViewById(R.id.btnRetry);

        // ibLeft gets its own listener that finishes the screen, separate from the ids registered
        // in onCreate.
        bindBackListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_penalty_detail);

        initViews();

        // These ids are the ones onClick(View) branches on.
        OnClick(R.id.btnSubmit, R.id.lrLeft, R.id.btnRetry);



        initData();

        EventBus.getDefault().register(this);

    }

    @Override
    public void initData() {
        // Created on the main thread in onCreate, so queryDetail runs there about 200 ms later,
        // after the views are bound and EventBus is registered.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                queryDetail();
            }
        }, 200);


    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessBack(PayResult payResult) {
        finish();
    }

    @SuppressLint("CheckResult")
    private void queryDetail() {
        JSONObject params = new JSONObject();
        params.put("decisionNo", decisionNo);
        params.put("areaCode", areaCode);

        RequestBody body = RequestBody
                .create(MediaType.parse("application/json;chartset=utf-8"), params.toJSONString());

        $API.createDcbService(GasWaterApi.class)
                .queryTrafficFine(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every attempt, including a retry, starts by hiding the retry view, so it
                        // reappears only if that attempt fails.
                        showLoadingDialog();
                        retryView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        showDetail((TrafficDetailResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is the only path that shows the retry view; its button calls
                        // queryDetail again.
                        retryView.setVisibility(View.VISIBLE);

                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    public void showDetail(TrafficDetailResp resp) {
                        // A failed status shows the message and the empty view but leaves the list
                        // and submit button as they were.
                        if (resp.getStatus() != BaseResp.SUCC) {
                            Toast.makeText(TrafficPenaltyDetailActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (BaseResp.SUCC == resp.getStatus()) {
                            // With no data, the list is hidden and the empty view shown. Otherwise
                            // the empty view becomes INVISIBLE, keeping its layout space, and
                            // submit is made visible, which happens only when penaltyData is about
                            // to be set non-null.
                            if (null == resp.getData()) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                submitButton.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.INVISIBLE);
                            }
                            penaltyData = resp.getData();
                            if (penaltyData == null) {
                                return;
                            }
                            // The nested record lists go to TrafficDetailAdapter with the
                            // list_item_traffic_detail row layout; each success replaces the
                            // previous adapter.
                            List<List<TrafficDetailResp.DataBean.RecordDetailsBean>> recordDetails = resp.getData().getRecordDetails();
                            TrafficDetailAdapter listAdapter = new TrafficDetailAdapter(TrafficPenaltyDetailActivity.this, R.layout.list_item_traffic_detail, recordDetails);
                            listView.setAdapter(listAdapter);

                        }


                    }
                });
    }

    private void bindBackListener() {
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrafficPenaltyDetailActivity.this.onClick();
            }
        });

    }

    /**
     * Called from the ibLeft listener to close the screen.
     */
    public void onClick() {
        finish();
    }

    @Override
    public void initNavWidgets() {
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            // The payment route starts with rechargeType=07 and gets the same amount as both amt
            // and payAmt, with discountedAmt fixed at "0.00". It also carries consNo, consName,
            // queryTranNo, a fixed orgCode and the areaCode this screen was opened with.
            String url = "dcb://payment/submitOrder?rechargeType=07";
            url = URLUtils.appendParam(url, "amt", penaltyData.getPreOrderParams().getAmt());
            url = URLUtils.appendParam(url, "consNo", penaltyData.getConsNo());
            url = URLUtils.appendParam(url, "discountedAmt", "0.00");
            url = URLUtils.appendParam(url, "consName", penaltyData.getConsName());
            url = URLUtils.appendParam(url, "payAmt", penaltyData.getPreOrderParams().getAmt());
            url = URLUtils.appendParam(url, "queryTranNo", penaltyData.getPreOrderParams().getQueryTranNo());
            url = URLUtils.appendParam(url, "orgCode", "0701000");
            url = URLUtils.appendParam(url, "areaCode", areaCode);


            com.rallaria.router.Router.startActivity(TrafficPenaltyDetailActivity.this, url);
        } else if (id == R.id.btnRetry) {
            queryDetail();
        } else if (id == R.id.lrLeft) {
            finish();
        }

    }

}
