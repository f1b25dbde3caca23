/*
 * Builds the life tab from a ConfigBean: onCreateView first renders a cached config, then calls
 * refresh(), which fetches a fresh one for the district code stored in preferences. Each fetched
 * response is rendered and then serialized back into preferences on a background thread, so the
 * next launch starts from the latest data. renderConfig clears the LinearLayout cs and appends one
 * widget per service entry, chosen by the entry's numeric type. A scroll listener moves the
 * toolbar between two containers depending on scroll offset. The EventBus subscription spans
 * onCreateView to onDestroyView, and profile or area events trigger a reload.
 */
package cn.fenrator.dcb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.api.ApiService;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.RefreshProfileEvent;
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
import cn.fenrator.dcb.widget.HScrollView;
import cn.fenrator.dcb.widget.ToolbarView;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.fresco.ImageOptions;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.thirdparty.thread.$Thread;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class LifeFragment extends RxFragment implements
        OnRefreshListener {

    /**
     * Together with stickyContainer, holds the toolbar; onScroll keeps it a child of exactly one
     * of the two.
     */
    private RelativeLayout topContainer;
    private RelativeLayout stickyContainer;
    private CustomScrollView scrollView;
    private SmartRefreshLayout refreshLayout;
    private ToolbarView toolbar;



    /**
     * Set in onCreateView; $ and renderConfig find views through it, so neither may run before
     * inflation.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so events are only handled while this view
        // exists.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_main_life, container, false);
        // 置顶浮动
        topContainer = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        stickyContainer = (RelativeLayout) rootView.findViewById(R.id.scroll_top);
        toolbar = (ToolbarView) rootView.findViewById(R.id.avatar_header_view_life);
        toolbar.titleView.setVisibility(View.GONE);
        toolbar.descView.setVisibility(View.GONE);
        toolbar.setIsWhiteBackground(false);
        toolbar.setBackground(getResources().getDrawable(R.drawable.ixc_life_top));
        // mutate() gives the toolbar its own drawable state, so the alpha change does not leak to
        // other views sharing the same drawable resource.
        toolbar.getBackground().mutate().setAlpha(255);
        // The location label comes from a district JSON stored under "districtCode", while service
        // loading uses the separate "districtCodeStr" value.
        CityBean.DistrictsBean mAreasBean = JSON.parseObject($SP.$("districtCode").getJsonValue(), CityBean.DistrictsBean.class);
        toolbar.locView.setText(mAreasBean.getName());
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        // Children cannot take focus, so widgets added or bound later do not make the scroll view
        // jump to a focused child.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        scrollView.setCallbacks(new CustomScrollView.ScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // Offset 0 or less puts the toolbar in stickyContainer, and any positive offset
                // puts it in topContainer. The parent check skips work on repeated callbacks, and
                // removeView must come first because addView rejects a view that still has a
                // parent.
                if (y <= 0) {   //根据滚动位置切换标题栏所在的容器
                    if (toolbar.getParent() != stickyContainer) {
                        topContainer.removeView(toolbar);
                        stickyContainer.addView(toolbar);
                    }
                } else if (y > 0) {
                    if (toolbar.getParent() != topContainer) {
                        stickyContainer.removeView(toolbar);
                        topContainer.addView(toolbar);
                    }
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; there is no paging of the config.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);
        // Gson can yield null, for example on empty input, so rendering the cache is skipped in
        // that case.
        ConfigBean bean = loadCachedConfig();
        if (bean != null) {
            renderConfig(bean);
        }
        // Runs even when a cache was shown, so cached content is replaced once the network
        // answers.
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProfileEvent(RefreshProfileEvent event) {
        // Reloads services for the current district string, without going through refresh()'s
        // attachment check.
        loadServices($SP.$("districtCodeStr").getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAreaEvent(SelectAreaEvent event) {
        updateLocation(event.getDistricts(), event.getCityList());
    }

    /**
     * Only the district name is used here; refresh() reads the code from preferences, so the
     * preference must already hold the new district before this runs.
     */
    public void updateLocation(AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districtsBean, AreaResp.DataBean.AreasBean.CityBean cityBean) {
        toolbar.locView.setText(districtsBean.getName());
        refresh();
    }

    /**
     * Clears cs, then walks basic entries followed by dynamic ones, adding widgets in that order.
     * Types 18 and 17 add no widget, and unlisted types are skipped. Both lists must be non-null,
     * since addAll on null throws.
     */
    private void renderConfig(ConfigBean bean) {
        ((LinearLayout) $(R.id.cs)).removeAllViews();

        List<ServiceBean> services = new ArrayList<ServiceBean>();
        services.addAll(bean.getBasicInfo());
        services.addAll(bean.getDynamicInfo());
        for (ServiceBean s2 : services) {
            if (s2.getType() == 18) {
                // The refresh header reads these two preference keys, so they are written before
                // loadRefreshImage and loadTipText are called.
                $SP.$("refreshPic", s2.getImgUrl());
                $SP.$("refreshTip", s2.getTitle());
                BaseRefreshHeader header = (BaseRefreshHeader) rootView.findViewById(R.id.header);
                header.loadRefreshImage();
                header.loadTipText();
            } else if (s2.getType() == 17) {
                // This local toolbar shadows the field, but it resolves the same view id, so it is
                // the same toolbar.
                ToolbarView toolbar = $(R.id.avatar_header_view_life);
                toolbar.titleView.setVisibility(View.GONE);
                toolbar.descView.setVisibility(View.GONE);
                $Image.$((RecyclingImageView) $(R.id.bg), s2.getImgUrl());
            } else {
                if (s2.getType() == 9) {
                    BannerView banner1 = new BannerView(getContext());
                    banner1.bindData(s2);
                    banner1.setBannerHeight(90);
                    ((LinearLayout) $(R.id.cs)).addView(banner1);
                } else if (s2.getType() == 13 ||
                        s2.getType() == 12) {
                    GridListView grids = new GridListView(getContext());
                    grids.bind(s2, R.layout.home_item_recommend, 4);
                    ((LinearLayout) $(R.id.cs)).addView(grids);
                } else if (s2.getType() == 113) {
                    GridListView grids = new GridListView(getContext());
                    grids.bind(s2, R.layout.item_common_message, 1);
                    ((LinearLayout) $(R.id.cs)).addView(grids);
                } else if (s2.getType() == 14) {
                    HScrollView cards = new HScrollView(getContext());
                    (cards.findViewById(R.id.things_card_service_more)).setVisibility(View.GONE);
                    cards.bindServiceCards(s2, R.layout.item_common_card);
                    ((LinearLayout) $(R.id.cs)).addView(cards);
                } else if (s2.getType() == 1 ||
                        s2.getType() == 10) {
                    GridListView services1 = new GridListView(getContext());
                    services1.setFilletSizeDp(6);
                    services1.bind(s2, R.layout.item_affairs1, 2);
                    int padding = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16f);
                    services1.serviceGrid.setPadding(padding, 0, padding, 0);
                    // Type 10 also gets a 38 dp header image drawn with FIT_CENTER; type 1 instead
                    // gets a 14 dp bottom margin on its grid.
                    if (s2.getType() == 10) {
                        services1.setImgHeightDp(38);
                        ImageOptions.Builder builder = new ImageOptions.Builder();
                        builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                        $Image.$(services1.iconView, s2.getImgUrl(), builder.build());
                    }

                    if (s2.getType() == 1) {
                        int bottom = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 14f);
                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) services1.serviceGrid.getLayoutParams());
                        layoutParams.bottomMargin = bottom;
                        // Changing layoutParams in place has no effect until a layout pass, which
                        // this requests.
                        services1.requestLayout();
                    }
                    ((LinearLayout) $(R.id.cs)).addView(services1);
                } else if (s2.getType() == 2) {
                    HScrollView activitys = new HScrollView(getContext());
                    activitys.bindServiceCards(s2, R.layout.item_active);
                    ((LinearLayout) $(R.id.cs)).addView(activitys);
                } else if (s2.getType() == 3 ||
                        s2.getType() == 8) {
                    // Types 3 and 8 split into two grids: the entry at index 2 is removed from
                    // s2's own list and moved into a new bean. With five items, the first grid
                    // shows items 0, 1, 3 and 4, and the second shows item 2 alone. If the list
                    // has fewer than three items, the exception is swallowed and the second grid
                    // is bound to an empty list.
                    ServiceBean serviceBean2 = new ServiceBean();
                    List dataBeans = new ArrayList<>();
                    try {
                        dataBeans.add(s2.getDataList().remove(2));
                    } catch (Exception e) {
                    }
                    serviceBean2.setDataList(dataBeans);

                    GridListView services2 = new GridListView(getContext());
                    services2.bind(s2, R.layout.item_life1, 2);
                    int padding = rxgalleryfinal.utils.DisplayUtils.dip2px(getContext(), 16f);
                    services2.serviceGrid.setPadding(padding, 0, padding, 0);
                    ((LinearLayout) $(R.id.cs)).addView(services2);

                    services2 = new GridListView(getContext());
                    services2.bind(serviceBean2, R.layout.item_life2, 1);
                    // Unlike the first grid, this one is padded on all four sides.
                    services2.serviceGrid.setPadding(padding, padding, padding, padding);
                    ((LinearLayout) $(R.id.cs)).addView(services2);
                } else if (s2.getType() == 4) {
                    GridListView meals = new GridListView(getContext());
                    meals.bind(s2, R.layout.item_common_special, 1);
                    ((LinearLayout) $(R.id.cs)).addView(meals);
                } else if (s2.getType() == 6) {
                    GridListView goods = new GridListView(getContext());
                    goods.bind(s2, R.layout.home_item_recommend, 3);
                    ((LinearLayout) $(R.id.cs)).addView(goods);
                } else if (s2.getType() == 11 ||
                        s2.getType() == 7) {
                    GridListView services3 = new GridListView(getContext());
                    // Both types share one-column grids with no vertical spacing; only the item
                    // layout differs.
                    services3.bind(s2, s2.getType() == 11 ? R.layout.item_common_spoot :
                            R.layout.item_common_recharge, 1);
                    services3.serviceGrid.setVerticalSpacing(0);
                    ((LinearLayout) $(R.id.cs)).addView(services3);
                } else if (s2.getType() == 24) {
                    GridListView grids = new GridListView(getContext());
                    grids.bind(s2, R.layout.life_item_love, 3);
                    grids.lineView.setVisibility(View.GONE);
                    ((LinearLayout) $(R.id.cs)).addView(grids);
                }
            }
        }
    }

    /**
     * An empty stored code falls back to a fixed code. The request runs through the hosting
     * SwipeBackActivity's $ helper, so the host must be that type.
     */
    private void loadServices(String districtCode) {
        if (StringUtils.isEmpty(districtCode)) {
            districtCode = "411002";
        }

        ((SwipeBackActivity) getActivity()).$($API.$(ApiService.class).getLife(districtCode), bean -> {
            // The response may arrive after the fragment is detached; rendering then would touch a
            // dead view tree.
            if (getActivity() == null) {
                return;
            }
            // A deep copy made by a JSON round trip before rendering: renderConfig removes items
            // from type 3 and 8 lists, so caching `bean` itself would store the trimmed lists.
            ConfigBean cacheBean = JSON.parseObject(JSON.toJSONString(bean), ConfigBean.class);
            renderConfig(bean);
            // The preference write runs on a background thread; the copy is not touched by the
            // main thread afterwards.
            $Thread.$(() -> {
                saveConfigCache(cacheBean);
            });
        });
    }

    private static void saveConfigCache(ConfigBean bean) {
        // Written with fastjson under the key loadCachedConfig reads; reading uses Gson, so both
        // must agree on field names.
        $SP.$("LifeFragment", JSON.toJSONString(bean));
    }

    /**
     * Lookup order is the preference cache, then the bundled asset. Malformed JSON is logged and
     * replaced by an empty ConfigBean.
     */
    private ConfigBean loadCachedConfig() {
        String jsonString = $SP.$("LifeFragment").getValue();
        if (StringUtils.isEmpty(jsonString)) {
            jsonString = FileUtils.readAssetText(getActivity(), "data/LifeFragment.json");
        }
        try {
            return new Gson().fromJson(jsonString, ConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new ConfigBean();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The spinner is closed at once rather than when the request completes.
        refreshlayout.finishRefresh();
        refresh();
    }

    public void refresh() {
        // Skips loading when the fragment is not attached, since loadServices needs the activity.
        if (getActivity() == null) {
            return;
        }
        loadServices($SP.$("districtCodeStr").getValue());
    }

    /**
     * Unchecked cast to whatever type the caller expects; a wrong type throws ClassCastException
     * at the call site. rootView must already be inflated.
     */
    public <T> T $(int resId) {
        return (T) rootView.findViewById(resId);
    }
}
