/*
 * Checks the Weex path end to end. Once Weex is initialised, a .js URL routed from the web
 * container opens WXPageActivity, which loads the bundle and fires onResume. The page can then be
 * driven by a DCBApp module, whose setTitle and finish act on the screen owning the instance the
 * module is bound to.
 */
package com.solmera.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.WebContainerTest;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;

import com.rallaria.router.Router;
import com.solmera.app.extend.DCBApp;

import net.ixuchang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPageActivityTest {

    @Test
    public void jsBundleOpensAsWeexPageThatTheModulesDrive() throws Exception {
        WXApplication.initWeex(RuntimeEnvironment.getApplication());
        X5WebViewActivity page = WebContainerTest.open("https://h5.cityapp.example/guide");
        // The route starts from the page, so the started intent is read from the page's shadow.
        Router.startActivity(page, "https://h5.cityapp.example/weex/water.js?orgCode=1101000");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), intent.getComponent().getClassName());

        WXPageActivity weex = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        // The progress view turning GONE marks the bundle as loaded; await returns whether that
        // happened in time.
        assertTrue(StandIn.await(() -> weex.findViewById(R.id.progress).getVisibility() == View.GONE));
        String bundle = weex.weexInstance.getBundleUrl();
        // The URL keeps the orgCode query and also gains a p parameter.
        assertTrue(bundle, bundle.startsWith("https://h5.cityapp.example/weex/water.js?") && bundle.contains("orgCode=1101000") && bundle.contains("p="));
        // The page name is the bundle file name without .js, so water.js gives water.
        assertEquals("water", weex.pageName);
        assertTrue(weex.weexInstance.getFiredEvents().contains("onResume"));

        DCBApp module = new DCBApp();
        // Binds the module to this page's instance, so setTitle and finish below act on weex.
        module.mWXSDKInstance = weex.weexInstance;
        module.setTitle("送水上门");
        TextView title = weex.findViewById(R.id.tvNavTitle);
        assertEquals("送水上门", title.getText().toString());
        module.finish();
        assertTrue(weex.isFinishing());
    }
}
