/*
 * Robolectric tests for the phone top-up host. Its first tab sells call credit and its second
 * sells data, and each has its own number field, carrier label and price grid. A fresh host is
 * opened for every test after signing in as 13912345678. The tests find the tabs as fragments by
 * position, tap grid items, and check the payment route Screens.routed returns.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.Manifest;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.widget.tablayout.SegmentTabLayout;
import cn.fenrator.dcb.unit.basicservice.activity.PhoneAndFlowActivityV4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneTopUpTest {

    /**
     * Opened anew before each test, so the tabs start from a clean state.
     */
    private PhoneAndFlowActivityV4 host;
    private String url;

    @Before
    public void open() throws Exception {
        StandIn.signIn("13912345678");
        host = Screens.open(PhoneAndFlowActivityV4.class, "dcb://phone");
    }

    /**
     * Finds a tab by its position in the host's fragment list. This relies on the credit tab being
     * added before the data tab.
     */
    private Fragment tab(int index) {
        return host.getSupportFragmentManager().getFragments().get(index);
    }

    @Test
    public void creditForOwnNumberAndDataForTypedNumber() {
        GridView prices = tab(0).getView().findViewById(R.id.gripphonefree);
        TextView carrier = tab(0).getView().findViewById(R.id.tvPhoneSegment);
        // With no number typed, the credit tab uses the signed-in number and labels it as the
        // default.
        Screens.await(() -> carrier.getText().toString().equals("(默认号码)河南移动"));
        assertFalse(tab(0).getView().findViewById(R.id.btnRetry).isShown()); // retry shows only when the prices fail to load
        // Taps the second price item. The route it produces must carry the own number as consNo.
        prices.performItemClick(null, 1, 1);
        // Routing may happen later, so the wait assigns url until a route appears.
        Screens.await(() -> (url = Screens.routed(host)) != null);
        assertEquals("dcb://payment/submitOrder?rechargeType=56&unitOrgCode=5603001&orgCode=5603000&consNo=13912345678"
                + "&discount=0.00&discountedAmt=0.00&amt=19.96&quantity=20&areaCode=100000&orgName=话费充值", url);

        ((SegmentTabLayout) host.findViewById(R.id.viewpagertab)).getChildAt(1).performClick();
        // Switching to the data tab hides the credit tab instead of removing it.
        assertTrue(tab(0).isHidden());
        ((TextView) tab(1).getView().findViewById(R.id.etPhoneNum)).setText("13012345678");
        GridView packages = tab(1).getView().findViewById(R.id.gripphonefree);
        // The typed number's carrier must be looked up before a package is picked.
        Screens.await(() -> ((TextView) tab(1).getView().findViewById(R.id.tvPhoneSegment)).getText().toString().contains("河南联通"));
        // The third package must route with rechargeType 10, the typed number, and a 1G flow of
        // 1024.
        packages.performItemClick(null, 2, 2);
        url = Screens.routed(host);
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=10&unitOrgCode=1001001&orgCode=1001000&consNo=13012345678"));
        assertTrue(url, url.contains("&amt=20.00&flow=1G&quantity=1024&"));
    }

    @Test
    public void wrongNumberIsRefused() {
        TextView number = tab(0).getView().findViewById(R.id.etPhoneNum);
        TextView carrier = tab(0).getView().findViewById(R.id.tvPhoneSegment);
        // Waits for the default carrier to load so the typed number replaces an already-filled
        // form.
        Screens.await(() -> carrier.getText().length() > 0);
        // A number beginning with 2 fails the phone check when a price is tapped.
        number.setText("23912345678");
        ((GridView) tab(0).getView().findViewById(R.id.gripphonefree)).performItemClick(null, 0, 0);
        Screens.await(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // No payment route follows the refused tap.
        assertNull(Screens.routed(host));
    }

    @Test
    public void numberOutsideContactsGetsItsCarrierAndPrices() throws Exception {
        // the phone book holds a neighbour's number, sharing the first seven digits with the typed one
        StandIn.allow(Manifest.permission.READ_CONTACTS);
        // The only contact shares the typed number's first seven digits, "1301234", but is a
        // different number.
        StandIn.provide(ContactsContract.AUTHORITY, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, "130-1234-0000", "王五", 7);
        TextView carrier = tab(0).getView().findViewById(R.id.tvPhoneSegment);
        Screens.await(() -> carrier.getText().length() > 0);
        ((TextView) tab(0).getView().findViewById(R.id.etPhoneNum)).setText("13012345678");
        // The typed number still gets its carrier even though no contact holds it.
        Screens.await(() -> carrier.getText().toString().contains("河南联通"));

        ((SegmentTabLayout) host.findViewById(R.id.viewpagertab)).getChildAt(1).performClick();
        ((TextView) tab(1).getView().findViewById(R.id.etPhoneNum)).setText("13012345678");
        Screens.await(() -> ((TextView) tab(1).getView().findViewById(R.id.tvPhoneSegment)).getText().toString().contains("河南联通"));
        ((GridView) tab(1).getView().findViewById(R.id.gripphonefree)).performItemClick(null, 2, 2);
        url = Screens.routed(host);
        // The routed order uses the typed number, not the contact's number.
        assertTrue(url, url.contains("&consNo=13012345678&"));
    }
}
