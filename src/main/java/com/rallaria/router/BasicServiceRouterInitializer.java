package com.rallaria.router;

import android.app.Activity;

import cn.fenrator.dcb.unit.basicservice.activity.GasAddAddressActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasAddressManageActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasBookActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.GasBottleCreateOrderSuccActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasEditAddressActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasOrderListActivity;
import cn.fenrator.dcb.unit.basicservice.activity.GasOrderSettingActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.GroupItemListActivity;
import cn.fenrator.dcb.unit.basicservice.activity.OrderQueryResultActivity;
import cn.fenrator.dcb.unit.basicservice.activity.PhoneAndFlowActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardAddActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardQueryActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardSelectActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.RefuelCardTypeActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficInquiryActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficNewAccountActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TrafficPenaltyDetailActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TvDiscountComboActivity;
import cn.fenrator.dcb.unit.basicservice.activity.TvSetDetailAcitivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterAddAddressActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterAddressManageActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterBookActivityV4;
import cn.fenrator.dcb.unit.basicservice.activity.WaterOrderDetailActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WaterOrderListActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WeatherActivity;
import cn.fenrator.dcb.unit.basicservice.activity.WeiQianFeiActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.AIManagerActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountAddActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.AccountSelectActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.AddressEditActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.AffairGuideActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.AiTipManagerActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.AllServiceActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.FundQueryActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovCardInfoActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovMyCardActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovServiceMoreActivityNew;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovServiceMoreListActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GovServiceNotOpenActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupAddActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupEditActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupManagerActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GroupSelectActvity;
import cn.fenrator.dcb.unit.basicservice.activityv3.GuideToAffairsActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.HomeAddressSelectActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.LifeAllServiceActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.LifeRechargeActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.NewBillDetailActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.OrderActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.QueryBillResultActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.QueryInputWrongActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.QueryNoArrearsActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.RechangeOrgSelectNewActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.ScannerActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.ServiceManagerActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.ServiceSearchActivityV4;
import cn.fenrator.dcb.unit.basicservice.activityv3.VoiceSearchActivity;
import cn.fenrator.dcb.unit.basicservice.activityv3.VoiceTipActivity;

import java.util.Map;

/**
 * Holds no fields, so init depends only on its map argument and may be called more than once; each
 * call puts the same fifty-eight pairs again.
 */
public class BasicServiceRouterInitializer implements RouteInitializer {
static {
    // Runs once, on class initialization; these routes reach Router only if something causes this
    // class to be loaded and initialized.
    Router.register(new BasicServiceRouterInitializer());
}

