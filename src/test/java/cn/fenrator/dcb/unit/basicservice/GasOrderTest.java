/*
 * Robolectric tests that walk the gas-bottle screens end to end: saving a receiver address,
 * listing it, picking goods, choosing a delivery time, reaching the payment route and then the
 * order list, plus address editing and deletion, the city and area spinners, form validation and
 * picking a phone number from contacts. Each step opens a screen with Screens.open by route, acts
 * on its views, then reads the route it produced with Screens.routed and feeds that URL into the
 * next screen. The route the test checks is therefore the data that carries choices from one
 * screen to the next. Every test first signs in as PHONE, and some then sign in again as a number
 * that has no saved addresses.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activity.GasAddAddressActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasAddressManageActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasBookActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.GasBottleCreateOrderSuccActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasEditAddressActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasOrderListActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasOrderSettingActivityV4;
import cn.fenrator.dcb.unit.basicservice.adapter.GasGoodsAdapter;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddressResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GasOrderTest {

    /**
     * Serves both as the signed-in user for each test and as the payer passed to Screens.paid.
     */
    private static final String PHONE = "13700001111";
    /**
     * Holds the most recent routed URL within a test. Each routing step overwrites it before the
     * next screen is opened from it.
     */
    private String url;

    @Before
    public void signIn() throws Exception {
        StandIn.signIn(PHONE);
    }

    /**
     * Opens the add-address form and returns it only once the area spinner has at least one row.
     * Callers select areas or save the form relying on those rows being present.
     */
    private GasAddAddressActivity addAddressForm() {
        GasAddAddressActivity add = Screens.open(GasAddAddressActivity.class, "dcb://addGasAddress");
        Spinner areas = add.findViewById(R.id.spArea);
        Screens.await(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        return add;
    }

    /**
     * Types the three fields first and only then taps ibRight to submit. A refused submission
     * leaves the form open and shows a toast, as emptyNameAndBadPhoneAreRefused checks.
     */
    private static void fill(GasAddAddressActivity add, String name, String phone, String address) {
        ((EditText) add.findViewById(R.id.receiverName)).setText(name);
        ((EditText) add.findViewById(R.id.receiverPhoneNum)).setText(phone);
        ((EditText) add.findViewById(R.id.editAddress)).setText(address);
        add.findViewById(R.id.ibRight).performClick();
    }

    @Test
    public void addressBookingPaymentAndOrderList() throws Exception {
        GasAddAddressActivity add = addAddressForm();
        fill(add, "王五", "13700001111", "建设路 18 号");
        // The form finishing is the sign that the save was accepted. Only after that is the manage
        // screen opened, so its list can contain the new address.
        Screens.await(add::isFinishing);
        GasAddressManageActivity manage = Screens.open(GasAddressManageActivity.class, "gasadressmanager");
        ListView addresses = manage.findViewById(R.id.addressListView);
        // Exactly one address is expected, which is the one just saved for PHONE.
        Screens.await(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);

        GasBookActivityV4 book = Screens.open(GasBookActivityV4.class, "gasBottle");
        RecyclerView goods = book.findViewById(R.id.m_list_content);
        // Goods count as two rows. The retry button is checked only after this, once loading has
        // settled.
        Screens.await(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        assertFalse(book.findViewById(R.id.btnRetry).isShown()); // retry shows only when the goods fail to load
        // The test creates and binds the holder for position 0 itself so it can tap that row's
        // plus image. Two taps raise the total to "共 2 瓶".
        GasGoodsAdapter.ViewHolder first = (GasGoodsAdapter.ViewHolder) goods.getAdapter().createViewHolder(goods, 0);
        goods.getAdapter().bindViewHolder(first, 0);
        first.mImgJia.performClick();
        first.mImgJia.performClick();
        assertEquals("共 2 瓶", ((TextView) book.findViewById(R.id.tvGasSumNum)).getText().toString());
        book.findViewById(R.id.m_list_submit).performClick();
        // The submit route carries the goods count as goodsNumberAll=2, and this same URL opens
        // the order-setting screen, so the count travels into it.
        url = Screens.routed(book);
        assertTrue(url, url.contains("goodsNumberAll=2"));

        GasOrderSettingActivityV4 setting = Screens.open(GasOrderSettingActivityV4.class, url);
        TextView receiver = setting.findViewById(R.id.txReceiverName);
        // The receiver name comes from the address saved earlier in this same test, which confirms
        // the setting screen loaded the saved address.
        Screens.await(() -> receiver.getText().toString().equals("王五"));
        setting.findViewById(R.id.selectTime).performClick();
        // Confirming the time dialog with tvFinish accepts the time it currently shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFinish).performClick();
        String time = ((TextView) setting.findViewById(R.id.timeName)).getText().toString();
        // Expects a full date and time with seconds always 00, for example "2024-05-01 09:30:00"
        // would match.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00"));
        setting.findViewById(R.id.m_list_submit).performClick();
        url = Screens.routed(setting);
        // The expected substring holds the raw time, including its space, between two ampersands.
        // So the time must appear unencoded and must not be the last parameter.
        assertTrue(url, url.contains("&scheduledTime=" + time + "&"));
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=08&selectedGoods="));
        assertTrue(url, url.contains("&orgCode=0801000"));

        // Completes payment of the routed order URL for the signed-in phone.
        Screens.paid(PHONE, url);
        // The success screen is opened directly with its own route and parameters rather than
        // reached from the payment step.
        GasBottleCreateOrderSuccActivity done = Screens.open(GasBottleCreateOrderSuccActivity.class, "dcb://gasbottle/createOrderSucc?cashOnDelivery=true&quantity=240.00");
        done.findViewById(R.id.btnViewOrders).performClick();
        // The view-orders button must route to exactly this order-list URL, with no extra
        // parameters.
        assertEquals("dcb://gasbottle/orderList", Screens.routed(done));
        GasOrderListActivity list = Screens.open(GasOrderListActivity.class, "dcb://gasbottle/orderList");
        ListView orders = list.findViewById(R.id.listViewOrder);
        // One order is expected, the one paid above, and the retry button must stay hidden.
        Screens.await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        assertFalse(list.findViewById(R.id.btnRetry).isShown());
    }

    @Test
    public void editThenDeleteAddress() throws Exception {
        // Switching to another user keeps this test's address list independent of the address
        // saved in the first test.
        StandIn.signIn("13700002222"); // a user with no addresses yet
        GasAddAddressActivity add = addAddressForm();
        fill(add, "钱八", "13700001111", "许继大道 1 号");
        Screens.await(add::isFinishing);
        GasAddressManageActivity manage = Screens.open(GasAddressManageActivity.class, "gasadressmanager");
        ListView addresses = manage.findViewById(R.id.addressListView);
        Screens.await(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0);
        // The address id comes from the first list row and is used to build the edit route.
        String id = ((GasAddressResp.DataBean.AddressesBean) addresses.getAdapter().getItem(0)).getAddressId();

        GasEditAddressActivity edit = Screens.open(GasEditAddressActivity.class, "dcb://editGasAddress?addressId=" + id);
        EditText name = edit.findViewById(R.id.receiverName);
        // The test waits until the form shows the saved name, so the rename is typed into a loaded
        // form.
        Screens.await(() -> name.getText().toString().equals("钱八"));
        name.setText("钱九");
        edit.findViewById(R.id.ibRight).performClick();
        Screens.await(edit::isFinishing);

        // Reopening the edit screen with the same id checks that the rename "钱九" was stored rather
        // than only shown.
        GasEditAddressActivity again = Screens.open(GasEditAddressActivity.class, "dcb://editGasAddress?addressId=" + id);
        EditText renamed = again.findViewById(R.id.receiverName);
        Screens.await(() -> renamed.getText().toString().equals("钱九"));
        again.findViewById(R.id.deleteAddress).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is confirmed with the dialog's positive button, and the edit screen finishing
        // marks that the deletion went through.
        Screens.await(again::isFinishing);
        GasAddressManageActivity after = Screens.open(GasAddressManageActivity.class, "gasadressmanager");
        // With the only address gone, the manage screen shows its empty-address view.
        Screens.await(() -> after.findViewById(R.id.rlEmptyAddress).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anotherCityKeepsNoAreaOfTheFirstCity() throws Exception {
        StandIn.signIn("13700003333"); // a user with no addresses yet
        GasAddAddressActivity add = addAddressForm();
        Spinner cities = add.findViewById(R.id.spCity);
        Spinner areas = add.findViewById(R.id.spArea);
        // The first city offers exactly two areas, so position 1 is its second area.
        Screens.await(() -> areas.getAdapter().getCount() == 2);
        areas.setSelection(1); // 建安区 of 许昌市
        Screens.await(() -> areas.getSelectedItemPosition() == 1);
        cities.setSelection(1); // 贵阳市; the area spinner stays on its second row, 南明区
        Screens.await(() -> cities.getSelectedItemPosition() == 1);
        // After the city changes, the area spinner keeps position 1 but now names the second
        // city's area.
        assertEquals("南明区", areas.getSelectedItem());
        fill(add, "赵六", "13700003333", "中华北路 1 号");
        Screens.await(add::isFinishing);

        GasAddressManageActivity manage = Screens.open(GasAddressManageActivity.class, "gasadressmanager");
        ListView addresses = manage.findViewById(R.id.addressListView);
        Screens.await(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        // The saved area code must belong to the second city's second area. It must not be the
        // code of the row selected under the first city.
        assertEquals("520102", ((GasAddressResp.DataBean.AddressesBean) addresses.getAdapter().getItem(0)).getAreaCode());
    }

    @Test
    public void emptyNameAndBadPhoneAreRefused() {
        GasAddAddressActivity add = addAddressForm();
        fill(add, "", "13700001111", "建设路 18 号");
        // An empty name is refused before any network save.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        fill(add, "王五", "2370000111", "建设路 18 号");
        // A number beginning with 2 is refused with a toast even though its other fields are
        // valid.
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt closed the form.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void receiverPhoneIsPickedFromTheContacts() throws Exception {
        // Contacts permissions are granted before the picker is used.
        StandIn.allow(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Registers one contact with id 7 whose number is written with a dash and a space.
        StandIn.provide(ContactsContract.AUTHORITY, new String[]{ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, 7, "137-0000 2222");

        GasAddAddressActivity add = addAddressForm();
        add.findViewById(R.id.ivAddPhone).performClick();
        // The phone icon must start a pick activity for result. Its intent is captured so the
        // result can be sent back to it.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a contact URI ending in the id 7 registered above.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The separators are stripped from the contact's number, so "137-0000 2222" becomes
        // "13700002222".
        assertEquals("13700002222", ((EditText) add.findViewById(R.id.receiverPhoneNum)).getText().toString());
    }
}
