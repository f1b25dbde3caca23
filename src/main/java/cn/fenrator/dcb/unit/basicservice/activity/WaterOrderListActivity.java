/*
 * Lists water orders fetched from the order-list endpoint and opens the detail screen for a tapped
 * order. onCreate binds the views, sets the title and listeners, and posts loadOrders to run 200
 * ms later on the main thread. Each load first resets the screen to the list state. It then shows
 * the list, the empty layout when a successful response holds no orders, or the retry view when
 * the request fails, and the retry button starts the same load again.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapter.WaterOrderListAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.WaterBottleOrderListResp;

import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@RouterActivity("waterOrderList")
public class WaterOrderListActivity extends BaseActivity {
    ImageButton backButton, rightButton;
    TextView titleView;
    ListView orderListView;
    View emptyLayout, retryView;

    List<WaterBottleOrderListResp> orders;

    /**
     * Orders from the latest successful response, and the data behind the adapter set in
     * showOrders.
     */
    private List<WaterBottleOrderListResp.DataBean.OrderInfoListBean> orderInfoList;

    private View emptyDataView;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        orderListView = (ListView) findViewById(R.id.listViewOrder);
        emptyLayout = findViewById(R.id.relativeLayoutEmptyData);
        retryView = findViewById(R.id.retryGetData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_order_list);
        initViews();
        // Looks up the same view as emptyLayout; the visibility switches below go through this
        // reference.
        emptyDataView =  findViewById(R.id.relativeLayoutEmptyData);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                //执行的代码
                loadOrders();
            }
        }, 200);
        // initData and setListener run before the posted load fires, so the title and click
        // handlers are ready when results appear.
        initData();
        setListener();
    }

    @Override
    public void initData() {
        orders = new ArrayList<>();
        titleView.setText("");
    }

    @Override
    public void setListener() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's order number is appended as the orderNo parameter of the
                // waterOrderDetail route, which the detail screen binds to its orderNo field; the
                // cast relies on the adapter set in showOrders.
                String no = URLUtils.appendParam("waterOrderDetail", "orderNo", ((WaterOrderListAdapter) parent.getAdapter()).getItem(position).getOrderNo());
                com.rallaria.router.Router.startActivity(WaterOrderListActivity.this, no);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaterOrderListActivity.this.finish();
            }
        });
        // Retrying runs loadOrders again, and its onSubscribe hides the retry view and shows the
        // list before the new response arrives.
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });
    }

    private void loadOrders() {
        $API.createDcbService(GasWaterApi.class)
                .fetchWaterOrderList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())//自动管理生命周期
                .subscribe(new Observer<WaterBottleOrderListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        Logger.d("loadwaterbottle.refreshToken()");
                        // Resetting to the list state here clears the retry or empty view left by
                        // a previous load.
                        retryView.setVisibility(View.GONE);
                        emptyDataView.setVisibility(View.GONE);
                        orderListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(WaterBottleOrderListResp waterBottleOrderListResp) {
                        Logger.d("loadwaterbottle.onNext()");
                        showOrders(waterBottleOrderListResp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("loadwaterbottle.onError()");
                        throwable.printStackTrace();
                        hideLoadingDialog();
                        // A failed request shows only the retry view, hiding both the list and the
                        // empty layout.
                        retryView.setVisibility(View.VISIBLE);
                        emptyDataView.setVisibility(View.GONE);
                        orderListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("loadwaterbottle.onCompleted()");
                        hideLoadingDialog();
                    }
                });
    }


    private void showOrders(WaterBottleOrderListResp apiResult) {
        // A response with any other status changes nothing, so the list state set in onSubscribe
        // stays.
        if (apiResult.getStatus() == BaseResp.SUCC) {
            retryView.setVisibility(View.GONE);
            emptyDataView.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            orderInfoList = apiResult.getData().getOrderInfoList();
            // An empty list switches to the empty layout; the adapter is still set below, over
            // zero rows.
            if(orderInfoList.size() == 0) {
                retryView.setVisibility(View.GONE);
                emptyDataView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
            WaterOrderListAdapter waterOrderListAdapter = new WaterOrderListAdapter(this, orderInfoList);
            orderListView.setAdapter(waterOrderListAdapter);
        }
    }
}
