/*
 * Lets the user choose a home city and district and saves that choice for the rest of the app.
 * onCreate binds the views, installs listeners and fills a city grid from the cached (or bundled)
 * areas config. It also requests a fresh config from the server and builds a short grid: a
 * location entry first, then recently chosen districts. setListener must run before initAreaList,
 * because initAreaList selects the initial city by calling the grid's own item-click listener. A
 * tap on a district writes the choice to several preference keys and to the recent list, posts two
 * events, starts an ad fetch, returns the choice as the activity result and closes.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.ApplicationApi;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.utils.FileUtils;
import cn.fenrator.dcb.common.vo.DistrictInfo;
import cn.fenrator.dcb.common.vo.NearsDistrictInfo;
import cn.fenrator.dcb.common.widget.DcbScrollView;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.third.sdk.baidulocation.LocationResponse;
import cn.fenrator.dcb.unit.basicservice.adapterv3.AreaCityAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.AreaDistrictAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.DistrictAdapter;
import cn.fenrator.dcb.unit.basicservice.api.AdvertApi;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.event.SelectAreaEvent;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceGovBean;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.yanzhenjie.permission.checker.StandardChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under the route name "HomeAddressSelect"; the route fields further down start with
 * the defaults shown on them.
 */
@RouterActivity("HomeAddressSelect")
public class HomeAddressSelectActivityV4 extends NavBaseActivity {
    /**
     * These views are bound in initViews; subTitleText is bound separately in onCreate.
     */
    RelativeLayout leftLayout;
    TextView titleText;
    TextView subTitleText;
    ImageButton rightButton;
    DcbScrollView contentScrollView;
    TextView navTitleText;
    View topLineView;
    FixedHeightGridView areaGridView;
    FixedHeightListView orgListView;
    LinearLayout notOpenReminderLayout;
    LinearLayout rechargeOrgLayout;
    /**
     * Built by initAreaList from the areas config; it backs cityAdapter, and selectedCityIndex
     * indexes into it.
     */
    private List<AreaResp.DataBean.AreasBean.CityBean> cities;
    private AreaCityAdapter cityAdapter;
    /**
     * Set only by the city grid's click listener; saveSelectedDistrict reads its names and codes,
     * so a city must be selected before a district is saved.
     */
    private AreaResp.DataBean.AreasBean.CityBean selectedCity;
    /**
     * Replaced by a district tapped in orgListView; initAreaList first sets it to a fresh, empty
     * bean.
     */
    private AreaResp.DataBean.AreasBean.CityBean.DistrictsBean selectedDistrict;
    /**
     * Stays 0 when no city name matches, so the first city is selected in that case.
     */
    private int selectedCityIndex;

    /**
     * Shown in txTitleSelect by initViews.
     */
    @RouterField("title")
    String title = "请选择所在地区";
    /**
     * Compared by substring: the first city whose name occurs inside this text becomes the initial
     * selection.
     */
    @RouterField("selectedHomeCity")
    String selectedHomeCityName = "";
    /**
     * Passed as filter text to every district adapter the city grid creates.
     */
    @RouterField("selectedDistrict")
    String selectedDistrictName = "";
    /**
     * Shown as the subtitle by initData.
     */
    @RouterField("currentDistrict")
    String currentDistrictName = "河南省内地区";
    @RouterField("resource")
    String resourceName = "";

