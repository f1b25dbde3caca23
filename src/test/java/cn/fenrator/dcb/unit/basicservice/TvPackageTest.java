package cn.fenrator.dcb.unit.basicservice;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activity.TvDiscountComboActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TvSetDetailAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TvPackageTest {

    private String url;

    @Test
    public void packageListDetailAndPreorder() throws Exception {
        StandIn.signIn("13912345678");
        TvDiscountComboActivity list = Screens.open(TvDiscountComboActivity.class, "dcb://tvDiscountCombo");
        ListView groups = list.findViewById(R.id.lv_tv_set);
        Screens.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertFalse(list.findViewById(R.id.btnRetry).isShown()); // retry shows only when the packages fail to load
        GridView grid = groups.getAdapter().getView(0, null, groups).findViewById(R.id.level_gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        url = Screens.routed(list);
        assertTrue(url, url.startsWith("dcb://tvSetDetail?id=11&pruUnit=月&pruUnitPrice=25&pruName=数字电视基本包"));
        assertTrue(url, url.contains("areaId=5201"));

        TvSetDetailAcitivity detail = Screens.open(TvSetDetailAcitivity.class, url);
        EditText account = detail.findViewById(R.id.editTextAccount);
        account.setText("1234");
        detail.findViewById(R.id.btnGoQuery).performClick();
        assertEquals("输入的卡号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.routed(detail));

        account.setText("88001234");
        ((EditText) detail.findViewById(R.id.evOrderDays)).setText("3");
        detail.findViewById(R.id.btnGoQuery).performClick();
        Screens.await(() -> (url = Screens.routed(detail)) != null);
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=10&orgCode=&quantity=75.0&accountNo=88001234&orgNo=5201"));
    }
}
