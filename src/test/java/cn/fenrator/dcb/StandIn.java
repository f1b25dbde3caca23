package cn.fenrator.dcb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.AuthToken;
import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.utils.tools.DataEncryptor;
import cn.fenrator.stub.server.StandInServer;
import cn.welvarex.ocr.LFCardOcr;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: points the app at the shared stand-in server (and the vendor cloud's stand-in), and signs a user in the way a log-in stores it. */
public final class StandIn {

    /** Points the app's settings at the shared stand-in server on this machine. */
    static StandInServer point() throws IOException {
        StandInServer server = StandInServer.shared();
        UrlConfig.isProduction = true;
        UrlConfig.apiBaseUrl = server.baseUrl();
        UrlConfig.noticeBaseUrl = server.baseUrl();
        DataEncryptor.publicKey = server.publicKey();
        return server;
    }

    public static StandInServer server() throws IOException {
        StandInServer server = point();
        // the liveness / OCR vendor's account, as the vendor cloud's stand-in knows it (its "welvarex" facts)
        LFCardOcr.appId = "dcb-android";
        RuntimeEnvironment.getApplication().getSharedPreferences("lf_sp_card", 0).edit().putString("lf_app_secret", "dcb-android-secret").commit();
        return server;
    }

    public static void signIn(String phone) throws IOException {
        JSONObject data = server().signIn(phone);
        AuthTokenManager.getInstance().saveUserToken(JSON.parseObject(data.toJSONString(), AuthToken.class));
        AuthTokenManager.getInstance().setSymmetricalKey(data.getString("userLog"));
        AuthTokenManager.getInstance().setUserInfo(JSON.parseObject(server().profile(phone).toJSONString(), ProfileResp.class));
    }

    /** Runs the main looper, its clock included, until the condition holds, for up to fifteen seconds; answers the condition. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return condition.getAsBoolean();
    }

    /** Taps a control as a finger would: it shows on the screen, at least 48dp high. */
    public static void tap(View control) {
        assertTrue("hidden: " + control, control.isShown());
        assertTrue("no room for a finger: " + control, control.getHeight() >= 48 * control.getResources().getDisplayMetrics().density - 1);
        control.performClick();
    }

    /** Closes the screens a test opened, so their timers stop and answers still on their way reach none of them later. */
    public static void close(List<ActivityController<?>> opened) {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that already closed itself
            }
        }
        opened.clear();
    }

    /** The user allows the permissions at the system's prompt, which grants only those the manifest declares. */
    public static void allow(String... permissions) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String permission : permissions) {
            if (declared.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /** The device's content at the authority (media store, contacts): every query finds one row, these columns holding these values. */
    public static void provide(String authority, String[] columns, Object... row) {
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(row);
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
