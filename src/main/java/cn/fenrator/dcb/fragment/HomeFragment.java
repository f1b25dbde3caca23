package cn.fenrator.dcb.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.api.ApiService;
import cn.fenrator.dcb.common.adpater.HomeRecommendAdapter;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.ApplicationApi;
import cn.fenrator.dcb.common.api.DynamicApi;
import cn.fenrator.dcb.common.event.DynamicEvent;
import cn.fenrator.dcb.common.event.FeedbackEvent;
import cn.fenrator.dcb.common.event.LookUpOpenedCityEvent;
import cn.fenrator.dcb.common.event.RefreshProfileEvent;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.utils.JsonRequestBody;
import cn.fenrator.dcb.common.utils.PermissionListener;
import cn.fenrator.dcb.common.utils.RelativeTimeUtils;
import cn.fenrator.dcb.common.vo.CityBean;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.DistrictInfo;
import cn.fenrator.dcb.common.vo.LocationResp;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.common.vo.dynamicvo.DynamicListResp;
import cn.fenrator.dcb.common.widget.GridListView;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.third.sdk.baidulocation.LocationResponse;
import cn.fenrator.dcb.unit.basicservice.api.AdvertApi;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.event.SelectAreaEvent;
import cn.fenrator.dcb.unit.basicservice.view.BaseRefreshHeader;
import cn.fenrator.dcb.unit.basicservice.view.CustomScrollView;
import cn.fenrator.dcb.unit.basicservice.view.PowerForAppGetDialog;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;
import cn.fenrator.dcb.vo.WeatherBean;
import cn.fenrator.dcb.widget.BannerView;
import cn.fenrator.dcb.widget.HScrollView;
import cn.fenrator.dcb.widget.ToolbarView;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.fresco.ImageOptions;
import cn.fenrator.thirdparty.manager.$Image;
import cn.fenrator.thirdparty.thread.$Thread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rallaria.router.Router;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class HomeFragment extends RxFragment implements OnRefreshListener {

    private SmartRefreshLayout refreshLayout;

    private CustomScrollView scrollView;

    private View rootView;

    private RelativeLayout topBar;

    private RelativeLayout scrollTopContainer;

    private ToolbarView toolbar;

    HomeRecommendAdapter adapter;
    HScrollView cardScroll;
    GridListView messageGrid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        rootView = view;
        topBar = view.findViewById(R.id.rl_top);
        scrollTopContainer = view.findViewById(R.id.scroll_top);
        scrollView = (CustomScrollView) view.findViewById(R.id.scrollView);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);

        ConfigBean config = readConfigCache();
        if (config != null) {
            renderConfig(config);
        }

        if (StringUtils.isEmpty($SP.$("districtCodeStr").getValue())) {
            $SP.$("districtCodeStr", "411002");

            CityBean.DistrictsBean disBean = new CityBean.DistrictsBean();
            disBean.setAreaCode("411002");
            disBean.setName("魏都");
            $SP.$("districtCode", JSON.toJSONString(disBean));

            CityBean cityBean = new CityBean();
            cityBean.setCityCode("411000");
            cityBean.setCityName("许昌");
            $SP.$("cityCode", JSON.toJSONString(cityBean));

        }

        boolean isFirstLaunch = StringUtils.isEmpty($SP.$("isFirstLoc").getValue());
        if (isFirstLaunch) {
            final PowerForAppGetDialog dialog = new PowerForAppGetDialog(getContext());
            dialog.setListener(new PowerForAppGetDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    $SP.$("isFirstLoc", "false");
                    dialog.dismiss();
                    ((SwipeBackActivity) getActivity()).$(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            LocationManager.startLocation();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            for (String permission : deniedPermissions) {
                                if (isFirstLaunch && permission.equals("android.permission.ACCESS_COARSE_LOCATION"))
                                    Router.startActivity(getActivity(), "dcb://HomeAddressSelect?title=请选择所在地区&currentDistrict=" + String.format("当前位置：%1$s-%2$s", "许昌", "魏都"));
                            }
                        }
                    }, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO");
                }
            });
            dialog.show();
        }
        String jsonDis = $SP.$("districtCode").getJsonValue();
        CityBean.DistrictsBean districtsBean = JSON.parseObject(jsonDis, CityBean.DistrictsBean.class);

        toolbar = (ToolbarView) view.findViewById(R.id.avatar_header_view_home);
        toolbar.setIsWhiteBackground(false);
        toolbar.titleView.setVisibility(View.GONE);
        toolbar.descView.setVisibility(View.GONE);
        toolbar.searchView.setBackground(getResources().getDrawable(R.drawable.shape_round8_black));
        toolbar.searchView.getBackground().mutate().setAlpha(20);
        toolbar.setBackground(getResources().getDrawable(R.drawable.ixc_life_top));
        toolbar.getBackground().mutate().setAlpha(0);
        toolbar.searchView.setHintTextColor(getResources().getColor(R.color.white));
        toolbar.locView.setText(districtsBean.getName());
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon_white);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toolbar.searchView.setCompoundDrawables(drawable, null, null, null);

        refresh();

        scrollView.setCallbacks(new CustomScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                Log.d("李华", "scroll" + t);
                if (t <= 0) {
                    if (toolbar.getParent() != scrollTopContainer) {
                        topBar.removeView(toolbar);
                        scrollTopContainer.addView(toolbar);
                    }
                    toolbar.getBackground().mutate().setAlpha(0);

                } else {

                    if (toolbar.getParent() != topBar) {
                        scrollTopContainer.removeView(toolbar);
                        topBar.addView(toolbar);
                    }

                    int alpha = t / 3;
                    toolbar.getBackground().mutate().setAlpha(Math.min(alpha, 255));
                }
            }

        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProfileEvent(RefreshProfileEvent event) {
        String districtCode = $SP.$("districtCodeStr").getValue();
        loadDistrictData(districtCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(LocationResp resp) {
        if (resp != null && resp.getStatus() != 403) {
            // 未设置地区情况下，根据坐标自动选择地区
            boolean isValueExist = StringUtils.isEmpty($SP.$("chooseed_city").getValue());
            if (isValueExist) {
                JSONObject bodyData = new JSONObject();
                bodyData.put("lng", resp.getLontitude());
                bodyData.put("lat", resp.getLatitude());
                ((SwipeBackActivity) getActivity()).$($API.$(ApplicationApi.class).districtInfo(JsonRequestBody.jsonBody(bodyData)),
                        info -> handleDistrictInfo(info));
            }
        }
    }

    private void handleDistrictInfo(DistrictInfo info) {
        saveDistrict(info);
    }

    private void saveDistrict(DistrictInfo info) {
        AreaResp.DataBean.AreasBean.CityBean cityBean = new AreaResp.DataBean.AreasBean.CityBean();
        cityBean.setCityName(info.getCityName());
        cityBean.setCityCode(info.getCityCode());
        cityBean.setSimpleCityName(info.getSimpleCityName());
        AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districtsBean = new AreaResp.DataBean.AreasBean.CityBean.DistrictsBean();
        districtsBean.setAreaCode(info.getDistrictCode());
        districtsBean.setName(info.getDistrictName());
        districtsBean.setSimpleName(info.getSimpleDistrictName());
        if (!StringUtils.isEmpty(districtsBean.getName())) {


            LocationManager.saveDistrictCode(cityBean.getCityName());

            $SP.$("districtCodeStr", districtsBean.getAreaCode());
            $SP.$("DISTRICT_INFO", JSONObject.toJSONString(info));

            $SP.$("districtCode", JSONObject.toJSONString(districtsBean));
            $SP.$("cityCode", JSONObject.toJSONString(cityBean));
            $SP.$("locationDistrict", districtsBean.getName());


            EventBus.getDefault().post(new SelectAreaEvent(cityBean, districtsBean));
            EventBus.getDefault().post(new cn.fenrator.dcb.common.event.SelectAreaEvent());
            ((SwipeBackActivity) getActivity()).$($API.$(AdvertApi.class).fetchAdList($SP.$("districtCodeStr").getValue()),
                    areaList -> cacheAreaList(areaList), false, false);
        }
    }

    private static void cacheAreaList(List areaList) {
        ConfigDataManager.getInstance().saveGrabAdverts(areaList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookUpOpenedCityEvent(LookUpOpenedCityEvent event) {
        DistrictInfo districtInfo = new DistrictInfo();
        districtInfo.setCityName(event.getExampleCityName());
        districtInfo.setSimpleCityName(event.getExampleCityName());
        districtInfo.setCityCode(event.getExampleCityCode());
        districtInfo.setDistrictName(event.getExampleAreaName());
        districtInfo.setSimpleDistrictName(event.getExampleAreaName());
        districtInfo.setDistrictCode(event.getExampleAreaCode());

        saveDistrict(districtInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAreaEvent(SelectAreaEvent event) {
        updateLocation(event.getDistricts(), event.getCityList());
    }

    public void updateLocation(AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districtBean, AreaResp.DataBean.AreasBean.CityBean cityBean) {
        toolbar.locView.setText(districtBean.getName());
        loadDistrictData(districtBean.getAreaCode());
    }

    private void showWeather(WeatherBean weatherBean) {

        TextView weatherTemper = $(R.id.weatherTemper);
        RecyclingImageView weatherIcon = $(R.id.weatherIcon);
        TextView weatherDesc = $(R.id.weatherDesc);
        TextView weatherDate = $(R.id.weatherDate);

        weatherTemper.setText(weatherBean.getTemperature());
        $Image.$(weatherIcon, weatherBean.getImage());
        weatherDesc.setText(weatherBean.getAirQuality());
        weatherDate.setText(weatherBean.getDate() + " " + weatherBean.getDayOfWeek());

        $(R.id.weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                Router.startActivity(getContext(), weatherBean.getTargetUrl());
            }
        });

    }


    private void renderConfig(ConfigBean config) {
        LinearLayout cs = $(R.id.cs);
        cs.removeAllViews();

        List<ServiceBean> serviceList = new ArrayList<>();

        if (config.getSortIndex() == null) {
            serviceList.addAll(config.getBasicInfo());
            serviceList.addAll(config.getNews());
            serviceList.addAll(config.getMyLicence());
            serviceList.addAll(config.getNewServices());
            serviceList.addAll(config.getDynamicInfo());
        } else {
            for (int i = 0; i < config.getSortIndex().size(); i++) {
                if (config.getSortIndex().get(i).equals("basicInfo")) {
                    serviceList.addAll(config.getBasicInfo());
                } else if (config.getSortIndex().get(i).equals("news")) {
                    serviceList.addAll(config.getNews());
                } else if (config.getSortIndex().get(i).equals("myLicence")) {
                    serviceList.addAll(config.getMyLicence());
                } else if (config.getSortIndex().get(i).equals("newServices")) {
                    serviceList.addAll(config.getNewServices());
                } else if (config.getSortIndex().get(i).equals("dynamicInfo")) {
                    serviceList.addAll(config.getDynamicInfo());
                }
            }
        }

        for (ServiceBean sectionBean : serviceList) {
            if (sectionBean.getType() == 18) {
                $SP.$("refreshPic", sectionBean.getImgUrl());
                $SP.$("refreshTip", sectionBean.getTitle());
                BaseRefreshHeader baseRefreshHeader = (BaseRefreshHeader) rootView.findViewById(R.id.header);
                baseRefreshHeader.loadRefreshImage();
                baseRefreshHeader.loadTipText();
            } else if (sectionBean.getType() == 17) {
                ToolbarView toolbar = (ToolbarView) $(R.id.avatar_header_view_home);
                toolbar.titleView.setVisibility(View.GONE);
                toolbar.descView.setVisibility(View.GONE);
            } else if (sectionBean.getType() == 9) {
                BannerView bannerView = $(R.id.bannerView);
                bannerView.bindData(sectionBean, 0);
                bannerView.adBannerLayout.post(() -> setupBanner(bannerView));
            } else if (sectionBean.getType() == 13) {
                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(sectionBean, R.layout.home_item_recommend, 5);
                gridListView.lineView.setVisibility(View.VISIBLE);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
            } else if (sectionBean.getType() == 19) {
                messageGrid = new GridListView(getContext()) {
                    @Override
                    public HomeRecommendAdapter createAdapter(Context context, int layout, ServiceBean service) {
                        HomeFragment.this.adapter = super.createAdapter(context, layout, service);
                        return HomeFragment.this.adapter;
                    }
                };
                messageGrid.setVisibility(View.GONE);
                ServiceBean bean = new ServiceBean();
                bean.getDataList().add(sectionBean);
                messageGrid.bind(bean, R.layout.item_common_message, 1);
                messageGrid.lineView.setVisibility(View.VISIBLE);
                ((LinearLayout) $(R.id.cs)).addView(messageGrid);
                updateUnreadBadge();
            } else if (sectionBean.getType() == 14) {
                cardScroll = new HScrollView(getContext());
                cardScroll.bindServiceCards(sectionBean, R.layout.item_common_card);
                ((LinearLayout) $(R.id.cs)).addView(cardScroll);
            } else if (sectionBean.getType() == 1) {
                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(sectionBean, R.layout.item_affairs, 1);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
            } else if (sectionBean.getType() == 2) {
                HScrollView scrollView = new HScrollView(getContext());
                scrollView.bindServiceCards(sectionBean, R.layout.item_active);
                ((LinearLayout) $(R.id.cs)).addView(scrollView);
            } else if (sectionBean.getType() == 4) {
                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(sectionBean, R.layout.item_common_special, 1);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
            } else if (sectionBean.getType() == 10) {
                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(sectionBean, R.layout.item_affairs, 1);
                if (sectionBean.getType() == 10) {
                    gridListView.setImgHeightDp(14);
                    ImageOptions.Builder builder = new ImageOptions.Builder();
                    builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                    $Image.$(gridListView.iconView, sectionBean.getImgUrl(), builder.build());
                }
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
            } else if (sectionBean.getType() == 3 || sectionBean.getType() == 8) {

                ServiceBean bean = new ServiceBean();
                List dataList = new ArrayList<>();
                try {
                    dataList.add(sectionBean.getDataList().remove(2));
                } catch (Exception e) {
                    // fewer than three items: the second list stays empty
                }
                bean.setDataList(dataList);

                GridListView gridListView = new GridListView(getContext());
                gridListView.bind(sectionBean, R.layout.item_life1, 2);
                int padding = rxgalleryfinal.utils.DisplayUtils.dip2px(16.0F);
                gridListView.serviceGrid.setPadding(padding, rxgalleryfinal.utils.DisplayUtils.dip2px(20.0F), padding, 0);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);

                GridListView gridListView2 = new GridListView(getContext());
                gridListView2.bind(bean, R.layout.item_life2, 1);
                gridListView2.serviceGrid.setPadding(padding, padding, padding, padding);
                ((LinearLayout) $(R.id.cs)).addView(gridListView2);
            } else if (sectionBean.getType() == 26) {
                cardScroll = new HScrollView(getContext());
                cardScroll.bindServiceCards(sectionBean, R.layout.item_new_function);
                ((LinearLayout) $(R.id.cs)).addView(cardScroll);
            } else if (sectionBean.getType() == 27) {
                GridListView gridListView = new GridListView(getContext());
                int padding = rxgalleryfinal.utils.DisplayUtils.dip2px(16.0F);
                gridListView.bind(sectionBean, R.layout.item_life3, 1);
                gridListView.serviceGrid.setPadding(padding, 0, padding, 0);
                ((LinearLayout) $(R.id.cs)).addView(gridListView);
            }
        }
    }

    private static void setupBanner(BannerView bannerView) {

        ((LinearLayout.LayoutParams) bannerView.adBannerLayout.getLayoutParams()).leftMargin = 0;
        ((LinearLayout.LayoutParams) bannerView.adBannerLayout.getLayoutParams()).rightMargin = 0;
        bannerView.findViewById(R.id.ad_image_viewpager).setBackgroundResource(0);
        bannerView.findViewById(R.id.ad_image_viewpager).setPadding(0, 0, 0, 0);
        bannerView.adBannerLayout.setIndicatorMargins(0, 0, 0, rxgalleryfinal.utils.DisplayUtils.dip2px(36.0F));
        bannerView.adBannerLayout.requestLayout();

    }

    private void loadDistrictData(String districtCode) {
        if (StringUtils.isEmpty(districtCode))
            districtCode = "411002";

        // 请求服务
        ((SwipeBackActivity) getActivity()).$($API.$(ApiService.class).getHomeConfig(districtCode),
                config -> applyAndCacheConfig(config));

        // 获取天气
        loadWeather(districtCode);
    }

    private void applyAndCacheConfig(ConfigBean config) {
        renderConfig(new Gson().fromJson(new Gson().toJson(config), ConfigBean.class));
        $Thread.$(() -> saveConfigCache(config));
    }

    private static void saveConfigCache(ConfigBean config) {
        $SP.$("HomeFragment", JSON.toJSONString(config));
    }


    private void loadWeather(String districtCode) {
        LocationResponse location = LocationManager.getSavedLocation();
        ((SwipeBackActivity) getActivity()).$($API.$(ApiService.class).getWeather(districtCode, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())),
                weatherBean -> handleWeather(weatherBean));
    }

    private void handleWeather(WeatherBean data) {
        showWeather(data);
    }

    private ConfigBean readConfigCache() {
        ConfigBean config = null;
        String jsonStr = $SP.$("HomeFragment").getValue();
        if (StringUtils.isEmpty(jsonStr)) {
            jsonStr = FileUtils.readAssetText(getActivity(), "data/HomeFragment.json");
        }
        try {
            config = new Gson().fromJson(jsonStr, ConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ConfigBean();
        }
        return config;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        refresh();
    }

    public void refresh() {
        if (getActivity() == null)
            return;

        String districtCode = $SP.$("districtCodeStr").getValue();
        loadDistrictData(districtCode);
    }

    public <T extends View> T $(int viewId) {
        return (T) rootView.findViewById(viewId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        updateUnreadBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        updateUnreadBadge();
    }

    void updateUnreadBadge() {
        final int feedbackNum = $SP.$("UNREAD_FEEDBACK_NUM").getIntValue();
        final int dynamicNum = $SP.$("UNREAD_DYNAMIC_NUM").getIntValue();
        boolean isRed = feedbackNum + dynamicNum > 0;
        JSONObject userBody = new JSONObject();
        userBody.put("pageSize", 1);
        userBody.put("pageIndex", 1);
        ((SwipeBackActivity) getActivity()).$($API.$(DynamicApi.class).queryPageDynamicList(JsonRequestBody.jsonBody(userBody)), (data -> showDynamicMessage(isRed, data)), false, false);
        int unreadNum = $SP.$("UNREAD_DYNAMIC_NUM").getIntValue();
        if (unreadNum > 0) {
            ShortcutBadger.applyCount(getContext(), unreadNum);
        } else {
            ShortcutBadger.removeCount(getContext());
        }
    }

    private void showDynamicMessage(boolean red, DynamicListResp.DataBean data) {
        // the message section only exists when the config contains it
        if (messageGrid == null || adapter == null) {
            return;
        }
        if (!data.getMessageList().isEmpty()) {
            messageGrid.setVisibility(View.VISIBLE);
            ServiceBean bean = adapter.getItem(0);
            bean.setUrl("dcb://dynamicMessages?isLogin=true");
            if (StringUtils.isEmpty(bean.getImgUrl()))
                bean.setImgUrl(data.getMessageList().get(0).getIcon());
            bean.setTitle(data.getMessageList().get(0).getMessageTitle());
            bean.setSubTitle(data.getMessageList().get(0).getContentTitle());
            bean.setDate(RelativeTimeUtils.formatRelativeTime(data.getMessageList().get(0).getSendTime()));
            bean.setVisible(red);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
