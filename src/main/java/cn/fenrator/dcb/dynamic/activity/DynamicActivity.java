/*
 * Shows a paged feed of dynamic messages in a pull-to-refresh list. onCreate wires the refresh and
 * load-more gestures, builds the shared messages list and adapter in initData, then requests the
 * first page. Each request posts pageSize 10 and the current pageIndex as JSON. On success the
 * page goes to the front of messages and pageIndex advances, so pageIndex and messages are the
 * state every request reads and changes. Success and failure both switch between the content area
 * and a retry view by checking connectivity when the callback runs.
 */
package cn.fenrator.dcb.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.DynamicApi;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.vo.dynamicvo.DynamicListResp;
import cn.fenrator.dcb.dynamic.R;
import cn.fenrator.dcb.dynamic.adapter.DynamicAdapter;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity("dcb://dynamicMessages")
public class DynamicActivity extends NavBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DynamicAdapter.FinishListener {

    private Button retryButton;
    private ListView contentList;
    private View networkErrorView;
    private DynamicAdapter adapter;
    private View contentZone;

    private TextView titleView;


    /**
     * The list handed to the adapter in initData; the response callback adds to it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<DynamicListResp.DataBean.MessageListBean> messages;

    /**
     * Next page to request, starting at 1; pull-to-refresh resets it to 1 and each successful
     * response advances it by one.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_dynamic_view_v3);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_gridview_refresh);

        contentList = (ListView) findViewById(R.id.dynamicContent);
        networkErrorView = findViewById(R.id.netWorkRetry);
        contentZone = findViewById(R.id.rlContentZone);
        retryButton = (Button) findViewById(R.id.btnRetry);
        titleView = (TextView) findViewById(R.id.title);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before the request runs, not when data
                // arrives. Resetting pageIndex to 1 makes the next successful response clear
                // messages.
                DynamicActivity.this.refreshLayout.finishRefresh();
                pageIndex = 1;
                loadData();
            }
        });

        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps pageIndex as the last success left it, so it asks for the
                // following page; after a failed request the same page is asked for again.
                refreshLayout.finishLoadmore();
                loadData();

            }
        });


        // initData must run before loadData, because the response callback writes into messages
        // and adapter, which initData creates.
        setListener();
        initData();
        loadData();
    }

    /**
     * 抽取分页请求的方法
     */
    private void requestDynamicList(final boolean isNeedRefresh) {
        // The body is {"pageSize":10,"pageIndex":n}, with pageIndex read when the request starts.
        JSONObject obj = new JSONObject();
        obj.put("pageSize", 10);
        obj.put("pageIndex", pageIndex);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        DynamicApi dynamicApi = $API.createDcbService(DynamicApi.class);

        $(dynamicApi.queryPageDynamicList(RequestBody.create(JSON, obj.toJSONString()))
                , new ResultCallback<DynamicListResp.DataBean>() {
                    @Override
                    public void onSuccess(DynamicListResp.DataBean dynamicBean) {

                        if (NetworkUtils.isNetworkConnected(DynamicActivity.this)) {
                            networkErrorView.setVisibility(View.GONE);
                            contentZone.setVisibility(View.VISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            networkErrorView.setVisibility(View.VISIBLE);
                            contentZone.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                        }
                        // The first page replaces the list; later pages are added to it.
                        if (pageIndex == 1) {
                            messages.clear();
                        }
                        pageIndex += 1;
                        List<DynamicListResp.DataBean.MessageListBean> messageList = dynamicBean.getMessageList();

                        // Reversing and then inserting each item at index 0 puts the page at the
                        // front in server order. For [A,B,C] the reversed list is [C,B,A], and
                        // inserting C, then B, then A at 0 yields [A,B,C] ahead of the older
                        // items.
                        Collections.reverse(messageList);

                        for (DynamicListResp.DataBean.MessageListBean messageListBean : messageList) {
                            messages.add(0, messageListBean);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        if (NetworkUtils.isNetworkConnected(DynamicActivity.this)) {
                            networkErrorView.setVisibility(View.GONE);
                            contentZone.setVisibility(View.VISIBLE);
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            networkErrorView.setVisibility(View.VISIBLE);
                            contentZone.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                        }
                    }
                });
    }


    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    public void setListener() {
        contentList.setOnItemClickListener(this);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends the current pageIndex as it is, unlike pull-to-refresh, which resets
                // it first.
                requestDynamicList(true);
            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.setVisibility(View.VISIBLE);
        messages = new ArrayList<>();
        adapter = new DynamicAdapter(this);
        adapter.setListener(this);
        contentList.setAdapter(adapter);


        adapter.setMessageList(messages);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 20 ms after being posted to the main thread, after onCreate has returned;
                // the list view's bottom edge value is passed as the item position.
                contentList.setSelection(contentList.getBottom());
            }
        }, 20);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        // The adapter is created in initData, so it is null here only if the activity is destroyed
        // before initData ran.
        if (adapter != null) {
            adapter.clearTimers();
        }
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    public void loadData() {
        requestDynamicList(false);
    }

    /**
     * FinishListener callback; initData registers this activity as the adapter's listener, and
     * this implementation does nothing.
     */
    @Override
    public void runFinish() {

    }
}
