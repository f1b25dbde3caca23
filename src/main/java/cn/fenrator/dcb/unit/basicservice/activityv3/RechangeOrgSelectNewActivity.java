/*
 * Lets the user pick a city and district and then a charging organization for one recharge type,
 * and either returns the choice to the caller or opens the add-account route with it. onCreate
 * binds views and calls initData. initData looks up the configured service for rechargeType and,
 * if it is missing, loads the business config first and re-enters initData once the service can be
 * found. It then settles city and district, falling back to saved preferences, and requests the
 * organization list. A successful response is stored in chargeOrgResp, which initPickerView and
 * setOrgList both read. An empty district result shows a reminder and a grid of recommended
 * services instead of the list.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.EventMessageUtils;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.unit.basicservice.adapter.OrgSelectAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.TipMoreServiceAdapterV3;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.model.ChargeOrgResp;
import cn.fenrator.dcb.unit.basicservice.model.Org;
import cn.fenrator.dcb.unit.basicservice.api.AdvertApi;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendServiceResp;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.orhanobut.logger.Logger;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The RouterField keys below are the parameter names a launch supplies. districtCode is bound
 * under "distritCode", the same key setListener uses for the result extra, so callers must use
 * that exact spelling.
 */
@RouterActivity("dcb://selectRechargeOrg")
public class RechangeOrgSelectNewActivity extends NavBaseActivity {

    private RelativeLayout addressSelectLayout;
    private ImageView nextIcon;
    private TextView orgAddressText;
    private ListView orgListView;
    private LinearLayout notOpenReminderLayout;
    private TextView openReminderText;
    private RelativeLayout orgContentLayout;
    private FixedHeightGridView serviceGridView;

    /**
     * Stays null until a successful organization response builds it, which is why the address
     * click listener checks it before calling show.
     */
    private OptionsPickerView pickerView;
    /**
     * City entries from the last response; the picker's options1 indexes this list.
     */
    private List<ChargeOrgResp.DataBean> chargeOrgList = new ArrayList<>();

    /**
     * Second picker column. Entry i holds the district names of city i, in the same order as
     * chargeOrgList.get(i).getDistrictList(), so options2 indexes both lists alike.
     */
    private ArrayList<ArrayList<String>> districtNames = new ArrayList<>();
    /**
     * Written by the org request handler before initPickerView and setOrgList run, because both
     * read it and would fail on null.
     */
    private ChargeOrgResp chargeOrgResp;


    /**
     * Sent as serviceType and currentBusinessType, used to look up selectedService, used to filter
     * the recommended services, and appended to the add-account route.
     */
    @RouterField("rechargeType")
    private String rechargeType = "";

    /**
     * Passed to OrgSelectAdapter as the current org name; the picker clears it whenever a district
     * is chosen.
     */
    @RouterField("currentSelectedOrgName")
    private String currentSelectedOrgName = "";

    /**
     * Empty means the picked org is returned through setResult; any other value means the
     * add-account route is opened instead.
     */
    @RouterField("resource")
    private String resource = "";

    @RouterField("cityName")
    private String cityName = "";

    @RouterField("districtName")
    private String districtName = "";


    /**
     * setOrgList matches districts by this code, while initPickerView matches the preselected
     * district by districtName.
     */
    @RouterField("distritCode")
    private String districtCode = "";

    @RouterField("cityCode")
    private String cityCode = "";
    /**
     * Config entry for rechargeType. initData returns early while it is null, and its name is used
     * in the not-opened reminder text.
     */
    private BusinessResp.DataBean.ServicesBean selectedService;

    /**
     * Finishes without calling setResult, so a caller waiting for a result gets the default
     * canceled code.
     */
    public void ibLeftOnClick() {
        this.finish();
    }


    private void setupViews() {
        // Views must be bound before setListener attaches listeners to them.
        bindViews();
        setListener();
    }

    private void bindViews() {
        this.addressSelectLayout = (RelativeLayout) this.findViewById(R.id.rlAddressSelect);
        this.nextIcon = (ImageView) this.findViewById(R.id.iconNext);
        this.orgAddressText = (TextView) this.findViewById(R.id.txOrgAddress);
        this.orgListView = (ListView) this.findViewById(R.id.listViewOrg);
        this.notOpenReminderLayout = (LinearLayout) this.findViewById(R.id.linearLayoutNotOpenReminder);
        this.openReminderText = (TextView) this.findViewById(R.id.tvOpenReminder);
        this.orgContentLayout = (RelativeLayout) this.findViewById(R.id.rlContentOrg);
        this.serviceGridView = (FixedHeightGridView) this.findViewById(R.id.tipService);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be inflated before views are found, and views must be
        // bound before initData writes orgAddressText.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_select);
        setupViews();
        initData();
    }

    @Override
    public void initNavWidgets() {

    }

