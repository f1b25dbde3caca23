package cn.fenrator.dcb.unit.basicservice;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.service.ConfigService;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.thirdparty.db.$SP;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the bill screens: opening them by their routes, and waiting. */
final class Bills {

    /** Screens opened by the running test. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The activity as its route opens it. */
    static <T extends Activity> T open(Class<T> type, String url) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent(type, url));
        opened.add(controller);
        return controller.setup().get();
    }

    /** The Intent the router gives for the URL, as a tap on it does; it must lead to the screen. */
    static Intent intent(Class<? extends Activity> type, String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(url, Router.startActivity(from, url));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // three of StandIn's ten-second waits: the first screens of a run load slowly
        for (int i = 0; i < 3 && !StandIn.await(condition); i++) {
            assertTrue("timed out waiting for " + what, i < 2);
        }
    }

    /** Loads the catalogues as the app's start does (ConfigService), then stops the service so later tests don't share it. */
    static void appStart() throws Exception {
        StandIn.server();
        ServiceController<ConfigService> service = Robolectric.buildService(ConfigService.class).create().startCommand(0, 1);
        try {
            waitFor("catalogues", () -> !$SP.$("businessConfig").getValue().isEmpty() && !$SP.$("serviceType").getValue().isEmpty()
                    && ConfigDataManager.getInstance().findServiceByType("03") != null
                    && ConfigDataManagerV3.getInstance().getServiceTypesResp() != null);
        } finally {
            service.destroy();
        }
    }

    /** The URL of the next screen the activity opened, waiting for it. */
    static String next(Activity activity) throws InterruptedException {
        waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    static String toast() throws InterruptedException {
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static GroupInfoResp groups() {
        return $API.createDcbService(CnsFamilyApi.class).listFamily(json("{}")).blockingFirst();
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), text);
    }

    /** Keeps an account in the signed-in user's groups, as a bill query does. */
    static QueryBillResp query(String type, String consNo, String newFamilyName) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("consNo", consNo);
        body.put("newFamilyName", newFamilyName);
        return $API.createDcbService(CnsFamilyApi.class)
                .queryBill(json(body.toJSONString()))
                .blockingFirst();
    }
}
