package cn.fenrator.dcb.usercenter;

import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.usercenter.activity.IdCardPickUpActivity;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.useraccount.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IdCardPickUpActivityTest {

    @Rule
    public final TestRule closeScreens = Screens.closing();

    @Test
    public void keepsThePhotoRulesAndShowsTheGuideBeforeAFirstPhoto() throws Exception {
        StandIn.signIn("12400000001");
        List<String> routes = Screens.recordRoutes();
        IdCardPickUpActivity screen = Screens.open(IdCardPickUpActivity.class, "dcb://idCardPickUp");
        Screens.waitUntil(() -> "2".equals($SP.$("IDCARD_COMPRESS_SIZE").getValue()));
        assertEquals("请着深色上衣，露出双耳，背景为纯白色", $SP.$("IDCARD_NOTICE").getValue());

        screen.findViewById(R.id.enterPhoto).performClick();
        Screens.waitUntil(() -> routes.contains("dcb://icCardNotice"));
    }
}
