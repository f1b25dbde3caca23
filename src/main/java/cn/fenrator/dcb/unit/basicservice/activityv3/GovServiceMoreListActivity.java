/*
 * Shows a paged guide list for the categoryId router field, titled with title_name.
 * Pull-to-refresh resets pageIndex to 0, clears the adapter and loads page 0; load-more increments
 * pageIndex and loads that page. Each reply is appended, and a page with fewer than 10 entries or
 * a null body ends load-more. On error or failure the index steps back, so the same page is asked
 * for again. onRefresh relies on listAdapter from initData being set by the time the refresh
 * started in initViews calls back.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.utils.ResultCallback;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.widget.RecyclerViewDivider;
import cn.fenrator.dcb.unit.basicservice.adapter.GovServiceMoreListAdapter;
import cn.fenrator.dcb.unit.basicservice.model.GovServiceMoreBean;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.thirdparty.db.$SP;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.util.List;

/**
 * 描述:更多办事指南
 */
@RouterActivity("dcb://govCategoryGuide")
public class GovServiceMoreListActivity extends NavBaseActivity implements OnLoadmoreListener, OnRefreshListener {
    /**
     * An int field, so it stays 0 when the route does not supply it.
     */
    @RouterField("categoryId")
    private int categoryId;
    @RouterField("title_name")
    private String titleName;
    public static final String TITLE_NAME ="title_name";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView contentRecycler;
    private TextView titleView;
    private GovServiceMoreListAdapter listAdapter;
    /**
     * Index of the last page requested, shared by the refresh, load-more and error paths.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_service_more_list);
        initViews();
        initData();
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        contentRecycler = (RecyclerView) $(R.id.more_content_recycler);
        titleView = (TextView) $(R.id.title_name);
        // The list stays hidden until a non-null page arrives.
        contentRecycler.setVisibility(View.GONE);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();

    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText(titleName);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        contentRecycler.setLayoutManager(manager);
        listAdapter = new GovServiceMoreListAdapter(this);
        contentRecycler.addItemDecoration(new RecyclerViewDivider(context, 0, false));
        contentRecycler.setAdapter(listAdapter);
    }

    public void loadData(final int page) {
        // The district comes from the stored districtCodeStr value; the fixed code 411000 is used
        // when that value is empty.
        $SP district = $SP.$("districtCodeStr");
        String districtCode = district.getValue();
        if (StringValidator.isEmpty(districtCode)) {
            districtCode = "411000";
        }
        // Page size is fixed at 10 here and must match the resp.size() < 10 check below.
        $($API.$(GovServiceApi.class)
                .fetchGuideList(categoryId, districtCode, page, 10), new ResultCallback<List<GovServiceMoreBean>>() {
            @Override
            public void onError(List<GovServiceMoreBean> resp) {
                handleError(resp);
            }

            @Override
            public void onSuccess(List<GovServiceMoreBean> resp) {
                handleSuccess(resp);
            }

            public void handleSuccess(List<GovServiceMoreBean> resp) {
                if (resp != null) {
                    contentRecycler.setVisibility(View.VISIBLE);
                    listAdapter.addData(resp);
                    listAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    // A short page means there is no more data. If 10 are asked for and 7 come
                    // back, load-more stays off until the next refresh.
                    if (resp.size() < 10) {
                        refreshLayout.setLoadmoreFinished(true);
                    }
                } else {
                    // A null body hides the whole list, pages already shown included, and ends
                    // load-more.
                    contentRecycler.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    refreshLayout.setLoadmoreFinished(true);
                }
            }

            public void handleError(List<GovServiceMoreBean> resp) {
                // Only a failed later page that is still the newest request rolls back. Example:
                // load-more raises pageIndex to 2, the call fails, pageIndex returns to 1, and the
                // next load-more asks for page 2 again. A failed page 0 stays at 0.
                if (page > 0 && pageIndex == page) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure() {
                if (page > 0 && pageIndex == page) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        }, false);

    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        pageIndex++;
        loadData(pageIndex);

    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        pageIndex = 0;
        // Turns load-more back on after a short or null page switched it off, then clears the old
        // items before reloading from page 0.
        refreshLayout.setLoadmoreFinished(false);
        listAdapter.clearData();
        loadData(pageIndex);

    }
}
