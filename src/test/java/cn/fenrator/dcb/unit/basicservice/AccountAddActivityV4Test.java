/*
 * Checks the water-bill account query against each kind of reply. The screen is opened with a
 * fixed water organisation passed as URL-encoded JSON, a number is typed and the query button
 * pressed. Each test then reads the next route or the latest toast.
 */
package cn.fenrator.dcb.unit.basicservice;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.StandIn;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountAddActivityV4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountAddActivityV4Test {

    /**
     * The length test relies on inputLengths [8,10]: a number must have 8 or 10 digits.
     */
    private static final String WATER_ORG = "{\"orgName\":\"许昌市自来水公司\",\"orgNo\":\"XCWATER\",\"orgCode\":\"XCWATER\",\"areaCode\":\"411002\","
            + "\"cityCode\":\"411000\",\"inputHint\":\"请输入水费户号\",\"inputType\":\"number\",\"inputLengths\":[8,10],\"tip\":\"\"}";

    @Before
    public void signIn() throws Exception {
        StandIn.signIn("13800000102");
    }

    private AccountAddActivityV4 queryAccount(String consNo) throws Exception {
        AccountAddActivityV4 screen = Bills.open(AccountAddActivityV4.class,
                "dcb://addAccount?rechargeType=03&selectedOrg=" + URLEncoder.encode(WATER_ORG, "UTF-8"));
        // The account number is typed only after the screen has filled in the group name, so the
        // query runs with a group already shown.
        Bills.waitFor("group", () -> !((android.widget.TextView) screen.findViewById(R.id.txFamilyName)).getText().toString().isEmpty());
        ((EditText) screen.findViewById(R.id.editTextAccount)).setText(consNo);
        screen.findViewById(R.id.btnGoQuery).performClick();
        return screen;
    }

    @Test
    public void accountWithArrearsOpensTheBill() throws Exception {
        String next = Bills.next(queryAccount("10000001"));
        assertTrue(next, next.startsWith("dcb://queryBillResult?billData="));
        // The route carries the typed number as userNo and the orgCode from WATER_ORG.
        assertTrue(next, next.contains("userNo=10000001") && next.contains("orgCode=XCWATER"));
    }

    @Test
    public void paidInFullAccountGoesToNoArrears() throws Exception {
        String next = Bills.next(queryAccount("10000002"));
        assertTrue(next, next.startsWith("dcb://noArrearsQuery?rechargeType=03&orgQueryTitle=暂未查询到欠费"));
    }

    @Test
    public void numberOfWrongLengthIsRefused() throws Exception {
        // Seven digits, against the allowed 8 or 10.
        queryAccount("1000000");
        assertEquals("户号输入不正确，应为8或10位", Bills.toast());
    }

    @Test
    public void unknownNumberShowsTheServerMessage() throws Exception {
        queryAccount("10009999");
        assertEquals("户号不存在，请核对后重新输入", Bills.toast());
    }
}
