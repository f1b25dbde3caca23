/*
 * Wraps the Baidu location SDK so that each start takes one fix: startLocation registers the
 * shared LocationReceiver and starts the SDK, and the receiver calls stopLocation as soon as a
 * callback arrives. The receiver copies the result into the static locationResp. It marks the
 * result 200 only when both coordinates are non-zero and at least one of city, district or city
 * code is present, and in that case persists the fix through $SP. Every callback is then passed to
 * the listener set by setListener and posted on the default EventBus as locationResp.
 * getSavedLocation reads back the JSON that saveLocation writes.
 */
package cn.fenrator.dcb.common.manager;

import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.LocationResp;
import cn.fenrator.dcb.third.sdk.baidulocation.BaiduLocationManager;
import cn.fenrator.dcb.third.sdk.baidulocation.LocationResponse;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.StringUtils;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;

public class LocationManager {

    /**
     * One shared object is changed in place by each callback and posted each time, so subscribers
     * always receive the same instance. A null location, or one skipped by the type check, leaves
     * its previous contents and status untouched.
     */
    public static LocationResp locationResp = new LocationResp();

    static {
        // The status stays 403 until a callback passes the checks in LocationReceiver.
        locationResp.setStatus(403);
    }

    /**
     * Both are set only when a fix is accepted with status 200, and stay null until then.
     */
    public static BDLocation lastLocation = null;
    public static Address lastAddress;
    /**
     * The same instance is used for registering and unregistering, so stopLocation removes exactly
     * what startLocation added.
     */
    private static final LocationReceiver receiver = new LocationReceiver();
    /**
     * A no-op default lets onReceiveLocation forward the result without a null check.
     */
    private static BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 默认监听不做处理
        }
    };

    /**
     * A null argument keeps the current listener but still starts location. The field is static,
     * so a later call replaces the listener for every caller.
     */
    public static void setListener(BDAbstractLocationListener l) {
        if (l != null) {
            listener = l;
        }
        startLocation();
    }

    public static void startLocation() {
        // The receiver is registered before the start, so the first result already reaches it. Any
        // Throwable, Errors included, is logged and swallowed, and callers get no failure signal.
        try {
            BaiduLocationManager.registerListener(receiver);
            BaiduLocationManager.setLocationOption(BaiduLocationManager.getDefaultOption());
            BaiduLocationManager.startLocation();
        } catch (Throwable e) {
            com.orhanobut.logger.Logger.d("百度定位失败", e);
            Log.d("定位失败", e.toString());
        }

    }

    /**
     * The receiver calls this on every callback, which is what limits each startLocation to a
     * single fix.
     */
    public static void stopLocation() {
        try {
            BaiduLocationManager.unregisterListener(receiver);
            BaiduLocationManager.stopLocation();
        } catch (Exception e) {
            com.orhanobut.logger.Logger.d("stopLocation发生异常", e);
        }
    }

    public static void saveDistrictCode(String code) {
        $SP.$("SelectDistrictCode", code);
    }

    public static LocationResponse getSavedLocation() {
        LocationResponse response =null;
        // When the app's version code equals 2022092217 and isSetLocation is still empty, the
        // stored Location entry is ignored and an empty response is returned.
        if (DeviceUtil.getVersionCode(DeviceUtil.getContext()) == 2022092217 && StringUtils.isEmpty($SP.$("isSetLocation").getValue())){
            response = new LocationResponse();
        }else  {
             response = new Gson().fromJson($SP.$("Location").getValue(), LocationResponse.class);
            // Gson returns null for a missing or empty stored string, so an empty response is
            // substituted and the result is not null.
            if (response == null) {
                response = new LocationResponse();
            }
        }

        return response;
    }

    /**
     * Sets isSetLocation first, which lets getSavedLocation read the entry on that version.
     * Province goes into extraInfo and altitude into extraInfo2, and numbers are stored as text,
     * e.g. 30.5 becomes "30.5".
     */
    public static void saveLocation(BDLocation location) {
        $SP.$("isSetLocation", "true");
        LocationResponse response = new LocationResponse();
        response.setCountry(location.getCountry());
        response.setExtraInfo(location.getProvince());
        response.setCity(location.getCity());
        response.setDistrict(location.getDistrict());
        response.setStreet(location.getStreet());
        response.setLongitude(Double.toString(location.getLongitude()));
        response.setLatitude(Double.toString(location.getLatitude()));
        response.setExtraInfo2(Double.toString(location.getAltitude()));
        response.setAddress(location.getAddrStr());
        response.setCityCode(location.getCityCode());
        $SP.$("Location", new Gson().toJson(response));
        System.out.println("王小明" + new Gson().toJson(response));
    }

    /**
     * Stops updates, builds a debug log, copies fields into locationResp, validates them, and
     * persists only accepted fixes.
     */
    public static class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            com.orhanobut.logger.Logger.d("-------百度定位onReceiveLocation---------");

            // 获取后取消监听
            stopLocation();
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            if (location != null && location.getLocType() != 167) {

                //创建定位信息
                StringBuffer sb = new StringBuffer();
                // The buffer is only logged and has no effect on locationResp.
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                // Each POI name gets its own trailing semicolon, e.g. POIs A and B give "A;B;".
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }

                // Fields are copied before validation, so even a rejected fix overwrites them. The
                // address is updated only when the SDK supplies an Address; otherwise the previous
                // one stays.
                locationResp.setCity(location.getCity());
                locationResp.setCitycode(location.getCityCode());
                locationResp.setDistrict(location.getDistrict());
                locationResp.setStreet(location.getStreet());
                locationResp.setLatitude(location.getLatitude());
                locationResp.setLontitude(location.getLongitude());
                if (location.getAddress() != null)
                    locationResp.setAddress(location.getAddress().address);

                // This status is provisional; the checks after the log can lower it to 403.
                locationResp.setStatus(200);
                // These type branches only add log text and never change the status.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                } else if (location.getLocType() == 162) {
                    sb.append("\ndescribe : ");
                    sb.append("请求串密文解析失败，一般是由于客户端SO文件加载失败造成，请严格参照开发指南或demo开发，放入对应SO文件。");
                }

                com.orhanobut.logger.Logger.d(sb.toString());
                // A value of exactly zero counts as no fix, e.g. latitude 0.0 with longitude 121.4
                // gives 403.
                if (locationResp.getLontitude() == 0 || locationResp.getLatitude() == 0) {
                    locationResp.setStatus(403);
                }
                // The fix is rejected only when all three are empty; any one of them is enough to
                // keep it.
                if (StringValidator.isEmpty(locationResp.getCity()) && StringValidator.isEmpty(locationResp.getDistrict()) && StringValidator.isEmpty(locationResp.getCitycode())) {
                    locationResp.setStatus(403);
                }
                //存储定位信息
                if (locationResp.getStatus() == 200) {
                    // These three entries are written alongside the JSON entry from saveLocation.
                    // The address entry becomes the text "null" when the SDK gave no Address,
                    // because String.valueOf turns null into "null".
                    $SP mapLa = new $SP("latitude", String.valueOf(locationResp.getLatitude()));
                    $SP mapLo = new $SP("longitude", String.valueOf(locationResp.getLontitude()));
                    $SP mapAddr = new $SP("address", String.valueOf(location.getAddress() == null ? null : location.getAddress().address));
                    lastAddress = location.getAddress();
                    saveLocation(location);
                    lastLocation = location;
                    mapLa.save();
                    mapLo.save();
                    mapAddr.save();
                }
            }

            // This runs for every callback, including a null or rejected location, so listeners
            // and subscribers have to check for null and for the status themselves.
            listener.onReceiveLocation(location);
            EventBus.getDefault().post(locationResp);
        }

    }
}
