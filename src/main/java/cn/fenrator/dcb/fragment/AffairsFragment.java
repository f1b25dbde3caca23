/*
 * Builds the county home screen from a ConfigBean. onCreateView wires the views, renders a cached
 * copy (the stored value, or else a bundled asset), then calls refresh to request fresh data for
 * the current district. A network result goes through onConfigLoaded, which renders it and saves
 * it as the next cache. renderConfig clears the content container and adds one block per
 * ServiceBean according to its type code. Pull-to-refresh and EventBus SelectAreaEvent messages
 * both lead back to refresh, while a scroll listener moves the toolbar between two parents and
 * fades in its background.
 */
package cn.fenrator.dcb.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.activity.SpecialActivity;
import cn.fenrator.dcb.api.ApiService;
import cn.fenrator.dcb.common.adpater.HomeRecommendAdapter;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.vo.CityBean;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.widget.GridListView;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.unit.basicservice.event.SelectAreaEvent;
import cn.fenrator.dcb.unit.basicservice.view.BaseRefreshHeader;
import cn.fenrator.dcb.unit.basicservice.view.CustomScrollView;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;
import cn.fenrator.dcb.widget.BannerView;
import cn.fenrator.dcb.widget.ToolbarView;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.DataConfigMap;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.thirdparty.thread.$Thread;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 县域首页
 */
public class AffairsFragment extends RxFragment implements OnRefreshListener {
    /**
     * The two parents the toolbar moves between as the page scrolls: scrollTopLayout near the top,
     * topLayout after scrolling.
     */
    private RelativeLayout topLayout, scrollTopLayout;
    private TextView titleView, descView;
    private CustomScrollView scrollView;
    private SmartRefreshLayout refreshLayout;
    private ToolbarView toolbar;
    /**
     * Root inflated in onCreateView; $ searches it, so every lookup must run after that inflate.
     */
    View view;
    /**
     * Application context, set before refresh() runs, because refresh returns early while it is
     * null.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come first, since the $ call on the next line searches this view.
        view = inflater.inflate(R.layout.fragment_main_affairs, container, false);
        refreshLayout = $(R.id.smartRefreshLayout);
        scrollView = view.findViewById(R.id.affairs_scroll_view);
        topLayout = view.findViewById(R.id.rl_affairs_top);
        scrollTopLayout = view.findViewById(R.id.scroll_affairs_top);
        titleView = view.findViewById(R.id.affairs_title);
        descView = view.findViewById(R.id.affairs_desc);
        // Blocks the scroll view's descendants from taking focus.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Pull-to-refresh is on and load-more is off, so onRefresh is the only gesture callback
        // this fragment handles.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        context = getActivity().getApplicationContext();
        refreshLayout.setOnRefreshListener(this);
        EventBus.getDefault().register(this);
        // Gson returns null for empty text, so a missing cache can yield null, which is why the
        // render is guarded; fresh data then comes from refresh below.
        ConfigBean configBean = loadCachedConfig();
        if (configBean != null) renderConfig(configBean);
        $SP.$("enterTime", "false");
        $SP.$("deleteOver", "false");
        refresh();
        toolbar = (ToolbarView) view.findViewById(R.id.avatar_header_view_affairs);
        toolbar.titleView.setVisibility(View.GONE);
        toolbar.descView.setVisibility(View.GONE);
        toolbar.setIsWhiteBackground(false);
        toolbar.setBackground(getResources().getDrawable(R.drawable.ixc_life_top));
        // The toolbar starts fully transparent; the scroll listener raises the alpha later.
        toolbar.getBackground().mutate().setAlpha(0);
        CityBean.DistrictsBean districtsBean = JSON.parseObject($SP.$("districtCode").getJsonValue(), CityBean.DistrictsBean.class);
        toolbar.locView.setText(districtsBean.getName());
        scrollView.setCallbacks(new CustomScrollView.ScrollListener() {
            @Override
            public void onScroll(int des, int scrollY, int ox, int oy) {
                // Up to 330 pixels of scroll the toolbar sits in scrollTopLayout with a clear
                // background.
                if (scrollY <= 330) {
                    // The parent checks stop a view from being added while it still has a parent,
                    // which Android rejects; the view is always removed from its old parent first.
                    if (toolbar.getParent() != scrollTopLayout) {
                        topLayout.removeView(toolbar);
                        scrollTopLayout.addView(toolbar);
                    }
                    toolbar.getBackground().mutate().setAlpha(0);
                } else {
                    if (toolbar.getParent() != topLayout) {
                        scrollTopLayout.removeView(toolbar);
                        topLayout.addView(toolbar);
                    }
                    // Alpha grows by one per four pixels, e.g. scrollY 400 gives 100; from 1024 on
                    // the value would pass 255, so it is skipped and the last applied alpha stays.
                    int alpha = scrollY / 4;
                    if (alpha <= 255) {
                        toolbar.getBackground().mutate().setAlpha(alpha);
                    }
                }
            }
        });
        return view;
    }


    /**
     * Pairs with the register call in onCreateView, so the fragment stops receiving events once
     * its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求县域生活数据
     */
    private void requestServiceData() {
        // Falls back to a fixed code when no district code string is stored.
        String code = $SP.$("districtCodeStr").getValue();
        if (StringUtils.isEmpty(code))
            code = "520103";
        ((SwipeBackActivity) getActivity()).$($API.$(ApiService.class).getAffairs(code), result -> onConfigLoaded(result));
    }

