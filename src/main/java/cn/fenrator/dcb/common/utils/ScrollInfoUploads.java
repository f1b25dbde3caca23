/*
 * Reports a scroll on a view as an analytics event. uploadScrollEvent combines shared parameters
 * fetched reflectively from Statistics, the view's id string, the target URL of a ViewPager's
 * current item, and the top Activity's page id. It records the event with Countly unless proxying
 * is enabled and logs it either way. The lookups fall back to "NONE" or an empty map instead of
 * throwing.
 */
package cn.fenrator.dcb.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenrator.dcb.common.AppFlags;
import cn.fenrator.dcb.common.adpater.BasePagerAdapter;
import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import ly.count.android.sdk.Countly;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScrollInfoUploads {

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("ScrollInfoUploads.java", ScrollInfoUploads.class);
        joinPoint = joinPointFactory.makeSJP("method-call", joinPointFactory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 113);
    }

    public static void uploadScrollEvent(View view, int position, int markins) {
        HashMap segments = new HashMap();
        // Common params go in first, so the event's own keys overwrite any shared key with the
        // same name.
        segments.putAll(getCommonParams());
        segments.put("control_id", getViewId(view));
        segments.put("control_value", getViewTargetUrl(view));
        // The event key has the form "scroll->pageId->viewId", for example
        // "scroll->HomeActivity->banner_pager".
        String controlInfo = "scroll->" + getCurrentPageId() + "->" + getViewId(view);
        segments.put("event_type", "scroll");
        // Proxy mode suppresses only the Countly upload; the log line below is still written.
        if (!AppFlags.isProxyEnabled()) {
            Countly.sharedInstance().recordEvent(controlInfo, segments, 1);
        }
        LogUtils2.logInfo(controlInfo + "->" + segments);
    }


    /**
     * 获取ViewPager当前页数据中的targetUrl
     */
    private static String getViewTargetUrl(View view) {
        // Expects a ViewPager with a BasePagerAdapter whose current data item declares targetUrl
        // on its own class, since getDeclaredField skips inherited fields. A wrong view type, null
        // adapter, out-of-range index or missing field ends in "NONE".
        String targetUrl = "NONE";
        try {
            ViewPager viewPager = ((ViewPager) view);
            int inx = viewPager.getCurrentItem();
            BasePagerAdapter adapter = ((BasePagerAdapter) viewPager.getAdapter());
            Object feature = adapter.getData().get(inx);
            Field targetUrlField = feature.getClass().getDeclaredField("targetUrl");
            targetUrlField.setAccessible(true);
            targetUrl = (String) targetUrlField.get(feature);
        } catch (Exception e) {
            return targetUrl;
        }
        return targetUrl;
    }


    private static String getViewId(View view) {
        // Tries three names in order. First comes the view's resource entry name; if that throws,
        // as for a view without an id, the parent's entry name plus the child index ("list" and
        // index 2 give "list2"); if that also throws, a TextView's text. Otherwise, or for a null
        // view or null parent, the result is "NONE".
        String idStr = "NONE";
        if (view == null) {
            return idStr;
        }

        try {
            Resources res = view.getContext().getResources();
            int viewId = view.getId();
            idStr = res.getResourceEntryName(viewId);
        } catch (Exception e) {
            try {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    Resources res = view.getContext().getResources();
                    int viewId = parent.getId();
                    idStr = res.getResourceEntryName(viewId);
                    int index = parent.indexOfChild(view);
                    idStr = String.format(Locale.CHINA, "%1$s%2$d", idStr, index);
                }
            } catch (Exception e1) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    CharSequence text = textView.getText();
                    idStr = text.toString();
                }
            }
        }
        return idStr;
    }

    /**
     * 获得当前页标识符号
     */
    private static String getCurrentPageId() {
        // A SwipeBackActivity supplies its own page id, any other Activity its simple class name,
        // and no top Activity gives "NONE".
        String page = "NONE";
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return page;
        }
        if (activity instanceof SwipeBackActivity) {
            page = ((SwipeBackActivity) activity).getPageId();
        } else {
            page = activity.getClass().getSimpleName();
        }
        return page;
    }

    /**
     * Looks up Statistics.getCommonParams by name and calls it as a static method; any Throwable
     * yields a new empty map.
     */
    public static HashMap<String, String> getCommonParams() {
        try {
            Class clazz = Class.forName("cn.fenrator.dcb.Statistics");
            Method method = clazz.getDeclaredMethod("getCommonParams");
            method.setAccessible(true);
            return (HashMap<String, String>) method.invoke(null);
        } catch (Throwable ignored) {
        }
        return new HashMap<String, String>();
    }
}