    /**
     * Builds the two-column city and district picker from chargeOrgResp and preselects the current
     * city and district. Confirming a choice updates the stored area fields, the address label and
     * the org list in place, without issuing a new request.
     */
    private void initPickerView() {
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against confirming while there are no cities, which would make the get
                // below throw.
                if (chargeOrgList.size() > 0) {
                    ChargeOrgResp.DataBean chargeOrgResp = chargeOrgList.get(options1);
                    cityCode = chargeOrgResp.getCityCode();
                    cityName = chargeOrgResp.getCityName();
                    ChargeOrgResp.DataBean.DistrictListBean district;
                    // A district index outside this city's list throws here. The handler then
                    // returns and leaves the label, district fields and list untouched.
                    try {
                        district = chargeOrgList.get(options1).getDistrictList().get(options2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // Names longer than seven characters keep their first six plus an ellipsis.
                    // For example, an eight-character city shows six characters, "...", a dash and
                    // the district; a seven-character name is shown whole.
                    if (chargeOrgResp.getCityName().length() > 7) {
                        orgAddressText.setText(chargeOrgResp.getCityName().substring(0, 6) + "..." + "-" +
                                district.getDistrictName());
                    } else {
                        orgAddressText.setText(chargeOrgResp.getCityName() + "-" +
                                district.getDistrictName());
                    }
                    districtName = district.getDistrictName();
                    districtCode = district.getDistrictCode();
                    List<Org> orgList = district.getOrgList();
                    // Cleared so that the new district's list opens with no org preselected.
                    currentSelectedOrgName = "";
                    OrgSelectAdapter orgAdapter = new OrgSelectAdapter(RechangeOrgSelectNewActivity.this, R.layout.list_view_item_org_v3,
                            orgList, currentSelectedOrgName);
                    orgListView.setAdapter(orgAdapter);
                    orgAdapter.notifyDataSetChanged();

                    // Same visibility switch as setOrgList: no orgs hides the list, shows the
                    // reminder and fetches recommended services.
                    if (orgList.size() == 0) {
                        notOpenReminderLayout.setVisibility(View.VISIBLE);
                        orgContentLayout.setVisibility(View.GONE);
                        if (selectedService != null) {
                            String reminder = new StringBuffer()
                                    .append(districtName)
                                    .append(selectedService.getName())
                                    .append("")
                                    .toString();
                            openReminderText.setText(reminder);
                        }
                        loadRecommendServices();
                    } else {
                        notOpenReminderLayout.setVisibility(View.GONE);
                        orgContentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).setLayoutRes(R.layout.pickerview_select, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView finishView = v.findViewById(R.id.tvFinish);
                TextView tv_add = v.findViewById(R.id.tv_add);
                TextView tvCancel = v.findViewById(R.id.tvCancel);
                finishView.setText("");
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.returnData(finishView);
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }).build();


        // Columns are filled only after build. chargeOrgResp must already be set, and each city's
        // district names are appended in list order to keep the two columns parallel.
        chargeOrgList = chargeOrgResp.getData();
        for (ChargeOrgResp.DataBean chargeOrgRespDataBean : chargeOrgList) {
            ArrayList<String> districtNamesFoCity = new ArrayList<>();
            List<ChargeOrgResp.DataBean.DistrictListBean> districtList = chargeOrgRespDataBean.getDistrictList();
            for (ChargeOrgResp.DataBean.DistrictListBean districtInNewData : districtList) {
                districtNamesFoCity.add(districtInNewData.getDistrictName());
            }
            districtNames.add(districtNamesFoCity);
        }

        // With no cities the picker stays built but empty, and no preselection is applied.
        if (chargeOrgList.isEmpty() || districtNames.isEmpty()) {
            return;
        }

        pickerView.setPicker(chargeOrgList, districtNames);


        // Both indices default to 0. An unknown cityCode selects the first city and first
        // district; a known city whose districtName does not match selects that city's first
        // district.
        int default_city_index = 0;
        int default_district_index = 0;
        //设置一个默认的地址

        for (int i = 0; i < chargeOrgList.size(); i++) {
            ChargeOrgResp.DataBean data = chargeOrgList.get(i);
            // Matches the city by code but the district by name; only the first matching city is
            // used, because of the outer break.
            if (data.getCityCode().equals(cityCode)) {
                default_city_index = i;
                for (int j = 0; j < chargeOrgList.get(i).getDistrictList().size(); j++) {
                    ChargeOrgResp.DataBean.DistrictListBean region = chargeOrgList.get(i).getDistrictList().get(j);
                    if (region.getDistrictName().equals(districtName)) {
                        default_district_index = j;
                        break;
                    }
                }
                break;
            }
        }
        pickerView.setSelectOptions(default_city_index, default_district_index);
    }


    /**
     * Posts the JSON body {"serviceType": rechargeType}, runs the call on the IO scheduler and
     * delivers on the main thread because the handler touches views. A non-success status is
     * dropped and an error is only printed, which leaves the address label shown without a picker
     * or list.
     */
    public void getChargeOrgResp() {

        JSONObject requestParams = new JSONObject();
        requestParams.put("serviceType", rechargeType);

        $API.createDcbService(GovServiceApi.class).fetchChargeOrgs(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestParams.toJSONString())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChargeOrgResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChargeOrgResp chargeOrgResp) {
                        handleResponse(chargeOrgResp);
                    }

                    public void handleResponse(ChargeOrgResp chargeOrgResp) {
                        if (chargeOrgResp.getStatus() != BaseResp.SUCC) {
                            //业务错误
                            return;
                        }
                        // Stored before the two calls below because both read this field.
                        RechangeOrgSelectNewActivity.this.chargeOrgResp = chargeOrgResp;
                        initPickerView();
                        setOrgList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Finds the district matching both cityCode and districtCode and shows its orgs. Despite its
     * name, isCurrentCityHasOrgs starts true and turns false only when such a district has at
     * least one org, so true means nothing was shown. For example, a matching city with no
     * district of that code leaves it true and shows the reminder.
     */
    public void setOrgList() {
        boolean isCurrentCityHasOrgs = true;
        for (ChargeOrgResp.DataBean data : chargeOrgResp.getData()) {
            if (data.getCityCode().equals(cityCode)) {
                for (ChargeOrgResp.DataBean.DistrictListBean district : data.getDistrictList()) {
                    if (district.getDistrictCode().equals(districtCode)) {
                        List<Org> orgList = district.getOrgList();
                        if (orgList.size() > 0) {
                            OrgSelectAdapter orgAdapter = new OrgSelectAdapter(RechangeOrgSelectNewActivity.this,
                                    R.layout.list_view_item_org_v3, orgList, currentSelectedOrgName);
                            orgListView.setAdapter(orgAdapter);
                            orgAdapter.notifyDataSetChanged();
                            isCurrentCityHasOrgs = false;
                        }
                        // Ends only the district loop; the outer loop goes on through the
                        // remaining cities.
                        break;
                    }
                }
            }
        }

        // No orgs displayed: show the reminder and load alternatives in place of the list.
        if (isCurrentCityHasOrgs) {
            notOpenReminderLayout.setVisibility(View.VISIBLE);
            orgContentLayout.setVisibility(View.GONE);

            if (selectedService != null) {
                String reminder = new StringBuffer()
                        .append(districtName)
                        .append(selectedService.getName())
                        .append("")
                        .toString();
                openReminderText.setText(reminder);
            }

            loadRecommendServices();
        } else {
            notOpenReminderLayout.setVisibility(View.GONE);
            orgContentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests recommended services for the current business type and fills the grid with them.
     * The subscription is composed with the base activity's bindToLifecycle, and on error it only
     * logs.
     */
    private void loadRecommendServices() {
        JSONObject requestParams = new JSONObject();
        requestParams.put("areaCode", "");
        requestParams.put("currentBusinessType", rechargeType);

        $API.createDcbService(GovServiceApi.class)
                .fetchRecommendServices(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestParams.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RecommendServiceResp>bindToLifecycle())
                .subscribe(new Observer<RecommendServiceResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.d("loadBannerConfig.onStart()...");
                    }

                    @Override
                    public void onNext(RecommendServiceResp response) {
                        handleResponse(response);
                    }

                    public void handleResponse(RecommendServiceResp response) {
                        Logger.d("loadBannerConfig.onNext()...");

                        // Each null level ends the handler quietly and leaves the grid as it was.
                        if (response == null) {
                            return;
                        }

                        if (response.getData() == null) {
                            return;
                        }

                        if (response.getData().getRecommendServiceList() == null) {
                            return;
                        }

                        List<RecommendServiceResp.DataBean.RecommendServiceListBean> serviceBeanList
                                = response.getData().getRecommendServiceList();

                        // Drops the service whose Android target URL contains rechargeType, so the
                        // grid does not offer the current service. Removal waits until after the
                        // loop, because removing during the for-each would throw
                        // ConcurrentModificationException. If two services match, only the last
                        // one is removed.
                        if (serviceBeanList != null) {
                            RecommendServiceResp.DataBean.RecommendServiceListBean removingService = null;
                            for (RecommendServiceResp.DataBean.RecommendServiceListBean service : serviceBeanList) {
                                if (service.getAndroidTargetUrl().contains(rechargeType)) {
                                    removingService = service;
                                }
                            }

                            if (removingService != null) {
                                serviceBeanList.remove(removingService);
                            }
                            TipMoreServiceAdapterV3 serviceAdapter = new TipMoreServiceAdapterV3(
                                    RechangeOrgSelectNewActivity.this,
                                    R.layout.grid_view_item_unit_v4, serviceBeanList);

                            serviceGridView.setAdapter(serviceAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("loadBannerConfig.onError():" + ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("loadBannerConfig.onCompleted()...");
                    }
                });
    }

    /**
     * Returns the view at an adapter position. The visible range runs from the first visible
     * position to first + childCount - 1. For example, with first = 4 and 6 children the range is
     * 4..9: position 7 maps to child 3, while position 12 gets a new view from the adapter that is
     * not attached to the grid.
     */
    public View getViewByPosition(int pos, GridView gridView) {
        final int firstListItemPosition = gridView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + gridView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return gridView.getAdapter().getView(pos, null, gridView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return gridView.getChildAt(childIndex);
        }
    }

    /**
     * Fetches the business config, stores it in ConfigDataManager and in $SP under
     * "businessConfig" as response.toString(). It re-runs initData only when the service for
     * rechargeType now exists, so a config that still lacks it stops here instead of looping. Both
     * error and completion post the load-finished event.
     */
    private void loadBusinessConfig() {
        $API.createDcbService(AdvertApi.class).fetchBusinessConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusinessResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BusinessResp response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BusinessResp response) {
                        if (response == null) {
                            return;
                        }
                        ConfigDataManager.getInstance().setBusinessResp(response);
                        new $SP("businessConfig", response.toString()).save();
                        if (ConfigDataManager.getInstance().findServiceByType(rechargeType) != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventMessageUtils.businessConfigLoadFinish();
                    }

                    @Override
                    public void onComplete() {
                        EventMessageUtils.businessConfigLoadFinish();
                    }

                });
    }

    @Override
    public void initData() {
        selectedService = ConfigDataManager.getInstance().findServiceByType(rechargeType);
        if (selectedService == null) {
            loadBusinessConfig();
            return;
        }
        // The fallback runs only when either code is empty. The district name comes from the saved
        // "districtCode" JSON and the code from "districtCodeStr", while the city name and code
        // come from the saved "cityCode" JSON. Values are replaced only when a saved entry is
        // non-empty.
        if (districtCode.isEmpty() || cityCode.isEmpty()) {
            $SP spDataMap = $SP.$("districtCode");
            if (!spDataMap.getValue().isEmpty()) {
                AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districtsBean = JSONObject.parseObject(spDataMap.getValue(), AreaResp.DataBean.AreasBean.CityBean.DistrictsBean.class);
                districtName = districtsBean.getName();
                spDataMap = $SP.$("districtCodeStr");
                districtCode = spDataMap.getValue();
            }

            spDataMap = $SP.$("cityCode");
            if (!spDataMap.getValue().isEmpty()) {
                AreaResp.DataBean.AreasBean.CityBean cityBean = JSONObject.parseObject(spDataMap.getValue(), AreaResp.DataBean.AreasBean.CityBean.class);
                cityName = cityBean.getCityName();
                cityCode = cityBean.getCityCode();
            }
            // An empty city name clears both city fields, so the label and requests never pair a
            // code with a blank name.
            if (StringValidator.isEmpty(cityName)) {
                cityName = "";
                cityCode = "";
            }
        }

        // Same truncation rule as the picker: more than seven characters keeps the first six plus
        // an ellipsis.
        if (cityName.length() > 7) {
            orgAddressText.setText(cityName.substring(0, 6) + "..." + "-" + districtName);
        } else {
            orgAddressText.setText(cityName + "-" + districtName);
        }

        // Requested even when cityCode ended up empty; in that case setOrgList finds no match and
        // shows the reminder.
        getChargeOrgResp();
    }

    @Override
    public void setListener() {
        this.addressSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the first successful org response do nothing.
                if (pickerView != null) {
                    pickerView.show();
                }
            }
        });

        this.orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Org itemAtPosition = (Org) parent.getItemAtPosition(position);
                // With an empty resource, the org and the four area values go back as result
                // extras whose keys match the RouterField names, so a caller can pass them
                // straight back into a later launch. Otherwise the org is serialized to JSON,
                // URL-encoded as UTF-8 and added to the add-account route together with
                // rechargeType.
                if (resource.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("org", itemAtPosition);
                    intent.putExtra("districtName", districtName);
                    intent.putExtra("distritCode", districtCode);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("cityCode", cityCode);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String urlToOpen = URLUtils.appendParam("dcb://addAccount", "rechargeType", rechargeType);
                    try {
                        urlToOpen = URLUtils.appendParam(urlToOpen, "selectedOrg", URLEncoder.encode(JSON.toJSONString(itemAtPosition), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Router.startActivity(RechangeOrgSelectNewActivity.this, urlToOpen);
                    finish();
                }
            }
        });
    }
}
