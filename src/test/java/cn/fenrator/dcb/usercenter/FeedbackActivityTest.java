package cn.fenrator.dcb.usercenter;

import android.widget.EditText;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.FeedbackActivity;
import cn.fenrator.useraccount.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesEmptyContent() throws Exception {
        StandIn.signIn("13100000002");
        List<String> routes = Screens.recordRoutes();
        FeedbackActivity screen = Screens.open(FeedbackActivity.class, "dcb://feedback");
        screen.findViewById(R.id.ckbFunction).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(routes.isEmpty());
    }
}
