package cn.fenrator.dcb.unit.basicservice;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovCardInfoActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovMyCardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    @Before
    public void signIn() throws Exception {
        StandIn.signIn("13800000110");
    }

    @Test
    public void cardNotYetRelatedSaysItIsComing() throws Exception {
        GovMyCardActivity screen = Bills.open(GovMyCardActivity.class, "dcb://govMyCard");
        ViewGroup cards = screen.findViewById(R.id.card_layout);
        Bills.waitFor("cards", () -> cards.getChildCount() == 2);
        assertFalse(screen.findViewById(R.id.btnRetry).isShown()); // retry shows only when the cards fail to load
        cards.getChildAt(1).performClick();
        cards.getChildAt(1).performClick();
        assertEquals("数据建设中，敬请期待", Bills.toast());
    }

    @Test
    public void certificateShowsItsFieldsForTheUser() throws Exception {
        GovCardInfoActivity screen = Bills.open(GovCardInfoActivity.class, "dcb://certificateInfo?typeId=1");
        LinearLayout fields = screen.findViewById(R.id.container);
        Bills.waitFor("fields", () -> fields.getChildCount() == 3);
        assertEquals("电子身份证", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("138****0110", ((TextView) fields.getChildAt(1).findViewById(R.id.tvDetailValue)).getText().toString());
    }
}
