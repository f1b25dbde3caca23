/*
 * Tests the signature pad screen in landscape. Confirming on an empty pad is refused. After one
 * drawn stroke, the submit button in the confirm dialog uploads the signature and closes the
 * screen. The idNo from the route must appear in the tip text.
 */
package cn.fenrator.dcb.usercenter;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.ICSignatureActivity;
import cn.fenrator.useraccount.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The signature pad is a landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ICSignatureActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    /**
     * Sends one down, move and up gesture from (20,20) through (120,80) to (200,90) over 20 ms, so
     * the pad records a non-empty path. All three events share the same downTime, which a single
     * gesture requires.
     */
    private static void stroke(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 90, 0));
    }

    @Test
    public void sendsTheSignatureOnlyOnceSigned() throws Exception {
        StandIn.signIn("12300000001");
        ICSignatureActivity screen = Screens.open(ICSignatureActivity.class, "ICSignature?idNo=R2026001");
        assertTrue(((TextView) screen.findViewById(R.id.tip)).getText().toString().contains("R2026001"));
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());

        stroke(screen.findViewById(R.id.sign));
        screen.findViewById(R.id.confirm).performClick();
        // The submit button belongs to the dialog that confirm shows, not to the screen itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Screens.waitUntil(screen::isFinishing);
        // The success toast is read after the screen finishes, so it must be shown before or while
        // the screen closes.
        assertEquals("上传签名成功", ShadowToast.getTextOfLatestToast());
    }
}