    /**
     * The map must be non-null and accept put. A null argument fails with NullPointerException on
     * the first put, and an unmodifiable map throws UnsupportedOperationException.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> routes) {
        // Map.put replaces any value already stored under the same key. If another initializer
        // writes one of these keys into the same map, whichever put runs later decides the
        // Activity.
        routes.put("addGasAddress", GasAddAddressActivity.class);
        routes.put("gasadressmanager", GasAddressManageActivity.class);
        // Passing X.class stores the Class object without running that activity's static
        // initializers, so filling the map initializes no activity.
        routes.put("gasBottle", GasBookActivityV4.class);
        routes.put("dcb://gasbottle/createOrderSucc", GasBottleCreateOrderSuccActivity.class);
        routes.put("dcb://editGasAddress", GasEditAddressActivity.class);
        routes.put("dcb://gasbottle/orderList", GasOrderListActivity.class);
        routes.put("dcb://gasbottle/gassetgasorder", GasOrderSettingActivityV4.class);
        routes.put("dcb://recharge/groups", GroupItemListActivity.class);
        routes.put("dcb://orderQueryResult", OrderQueryResultActivity.class);
        routes.put("dcb://phone", PhoneAndFlowActivityV4.class);
        routes.put("refuelCardAccount", RefuelCardAddActivityV4.class);
        routes.put("refuelCardQuery", RefuelCardQueryActivityV4.class);
        routes.put("oliOnline", RefuelCardSelectActivityV4.class);
        routes.put("oilSelectType", RefuelCardTypeActivityV4.class);
        routes.put("dcb://traffic", TrafficInquiryActivityV4.class);
        routes.put("dcb://trafficAccount", TrafficNewAccountActivity.class);
        routes.put("dcb://trafficPenaltyDetail", TrafficPenaltyDetailActivity.class);
        routes.put("dcb://tvDiscountCombo", TvDiscountComboActivity.class);
        routes.put("dcb://tvSetDetail", TvSetDetailAcitivity.class);
        routes.put("addWaterAddress", WaterAddAddressActivity.class);
        routes.put("waterAdressManager", WaterAddressManageActivity.class);
        routes.put("waterBottle", WaterBookActivityV4.class);
        routes.put("waterOrderDetail", WaterOrderDetailActivity.class);
        routes.put("waterOrderList", WaterOrderListActivity.class);
        routes.put("dcb://weather", WeatherActivity.class);
        routes.put("dcb://noNeedRecharge", WeiQianFeiActivity.class);
        // From this entry on, the classes come from the activityv3 package. The package a class
        // lives in does not change how its key is stored.
        routes.put("dcb://addAccount", AccountAddActivityV4.class);
        routes.put("dcb://recharge/common", AccountSelectActivityV4.class);
        routes.put("dcb://editAddress", AddressEditActivity.class);
        routes.put("dcb://affairGuide", AffairGuideActivity.class);
        routes.put("dcb://AiManager", AIManagerActivity.class);
        routes.put("dcb://AiManagerTip", AiTipManagerActivity.class);
        routes.put("dcb://moreApps", AllServiceActivity.class);
        routes.put("QueryFund", FundQueryActivity.class);
        routes.put("dcb://certificateInfo", GovCardInfoActivity.class);
        routes.put("dcb://govMyCard", GovMyCardActivity.class);
        routes.put("dcb://moreGroupDetail", GovServiceMoreActivityNew.class);
        routes.put("dcb://govCategoryGuide", GovServiceMoreListActivity.class);
        routes.put("dcb://serviceNotOpen", GovServiceNotOpenActivity.class);
        routes.put("dcb://addGroup", GroupAddActivity.class);
        routes.put("dcb://editGroup", GroupEditActivity.class);
        routes.put("dcb://manageGroup", GroupManagerActivity.class);
        routes.put("dcb://selectGroup", GroupSelectActvity.class);
        routes.put("dcb://guideToAffairs", GuideToAffairsActivity.class);
        routes.put("HomeAddressSelect", HomeAddressSelectActivityV4.class);
        routes.put("dcb://lifeMore", LifeAllServiceActivity.class);
        routes.put("dcb://lifeRecharge", LifeRechargeActivityV4.class);
        routes.put("dcb://billDetail", NewBillDetailActivity.class);
        routes.put("dcb://tradeRecord", OrderActivity.class);
        routes.put("dcb://queryBillResult", QueryBillResultActivityV4.class);
        routes.put("dcb://inputWrongAccNoQuery", QueryInputWrongActivityV4.class);
        routes.put("dcb://noArrearsQuery", QueryNoArrearsActivityV4.class);
        routes.put("dcb://selectRechargeOrg", RechangeOrgSelectNewActivity.class);
        routes.put("dcb://scanQRcode", ScannerActivity.class);
        routes.put("dcb://serviceManager", ServiceManagerActivity.class);
        routes.put("dcb://searchApps", ServiceSearchActivityV4.class);
        routes.put("dcb://voiceSearch", VoiceSearchActivity.class);
        // This is the last put. After init returns, the map holds these fifty-eight pairs plus
        // whatever it already held under other keys.
        routes.put("dcb://voiceTip", VoiceTipActivity.class);
    }
}
