/*
 * Drives the pay screen end to end for bills, fines and gas orders, and holds helpers that the
 * coupon tests reuse. openBillPayment builds a routed URL in the bill screen's form and passes it
 * to openPayment. openPayment signs in, routes from a bare activity, builds PayActivity from the
 * captured intent and waits until the pay methods and amount show. submit, passwordDialog and
 * typePassword then carry a wallet payment through, while leaveUnpaid picks the first method and
 * expects a cancel toast. After paying, tests follow the next started intent or open the user's
 * order lists to see the payment recorded.
 */
package cn.fenrator.dcb.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.common.dialog.PasswordInputDialog;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.payment.activity.PayActivity;
import cn.fenrator.dcb.payment.activity.PayResultAcitivity;
import cn.fenrator.dcb.payment.activity.PaySuccessActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasOrderListActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.OrderActivity;
import cn.fenrator.dcb.unit.basicservice.model.OrderInfo;

import com.icbc.ndf.jft.PayNoActivity;
import com.rallaria.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /** Runs the main looper, its clock included (the pay screen loads its methods after delays), until the condition holds. */
    static boolean settle(BooleanSupplier condition) throws InterruptedException {
        return StandIn.await(condition);
    }

    /** Opens the pay screen with a water bill the way the bill result screen hands it on, and waits for the pay methods. */
    public static PayActivity openBillPayment(String phone, String amt) throws Exception {
        // preOrderParams is a JSON object. It is URL-encoded twice below, so it stays
        // percent-encoded after one decoding of the query string.
        String preOrderParams = "{\"areaCode\":\"411002\",\"consName\":\"张**\",\"consNo\":\"3100201\",\"orgCode\":\"0301000\",\"queryTranNo\":\"Q1\",\"type\":\"03\",\"unitOrgCode\":\"0301001\",\"unitOrgName\":\"许昌市自来水公司\"}";
        // The route starts with two parameters. appendParam returns a new URL each time, so every
        // result is assigned back before the next parameter is added.
        String url = "dcb://payment/submitOrder?rechargeType=03&consNo=3100201";
        url = URLUtils.appendParam(url, "amt", amt);
        url = URLUtils.appendParam(url, "type", "03");
        url = URLUtils.appendParam(url, "preOrderParams", URLEncoder.encode(URLEncoder.encode(preOrderParams, "UTF-8"), "UTF-8"));
        url = URLUtils.appendParam(url, "orgCode", "0301000");
        url = URLUtils.appendParam(url, "areaCode", "411002");
        url = URLUtils.appendParam(url, "unitOrgCode", "0301001");
        url = URLUtils.appendParam(url, "queryTranNo", "Q1");
        return openPayment(phone, url);
    }

    /** Opens the pay screen by its route, as a service screen hands an order on, and waits for the pay methods. */
    public static PayActivity openPayment(String phone, String url) throws Exception {
        // Sign-in comes first so the pay screen loads that user's methods.
        StandIn.signIn(phone);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.startActivity(from, url);
        // Robolectric records started activities instead of launching them, so the routed intent
        // is taken from the source activity and built by hand.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ListView methods = pay.findViewById(R.id.payTypeListView);
        // The screen counts as ready once the method list has an adapter and the amount view has
        // text. An empty amount means loading has not finished.
        assertTrue(settle(() -> methods.getAdapter() != null && ((TextView) pay.findViewById(R.id.realPayAmt)).getText().length() > 0));
        return pay;
    }

    /** Taps submit once the app's two-second guard against double taps (shared by all tests) lets a tap through. */
    static void submit(PayActivity pay) throws Exception {
        // lastClickTime is read by reflection, and get(null) below reads it as a static field.
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // wait is what remains of the two seconds. With the last tap at T and now at T+500 ms,
        // wait is 1500 and the thread sleeps 1510 ms. The extra 10 ms keeps the tap off the exact
        // boundary.
        long wait = (long) last.get(null) + 2000 - System.currentTimeMillis();
        // A zero or negative wait means two seconds have already passed, so the tap goes through
        // at once.
        if (wait > 0) Thread.sleep(wait + 10);
        pay.findViewById(R.id.btnSubmit).performClick();
    }

    static PasswordInputDialog passwordDialog() {
        // Scans every dialog shown so far and returns the first PasswordInputDialog that is still
        // showing. null means none, and callers poll for that.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PasswordInputDialog && dialog.isShowing()) return (PasswordInputDialog) dialog;
        }
        return null;
    }

    /** Submits with the wallet (the first pay method) and types its password. */
    public static void payFromWallet(PayActivity pay, String password) throws Exception {
        submit(pay);
        // The latest toast is given as the failure message, so a refused submit reports why.
        assertTrue(ShadowToast.getTextOfLatestToast(), settle(() -> passwordDialog() != null));
        typePassword(password);
    }

    /** Submits with the ICBC channel (the first method of a user without a wallet), whose stand-in answers unpaid: the order is left unpaid. */
    public static void leaveUnpaid(PayActivity pay) throws Exception {
        ((ListView) pay.findViewById(R.id.payTypeListView)).performItemClick(null, 0, 0);
        // The first method has just been selected, at position 0 with a null view.
        submit(pay);
        assertTrue(settle(() -> "下单支付取消".equals(ShadowToast.getTextOfLatestToast())));
    }

    static void typePassword(String password) {
        Dialog dialog = passwordDialog();
        // The ws container holds one EditText per digit.
        ViewGroup digits = dialog.findViewById(R.id.ws);
        // Each character goes into the child at the same index, so the container needs at least as
        // many children as the password has characters.
        for (int i = 0; i < password.length(); i++) {
            ((EditText) digits.getChildAt(i)).setText(password.substring(i, i + 1));
        }
    }

    @Test
    public void walletPaysABillAndTheSuccessScreenShowsIt() throws Exception {
        PayActivity pay = openBillPayment("13800000011", "56.80");
        // The routed amt "56.80" comes back with the currency sign and a space.
        assertEquals("¥ 56.80", ((TextView) pay.findViewById(R.id.realPayAmt)).getText().toString());
        payFromWallet(pay, "135790");

        // Payment completes after the password is typed, so the test waits for the next screen
        // before reading it.
        assertTrue(settle(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        ListView rows = success.findViewById(R.id.listView);
        // Two rows are expected on the success screen. Row 0 supplies both the title and the
        // paid-amount sub-text.
        assertTrue(settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.crowTitle);
        assertEquals("支付成功", title.getText().toString());
        // Each poll binds row 0 again with getView, so text set after the list first appeared is
        // still seen.
        assertTrue(settle(() -> "实付：56.80元".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.crowSub)).getText().toString())));

        // the user's trade records list it first
        ExpandableListView records = Robolectric.buildActivity(OrderActivity.class).setup().get().findViewById(R.id.listContent);
        assertTrue(settle(() -> records.getExpandableListAdapter() != null && records.getExpandableListAdapter().getGroupCount() > 0));
        // Group 0, child 0 must be this payment. Its amount text puts the currency sign in front,
        // unlike the unit suffix on the success row.
        assertEquals("实付：¥56.80", ((OrderInfo) records.getExpandableListAdapter().getChild(0, 0)).getAmtDesc());
    }

    @Test
    public void wrongWalletPasswordIsRefused() throws Exception {
        PayActivity pay = openBillPayment("13800000011", "20");
        payFromWallet(pay, "000000");
        // A wrong password gives a toast, and peekNextStartedActivity returning null shows that no
        // next screen was started.
        assertTrue(settle(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void icbcChannelAnswersUnpaidByDefault() throws Exception {
        // A different user, whose first method is checked below before the unpaid path runs.
        PayActivity pay = openBillPayment("13800000012", "30");
        ListView methods = pay.findViewById(R.id.payTypeListView);
        // The item at position 0 is a pay method bean whose type code must be "0101".
        assertEquals("0101", ((cn.fenrator.dcb.payment.vo.PayConfigRespEx.PayMethodListBean) methods.getAdapter().getItem(0)).getType());
        leaveUnpaid(pay);
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void aPaidFineShowsItsDecisionNumberAndAmount() throws Exception {
        // A fine of 200 with no discount. Its consNo and amount are read back below on the result
        // screen.
        String url = "dcb://payment/submitOrder?rechargeType=07";
        url = URLUtils.appendParam(url, "amt", "200");
        url = URLUtils.appendParam(url, "consNo", "4110021900012345");
        url = URLUtils.appendParam(url, "discountedAmt", "0.00");
        url = URLUtils.appendParam(url, "payAmt", "200");
        url = URLUtils.appendParam(url, "queryTranNo", "T1");
        url = URLUtils.appendParam(url, "orgCode", "0701000");
        url = URLUtils.appendParam(url, "areaCode", "411002");
        PayActivity pay = openPayment("13800000011", url);
        payFromWallet(pay, "135790");
        assertTrue(settle(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultAcitivity.class.getName(), next.getComponent().getClassName());
        PayResultAcitivity result = Robolectric.buildActivity(PayResultAcitivity.class, next).setup().get();
        assertEquals("4110021900012345", ((TextView) result.findViewById(R.id.tvAccountNo)).getText().toString());
        // The amount with its unit is shown in the view with id tvUnitOrgName.
        assertEquals("200元", ((TextView) result.findViewById(R.id.tvUnitOrgName)).getText().toString());
        result.findViewById(R.id.btnFinish).performClick();
        // The finish button starts the trade-detail route for an order number beginning with DD.
        assertTrue(shadowOf(result).getNextStartedActivity().getDataString().startsWith("dcb://tradeDetail?orderNo=DD"));
    }

    @Test
    public void aGasOrderPaidFromTheWalletJoinsTheUsersGasOrders() throws Exception {
        String url = "dcb://payment/submitOrder?rechargeType=08"; // as the gas order screen hands it on
        // selectedGoods is a JSON array with one item, and 1 × 45.00 = 45.00 matches amt.
        url = URLUtils.appendParam(url, "selectedGoods", "[{\"goodsCode\":\"LPG5\",\"spec\":\"5kg液化气\",\"unitPrice\":\"45.00\",\"goodsnum\":1}]");
        url = URLUtils.appendParam(url, "amt", "45.00");
        url = URLUtils.appendParam(url, "consNo", "13700001111");
        url = URLUtils.appendParam(url, "consName", "王五");
        url = URLUtils.appendParam(url, "distributionId", "1");
        url = URLUtils.appendParam(url, "scheduledTime", "2026-12-20 10:00:00");
        url = URLUtils.appendParam(url, "orgCode", "0801000");
        // A separate user, so the order list checked below should hold exactly this one order.
        PayActivity pay = openPayment("13800000013", url);
        payFromWallet(pay, "246810");
        // Any started screen marks the payment as done before the gas order list is opened.
        assertTrue(settle(() -> shadowOf(pay).peekNextStartedActivity() != null));

        ListView orders = Robolectric.buildActivity(GasOrderListActivity.class).setup().get().findViewById(R.id.listViewOrder);
        assertTrue(settle(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1));
    }
}
