/*
 * Drives the water-delivery screens under Robolectric for a signed-in user who holds a wallet. In
 * the main test an address is added, edited, used to book goods, paid for, and then read back in
 * the order list and the order detail. Screens.open starts each screen from a route, and
 * Screens.await polls until asynchronous loads settle. Screens.routed yields the route that a
 * click produced, and that route feeds the next screen. The other tests cover the edit form's load
 * order, the refusal of a short address and the time picker's last minute.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.payment.PayActivityTest;
import cn.fenrator.dcb.payment.activity.PayActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterAddAddressActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterAddressManageActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterBookActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.WaterOrderDetailActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterOrderListActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
public class WaterOrderTest {

    private static final String PHONE = "13800000013"; // holds a wallet (StandInServer.json payment.wallets)
    /**
     * Holds the route passed from one step to the next. JUnit creates a new instance for each
     * test, so the route never carries over between tests.
     */
    private String url;

    @Before
    public void signIn() throws Exception {
        // Runs before each test. The edit-form test then calls signIn again with a user who has no
        // addresses.
        StandIn.signIn(PHONE);
    }

    /**
     * Opens the address form from a route and returns only once the district spinner has at least
     * one entry. Callers therefore never fill in or submit the form before its area list has
     * loaded.
     */
    private static WaterAddAddressActivity form(String url) {
        WaterAddAddressActivity form = Screens.open(WaterAddAddressActivity.class, url);
        Spinner districts = form.findViewById(R.id.spArea);
        Screens.await(() -> districts.getAdapter() != null && districts.getAdapter().getCount() > 0);
        return form;
    }

    /**
     * Fills in the receiver name, the phone (always PHONE) and the address, then clicks ibRight to
     * submit. A failed check, such as the five-character address minimum, answers with a toast.
     */
    private static void submit(WaterAddAddressActivity form, String name, String address) {
        ((EditText) form.findViewById(R.id.receiverName)).setText(name);
        ((EditText) form.findViewById(R.id.receiverPhoneNum)).setText(PHONE);
        ((EditText) form.findViewById(R.id.editAddress)).setText(address);
        form.findViewById(R.id.ibRight).performClick();
    }

    @Test
    public void addressesBookingPaymentOrderListAndDetail() throws Exception {
        WaterAddAddressActivity add = form("dcb://addWaterAddress");
        submit(add, "赵六", "魏都区 建设路 18 号");
        // A successful save finishes the form with RESULT_OK. Waiting on isFinishing first keeps
        // the result check from racing the save request.
        Screens.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        WaterAddressManageActivity manage = Screens.open(WaterAddressManageActivity.class, "waterAdressManager");
        ListView addresses = manage.findViewById(R.id.addressListView);
        Screens.await(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        // getView builds a fresh row from the adapter instead of using the on-screen child. Its
        // rlAmentText click still runs the handler the adapter bound, which routes to the edit
        // form.
        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.rlAmentText).performClick();
        url = Screens.routed(manage);
        // The edit route carries the saved address's numeric id, for example
        // addressId=7&isEdit=true, and the regex rejects any other shape.
        assertTrue(url, url.matches("dcb://addWaterAddress\\?addressId=\\d+&isEdit=true"));
        WaterAddAddressActivity edit = form(url);
        EditText name = edit.findViewById(R.id.receiverName);
        // The edit form loads the saved address asynchronously. Waiting for the stored name keeps
        // that late load from overwriting the edited values submitted next.
        Screens.await(() -> name.getText().toString().equals("赵六"));
        submit(edit, "赵小六", "魏都区 建设路 20 号");
        Screens.await(edit::isFinishing);

        WaterBookActivityV4 book = Screens.open(WaterBookActivityV4.class, "waterBottle");
        View pay = book.findViewById(R.id.m_list_submit);
        TextView receiver = book.findViewById(R.id.txReceiverName);
        RecyclerView goods = book.findViewById(R.id.m_list_content);
        // The booking screen must show the edited receiver name, and the goods adapter must exist
        // before a row can be bound from it.
        Screens.await(() -> receiver.getText().toString().equals("赵小六") && goods.getAdapter() != null);
        assertFalse(book.findViewById(R.id.btnRetry).isShown()); // retry shows only when the goods fail to load
        RecyclerView.ViewHolder row = goods.getAdapter().createViewHolder(goods, 0); // the second kind's row, as the list binds it
        goods.getAdapter().bindViewHolder(row, 1);
        View moreOfTheSecond = row.itemView.findViewById(R.id.item_menu_content_jia);
        // Two clicks on the plus control raise the second kind's count twice before paying.
        moreOfTheSecond.performClick();
        moreOfTheSecond.performClick();
        pay.performClick();
        url = Screens.routed(book);
        // The pay click routes to the payment screen with recharge type 11, the chosen goods, the
        // total of 48.00 and the user's phone as consNo.
        assertTrue(url, url.startsWith("dcb://payment/submitOrder?rechargeType=11&selectedGoods="));
        assertTrue(url, url.contains("&amt=48.00&consNo=" + PHONE));

        PayActivity payment = PayActivityTest.openPayment(PHONE, url);
        // Pays from the user's wallet with the given password. The wait that follows holds until
        // the payment screen starts its next activity, the sign that payment went through.
        PayActivityTest.payFromWallet(payment, "246810");
        Screens.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        WaterOrderListActivity list = Screens.open(WaterOrderListActivity.class, "waterOrderList");
        ListView orders = list.findViewById(R.id.listViewOrder);
        // Waits for two order rows. The checked values are read from a freshly built view of the
        // second row: unit price and count ￥15.00 x2, and total ¥30.0 (2 × 15.00).
        Screens.await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        View second = orders.getAdapter().getView(1, null, orders);
        assertEquals("￥15.00 x2", ((TextView) second.findViewById(R.id.tvGoodsCountPriceInfo)).getText().toString());
        assertEquals("共计： ¥30.0", ((TextView) second.findViewById(R.id.tvPayInfo)).getText().toString());
        // performItemClick with a null view at position 0 opens the first order, which routes to
        // waterOrderDetail with its order number.
        orders.performItemClick(null, 0, 0);
        url = Screens.routed(list);
        assertTrue(url, url.startsWith("waterOrderDetail?orderNo="));
        WaterOrderDetailActivity detail = Screens.open(WaterOrderDetailActivity.class, url);
        TextView orderReceiver = detail.findViewById(R.id.tvReceiver);
        Screens.await(() -> orderReceiver.getText().toString().contains("赵小六"));
        // Clicking the delivery phone shows a dialog. Its phone field, from the common module's R,
        // must hold the station's number.
        detail.findViewById(R.id.tvDeliverPhone).performClick();
        TextView sheetPhone = ShadowDialog.getLatestDialog().findViewById(cn.fenrator.dcb.common.R.id.phone);
        assertEquals("13800000000", sheetPhone.getText().toString()); // the station's number (StandInServer.json waterStation)
    }

    /**
     * Checks that the edit form still selects the saved province when the address answer arrives
     * before the city list.
     */
    @Test
    public void editFormWaitsForTheCityListWhenTheAddressAnswersFirst() throws Exception {
        StandIn.signIn("13700004444"); // a user with no water addresses yet
        WaterAddAddressActivity add = form("dcb://addWaterAddress");
        ((Spinner) add.findViewById(R.id.spProvince)).setSelection(1);
        // Choosing the second province reloads the city spinner. The wait holds until the expected
        // city is selected, and only then is the form submitted.
        Spinner addCities = add.findViewById(R.id.spCity);
        Screens.await(() -> "贵阳市".equals(addCities.getSelectedItem()));
        submit(add, "孙七", "中华北路 1 号 2 单元");
        Screens.await(add::isFinishing);
        WaterAddressManageActivity manage = Screens.open(WaterAddressManageActivity.class, "waterAdressManager");
        ListView addresses = manage.findViewById(R.id.addressListView);
        Screens.await(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.rlAmentText).performClick();
        url = Screens.routed(manage);

        List<Runnable> requests = new ArrayList<>(); // held, so the answers come in the order the test runs them
        // Each io() scheduler task is handed to requests::add, which Schedulers.from treats as an
        // Executor. A task therefore runs only when the test calls run on it.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
        try {
            WaterAddAddressActivity edit = Screens.open(WaterAddAddressActivity.class, url);
            Screens.await(() -> requests.size() == 2); // the city list, and 200 ms later the address
            // Index 1 is the address request. Running it first delivers the address while no city
            // list exists yet.
            requests.get(1).run();
            EditText name = edit.findViewById(R.id.receiverName);
            Screens.await(() -> name.getText().toString().equals("孙七"));
            // The city list runs last. The assertion that follows requires the saved province to
            // be selected once the cities arrive.
            requests.get(0).run();
            Spinner provinces = edit.findViewById(R.id.spProvince);
            Screens.await(() -> "贵州省".equals(provinces.getSelectedItem()));
        } finally {
            // Resets the io handler whatever the outcome, so later tests get the normal scheduler
            // back.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void shortAddressIsRefused() {
        WaterAddAddressActivity add = form("dcb://addWaterAddress");
        // A three-character address is under the five-character minimum, so the form refuses it
        // and shows the toast checked next.
        submit(add, "赵六", "建设路");
        assertEquals("地址需大于5字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastMinuteOfTheTimePickerKeepsTheChosenHour() {
        WaterBookActivityV4 book = Screens.open(WaterBookActivityV4.class, "waterBottle");
        book.findViewById(R.id.selectTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        // collectWheels returns the wheels in layout order. Index 1 must be the hour wheel and
        // index 2 the minute wheel, as the parsing below relies on.
        NumberPicker hours = wheels.get(1);
        NumberPicker minutes = wheels.get(2);
        minutes.setValue(minutes.getMaxValue()); // the last minute entry
        // The wheel's value is an index into its displayed labels, so the hour is parsed from the
        // label: for example, 14时 becomes 14.
        int hour = Integer.parseInt(hours.getDisplayedValues()[hours.getValue()].replace("时", ""));
        picker.findViewById(R.id.tvFinish).performClick();
        String time = ((TextView) book.findViewById(R.id.timeName)).getText().toString();
        // The last minute entry must show as :50 and keep the chosen hour. For example, hour 9
        // formats as 09:50.
        assertTrue(time, time.endsWith(String.format(" %02d:50", hour)));
    }

    /**
     * Walks the view tree depth-first and appends each NumberPicker in child order. It does not
     * descend into a picker's own children.
     */
    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