    /**
     * 请求到数据
     */
    private void onConfigLoaded(ConfigBean result) {
        // The reply can arrive after the fragment has left its activity; rendering then would
        // touch views that are gone.
        if (getActivity() == null) return;
        renderConfig(result);
        // Rendering comes first; the same result is then handed to $Thread.$ to be written as the
        // next cache.
        $Thread.$(() -> saveConfigCache(result));
    }

    /**
     * 缓存数据
     */
    private static void saveConfigCache(ConfigBean result) {
        // The key string matches the one loadCachedConfig looks up through $SP.
        DataConfigMap map = new DataConfigMap("AffairsFragment", new Gson().toJson(result));
        map.save();
    }

    /**
     * 缓存读取
     */
    @Nullable
    private ConfigBean loadCachedConfig() {
        // Order of sources: the stored value first, then the bundled asset file if that is empty.
        String jsonText = $SP.$("AffairsFragment").getValue();
        if (StringUtils.isEmpty(jsonText))
            jsonText = FileUtils.readAssetText(getActivity(), "data/AffairsFragment.json");
        ConfigBean configBean = null;
        try {
            configBean = new Gson().fromJson(jsonText, ConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Bad JSON yields an empty ConfigBean rather than null, so the screen renders empty
            // instead of skipping the render.
            configBean = new ConfigBean();
        }
        return configBean;
    }

    /**
     * 数据处理
     *
     * @param configBean 数据集合
     */
    private void renderConfig(ConfigBean configBean) {
        ((LinearLayout) $(R.id.cs)).removeAllViews();
        // basicInfo entries come before dynamicInfo, which sets the order of blocks on screen; the
        // container was emptied just above, so a repeated render replaces the blocks instead of
        // stacking them.
        List<ServiceBean> allBeans = new ArrayList<>();
        allBeans.addAll(configBean.getBasicInfo());
        allBeans.addAll(configBean.getDynamicInfo());
        for (ServiceBean bean : allBeans) {
            // The two values are written before loadRefreshImage and loadTipText are called, and
            // no block is added to the container for this type.
            if (bean.getType() == 18) {//下拉刷新
                $SP.$("refreshPic", bean.getImgUrl());
                $SP.$("refreshTip", bean.getTitle());
                BaseRefreshHeader refreshHeader = view.findViewById(R.id.header);
                refreshHeader.loadRefreshImage();
                refreshHeader.loadTipText();
                continue;
            }

            if (bean.getType() == 9) {//广告
                BannerView banner = new BannerView(getContext());
                // 10dp top padding; the banner height is set to 90 and it aligns bottom-right.
                banner.setPadding(0, rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 10), 0, 0);
                banner.bindData(bean);
                banner.setBannerHeight(90);
                banner.setBannerGravity(Gravity.BOTTOM | Gravity.RIGHT);
                ((LinearLayout) $(R.id.cs)).addView(banner);
                continue;
            }

            // Fills the fixed header rather than the container, so a later type-17 bean overwrites
            // an earlier one.
            if (bean.getType() == 17) {//服务框
                titleView.setText(bean.getTitle());
                descView.setText(bean.getSubTitle());
                $Image.$((RecyclingImageView) $(R.id.bg), bean.getImgUrl());
                continue;
            }

            // Needs at least two entries in dataList: entry 0 feeds the office tab and entry 1 the
            // special tab.
            if (bean.getType() == 4) {//双色按钮
                getLayoutInflater().inflate(R.layout.item_rg, (LinearLayout) $(R.id.cs));
                // Both titles are blanked before binding, so the grid shows no heading for either
                // tab.
                bean.getDataList().get(0).setTitle("");
                bean.getDataList().get(1).setTitle("");

                GridListView listView = new GridListView(getContext());
                listView.bind(bean.getDataList().get(0), R.layout.item_common_special, 1);
                listView.setBackgroundResource(R.drawable.shape_round23_white);
                ((LinearLayout) $(R.id.cs)).addView(listView);


                // Inflated without a parent and then added, so it sits below the grid; its "view
                // all" text starts hidden.
                View viewAll = getLayoutInflater().inflate(R.layout.item_affairs_all, null);
                ((LinearLayout) $(R.id.cs)).addView(viewAll);
                TextView textView = (TextView) viewAll.findViewById(R.id.lookAll);
                textView.setVisibility(View.GONE);


                // Both buttons come from the item_rg layout inflated into the container above and
                // are looked up from the whole root view.
                final RadioButton officeText = $(R.id.office);
                final RadioButton specialText = $(R.id.specical);

                officeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Assumes the grid's adapter is a HomeRecommendAdapter; the office tab
                        // swaps in entry 0's full list and hides the "view all" text.
                        HomeRecommendAdapter homeRecommendAdapter = (HomeRecommendAdapter) listView.serviceGrid.getAdapter();
                        homeRecommendAdapter.clear();
                        homeRecommendAdapter.addItems(bean.getDataList().get(0).getDataList());
                        specialText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        officeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setVisibility(View.GONE);
                    }
                });

