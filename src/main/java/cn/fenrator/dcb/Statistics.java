/*
 * Weaves analytics into the app with AspectJ: before-advice runs on click, long-click, item-click
 * and radio-check handlers and on zero-argument printStackTrace calls, and turns each into an
 * event recorded through Countly. Click handlers all go through uploadClickPointInfo. It starts
 * from getCommonParams (device, network, profile, location and stored service-area fields), then
 * finds the touched view in the handler's arguments and adds its id and visible text. Page id and
 * title are read from the top activity in ActivityStack at the moment the handler runs. Values
 * that StringValidator reports empty are stored as the NONE placeholder by addParameter.
 */
package cn.fenrator.dcb;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.LogUtils2;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.ScrollInfoUploads;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.AreaResp;
import cn.fenrator.dcb.common.vo.CityBean;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.dcb.third.sdk.baidulocation.LocationResponse;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.ui.view.WXTextView;
import com.rallaria.router.RouterActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.DeviceInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * Advice keeps no state between events; each advice call builds its own fresh parameter map.
 */
@Aspect
public class Statistics {

    /**
     * Placeholder stored wherever a value is missing or empty, and the starting or fallback result
     * of the page, title, view and url lookups below.
     */
    private static final String UNKNOWN = "NONE";

    private static final Statistics INSTANCE = new Statistics();

    /**
     * Woven advice obtains the aspect through aspectOf, so all join points share this one eagerly
     * created instance.
     */
    public static Statistics aspectOf() {
        return INSTANCE;
    }

