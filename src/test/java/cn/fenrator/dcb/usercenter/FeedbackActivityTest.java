/*
 * Exercises the feedback form: entering text, picking a category checkbox and submitting, which
 * must route to the success screen and close the form. One test opens the form with an ImageUrl
 * parameter that points at a PNG in the app cache, and waits for Fresco to hold the decoded bitmap
 * before it submits. Another test submits with no text and checks that nothing moves on. Routes
 * are recorded before the screen opens, so the first navigation is always captured.
 */
package cn.fenrator.dcb.usercenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.FeedbackActivity;
import cn.fenrator.useraccount.R;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Test
    public void sendsTheFeedbackAndShowsSuccess() throws Exception {
        StandIn.signIn("13100000001");
        List<String> routes = Screens.recordRoutes();
        FeedbackActivity screen = Screens.open(FeedbackActivity.class, "dcb://feedback");
        ((EditText) screen.findViewById(R.id.editTextFeedBack)).setText("缴费记录里看不到上个月的账单");
        screen.findViewById(R.id.ckbOther).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(() -> routes.contains("dcb://feedbackSuccess"));
        // The success route together with isFinishing shows that the form hands off and closes
        // itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsAndSendsTheScreenshotItOpenedWith() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Writes a 108x192 ARGB_8888 bitmap as PNG. The quality of 100 has no effect because
            // PNG is lossless.
            Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StandIn.signIn("13100000003");
        List<String> routes = Screens.recordRoutes();
        FeedbackActivity screen = Screens.open(FeedbackActivity.class, "dcb://feedback?ImageUrl=" + shot.getPath());
        Screens.waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.fromFile(shot)));
        ((EditText) screen.findViewById(R.id.editTextFeedBack)).setText("截图里的账单金额不对");
        screen.findViewById(R.id.ckbOther).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(() -> routes.contains("dcb://feedbackSuccess"));
    }

    @Test
    public void refusesEmptyContent() throws Exception {
        StandIn.signIn("13100000002");
        List<String> routes = Screens.recordRoutes();
        FeedbackActivity screen = Screens.open(FeedbackActivity.class, "dcb://feedback");
        screen.findViewById(R.id.ckbFunction).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        // A category is picked but no text is entered. The toast appears synchronously, no route
        // is recorded and the form stays open, so validation stops before any navigation.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(routes.isEmpty());
    }
}
