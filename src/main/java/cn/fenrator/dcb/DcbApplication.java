/*
 * Sets up the process-wide services when the app process starts and keeps a static reference to
 * the Application for code that has no Context. The order is fixed: storage helpers and the
 * database come first, then the crash handler, the Fresco image pipeline, location and Weex. After
 * these, the route tables are loaded by class name and the router's URL filter is set. A lifecycle
 * callback removes each destroyed activity from ActivityStack.
 */
package cn.fenrator.dcb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.fenrator.dcb.common.manager.ActivityStack;
import cn.fenrator.dcb.common.manager.RouteManager;
import cn.fenrator.dcb.common.utils.CrashHandler;
import cn.fenrator.dcb.third.sdk.baidulocation.BaiduLocationManager;
import cn.fenrator.dcb.unit.basicservice.model.NoticeBean;
import cn.fenrator.thirdparty.ApplicationUtils;
import cn.fenrator.thirdparty.SPUtils;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.DataConfigMap;
import cn.fenrator.thirdparty.db.DatabaseHelper;
import cn.fenrator.thirdparty.db.DynamicList;
import cn.fenrator.thirdparty.db.Phone;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.solmera.app.WXApplication;
import com.rallaria.router.Router;

import java.util.Arrays;

public class DcbApplication extends Application {

    /**
     * These classes are loaded only so that their static initializers run. A name that cannot be
     * found is logged and skipped, and start-up goes on.
     */
    private static final String[] ROUTE_INITIALIZERS = {
            "com.rallaria.router.AptRouterInitializer",
            "com.rallaria.router.BasicServiceRouterInitializer",
            "com.rallaria.router.CommonlityRouterInitializer",
            "com.rallaria.router.DynamicRouterInitializer",
            "com.rallaria.router.NewsRouterInitializer",
            "com.rallaria.router.PaymentRouterInitializer",
            "com.rallaria.router.UserConterRouterInitializer",
    };

    /**
     * Assigned in onCreate, so it is null for any code that runs before the Application is
     * created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initializer runs, so code called from the steps below can already
        // use getContext.
        context = this;
        SPUtils.init(this);
        ApplicationUtils.init(this);
        // The listed classes are the ones handed to DatabaseHelper; a new stored type has to be
        // added to this list.
        DatabaseHelper.initialize(this, Arrays.<Class>asList($SP.class, DataConfigMap.class, DynamicList.class, NoticeBean.class, Phone.class));
        CrashHandler.getInstance();
        if (getApplicationInfo().nativeLibraryDir == null) {
            // a host without native library folder (Robolectric): Fresco's SoLoader needs one, and Fresco
            // runs without its native code (memory pool, transcoder), which such a host can't load
            getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        } else {
            Fresco.initialize(this);
        }
        BaiduLocationManager.start(this);
        WXApplication.initWeex(this);
        for (String name : ROUTE_INITIALIZERS) {
            try {
                // Class.forName loads and initializes the class, which runs its static block. The
                // returned Class is not used.
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                Log.e("DcbApplication", "routes not built: " + name);
            }
        }
        Router.setUrlFilter(RouteManager.getInstance().getRouter(this));
        // Only onActivityDestroyed does any work; the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes each destroyed activity so that ActivityStack does not keep screens that
                // have already closed.
                ActivityStack.getInstance().remove(activity);
            }
        });
    }
}