    /**
     * Matches only calls to the zero-argument printStackTrace, so the PrintWriter overload used
     * inside getErrInfo does not re-enter this advice. The event sends the trace text of the
     * throwable and its causes as control_value, on top of ScrollInfoUploads' common parameters.
     * It is gated only on the proxy flag, not on AppFlags.isProd, and a failing Countly call is
     * swallowed instead of reaching the code that was printing the trace.
     */
    @Before("call(* *printStackTrace())")
    public void anyFuncThrows(JoinPoint joinPoint) {
        // getTarget is the object printStackTrace was called on; the instanceof test also rejects
        // a null target.
        if (joinPoint.getTarget() instanceof Throwable) {
            Throwable throwable = (Throwable) joinPoint.getTarget();
            if (throwable != null) {
                HashMap<String, String> data = new HashMap<>();
                data.putAll(ScrollInfoUploads.getCommonParams());
                data.put("control_value", getErrInfo(throwable).toString());
                data.put("event_type", "exception");
                if (!AppFlags.isProxyEnabled()) {
                    try {
                        Countly.sharedInstance().recordEvent("exception", data, 1);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * RadioGroup listeners pass the group and the checked id, which uploadClickPointInfo resolves
     * to the checked child view.
     */
    @Before("execution(* *onCheckedChanged(android.widget.RadioGroup, int))")
    public void onCheckedChanged(JoinPoint joinPoint){
        uploadClickPointInfo(joinPoint, "click");
    }

    /**
     * Runs inside every woven OnClickListener implementation before its body; the single argument
     * is the clicked view.
     */
    @Before("execution(* android.view.View.OnClickListener.onClick(android.view.View))")
    public void onItemPreClick(JoinPoint joinPoint) {
        uploadClickPointInfo(joinPoint, "click");
    }

    /**
     * Long clicks take the same path but use the longclick event type, which also prefixes the
     * event key.
     */
    @Before("execution(* *onLongClick(android.view.View))")
    public void onLongClick(JoinPoint joinPoint) {
        uploadClickPointInfo(joinPoint, "longclick");
    }

    /**
     * Matches any onItemClick whatever its parameters; for the AdapterView form the second
     * argument is the item view, which is picked up through the args[1] branch.
     */
    @Before("execution(* *onItemClick(..))")
    public void onItemClick(JoinPoint joinPoint) {
        uploadClickPointInfo(joinPoint, "click");
    }

    /**
     * An empty value becomes NONE, otherwise the value is stored as given; either way it replaces
     * any earlier entry for the key.
     */
    private static void addParameter(HashMap<String, String> params, String key, String value) {
        if (StringValidator.isEmpty(value)) {
            params.put(key, UNKNOWN);
        } else {
            params.put(key, value);
        }
    }

    /**
     * Builds a new map on every call. control_id and control_value start as NONE and are
     * overwritten by uploadClickPointInfo. page_id and page_title reflect whichever activity is on
     * top of ActivityStack right now.
     */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> parameters = new HashMap<>();
        // Read once, so all real_* keys below come from the same location object.
        LocationResponse savedLocation = LocationManager.getSavedLocation();
        addParameter(parameters, "time_stamp", String.valueOf(System.currentTimeMillis()));
        addParameter(parameters, "session_id", $SP.$("SESSION_ID").getValue());
        addParameter(parameters, "belong_app", "01");
        addParameter(parameters, "client_id", "01");
        addParameter(parameters, "os_name", DeviceInfo.getOS());
        addParameter(parameters, "os_version", DeviceInfo.getOSVersion());
        addParameter(parameters, "carrier", DeviceInfo.getCarrier(DcbApplication.getContext()));
        addParameter(parameters, "resolution", DeviceInfo.getResolution(DcbApplication.getContext()));
        addParameter(parameters, "density", DeviceInfo.getDensity(DcbApplication.getContext()));
        addParameter(parameters, "store", DeviceInfo.getStore(DcbApplication.getContext()));
        addParameter(parameters, "device_name", DeviceInfo.getDevice());
        addParameter(parameters, "version_code", String.valueOf(DeviceUtil.getVersionCode(DcbApplication.getContext())));
        addParameter(parameters, "release_code", DeviceUtil.getVersionName(DcbApplication.getContext()));
        // Upper-cased before storing, so NetworkUtils results that differ only in case are sent
        // the same way.
        addParameter(parameters, "net_type", NetworkUtils.getNetworkType(DcbApplication.getContext()).toUpperCase());
        addParameter(parameters, "phone_num", ProfileManager.getInstance().getProfile().getPhone());

        addParameter(parameters, "device_id", DeviceUtil.getDeviceId(DcbApplication.getContext()));
        addParameter(parameters, "control_id", UNKNOWN);
        addParameter(parameters, "control_value", UNKNOWN);
        addParameter(parameters, "page_id", getClassName());
        addParameter(parameters, "page_title", getActivityTitle());
        // Appending an empty string turns the coordinate into text such as "0.0", or "null" for a
        // null object, so these keys are never stored as NONE.
        addParameter(parameters, "latitude",savedLocation.getLatitude()+"");
        addParameter(parameters, "longitude", savedLocation.getLongitude()+"");
        addParameter(parameters, "real_address", savedLocation.getAddress());
        addParameter(parameters, "real_country_name", savedLocation.getCountry());
        // Only a country code of exactly "0" gives "01"; any other value, null included, gives
        // "02".
        if ("0".equals(savedLocation.getCountryCode()))
            addParameter(parameters, "real_country_code", "01");
        else
            addParameter(parameters, "real_country_code", "02");
        // The province name comes from the location's extra info field, while the province and
        // district codes are fixed to NONE.
        addParameter(parameters, "real_province_name", savedLocation.getExtraInfo());
        addParameter(parameters, "real_province_code", UNKNOWN);

        addParameter(parameters, "real_city_name", savedLocation.getCity());
        addParameter(parameters, "real_city_code", savedLocation.getCityCode());
        addParameter(parameters, "real_district_name", savedLocation.getDistrict());
        addParameter(parameters, "real_district_code", UNKNOWN);

        // Service district read from JSON stored in $SP; when it parses to null the
        // service_district_* keys are left out of the map entirely rather than set to NONE.
        String districtCode = $SP.$("districtCode").getValue();
        AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districtsBean = JSONObject.parseObject(districtCode, AreaResp.DataBean.AreasBean.CityBean.DistrictsBean.class);
        if (districtsBean != null) {
            addParameter(parameters, "service_district_name", districtsBean.getName());
            addParameter(parameters, "service_district_code", districtsBean.getAreaCode());
        }
        // Same rule for the stored service city: no parsed bean means no service_city_* keys.
        String cityCode = $SP.$("cityCode").getValue();
        CityBean cityBean = JSON.parseObject(cityCode, CityBean.class);
        if (cityBean != null) {
            addParameter(parameters, "service_city_name", cityBean.getCityName());
            addParameter(parameters, "service_city_code", cityBean.getCityCode());
        }
        return parameters;
    }

    /**
     * 上传点击点/长按点 点击事件
     *
     * @param point
     */
    private void uploadClickPointInfo(JoinPoint point, String eventType) {
        // Click events are gathered only when AppFlags.isProd is set; otherwise the advice returns
        // before doing any work.
        if (!AppFlags.isProd) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        // Everything below sits in one try, so a failure while gathering parameters or inspecting
        // the view is only logged and the handler, which runs after this advice, still executes.
        try {
            data.putAll(getCommonParams());

            View objView = null;
            Object[] args = point.getArgs();
            // Resolves the view from the arguments in priority order. A RadioGroup plus an Integer
            // gives the checked child found by id; this must come before the last branch, since a
            // RadioGroup is itself a View. A View in second position, as in onItemClick(parent,
            // view, position, id), is the item. Otherwise a View first argument is the clicked
            // view. With no match objView stays null and both id and name become NONE.
            if (args != null && args.length > 0) {
                if (args.length > 1 && args[0] instanceof RadioGroup && args[1] instanceof Integer) {
                    objView = ((RadioGroup)args[0]).findViewById((int)args[1]);
                } else if (args.length > 1 && args[1] instanceof View) {
                    objView = (View) args[1];
                }else if (args[0] instanceof  View){
                    objView = (View) args[0];
                }
            }
            addParameter(data, "control_id",  getViewId(objView, point));
            addParameter(data, "control_value",  getViewName(objView, point));
            addParameter(data, "event_type", eventType);
            // The key joins event type, page, control id and text, for example
            // click->MainActivity->btnOk->OK. It is used as the Countly event name, so each
            // distinct combination becomes its own event.
            String key = String.format(eventType + "->%s->%s->%s", data.get("page_id"), data.get("control_id"), data.get("control_value"));
            // keep the session id out of the log
            HashMap<String, String> logData = new HashMap<>(data);
            logData.remove("session_id");
            LogUtils2.logInfo(key + "->" + logData);
            // With a proxy enabled, nothing is recorded but the log line above is still written;
            // the map passed here still contains session_id.
            if (!AppFlags.isProxyEnabled()) {
                Countly.sharedInstance().recordEvent(key, data, 1);
            }
        } catch (Exception e) {
            // Exceptions here produce only a log line with the message, without a stack trace.
            LogUtils2.logInfo("error->" + e.getMessage());
        }
    }

    /**
     * Looks for title views in the top activity in a fixed id order and returns the text of the
     * first one present. A found view wins even when its text is empty, except tvTitle and
     * tvNavTitle, which are skipped when blank. With no top activity, for the two excluded
     * classes, or when none of the ids exists, the result is NONE.
     */
    public static String getActivityTitle() {
        String activityTitle = UNKNOWN;
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return activityTitle;
        }
        // Matched by simple class name, so a renamed class would no longer be excluded.
        if (activity.getClass().getSimpleName().equals("MainActivity")) {
            return activityTitle;
        } else if (activity.getClass().getSimpleName().equals("PhoneAndFlowActivityV4")) {
            return activityTitle;
        }
        // Order decides the result: an activity holding both tvBusinessName and tvTitle reports
        // tvBusinessName's text.
        TextView tvBusinessName = activity.findViewById(R.id.tvBusinessName);
        if (tvBusinessName != null) {
            return tvBusinessName.getText().toString();
        }
        TextView txTradeTitle = activity.findViewById(R.id.txTradeTitle);
        if (txTradeTitle != null) {
            return txTradeTitle.getText().toString();
        }
        TextView textTop = activity.findViewById(R.id.textTop);
        if (textTop != null) {
            return textTop.getText().toString();
        }
        TextView serviceName = activity.findViewById(R.id.serviceName);
        if (serviceName != null) {
            return serviceName.getText().toString();
        }
        // Unlike its neighbours, a blank tvTitle does not end the search; lookup falls through to
        // shareTitle and the ids after it.
        TextView tvTitle = activity.findViewById(R.id.tvTitle);
        if (tvTitle != null && !StringValidator.isEmpty(tvTitle.getText().toString())) {
            return tvTitle.getText().toString();
        }
        TextView shareTitle = activity.findViewById(R.id.shareTitle);
        if (shareTitle != null) {
            return shareTitle.getText().toString();
        }
        TextView txt_title = activity.findViewById(R.id.txt_title);
        if (txt_title != null) {
            return txt_title.getText().toString();
        }
        TextView txTitleSelect = activity.findViewById(R.id.txTitleSelect);
        if (txTitleSelect != null) {
            return txTitleSelect.getText().toString();
        }
        TextView txType = activity.findViewById(R.id.txType);
        if (txType != null) {
            return txType.getText().toString();
        }
        TextView txShare = activity.findViewById(R.id.txShare);
        if (txShare != null) {
            return txShare.getText().toString();
        }
        TextView title = activity.findViewById(R.id.title);
        if (title != null) {
            return title.getText().toString();
        }
        TextView tvNavTitle = activity.findViewById(R.id.tvNavTitle);
        if (tvNavTitle != null && !StringValidator.isEmpty(tvNavTitle.getText().toString())) {
            return tvNavTitle.getText().toString();
        }
        TextView navTitle = activity.findViewById(R.id.navTitle);
        if (navTitle != null) {
            return navTitle.getText().toString();
        }
        return activityTitle;
    }

    /**
     * Uses SwipeBackActivity.getPageId when the top activity is one, otherwise its simple class
     * name; NONE when there is no top activity.
     */
    private static String getClassName() {
        Activity act = ActivityStack.getInstance().getTopActivity();
        if (act == null) {
            return UNKNOWN;
        }
        if (act instanceof SwipeBackActivity) {
            return ((SwipeBackActivity) act).getPageId();
        } else {
            return act.getClass().getSimpleName();
        }
    }

    /**
     * A TextView or WXTextView returns its text, but an empty one yields NONE with no further
     * search. A ViewGroup is first probed for a fixed list of ids, and the first found is returned
     * even if empty. After that its direct children are scanned for the first non-empty TextView
     * or WXTextView.
     */
    private String getViewName(View view, JoinPoint point) {
        if (view instanceof TextView) {
            String result = ((TextView) view).getText().toString();
            if (!StringValidator.isEmpty(result)) {
                return result;
            }
        } else if (view instanceof WXTextView) {
            String result = ((WXTextView) view).getText().toString();
            if (!StringValidator.isEmpty(result)) {
                return result;
            }
        } else if (view instanceof ViewGroup) {
            TextView rechargeTypeName = view.findViewById(R.id.rechargeTypeName);
            if (rechargeTypeName != null)
                return rechargeTypeName.getText().toString();
            TextView titleNews = view.findViewById(R.id.titleNews);
            if (titleNews != null)
                return titleNews.getText().toString();
            TextView item_me_title = view.findViewById(R.id.item_me_title);
            if (item_me_title != null)
                return item_me_title.getText().toString();
            TextView nameTextView = view.findViewById(R.id.name);
            if (nameTextView != null)
                return nameTextView.getText().toString();
            TextView nameTitleTextView = view.findViewById(R.id.title);
            if (nameTitleTextView != null)
                return nameTitleTextView.getText().toString();
            TextView descTextView = view.findViewById(R.id.desc);
            if (descTextView != null)
                return descTextView.getText().toString();
            TextView txAccountName = view.findViewById(R.id.txAccountName);
            if (txAccountName != null)
                return txAccountName.getText().toString();

            TextView txQuestion = view.findViewById(R.id.txQuestion);
            if (txQuestion != null)
                return txQuestion.getText().toString();

            // A row holding an ImageView and then a TextView "Settings" yields "Settings"; a
            // TextView nested one layout deeper is not reached by this loop.
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                View v = group.getChildAt(index);
                if (v instanceof TextView) {
                    String result = ((TextView) v).getText().toString();
                    if (!StringValidator.isEmpty(result)) {
                        return result;
                    }
                } else if (v instanceof WXTextView) {
                    String result = ((WXTextView) v).getText().toString();
                    if (!StringValidator.isEmpty(result)) {
                        return result;
                    }
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * getResourceEntryName throws for ids without a resource entry, such as a view with no id. The
     * fallback names the view by its parent's entry name plus its child index, e.g. parent llMenu
     * at index 2 gives llMenu2. With no parent, the join point signature is used. If the parent
     * has no resolvable id or is not a ViewGroup, the inner catch leaves NONE.
     */
    private String getViewId(View view, JoinPoint point) {
        if (view == null) {
            return UNKNOWN;
        }
        String id = UNKNOWN;
        try {
            id = DcbApplication.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            try {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    id = DcbApplication.getContext().getResources().getResourceEntryName(parent.getId());
                    id = String.format(Locale.CHINA, "%1$s%2$d", id, parent.indexOfChild(view));
                } else {
                    id = point.getSignature().toString();
                }

            } catch (Exception e1) {
            }
        }
        return id;
    }

    /**
     * Takes the first value of a class-level RouterActivity annotation, then lets any annotated
     * declared field override it, so the last such field in getDeclaredFields order wins. A
     * reflection failure or an empty value array is caught, and whatever url was set before it is
     * returned.
     */
    private String getActivityUrl(Activity activity) {
        String url = UNKNOWN;
        try {
            Class<? extends Activity> activityClass = activity.getClass();
            if (activityClass.isAnnotationPresent(RouterActivity.class)) {
                RouterActivity router = activityClass.getAnnotation(RouterActivity.class);
                url = ((RouterActivity) router).value()[0];
            }

            Field[] fields = activityClass.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(RouterActivity.class)) {
                    RouterActivity router = field.getAnnotation(RouterActivity.class);
                    url = ((RouterActivity) router).value()[0];
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Produces the control_value text for exception events: the full trace of e, then each cause's
     * trace printed again on its own, since printStackTrace already includes the Caused by
     * sections. A throwable with no cause yields just its own trace.
     */
    @NonNull
    public static StringBuffer getErrInfo(Throwable e) {
        StringBuffer network_error = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        network_error.append(result);
        return network_error;
    }

}
