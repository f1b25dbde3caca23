/*
 * Tests the X5 web container and its DCBApp bridge. open() signs a user in, routes a URL through
 * Router from the application context, checks that the router chose X5WebViewActivity, and builds
 * that screen. web() reaches the Robolectric shadow of the underlying WebView, which records
 * loads, headers, clients and JavaScript interfaces; bridge() takes the object registered there as
 * "DCBApp". fromPage runs a bridge call off the main thread and then drains the main looper, so UI
 * work the call posted has happened before the test asserts.
 */
package cn.fenrator.dcb.common;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.activity.AndroidWebViewActivity;
import cn.fenrator.dcb.common.activity.X5WebView;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;
import cn.fenrator.dcb.common.event.PostMessagedEvent;
import cn.fenrator.dcb.common.jsbridge.JsBridge;
import cn.fenrator.dcb.common.manager.AuthTokenManager;

import com.rallaria.router.Router;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    /** Opens the URL as a tap on it would: through the router, into the web container. */
    public static X5WebViewActivity open(String url) throws Exception {
        // Every open signs in the same phone first, so the page is loaded for a signed-in user.
        StandIn.signIn("13800000013");
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application context, so shadowOf(app) is where the Intent is recorded.
        Router.startActivity(app, url);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        // setup runs creation through resume, which starts loading the target page.
        return Robolectric.buildActivity(X5WebViewActivity.class, next).setup().get();
    }

    public static ShadowWebView web(X5WebViewActivity activity) {
        // X5WebView wraps a platform WebView reached through getView(); the shadow belongs to that
        // inner view.
        return shadowOf(((X5WebView) activity.findViewById(R.id.webView)).getView());
    }

    public static JsBridge bridge(X5WebViewActivity activity) {
        // Answers whatever object was registered under "DCBApp", cast to JsBridge.
        return (JsBridge) web(activity).getJavascriptInterface("DCBApp");
    }

    /** Calls the bridge as a page does, on the WebView's bridge thread, not the main one; answers what the call returns. */
    public static <T> T fromPage(Callable<T> call) throws Exception {
        // The FutureTask keeps the call's result or exception for get() to hand back.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // await keeps idling the main looper while waiting, so a bridge call waiting on
        // main-thread work can still finish; its answer is ignored here.
        StandIn.await(task::isDone);
        // One more idle runs anything the call posted just before it finished.
        shadowOf(Looper.getMainLooper()).idle();
        // A zero timeout throws TimeoutException if the call still hasn't finished after the wait;
        // an exception the call threw comes back wrapped in ExecutionException.
        return task.get(0, TimeUnit.SECONDS);
    }

    @Test
    public void loadsSignedPageAndFavouritesIt() throws Exception {
        // The favorite_* query values turn on the favourite bar, with its title and type.
        X5WebViewActivity activity = open("https://h5.cityapp.example/help?favorite_show=true&favorite_title=帮助中心&favorite_type=01");
        ShadowWebView web = web(activity);
        // The loaded URL keeps its host and path but gains a p= parameter and extra request
        // headers, and the user agent gains the app's suffix.
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.cityapp.example/help?"));
        assertTrue(web.getLastLoadedUrl().contains("p="));
        assertTrue(web.getLastAdditionalHttpHeaders().size() > 0);
        assertTrue(((X5WebView) activity.findViewById(R.id.webView)).getSettings().getUserAgentString().contains("; dcb-app-android-"));

        View icon = activity.findViewById(R.id.collectImgIcon);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collectBackLay).getVisibility());
        // Waits until the latest dialog has closed before tapping the favourite control.
        assertTrue(StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The first tap adds the favourite and selects the icon; the second removes it and clears
        // the icon. Each waits for its toast because the server answers asynchronously.
        activity.findViewById(R.id.collectLay).performClick();
        assertTrue(StandIn.await(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(icon.isSelected());
        activity.findViewById(R.id.collectLay).performClick();
        assertTrue(StandIn.await(() -> "取消成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(icon.isSelected());
    }

    @Test
    public void bridgeSetsTitleAndPassesEventsToThePage() throws Exception {
        X5WebViewActivity activity = open("https://h5.cityapp.example/guide");
        JsBridge bridge = bridge(activity);
        // setTitle answers an empty string at once; the title itself is applied later, so it is
        // awaited.
        assertEquals("", bridge.postMessage("{\"model\":\"setTitle\",\"title\":\"办事指南\"}"));
        TextView title = activity.findViewById(R.id.tvNavTitle);
        assertTrue(StandIn.await(() -> "办事指南".equals(title.getText().toString())));

        // An event posted on EventBus must reach the page as a javascript:receiveAppMessage call
        // with the model first, checked right after posting with no wait.
        EventBus.getDefault().post(new PostMessagedEvent("chooseVideo", "{\"path\":\"/v.mp4\"}"));
        assertTrue(web(activity).getLastLoadedUrl().startsWith("javascript:receiveAppMessage({\"model\":\"chooseVideo\""));
    }

    @Test
    public void pageShowsTheCloseButtonAndGetsAFreshToken() throws Exception {
        X5WebViewActivity activity = open("https://h5.cityapp.example/guide");
        JsBridge bridge = bridge(activity);
        // Called off the main thread, as a page does; fromPage drains the looper, so the button's
        // visibility can be checked right after.
        fromPage(() -> {
            bridge.setCloseVisible(true);
            return null;
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvClose).getVisibility());

        // Each refresh must answer a new token different from the last, and the newest must be the
        // one AuthTokenManager now holds.
        String signedIn = AuthTokenManager.getInstance().getAuthToken().getToken();
        String first = fromPage(bridge::refreshToken);
        String second = fromPage(bridge::refreshToken);
        assertNotEquals(signedIn, first);
        assertNotEquals(first, second);
        assertEquals(AuthTokenManager.getInstance().getAuthToken().getToken(), second);
    }

    @Test
    public void pageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        X5WebViewActivity activity = open("https://h5.cityapp.example/guide");
        List<Boolean> answers = new ArrayList<>();
        // The callback records the allow flag; nothing may be answered before the user responds to
        // the dialog.
        web(activity).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.cityapp.example", (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the answer posted by the button click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), answers);
    }

    @Test
    public void pageAskingForTheLocationOnceRefusedIsToldItIsMissing() throws Exception {
        X5WebViewActivity activity = open("https://h5.cityapp.example/guide");
        // A rationale flag of true marks the permission as refused before, so asking for the
        // location shows the missing-permission toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true); // the user refused it before
        bridge(activity).postMessage("{\"model\":\"location\"}");
        assertEquals("缺少相应权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payLinkWithoutWeChatAsksToInstallIt() throws Exception {
        X5WebViewActivity activity = open("https://h5.cityapp.example/pay");
        ShadowWebView web = web(activity);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "weixin://wap/pay?prepayid=1"));
        assertEquals("请先下载安装微信", ShadowToast.getTextOfLatestToast());
        // A tel: link is also consumed and handed on as an ACTION_VIEW Intent.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "tel:0370-5550100"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noticeLinkWithoutQueryOpensInTheWebContainer() throws Exception {
        StandIn.signIn("13800000013");
        Application app = RuntimeEnvironment.getApplication();
        Router.startActivity(app, "dcb://webClient?targetUrl=https://h5.cityapp.example/notice/holiday&pageTitle=春节缴费安排&shareEnable=true");
        X5WebViewActivity activity = Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(web(activity).getLastLoadedUrl().startsWith("https://h5.cityapp.example/notice/holiday"));
    }

    @Test
    public void addressWithoutSchemeStillOpensThePage() throws Exception {
        StandIn.signIn("13800000013");
        // The Intent is built directly with a targetUrl that has no scheme, and the load must
        // begin with that same text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class).putExtra("targetUrl", "h5.cityapp.example/guide");
        X5WebViewActivity activity = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        assertTrue(web(activity).getLastLoadedUrl().startsWith("h5.cityapp.example/guide"));
    }

    @Test
    public void plainWebViewRouteLoadsItsTargetUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // The target is URL-encoded into the route, and no one is signed in for this test.
        Router.startActivity(app, "androidWebClient?targetUrl=" + URLEncoder.encode("https://h5.cityapp.example/agreement/user"));
        AndroidWebViewActivity activity = Robolectric.buildActivity(AndroidWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.androidWebView);
        // The plain WebView must load exactly the decoded target, with nothing added to it.
        assertEquals("https://h5.cityapp.example/agreement/user", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void unknownModelDoesNothing() throws Exception {
        X5WebViewActivity activity = open("https://h5.cityapp.example/guide");
        String loaded = web(activity).getLastLoadedUrl();
        // An unknown model answers an empty string, loads nothing and opens no screen.
        assertEquals("", bridge(activity).postMessage("{\"model\":\"noSuchModel\",\"title\":\"x\"}"));
        assertEquals(loaded, web(activity).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