                // Keep the full list for the "view all" page, show only the first four here
                final List<ServiceBean> allServices = new ArrayList<>();
                // allServices is a separate list filled before trimming, so it keeps every entry while the
                // bean's list drops to four.
                allServices.addAll(bean.getDataList().get(1).getDataList());
                // Walks backwards from the end down to index 4, so only indices 0 to 3 remain;
                // with 7 entries it removes 6, 5 and 4, and with 4 or fewer it does nothing.
                for (int i = bean.getDataList().get(1).getDataList().size() - 1; i >= 4; i--) {
                    bean.getDataList().get(1).getDataList().remove(i);
                }

                specialText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "view all" text appears only when more than four services exist,
                        // e.g. 7 gives "查看全部7家单位服务".
                        if (allServices.size() > 4) {
                            textView.setText("查看全部" + allServices.size() + "家单位服务");
                            textView.setVisibility(View.VISIBLE);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ServiceBean bean = new ServiceBean();
                                    bean.setDataList(allServices);
                                    // The full list reaches the next screen through this static
                                    // field, so it must be set before startActivity runs.
                                    SpecialActivity.data = bean;
                                    com.rallaria.router.Router.startActivity(context, "dcb://SpecialActivity");
                                }
                            });
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                        officeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        specialText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        HomeRecommendAdapter homeRecommendAdapter = (HomeRecommendAdapter) listView.serviceGrid.getAdapter();
                        homeRecommendAdapter.clear();
                        // Shows the trimmed list of at most four entries.
                        homeRecommendAdapter.addItems(bean.getDataList().get(1).getDataList());
                    }
                });
                // Selects the office tab at first render, which fills the grid and hides the "view
                // all" text.
                officeText.performClick();

                continue;
            }

            if (bean.getType() == 5) {//服务框
                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(bean, R.layout.item_common_special, 1);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
                continue;
            }
            // Types 12 and 13 share one layout, with 4 passed as the third bind argument.
            if (bean.getType() == 13 || bean.getType() == 12) {//双全的服务框
                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(bean, R.layout.home_item_recommend, 4);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
                continue;
            }

            if (bean.getType() == 25) {//服务框
                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(bean, R.layout.item_apply, 1);
                // Images are set to 100dp high with a 16dp margin.
                gridListView.setImgHeightDp(100);
                gridListView.setImgMarginDp(16);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
                continue;
            }

            // Each sub-entry gets its own grid; only the first takes the parent's title and the
            // rest are blanked, so the heading appears once.
            if (bean.getType() == 23) {
                for (int i = 0; i < bean.getDataList().size(); i++) {
                    ServiceBean b = bean.getDataList().get(i);
                    if (i == 0) {
                        b.setTitle(bean.getTitle());

                        GridListView gridListView = new GridListView(getContext());
                        gridListView.bind(b, R.layout.item_affair_special, 2);

                        // The value named right is passed as bottom padding (16dp), with 20dp on
                        // top.
                        int right = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16);//布局大小
                        gridListView.serviceGrid.setPadding(0, rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 20), 0, right);

                        ((LinearLayout) $(R.id.cs)).addView(gridListView);
                    } else {
                        b.setTitle("");
                        GridListView gridListView = new GridListView(getContext());
                        gridListView.bind(b, R.layout.item_affair_special, 2);
                        int right = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16);//布局大小
                        gridListView.serviceGrid.setPadding(0, rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 20), 0, right);

                        ((LinearLayout) $(R.id.cs)).addView(gridListView);
                    }
                }
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so updateLocation may change views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAreaEvent(SelectAreaEvent event) {
        updateLocation(event.getDistricts(), event.getCityList());
    }

    /**
     * 刷新市 区
     */
    public void updateLocation(AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districts, AreaResp.DataBean.AreasBean.CityBean cityBean) {
        // Only the district name is shown; the reload reads its code from "districtCodeStr", not
        // from these arguments.
        toolbar.locView.setText(districts.getName());
        refresh();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner is closed at once, before the request finishes, so it does not wait for the
        // reply.
        refreshLayout.finishRefresh();
        refresh();
    }

    /**
     * intValue keeps only the low 32 bits, so a result outside int range wraps; e.g. sub(5, 8) is
     * -3, but sub(Integer.MIN_VALUE, 1) is Integer.MAX_VALUE.
     */
    public int sub(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).intValue();
    }

    public void refresh() {
        // Skips the request when the fragment is not attached or onCreateView has not yet set
        // context.
        if (context == null) return;
        if (getActivity() == null) return;
        if (getContext() == null) return;
        requestServiceData();
    }

    /**
     * view查找
     *
     * @param resId 布局id
     * @param <T>   类别
     * @return 类别
     */
    public <T> T $(int resId) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned, and an id that is absent yields null.
        return (T) view.findViewById(resId);
    }
}