    /**
     * Must run after setContentView, since every lookup here searches the inflated layout.
     */
    private void initViews() {
        rightButton = findViewById(R.id.ibRight);
        areaGridView = findViewById(R.id.gridViewArea);
        orgListView = findViewById(R.id.listViewOrg);
        notOpenReminderLayout = findViewById(R.id.linearLayoutNotOpenReminder);
        rechargeOrgLayout = findViewById(R.id.activity_select_recharge_org);
        titleText = findViewById(R.id.txTitleSelect);
        leftLayout = findViewById(R.id.lrLeft);
        contentScrollView = findViewById(R.id.sLayoutContent);
        navTitleText = findViewById(R.id.navTitle);
        topLineView = findViewById(R.id.topLine);
        titleText.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_address_select_v4);
        initViews();
        OnClick(R.id.lrLeft, R.id.nowLocationCity);
        // Bound here, before initData, which writes currentDistrictName into it.
        subTitleText = findViewById(R.id.tvSubTitle);
        initData();
        // Installs the grid listener that initAreaList fetches and calls; if the order were
        // swapped, no city would be selected at startup.
        setListener();
        initAreaList();
        // The response is only cached in preferences; the grid built just above is not rebuilt, so
        // the new config appears on the next visit.
        requestAreasConfig();
        loadNearDistricts();
    }

    /**
     * Written only by fillDistrictInfo; once true, the dot animation on the location entry stops
     * rescheduling itself.
     */
    boolean districtFilled = false;

    /**
     * Builds the short grid: the location entry at index 0, then the saved recent districts newest
     * first, capped at three entries.
     */
    void loadNearDistricts() {
        List<DistrictInfo> districts = new ArrayList<>();
        DistrictInfo nearLocation = new DistrictInfo();

        if (!new StandardChecker().hasPermission(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            nearLocation.setDistrictName("");
        } else {
            nearLocation.setDistrictName("");
        }
        districts.add(nearLocation);
        //获取保存的附近地区
        NearsDistrictInfo nearsDistrictInfo = JSON.parseObject($SP.$("DISTRICT_INFO_NEARS").getValue(), NearsDistrictInfo.class);
        if (nearsDistrictInfo != null) {
            if (nearsDistrictInfo.getNears().size() <= 0) {
                ((TextView) $(R.id.locationAndNear)).setText("");
            } else {
                List<DistrictInfo> nearsProcess = nearsDistrictInfo.getNears();
                Collections.reverse(nearsProcess);
                districts.addAll(nearsProcess);
            }
        }
        // Keeps the first three entries. For example, the location entry plus four recents is five
        // entries; index 3 is removed twice, leaving the location entry and the two newest
        // recents.
        while (districts.size() > 3) {
            districts.remove(districts.get(3));
        }

        final FixedHeightGridView gridView = (FixedHeightGridView) $(R.id.gridViewLocAndNear);
        final DistrictAdapter adapter = new DistrictAdapter(context, R.layout.grid_home_city_item, districts);
        gridView.setAdapter(adapter);
        // Animate trailing dots on the location entry until the district is resolved
        gridView.postDelayed(new Runnable() {
            // Cycles through the three dot strings: dotIndex 0,1,2,3 gives ".", "..", "...", "."
            // via dotIndex % 3.
            int dotIndex;
            String[] dots = {".", "..", "..."};

            @Override
            public void run() {
                if (districtFilled) return;
                if (nearLocation.getDistrictName().contains("")) {
                    nearLocation.setDistrictName("" + dots[dotIndex++ % dots.length]);
                    adapter.notifyDataSetChanged();
                }
                // Reschedules every second only while the grid is attached to a window, so the
                // loop ends when the screen goes away even if no district was resolved.
                if (!districtFilled) {
                    if (gridView.isAttachedToWindow())
                        gridView.postDelayed(this, 1000);
                }
            }
        }, 1000);
        // Starts the reverse lookup while the animation runs; the same entry object and adapter
        // are shared with it.
        loadData(nearLocation, adapter);
    }


    /**
     * Without a location permission it returns at once, which leaves districtFilled false; the
     * dots then keep cycling until the grid detaches.
     */
    public void loadData(final DistrictInfo nearLocation, final DistrictAdapter adapter) {
        if (!new StandardChecker().hasPermission(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            return;
        }
        // The coordinates from the last saved location are sent as a JSON body with "lng" and
        // "lat" keys.
        LocationResponse locationResponse = LocationManager.getSavedLocation();
        JSONObject params = new JSONObject();
        params.put("lng", locationResponse.getLongitude());
        params.put("lat", locationResponse.getLatitude());
        if (params.toJSONString().contains("")) {
            nearLocation.setDistrictName("");
            adapter.notifyDataSetChanged();
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (params.toJSONString()));
        // The lambda passes the returned district to fillDistrictInfo together with the same entry
        // and adapter.
        $($API.$(ApplicationApi.class).districtInfo(requestBody), districtInfo -> fillDistrictInfo(nearLocation, adapter, districtInfo));
    }

    /**
     * Changes the location entry in place, and that object already sits in the adapter's list, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private void fillDistrictInfo(DistrictInfo nearLocation, DistrictAdapter adapter, DistrictInfo districtInfo) {
        // A null response leaves districtFilled false, so the dot animation keeps running.
        if (districtInfo == null) return;
        nearLocation.setSimpleCityName(districtInfo.getSimpleCityName());
        nearLocation.setCityName(districtInfo.getCityName());
        nearLocation.setCityCode(districtInfo.getCityCode());
        nearLocation.setSimpleDistrictName(districtInfo.getSimpleDistrictName());
        nearLocation.setDistrictName(districtInfo.getDistrictName());
        nearLocation.setDistrictCode(districtInfo.getDistrictCode());
        adapter.notifyDataSetChanged();
        // Set last, after the entry holds the real name, so the animation's next tick cannot
        // overwrite it.
        districtFilled = true;

    }


    @Override
    public void initNavWidgets() {
    }

    /**
     * Runs in onCreate before initAreaList; it hides the not-opened reminder, and the city click
     * listener hides it again whenever a city is chosen.
     */
    @Override
    public void initData() {
        notOpenReminderLayout.setVisibility(View.GONE);
        subTitleText.setText(currentDistrictName);
    }

    /**
     * Prefers the copy cached by saveAreasConfig and falls back to the bundled asset when the
     * cache is empty. The cache is written with fastjson and read with Gson, so both must map the
     * same field names.
     */
    private ServiceGovBean.GuizhouMapBean loadAreasConfig() {
        String json = $SP.$("areas_config").getValue();
        if (StringUtils.isEmpty(json)) {
            json = FileUtils.readAssetText(context, "data/areasConfig.json");
        }
        return new Gson().fromJson(json, ServiceGovBean.GuizhouMapBean.class);
    }

    private void requestAreasConfig() {
        JSONObject request = new JSONObject();
        $($API.$(GovServiceApi.class).fetchGovAreas(), HomeAddressSelectActivityV4::saveAreasConfig);
    }


    /**
     * Static so it can be used as a method reference; it overwrites the whole cached config with
     * each response.
     */
    private static void saveAreasConfig(ServiceGovBean.GuizhouMapBean baseResp) {
        $SP.$("areas_config", JSON.toJSONString(baseResp));
    }


    /**
     * Converts each config city and district into the AreaResp beans that the adapters use. The
     * city's full and short names both take the config's short name. A district's org code and
     * area code both take its code, and its name and org name take its short name.
     */
    private void initAreaList() {
        ServiceGovBean.GuizhouMapBean areas = loadAreasConfig();
        cities = new ArrayList<>();
        for (ServiceGovBean.GuizhouMapBean.CitiesBean city : areas.getCities()) {
            AreaResp.DataBean.AreasBean.CityBean c = new AreaResp.DataBean.AreasBean.CityBean();
            cities.add(c);
            c.setSimpleCityName(city.getSimpleName());
            c.setCityName(city.getSimpleName());
            c.setCityCode(city.getCode());
            List<AreaResp.DataBean.AreasBean.CityBean.DistrictsBean> districts = new ArrayList<>();
            c.setDistricts(districts);
            for (ServiceGovBean.GuizhouMapBean.CitiesBean.DistrictsBean district : city.getDistricts()) {
                AreaResp.DataBean.AreasBean.CityBean.DistrictsBean d = new AreaResp.DataBean.AreasBean.CityBean.DistrictsBean();
                districts.add(d);
                d.setOrgCode(district.getCode());
                d.setAreaCode(district.getCode());
                d.setFullName(district.getName());
                d.setSimpleName(district.getSimpleName());
                d.setName(district.getSimpleName());
                d.setOrgName(district.getSimpleName());
            }
        }
        cityAdapter = new AreaCityAdapter(this, R.layout.grid_home_city_item, cities);
        areaGridView.setAdapter(cityAdapter);
        // The field defaults to a non-null value, so this branch runs unless the route sets it to
        // null.
        if (selectedHomeCityName != null) {
            AreaResp.DataBean.AreasBean.CityBean.DistrictsBean district = new AreaResp.DataBean.AreasBean.CityBean.DistrictsBean();
            for (AreaResp.DataBean.AreasBean.CityBean c : cities) {
                String selectedName = selectedHomeCityName;
                // For example, with selectedHomeCityName "Anyang City" and a city named "Anyang",
                // the match selects that city's index.
                if (selectedName.contains(c.getCityName())) {
                    selectedCityIndex = cities.indexOf(c);
                    // Writes the matched city only when no "cityCode" is stored yet, so an earlier
                    // saved choice is kept.
                    if (StringUtils.isEmpty($SP.$("cityCode").getValue())) {
                        $SP.$("cityCode", JSONObject.toJSONString(c));
                    }
                    break;
                }
            }
            selectedDistrict = district;
            AdapterView.OnItemClickListener listener = areaGridView.getOnItemClickListener();
            if (listener != null) {
                // Simulates a tap with a null view. The listener uses only parent and position, so
                // this highlights the city and fills its district list.
                listener.onItemClick(areaGridView, null, selectedCityIndex, 0);
            }
        } else {
            // Used when no home city name is given; it seeds the district from
            // selectedDistrictName, or from a fixed "00000" area code when that name is null as
            // well.
            AreaResp.DataBean.AreasBean.CityBean.DistrictsBean district = new AreaResp.DataBean.AreasBean.CityBean.DistrictsBean();
            selectedDistrict = district;
            String selectedDistrictName = this.selectedDistrictName;
            if (selectedDistrictName != null) {
                district.setName(selectedDistrictName);
                district.setAreaCode("");
            } else {
                district.setName("");
                district.setAreaCode("00000");
            }
            for (AreaResp.DataBean.AreasBean.CityBean c : cities) {
                if (c.getCityName().equals("")) {
                    selectedCityIndex = cities.indexOf(c);
                    if (StringUtils.isEmpty($SP.$("cityCode").getValue())) {
                        $SP.$("cityCode", JSONObject.toJSONString(c));
                    }
                    break;
                }
            }
            selectedDistrict = district;
            // Same simulated tap as in the other branch, so a city is highlighted and its
            // districts are listed.
            AdapterView.OnItemClickListener listener = areaGridView.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(areaGridView, null, selectedCityIndex, 0);
            }
        }
    }

    @Override
    public void setListener() {
        contentScrollView.setOnScrollChanged(new DcbScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // The nav title and divider appear once the vertical offset exceeds 120, for
                // example at y = 121, and hide again at y = 120 or less.
                if (y > 120) {
                    navTitleText.setVisibility(View.VISIBLE);
                    navTitleText.setText("");
                    topLineView.setVisibility(View.VISIBLE);
                } else {
                    navTitleText.setVisibility(View.GONE);
                    topLineView.setVisibility(View.GONE);
                }
            }
        });
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each city tap highlights that position and replaces the district list with a new adapter
        // over that city's districts.
        areaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaCityAdapter myAdapter = (AreaCityAdapter) parent.getAdapter();
                myAdapter.setSelectedPosition(position);
                myAdapter.notifyDataSetChanged();
                selectedCity = (AreaResp.DataBean.AreasBean.CityBean) parent.getItemAtPosition(position);
                if (selectedCity != null) {
                    List<AreaResp.DataBean.AreasBean.CityBean.DistrictsBean> districts = selectedCity.getDistricts();
                    orgListView.setVisibility(View.VISIBLE);
                    notOpenReminderLayout.setVisibility(View.GONE);
                    AreaDistrictAdapter homeAreaAdapter = new AreaDistrictAdapter(HomeAddressSelectActivityV4.this, R.layout.list_home_district_item, districts);
                    homeAreaAdapter.setFilterText(selectedDistrictName);
                    orgListView.setAdapter(homeAreaAdapter);
                    homeAreaAdapter.notifyDataSetChanged();
                    $(R.id.line).setVisibility(View.VISIBLE);
                }
            }
        });
        // One tap on a district saves it and closes the screen; there is no separate confirm step.
        orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedDistrict = (AreaResp.DataBean.AreasBean.CityBean.DistrictsBean) parent.getItemAtPosition(position);
                //设置选中状态
                view.setSelected(true);
                saveSelectedDistrict();
            }
        });
    }

    /**
     * Skips saving while the district is missing or has no name, for example the empty bean set by
     * initAreaList.
     */
    private void saveSelectedDistrict() {
        if (selectedDistrict == null || StringUtils.isEmpty(selectedDistrict.getName())) {
            return;
        }

        DistrictInfo districtInfo = new DistrictInfo();
        districtInfo.setSimpleDistrictName(selectedDistrict.getSimpleName());
        districtInfo.setDistrictName(selectedDistrict.getName());
        districtInfo.setDistrictCode(selectedDistrict.getAreaCode());
        // Reads selectedCity without a null check, so this relies on a city having been selected
        // through the grid listener.
        districtInfo.setCityName(selectedCity.getCityName());
        districtInfo.setCityCode(selectedCity.getCityCode());
        districtInfo.setSimpleCityName(selectedCity.getSimpleCityName());
        saveDistrictInfo(districtInfo);
    }

    /**
     * Closes the screen for the back layout; leftLayout also has its own click listener that
     * finishes.
     */
    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.lrLeft) {
            finish();
        }
    }

    /**
     * Splits the DistrictInfo back into a city bean and a district bean, stores the choice under
     * several keys, notifies listeners and returns the choice as the activity result.
     */
    public void saveDistrictInfo(DistrictInfo districtInfo) {
        AreaResp.DataBean.AreasBean.CityBean city = new AreaResp.DataBean.AreasBean.CityBean();
        city.setCityName(districtInfo.getCityName());
        city.setCityCode(districtInfo.getCityCode());
        city.setSimpleCityName(districtInfo.getSimpleCityName());
        AreaResp.DataBean.AreasBean.CityBean.DistrictsBean district = new AreaResp.DataBean.AreasBean.CityBean.DistrictsBean();
        district.setAreaCode(districtInfo.getDistrictCode());
        district.setName(districtInfo.getDistrictName());
        district.setSimpleName(districtInfo.getSimpleDistrictName());
        // Passes the city name, not a code, to LocationManager.saveDistrictCode.
        LocationManager.saveDistrictCode(city.getCityName());
        NearsDistrictInfo nearsDistrictInfo = JSON.parseObject($SP.$("DISTRICT_INFO_NEARS").getValue(), NearsDistrictInfo.class);
        if (nearsDistrictInfo == null)
            nearsDistrictInfo = new NearsDistrictInfo();
        // Removes an earlier entry with the same district code and then appends the new one. For
        // example, [A, B, C] with B chosen becomes [A, C, B]. The list is not trimmed here; only
        // loadNearDistricts cuts it down for display.
        for (int i = 0; i < nearsDistrictInfo.getNears().size(); i++) {
            DistrictInfo districtInfo1 = nearsDistrictInfo.getNears().get(i);
            if (districtInfo.getDistrictCode().equals(districtInfo1.getDistrictCode())) {
                nearsDistrictInfo.getNears().remove(i);
                break;
            }
        }
        nearsDistrictInfo.getNears().add(districtInfo);
        $SP.$("DISTRICT_INFO_NEARS", JSONObject.toJSONString(nearsDistrictInfo));
        // Each key keeps a different form of the same choice: the raw area code, the full
        // DistrictInfo, the district and city beans as JSON, the district name and a flag showing
        // that a city was chosen.
        $SP.$("districtCodeStr", district.getAreaCode());
        $SP.$("DISTRICT_INFO", JSONObject.toJSONString(districtInfo));
        $SP.$("districtCode", JSONObject.toJSONString(district));
        $SP.$("cityCode", JSONObject.toJSONString(city));
        $SP.$("locationDistrict", district.getName());
        $SP.$("chooseed_city", "true");
        // Two events are posted: this module's SelectAreaEvent, which carries the city and
        // district, and the common SelectAreaEvent, which carries no data.
        EventBus.getDefault().post(new SelectAreaEvent(city, district));
        EventBus.getDefault().post(new cn.fenrator.dcb.common.event.SelectAreaEvent());
        // Reads the district code back from the key written just above and fetches the ad list for
        // it; the result goes to storeDistricts.
        $($API.createDcbService(AdvertApi.class).fetchAdList($SP.$("districtCodeStr").getValue()), HomeAddressSelectActivityV4::storeDistricts,
                false, false);
        Intent intent = new Intent();
        // These Intent.putExtra overloads need the bean types to be Serializable or Parcelable.
        intent.putExtra("homeDistrict", district);
        intent.putExtra("homeCity", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Ignores a null response; otherwise it hands the list to ConfigDataManager as grab adverts.
     */
    private static void storeDistricts(List data) {
        if (data == null) {
            return;
        }
        ConfigDataManager.getInstance().saveGrabAdverts(data);
    }

}
