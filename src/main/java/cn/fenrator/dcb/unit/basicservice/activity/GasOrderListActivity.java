/*
 * Lists the gas bottle orders for the phone number stored in the auth token. onCreate inflates the
 * layout, finds the views and wires the back and retry buttons, then initData sets the title and
 * schedules loadOrders 200 ms later. loadOrders fetches the orders off the main thread and
 * delivers the result back on it. A successful response goes through handleOrders to showOrders,
 * which fills the list or shows the empty view. A failure shows the retry view, whose button
 * simply calls loadOrders again.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.unit.basicservice.adapter.GasBottleOrderAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.GasBottleOrderResp;

import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 燃气订单列表
 */
@RouterActivity(value = {"dcb://gasbottle/orderList"})
public class GasOrderListActivity extends NavBaseActivity {

    // Assigned in findViews, so these stay null until initViews has run after setContentView.
    ImageButton backButton;
    TextView titleView;
    ListView orderListView;
    View emptyView;
    View retryView;

    private void initViews() {
        findViews();
        setOnClickListeners();
    }

    private void findViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        orderListView = (ListView) findViewById(R.id.listViewOrder);
        emptyView = findViewById(R.id.relativeLayoutEmptyData);
        retryView = findViewById(R.id.retryGetData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_order_list);
        // initViews must run before initData, because initData writes to titleView, which
        // findViews assigns.
        initViews();
        initData();
    }


    @Override
    public void initNavWidgets() {

    }

    // The Handler is created on the main thread in onCreate, so loadOrders is posted to the main
    // looper and runs after the first layout pass rather than inside onCreate.
    @Override
    public void initData() {
        titleView.setText("我的订单");

        // 加载数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrders();
            }
        }, 200);

    }

    private void loadOrders() {
        // The network call runs on the io scheduler and callbacks are observed on the main thread,
        // so the view updates below are allowed. bindToLifecycle disposes the subscription when
        // the activity's lifecycle ends, so no callback touches views of a finished activity.
        $API.createDcbService(GasWaterApi.class)
                .fetchGasBottleOrders(AuthTokenManager.getInstance().getAuthToken().getPhoneNum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GasBottleOrderResp>bindToLifecycle())
                .subscribe(new Observer<GasBottleOrderResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        // Hiding the retry view at subscribe time clears a failure left by an
                        // earlier attempt before the new request starts.
                        retryView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(GasBottleOrderResp value) {
                        handleOrders(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so the loading dialog
                        // must also be closed here.
                        retryView.setVisibility(View.VISIBLE);
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on the success path and closes the dialog opened in
                        // onSubscribe.
                        hideLoadingDialog();
                    }
                });

    }

    @Override
    public void setListener() {

    }

    private void setOnClickListeners() {
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GasOrderListActivity.this.onClick();
            }
        });
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GasOrderListActivity.this.btnRetryOnClick();
            }
        });
    }

    public void onClick() {
        finish();
    }

    public void btnRetryOnClick() {
        // The retry view disappears again in onSubscribe when this reload starts.
        loadOrders();
    }

    private void handleOrders(GasBottleOrderResp value) {

        showOrders(value);
    }

    private void showOrders(GasBottleOrderResp value) {

        // A non-success status only shows the server message; the list and empty view keep
        // whatever they showed before.
        if (value.getStatus() != BaseResp.SUCC) {
            Toast.makeText(this, value.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }

        GasBottleOrderResp.DataBean orders = value.getData();

        // A null or empty order list shows the empty view; otherwise the view is made INVISIBLE,
        // so it still takes up its layout space.
        if (orders.getOrders() == null || orders.getOrders().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        // A new adapter is built on every load, replacing the previous one, even when the list is
        // null or empty.
        GasBottleOrderAdapter orderAdapter = new GasBottleOrderAdapter(this, orders.getOrders());
        orderListView.setAdapter(orderAdapter);
    }


}
