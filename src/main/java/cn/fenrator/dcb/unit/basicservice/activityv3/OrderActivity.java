/*
 * Shows the user's order records as paged, grouped, always-expanded lists with pull-to-refresh and
 * load-more, and acts as the OrderView passed to OrderPresenter. A refresh resets pageIndex and
 * asks the presenter to load. Results arrive in setData, which closes the refresh or load-more
 * state and hands the groups to the adapter. The adapter's notifyFinish callback then expands the
 * groups and hides the loading dialog. Filter choices, retry, successful cancellation and an
 * EventBus message all reload through autoRefresh. The "14" type puts the screen into a
 * receipt-record mode with the filter and bill-trend entries hidden.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.activity.ScreenshotActivity;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.unit.basicservice.adapterv3.OrderAdapter;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.model.OrderData;
import cn.fenrator.dcb.unit.basicservice.model.OrderInfo;
import cn.fenrator.dcb.unit.basicservice.order.OrderPresenter;
import cn.fenrator.dcb.unit.basicservice.order.view.OrderView;
import cn.fenrator.dcb.unit.basicservice.view.FilterServiceTypeDialog;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterActivity("dcb://tradeRecord")
public class OrderActivity extends BaseActivity implements View.OnClickListener,
        OrderAdapter.OnOrderActionListener, OrderAdapter.OnFinishListener,
        OrderView, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {

    /**
     * Besides selecting that source, this type hides the filter, the trade icon and the header's
     * detail link, retitles the header, and lets setData show the empty-data placeholder after a
     * refresh.
     */
    public final static String RECHARGE_TYPE_CARD = "14";//type="14"则从电子回执单过来
    private TextView backView;

    private TextView navTitleView, filterView;
    private Button retryButton;

    private ImageView tradeImageView;
    private RefreshLayout refreshLayout;

    private ExpandableListView contentList;
    private OrderAdapter adapter;
    private OrderPresenter presenter;

    /**
     * Next page number: reset to 0 by onRefresh, the filter and retry, and advanced on every
     * getPageIndex call.
     */
    private int pageIndex = 0;
    /**
     * True when the latest setData closed a refresh, false when it closed a load-more; passed to
     * the adapter and checked by notifyFinish to scroll back to the top.
     */
    private boolean refreshing;
    /**
     * Comes from the route's "type" parameter, is replaced by a filter choice, and is exposed
     * through getQueryType.
     */
    @RouterField("type")
    private String queryType = "";

    private RelativeLayout retryLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Registered here and unregistered in onDestroy so receiveMessage is only delivered while
        // this screen exists; the isRegistered check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        presenter = new OrderPresenter(this);
        // Starts the first load: autoRefresh triggers onRefresh, which calls the presenter, so the
        // presenter must be created before this line.
        refreshLayout.autoRefresh();
        if (queryType != null && RECHARGE_TYPE_CARD.equals(queryType)) {//type="14"则从电子回执单过来
            filterView.setVisibility(View.GONE);
            tradeImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getEveryPageCount() {
        return 10;
    }

    @Override
    public String getQueryType() {
        return queryType;
    }

    @Override
    public int getPageIndex() {
        // Post-increment returns the page to request now and stores the next one. After a refresh
        // pageIndex is 0: this call returns 0 and leaves 1, and a later call returns 1 and leaves
        // 2. If that load-more fails, loadFailed steps it back to 1, so the next attempt asks for
        // page 1 again.
        return pageIndex++;
    }

    @Override
    public void preLoad() {
        showLoadingDialog();
        retryLayout.setVisibility(View.GONE);
        contentList.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>> data) {
        // A pending load-more is closed and marks the data as appended; a running refresh is
        // closed instead and marks it as a replacement, and only then does receipt mode show or
        // hide the empty placeholder.
        if (!refreshLayout.isLoadmoreFinished()) {
            refreshing = false;
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshing = true;
            refreshLayout.finishRefresh();
            if (RECHARGE_TYPE_CARD.equals(queryType)) {
                findViewById(R.id.view_empty_data).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
        // Load-more stays enabled only while the latest response held at least one group, so an
        // empty page stops further paging until a later response has data.
        refreshLayout.setEnableLoadmore(data.size() != 0);
        adapter.updateGroups(data, refreshing);
    }

    @Override
    public void loadFailed(String msg) {
        hideLoadingDialog();
        // Only a failed load-more rolls pageIndex back, since the page number was already
        // advanced; the guard keeps it from going below 0.
        if (!refreshLayout.isLoadmoreFinished()) {
            refreshLayout.finishLoadmore();
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // The list gives way to the retry panel; preLoad swaps them back when the next load
        // starts.
        contentList.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteOrderSuccess(int groupPosition, int childPosition, String msg) {
        // Deletion edits the adapter in place, while a successful cancellation reloads the whole
        // list through autoRefresh.
        adapter.removeChild(groupPosition, childPosition);
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    public void deleteOrderFailed(String msg) {
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    public void cancelOrderSuccess(int groupPosition, int childPosition, String msg) {
        showToast(msg);
        refreshLayout.autoRefresh();
    }

    @Override
    public void cancelOrderFailed(String msg) {
        hideLoadingDialog();
        showToast(msg);
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.tvBack);
        navTitleView = (TextView) findViewById(R.id.navTitle);
        filterView = (TextView) findViewById(R.id.tvFilter);//点击筛选缴费类型
        retryButton = (Button) findViewById(R.id.btnRetry);

        tradeImageView = (ImageView) findViewById(R.id.ibImgTrade);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        contentList = (ExpandableListView) findViewById(R.id.listContent);
        retryLayout = (RelativeLayout) findViewById(R.id.retryGetData);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadmoreListener(this);
        }

        // The header takes list position 0, which the scroll listener relies on to tell whether it
        // is still visible.
        View headerView = LayoutInflater.from(this).inflate(R.layout.adapter_order_header, null);
        headerView.findViewById(R.id.tvOrderDetail).setOnClickListener(this);
        if (queryType != null && RECHARGE_TYPE_CARD.equals(queryType)) {//隐藏缴费记录按钮，修改标题为电子回执单办理记录
            headerView.findViewById(R.id.tvOrderDetail).setVisibility(View.GONE);
            ((TextView) headerView.findViewById(R.id.tvTitle)).setText("电子回执单办理记录");
        }
        contentList.setGroupIndicator(null);
        contentList.addHeaderView(headerView);
        contentList.setAdapter(adapter = new OrderAdapter(this));
        contentList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() { //一级item不可点击
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so groups, which notifyFinish expands, cannot
                // be collapsed by the user.
                return true;
            }
        });

        contentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the header at position 0 scrolls out of view, the nav title and trade icon
                // appear; while the header shows, they stay hidden.
                if (firstVisibleItem > 0) {
                    navTitleView.setVisibility(View.VISIBLE);
                    tradeImageView.setVisibility(View.VISIBLE);
                } else {
                    navTitleView.setVisibility(View.GONE);
                    tradeImageView.setVisibility(View.GONE);
                }
                if (queryType != null && RECHARGE_TYPE_CARD.equals(queryType)) {//隐藏缴费记录按钮
                    tradeImageView.setVisibility(View.GONE);
                }
            }
        });

        adapter.setEditable(false);
        adapter.setOnFinishListener(this);
        adapter.setActionListener(this);

        backView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        tradeImageView.setOnClickListener(this);
        retryButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            this.finish();
        } else if (v == filterView) {//点击筛选缴费类型
            final ServiceBean bean = ServiceConfigCache.getInstance().getServiceBean();
            if (bean != null) {
                List<SimpleIconBean> list = bean.getTradeRecordList();
                // Prepends an "全部" entry to the cached list itself, carrying the queryType at that
                // moment; the first-item name check keeps later opens from adding it again.
                if (list != null && list.size() > 0 && !"全部".equals(list.get(0).getName())) {
                    list.add(0, new SimpleIconBean("全部", "", queryType));
                }
                new FilterServiceTypeDialog(context).create().setCancelable(true)
                        .setCanceledOnTouchOutside(true).setListener(new FilterServiceTypeDialog.FilterItemListener() {
                    @Override
                    public void onSelected(FilterServiceTypeDialog container, SimpleIconBean item) {
                        container.dismiss();
                        // A choice swaps the query type, resets paging and reloads from the first
                        // page.
                        queryType = item.getType();
                        pageIndex = 0;
                        refreshLayout.autoRefresh();
                    }
                }).show(list, queryType);
            }
        } else if (v == tradeImageView || v.getId() == R.id.tvOrderDetail) {
            com.rallaria.router.Router.startActivity(context, UrlConfig.getH5Url() + "userBillTendency/bill_tendency?isLogin=true&isAuth=true");
        } else if (v == retryButton) {
            // While offline the tap does nothing and the retry panel stays up.
            if (!NetworkUtils.isNetworkConnected(this)) {
                return;
            } else {
                pageIndex = 0;
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Unlike onRefresh, pageIndex is not reset here, so paging continues from its current
        // value.
        presenter.loadOrders();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        presenter.loadOrders();
    }

    @Override
    public void notifyFinish() {
        // Every group is expanded after each update, because taps cannot expand or collapse them.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            contentList.expandGroup(i);
        }

        //加载完成之后滑动到顶部
        if (refreshing) {
            try {
                contentList.smoothScrollToPosition(0);
            } catch (Exception e) {
            }
        }
        hideLoadingDialog();
    }

    @Override
    public void onDeleteOrder(final int groupPosition, final int childPosition, String orderNo) {
        presenter.deleteOrder(groupPosition, childPosition, orderNo);
    }

    @Override
    public void onCancelOrder(final int groupPosition, final int childPosition, final String orderNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认取消订单吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.cancelOrder(groupPosition, childPosition, orderNo);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Colours are set after show() because an AlertDialog's buttons are only created when it
        // is shown; getButton would return null earlier.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
    }

    @Override
    public void onContactUs() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
        sheetDialog.showDefault();
        sheetDialog.show();
    }

    @Override
    public void onGotoPay() {
        // Opens the recharge screen and closes this one.
        com.rallaria.router.Router.startActivity(context, "dcb://lifeRecharge");
        finish();
    }

    @Override
    public void setListener() {

    }

    @Override
    public ScreenshotActivity bindThis() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(Intent data) {
        String action = data.getAction();
        if (!StringValidator.isEmpty(action)) {
            if (action.equals("event_refresh_order_list")) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
