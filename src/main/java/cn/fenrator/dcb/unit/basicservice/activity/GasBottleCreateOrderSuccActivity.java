/*
 * Shows the result screen after a bottled-gas order, filled from the router-injected
 * cashOnDelivery and quantity fields. onCreate sets the layout, binds the three text views,
 * registers the two click ids and then calls initData, which writes the title, the delivery notice
 * from DeliveryHours and the amount text. onClick either closes the screen or opens the order list
 * route and closes.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.unit.basicservice.delivery.DeliveryHours;

import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.rallaria.router.Router;

/**
 * 下单成功
 *
 */
@RouterActivity("dcb://gasbottle/createOrderSucc")
public class GasBottleCreateOrderSuccActivity extends NavBaseActivity {
    TextView titleText;
    TextView sendDateText;
    TextView rechargeAmountText;

    @RouterField("cashOnDelivery")
    private boolean cashOnDelivery;

    @RouterField("quantity")
    private String quantity = "";

    private void initViews() {
        titleText = (TextView)findViewById(R.id.tvNavTitle);
        sendDateText = (TextView)findViewById(R.id.tvSendDate);
        rechargeAmountText = (TextView)findViewById(R.id.tvRechargeAmt);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_bottle);
        initViews();
        OnClick(R.id.tvFinishRecharge, R.id.btnViewOrders);
        // initData writes to the bound views, so it must follow initViews.
        initData();
    }

    @Override
    public void initNavWidgets() {

    }

    @Override
    public void initData() {
        titleText.setText("订购结果");
        sendDateText.setText(DeliveryHours.getDeliveryNotice());
        // With quantity "120", true shows "120元" and false shows "货到付款：120元".
        if(cashOnDelivery)
            rechargeAmountText.setText(quantity+"元");
        else
            rechargeAmountText.setText("货到付款："+quantity+"元");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvFinishRecharge) {
            finish();
        } else if (id == R.id.btnViewOrders) {
            Router.startActivity(this, "dcb://gasbottle/orderList");
            // Finishing after starting the list keeps this screen out of the back stack.
            finish();
        }
    }
}
