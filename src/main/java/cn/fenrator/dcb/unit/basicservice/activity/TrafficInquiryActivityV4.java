/*
 * Fetches traffic service information and lists it, switching to a retry view when the request
 * fails or reports a non-success status. onCreate sets the layout, looks up the views and wires
 * the back button, adjusts the top bar, starts the fetch, then binds the retry button, which
 * repeats the fetch. Each successful response replaces the list adapter with one built from the
 * nested lists in the response.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.unit.basicservice.adapterv3.TrafficListAdapter;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.vo3.TrafficInfoResp;
import cn.fenrator.thirdparty.db.$SP;

import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 车管所
 */

@RouterActivity("dcb://traffic")
public class TrafficInquiryActivityV4 extends NavBaseActivity {

    /**
     * Replaced by a new adapter on every successful fetch, including fetches started by retry.
     */
    private TrafficListAdapter trafficAdapter;
    private RelativeLayout leftBar;
    private ListView listView;
    private RelativeLayout navTopBar;
    private Button retryButton;
    /**
     * retryView and contentView are toggled as a pair, so only one of them is visible after each
     * response.
     */
    private View retryView, contentView;

    private void initViews() {
        findViews();
        initBackListener();
    }

    private void findViews() {
        leftBar = (RelativeLayout)findViewById(R.id.lrLeft);
        listView =(ListView) findViewById(R.id.lvPullZoomList);
        retryButton = (Button)findViewById(R.id.btnRetry);
        retryView = findViewById(R.id.retryGetData);
        contentView = findViewById(R.id.llContent);
    }

    /**
     * findViews must run before setListener, which dereferences retryButton; the fetch starts
     * before the retry listener is bound, but its results arrive later on the main thread.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_select_v4);
        initViews();
        initNavWidgets();
        initData();
        setListener();
    }

    private void initBackListener() {
        findViewById(R.id.lrLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibLeftOnClick();
            }
        });
    }
    /**
     * Back navigation simply closes this screen.
     */
    public void ibLeftOnClick() {
        finish();
    }

    @Override
    public void initData() {
        $SP.$("serviceType");
        // Network work runs on the io scheduler and results on the main thread; bindToLifecycle
        // ties the subscription to this activity's lifecycle.
        $API.createDcbService(GovServiceApi.class).fetchTrafficInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer() {
                    @
                            Override
                    public void onSubscribe(Disposable d) {
                        Logger.d("loadnotice.onStart()...");
                    }

                    @
                            Override
                    public void onNext(Object o) {
                        handleTrafficInfo(((TrafficInfoResp) o));
                    }

                    public void handleTrafficInfo(TrafficInfoResp trafficInfoResp){
                        // A non-200 status swaps the content for the retry view, as a failure does.
                        if (trafficInfoResp.getStatus()==BaseResp.SUCC){
                            contentView.setVisibility(View.VISIBLE);
                            retryView.setVisibility(View.GONE);
                            // The data is a list of lists, passed to the adapter unchanged
                            // together with the row layout list_traffics_item_v4.
                            List<List<TrafficInfoResp.DataBean.TrafficBean>> traffic = trafficInfoResp.getData().getTraffic();
                            trafficAdapter = new TrafficListAdapter(TrafficInquiryActivityV4.this, R.layout.list_traffics_item_v4,traffic);
                            listView.setAdapter(trafficAdapter);
                        } else {
                            contentView.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }

                    }

                    @
                            Override
                    public void onError(Throwable throwable) {
                        Logger.d("loadnotice:" + ExceptionUtil2.getStackTraceString(throwable));
                        contentView.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }

                    @
                            Override
                    public void onComplete() {
                        Logger.d("loadnotice.onCompleted()...");
                    }
                });
    }

    @Override
    public void setListener() {

        // Each tap starts a new request, even if an earlier one is still running.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

    }

    @Override
    public void initNavWidgets() {
        // From Lollipop on, nothing is adjusted; on older versions the top bar's margin grows by
        // the status bar height. The height is added to the current margin, so it is applied once
        // per call, and onCreate makes one call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        } else {
            //获取statusBar的高度
            navTopBar = (RelativeLayout)findViewById(R.id.ryNavTopBar);
            ((ViewGroup.MarginLayoutParams) navTopBar.getLayoutParams()).topMargin += PhoneUtils.getStatusBarHeight(this);
        }
    }
}
