/*
 * Android service that loads app configuration from the server, keeps it in memory caches and
 * local storage, and reports device information. Each start command runs a batch of loads. Further
 * loads are requested by posting Intents through EventBus, which loadConfig dispatches by action,
 * and each posted LocationResp triggers a device report. Every loader subscribes to one request,
 * stores the result in the shared caches and posts a finish event through EventMessageUtils on
 * both error and completion. The service registers with EventBus in onCreate and unregisters in
 * onDestroy, so events only reach it while it is alive.
 */
package cn.fenrator.dcb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.DeviceInfo;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.EventMessageUtils;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.common.vo.FloatViewResp;
import cn.fenrator.dcb.common.vo.LocationResp;
import cn.fenrator.dcb.common.vo.ResultResponse;
import cn.fenrator.dcb.unit.basicservice.api.AdvertApi;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.vo.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBusinessResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.DataConfigMap;
import cn.fenrator.thirdparty.db.StringUtils;
import cn.fenrator.thirdparty.thread.$Thread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigService extends Service {


    /**
     * Binding is refused: any bindService call gets an UnsupportedOperationException, so the
     * service works only in started form.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command, including a repeated start of the already running service, passes
        // loadAllConfigs to $Thread.$, so each start triggers the whole batch of loads again.
        $Thread.$(this::loadAllConfigs);

        // The superclass default is returned, which is START_STICKY for modern target SDKs, so the
        // system may recreate the service after killing it and the loads run again.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs the two config managers' own loads, the service-config load with the fixed code
     * "411000" and empty coordinate strings, and the float-view load.
     */
    private void loadAllConfigs() {
        ConfigDataManager.getInstance().loadConfigAsync();
        ConfigDataManagerV3.getInstance().loadConfigAsync();
        ServiceConfigCache.getInstance().loadServiceConfig("411000", "", "");
        loadFloatViewConfig();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to the destroyed service and
        // delivering later events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Main-thread EventBus subscriber: any posted Intent arrives here, and its action picks which
     * loader runs; actions not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadConfig(Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so Intents without an action are
        // dropped first.
        if (action == null) {
            return;
        }
        switch (action) {
            case "event_load_area_config":
                loadAreaConfig();
                break;
            case "event_load_business_config":
                loadBusinessConfig();
                break;
            case "event_load_service_type_config":
                loadServiceTypeConfig();
                break;
            case "event_load_service_config":
                // Extras are passed through as they are; if districtCode is missing or empty,
                // loadServiceConfig sends lng and lat instead.
                loadServiceConfig(
                        intent.getStringExtra("districtCode"),
                        intent.getStringExtra("lng"),
                        intent.getStringExtra("lat")
                );
                break;
            case "event_stop_all_service":
                // stopSelf leads to onDestroy, which unregisters from EventBus, so later Intents
                // are not handled until the service is started again.
                stopSelf();
                break;
        }
    }


    /**
     * Any posted LocationResp triggers a device report; the event's own value is not used, because
     * reportDeviceInfo reads the static LocationManager.locationResp instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLocation(LocationResp locationResp) {

        reportDeviceInfo();
    }


    /**
     * The JSON body carries either districtCode or, when StringUtils.isEmpty reports it empty, lng
     * and lat; for example districtCode "" with lng "113.6" and lat "34.7" sends only the two
     * coordinates.
     */
    private void loadServiceConfig(String districtCode, String lng, String lat) {
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(districtCode)) {
            jsonObject.put("districtCode", districtCode);
        } else {
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
        }
        $API.$(GovServiceApi.class).fetchServiceConfig(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<ServiceBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<ServiceBean> response) {
                        // Only a successful response with data changes state. The scan-login flag
                        // is stored as the text "true" or "false", the bean goes into
                        // ServiceConfigCache, a Gson copy is saved under "homeOfService", and the
                        // page links are copied into MemoryStore.
                        if (response.isSuccess() && response.getData() != null) {
                            $SP.$("CONFIG_SCAN_LOGIN", String.valueOf(response.getData().isConfigScanLogin()));
                            ServiceConfigCache.getInstance().setServiceBean(response.getData());
                            DataConfigMap dataConfigMap = new DataConfigMap("homeOfService", new Gson().toJson(response.getData()));
                            dataConfigMap.save();
                            // getPage() is called for each of these five keys, so a successful
                            // response is expected to carry a non-null page.
                            AppConfigCache.MemoryStore.put("USER_PRIVACY", response.getData().getPage().getPrivacyAgreement());
                            AppConfigCache.MemoryStore.put("userAgreement", response.getData().getPage().getUserAgreement());
                            AppConfigCache.MemoryStore.put("helpCenter", response.getData().getPage().getHelpCenter());
                            AppConfigCache.MemoryStore.put("couponUserGuide", response.getData().getPage().getCouponUserGuide());
                            AppConfigCache.MemoryStore.put("dcbIntroduction", response.getData().getPage().getDcbIntroduction());

                        }

                    }

                    // Error and completion both post serviceConfigLoadFinish, and an Observable
                    // ends with only one of the two, so listeners are notified once per request
                    // whether it succeeded or failed.
                    @Override
                    public void onError(Throwable e) {
                        EventMessageUtils.serviceConfigLoadFinish();
                    }

                    @Override
                    public void onComplete() {
                        EventMessageUtils.serviceConfigLoadFinish();
                    }
                });
    }

    /**
     * Copies extra fields from the cached V3 service-types response into MemoryStore. Nothing is
     * written unless that response has a page. The business data is written only when a V3
     * business response is also cached. Any exception is caught and ignored, so the calling onNext
     * still finishes normally.
     */
    public void saveServiceTypeExtras() {
        try {
            ServiceTypesResp serviceTypesResp = ConfigDataManagerV3.getInstance().getServiceTypesResp();
            QueryBusinessResp queryBusinessResp = ConfigDataManagerV3.getInstance().getQueryBusinessResp();

            ServiceTypesResp.DataBean.PageBean pageBean = null;
            if (serviceTypesResp != null && serviceTypesResp.getData() != null) {
                pageBean = serviceTypesResp.getData().getPage();
            }
            if (pageBean == null) {
                return;
            }

            if (queryBusinessResp != null) {
                AppConfigCache.MemoryStore.put("bussinessConfig", queryBusinessResp.getData());
            }

            AppConfigCache.MemoryStore.put("wzcc", pageBean.getWzcc());
            AppConfigCache.MemoryStore.put("ljjf", pageBean.getLjjf());

        } catch (Exception e) {

        }
    }

    // 加载 服务配置
    private void loadServiceTypeConfig() {
        // The response is observed on the main thread, so onNext and saveServiceTypeExtras run
        // there, whereas the other loaders receive their callbacks on IO threads.
        $API.createDcbService(GovServiceApi.class).fetchServiceTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceTypesResp>() {
                    // onSubscribe runs synchronously inside subscribe, on the EventBus main
                    // thread, before the request is scheduled. The V3 cache is therefore first
                    // seeded from readServiceTypes, and readers see that copy until a network
                    // answer replaces it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        ServiceTypesResp dataV3 = ConfigDataManagerV3.getInstance().readServiceTypes(getApplicationContext(), null);
                        ConfigDataManagerV3.getInstance().setServiceTypesResp(dataV3);
                    }

                    @Override
                    public void onNext(ServiceTypesResp resp) {
                        if (resp == null) {
                            return;
                        }
                        // The new response is stored before saveServiceTypeExtras runs, because
                        // that method reads it back through getServiceTypesResp.
                        ConfigDataManagerV3.getInstance().setServiceTypesResp(resp);
                        // The text saved under "serviceType" is the response's toString() output.
                        $SP dataMap = new $SP("serviceType", resp.toString());
                        dataMap.save();
                        saveServiceTypeExtras();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both terminal callbacks post serviceTypeLoadFinish.
                        EventMessageUtils.serviceTypeLoadFinish();
                    }

                    @Override
                    public void onComplete() {
                        EventMessageUtils.serviceTypeLoadFinish();
                    }
                });
    }

    // 加载 业务配置
    private void loadBusinessConfig() {
        // Nothing is seeded on subscribe here. A null response is skipped without touching
        // ConfigDataManager, but the finish event still follows when the request completes.
        $API.createDcbService(AdvertApi.class).fetchBusinessConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BusinessResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BusinessResp businessResp) {
                        if (businessResp == null) {
                            return;
                        }
                        // The response is placed in ConfigDataManager, saveBusinessPageConfig is
                        // called, and then its toString() text is saved under "businessConfig", in
                        // that order.
                        ConfigDataManager.getInstance().setBusinessResp(businessResp);
                        ConfigDataManager.getInstance().saveBusinessPageConfig();
                        $SP dataMap = new $SP("businessConfig", businessResp.toString());
                        dataMap.save();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both terminal callbacks post businessConfigLoadFinish.
                        EventMessageUtils.businessConfigLoadFinish();
                    }

                    @Override
                    public void onComplete() {
                        EventMessageUtils.businessConfigLoadFinish();
                    }
                });
    }

    // 加载 悬浮控件配置
    private void loadFloatViewConfig() {
        $API.createDcbService(AdvertApi.class).fetchFloatView()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<FloatViewResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(BaseResponse<FloatViewResp> floatViewResponse) {
                        // The response's data is written as fastjson text under "FLOAT_VIEW",
                        // replacing any earlier value.
                        $SP.$("FLOAT_VIEW", JSON.toJSONString(floatViewResponse.getData()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // These callbacks post businessConfigLoadFinish, the same event as
                        // loadBusinessConfig, so a listener for that event can be notified by
                        // either request.
                        EventMessageUtils.businessConfigLoadFinish();
                    }

                    @Override
                    public void onComplete() {
                        EventMessageUtils.businessConfigLoadFinish();
                    }
                });
    }

    // 加载 城市列表
    private void loadAreaConfig() {
        $API.createDcbService(AdvertApi.class).fetchAreas()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<AreaResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AreaResp areaResp) {
                        // A non-null city list replaces the area data in ConfigDataManager, and
                        // its toString() text is saved under "areaConfig".
                        if (areaResp == null) {
                            return;
                        }
                        ConfigDataManager.getInstance().setAreaResp(areaResp);
                        $SP dataMap = new $SP("areaConfig", areaResp.toString());
                        dataMap.save();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion both post areaConfigLoadFinish.
                        EventMessageUtils.areaConfigLoadFinish();
                    }

                    @Override
                    public void onComplete() {

                        EventMessageUtils.areaConfigLoadFinish();
                    }
                });
    }

    /**
     * 上报设备信息
     */
    private void reportDeviceInfo() {

        // Gathers device, app version, user and location fields into one JSON body for
        // checkCollectable.
        JSONObject deviceInfoJO = new JSONObject();
        // 设备id
        deviceInfoJO.put("deviceId", DeviceUtil.getDeviceId(this));
        deviceInfoJO.put("deviceFamily", DeviceInfo.brand);
        deviceInfoJO.put("versionCode", DeviceUtil.getVersionCode(this));
        deviceInfoJO.put("releaseCode", DeviceUtil.getVersionName(this));
        deviceInfoJO.put("osName", "Android");
        deviceInfoJO.put("osVersion", DeviceInfo.release);
        ProfileResp userInfo = AuthTokenManager.getInstance().getUserInfo();
        // phoneNo is added only when a logged-in profile exists and has a phone number; otherwise
        // the key is left out.
        if (userInfo != null && userInfo.getPhone() != null) {
            deviceInfoJO.put("phoneNo", userInfo.getPhone());
        }
        // The location fields are read from the static LocationManager.locationResp as it stands
        // when the report is built, so that object must be non-null by the time a LocationResp
        // event arrives.
        deviceInfoJO.put("longitude", LocationManager.locationResp.getLontitude());
        deviceInfoJO.put("latitude", LocationManager.locationResp.getLatitude());
        deviceInfoJO.put("districtCode", LocationManager.locationResp.getCitycode());
        deviceInfoJO.put("address", LocationManager.locationResp.getAddress());
        deviceInfoJO.put("networkType", NetworkUtils.getNetworkType(this));
        deviceInfoJO.put("simOperatorName", DeviceInfo.getOperatorName(this));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), deviceInfoJO.toJSONString());

        // The result is used only to set AppFlags.isProd. That flag is re-evaluated on every
        // location event, because receiveLocation calls this method each time.
        $API.createDcbService(AdvertApi.class).checkCollectable(requestBody).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ResultResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultResponse dataResponse) {
                if (dataResponse == null) {
                    return;
                }
                // The flag becomes true when the status equals BaseResp.SUCC and false for any
                // other status. A null response or an error leaves it as it was.
                AppFlags.isProd = dataResponse.getStatus() == BaseResp.SUCC;

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
