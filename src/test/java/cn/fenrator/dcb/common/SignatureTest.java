/*
 * Checks signing from a page. An eSignature bridge message starts IXCSigntureActivity. A drawn
 * stroke plus an opinion, on commit, saves the signature, closes the screen and hands the page a
 * message holding the file URL and the remark. A commit with nothing drawn is refused with a
 * toast, and the screen stays open.
 */
package cn.fenrator.dcb.common;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.activity.IXCSigntureActivity;
import cn.fenrator.dcb.common.activity.X5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    /**
     * Building the screen through setup and visible attaches its window, so the pad is laid out
     * and takes touch events.
     */
    private static IXCSigntureActivity openFrom(X5WebViewActivity page) {
        WebContainerTest.bridge(page).postMessage("{\"model\":\"eSignature\"}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(IXCSigntureActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IXCSigntureActivity.class, intent).setup().visible().get();
    }

    private static void stroke(View pad) {
        // One continuous line: down at (10,10), move to (60,40) 50 ms later, up at (120,80) at 100
        // ms, all sharing the down time t.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 80, 0));
    }

    @Test
    public void signatureIsSavedAndHandedToThePage() throws Exception {
        X5WebViewActivity page = WebContainerTest.open("https://h5.cityapp.example/contract");
        IXCSigntureActivity sign = openFrom(page);
        stroke(sign.findViewById(R.id.ixc_signture_view));
        ((EditText) sign.findViewById(R.id.et_opinion)).setText("同意");
        sign.findViewById(R.id.commit_sign).performClick();

        // The screen finishes only after the save completes, so it is awaited.
        assertTrue(StandIn.await(sign::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The answer reaches the page through evaluated JavaScript, not a loaded URL.
        String message = WebContainerTest.web(page).getLastEvaluatedJavascript();
        // The file URL must point under the server's signature image path.
        assertTrue(message, message.contains("\"fileUrl\":\"https://img.cityapp.example/signature/"));
        // The remark must be the text typed into the opinion field.
        assertTrue(message, message.contains("\"remark\":\"同意\""));
    }

    @Test
    public void emptySignatureIsRefused() throws Exception {
        IXCSigntureActivity sign = openFrom(WebContainerTest.open("https://h5.cityapp.example/contract"));
        // Commit without any stroke.
        sign.findViewById(R.id.commit_sign).performClick();
        assertEquals("请完成签名!", ShadowToast.getTextOfLatestToast());
        // A refused commit must leave the screen open.
        assertFalse(sign.isFinishing());
    }
}
