/*
 * Lays out a screen with a location label, a relocate icon, a search icon and a pull-to-refresh
 * content list. onCreate inflates the layout, then bindViews looks up the views and registers this
 * activity as the refresh and load-more listener, and then initData runs. Pull-down and pull-up
 * gestures on the refresh layout are routed to onRefresh and onLoadmore.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.rallaria.router.RouterActivity;

/**
 * 去办事
 */
@RouterActivity("dcb://guideToAffairs")//去办事Activity
public class GuideToAffairsActivity extends NavBaseActivity implements OnRefreshListener,OnLoadmoreListener {


    private TextView locationView; //定位到的位置
    private RecyclerView contentRecycler; //去办事内容列表
    private ImageView searchIcon; //搜索
    private ImageView locationRefresh; //重新定位刷新图标
    private SmartRefreshLayout refreshLayout; //刷新布局


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_to_affairs);
        // Views are bound before initData, so anything it does finds the fields already set.
        bindViews();
        initData();
    }

    /**
     * findViewByID
     */
    private void bindViews() {
        contentRecycler = $(R.id.guide_to_affairs_content_recycler);
        refreshLayout = $(R.id.refreshLayout);
        locationView = $(R.id.guide_to_affairs_location);
        locationRefresh = $(R.id.guide_to_affairs_location_refresh);
        searchIcon = $(R.id.guide_to_affairs_search);
        // Both listeners point at this activity, so the two callbacks at the end of the class
        // receive the layout's gestures.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        // Only the superclass's initData runs here.
        super.initData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    /**
     *下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }
}
