/*
 * Shows the accounts recommended for one recharge type and lets the user bind them to their
 * profile, then continues to recharge or to a bill query. The recommendation arrives as
 * URL-encoded JSON in a route parameter; initData decodes and parses it into the list adapter.
 * Submitting calls bindAccount: with more than one account the user goes to the common recharge
 * page, and with one the bill is queried at once through queryBill, whose result chooses the next
 * page. A phone dialog offers to call the organization's support number or to pick another
 * organization. The pick comes back through onActivityResult with request code 10101 and replaces
 * orgName and supportTel, which the next dialog then shows.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.RepeatPayDialog;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapterv3.RecommendAccountAdapter;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.model.Org;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendAccountResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.thirdparty.db.$SP;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.rallaria.router.Router;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fields marked with RouterField take their values from the route parameters of the same key.
 */
@RouterActivity("dcb://AiManager")
public class AIManagerActivity extends BaseActivity {

    ListView recommendList;
    TextView queryPhoneView;
    ImageView backButton;
    ImageView questionButton;
    Button submitButton;
    TextView recommendContentView;

    /**
     * Parsed form of recommendAccount; its data bean feeds the list text and the adapter.
     */
    private RecommendAccountResp recommendResp;
    private RecommendAccountAdapter adapter;
    private List<RecommendAccountResp.DataBean.ConsListBean> consList;
    private RepeatPayDialog dialog;
    /**
     * Area matched to rechargeType in initData; onActivityResult reads its level to decide which
     * extra to unpack.
     */
    private AreaResp.DataBean.AreasBean currentArea;

    /**
     * Expected to be URL-encoded JSON matching RecommendAccountResp; initData decodes it before
     * parsing.
     */
    @RouterField("recommendAccount")
    private String recommendAccount = "";
    /**
     * Selects the area in initData, goes into the bill query body as "type" and onto outgoing
     * routes, and the value "01" removes the re-select button from the phone dialog.
     */
    @RouterField("rechargeType")
    private String rechargeType = "";
    /**
     * showPhoneDialog treats any value containing "选择" as no organization chosen yet.
     */
    @RouterField("tvUnitOrgName")
    private String orgName = "";                // 机构名称
    @RouterField("tvBusinessName")
    private String businessName = "";
    @RouterField("supportTel")
    private String supportTel = "";             // 客户电话

    private int pendingIndex = 0;
    //申请权限标志
    private String[] callPermissions = {Manifest.permission.CALL_PHONE};

    /**
     * Must run before initData, which writes to recommendContentView and recommendList.
     */
    private void initViews() {
        recommendList = this.findViewById(R.id.lvRecommendAccount);
        queryPhoneView = this.findViewById(R.id.txQueryPhone);
        backButton = this.findViewById(R.id.btnBack);
        questionButton = this.findViewById(R.id.btnQuestion);
        submitButton = this.findViewById(R.id.btnSubmit);
        recommendContentView = this.findViewById(R.id.txSolder);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_manager);
        initViews();
        // The four ids registered here are the ones onViewClicked dispatches on.
        OnClick(R.id.txQueryPhone, R.id.btnQuestion, R.id.btnSubmit, R.id.btnBack);
        // Runs after initViews because it fills views looked up there.
        initData();
        setListener();

    }

    @Override
    public void initData() {
        // Stays empty when recommendAccount is null or decoding throws.
        String recommend = "";

        try {
            if (recommendAccount != null) {
                // Undoes percent-encoding, e.g. "%7B%22data%22" becomes {"data".
                recommend = URLDecoder.decode(recommendAccount, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        currentArea = ConfigDataManager.getInstance().findAreaByType(rechargeType);
        // With no area for rechargeType the method stops here, so the list gets no adapter and
        // currentArea stays null.
        if (currentArea == null) {
            return;
        }

        recommendResp = JSON.parseObject(recommend, RecommendAccountResp.class);
        consList = recommendResp.getData().getConsList();
        recommendContentView.setText(recommendResp.getData().getRecommendContent());
        // The adapter also receives the submit button; bindAccount later reads the data bean back
        // from it.
        adapter = new RecommendAccountAdapter(this, R.layout.list_item_racommend_account,
                consList, submitButton);
        recommendList.setAdapter(adapter);
    }

    public void bindAccount() {
        // Whatever the adapter holds at submit time is what gets sent, serialized as the JSON
        // request body.
        RecommendAccountResp.DataBean dataBean = adapter.getDataBean();
        CnsFamilyApi cnsFamilyApi = $API.createDcbService(CnsFamilyApi.class);
        // The request runs on the IO scheduler, its result is delivered on the main thread, and
        // the lifecycle binding ties the stream to this activity.
        cnsFamilyApi.relateConsToUser(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(dataBean)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StateResp>bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opened here is closed in onError or onComplete.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object baseResp) {
                        handleBindResult((StateResp) baseResp);
                    }

                    // A non-success status returns without any message. On success, more than one
                    // account clears the "enterTime" preference, opens the common recharge page
                    // with the type and closes this screen. A single account is queried for its
                    // bill directly.
                    public void handleBindResult(final StateResp statusResp) {
                        if (statusResp.getStatus() != BaseResp.SUCC) {
                            return;
                        }
                        if (statusResp.getStatus() == BaseResp.SUCC) {
                            if (dataBean.getConsList().size() > 1) {
                                new $SP("enterTime", "false").save();
                                String skipType = URLUtils.appendParam("dcb://recharge/common", "type", rechargeType);
                                Router.startActivity(AIManagerActivity.this, skipType);
                                // Closed so that going back from the recharge page skips this
                                // screen.
                                finish();
                            } else {
                                //这里直接帮用户查询进行充值
                                RecommendAccountResp.DataBean.ConsListBean bean = dataBean.getConsList().get(0);
                                // The bill query gets no id, family ids or family name; the
                                // account's organization name and holder name fill the
                                // tvUnitOrgName and businessName slots.
                                queryBill(rechargeType, null, bean.getConsNo(),
                                        bean.getOrgCode(), bean.getAreaCode(), null,
                                        null, null, bean.getOrgName(),
                                        bean.getConsName(), bean.getUnitOrgCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(getApplicationContext(), R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Builds the bill query body from the arguments and posts it, then routes by the response
     * status. It always uses the activity's rechargeType field when building the result URLs; its
     * rechargeType parameter is only put into the body.
     */
    private void queryBill(String rechargeType,
                           String id, String consNo,
                           String orgCode, String areaCode,
                           String oldFamilyId, String newFamilyId,
                           String newFamilyName, String tvUnitOrgName,
                           String businessName, String unitOrgCode) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("type", rechargeType);
        json.put("areaCode", areaCode);
        json.put("orgCode", orgCode);
        json.put("consNo", consNo);
        json.put("familyId", oldFamilyId);
        json.put("unitOrgCode", unitOrgCode);
        json.put("unitOrgName", tvUnitOrgName);
        json.put("consName", businessName);
        // Only one of the two family keys is put: newFamilyName when it is non-empty, otherwise
        // newFamilyId.
        if (StringValidator.isNotEmpty(newFamilyName)) {
            json.put("newFamilyName", newFamilyName);
        } else {
            json.put("newFamilyId", newFamilyId);
        }
        json.put("unitOrgName", tvUnitOrgName);
        json.put("consName", businessName);
        //查询账单接口请求信息
        CnsFamilyApi cnsFamilyApi = $API.createDcbService(CnsFamilyApi.class);
        cnsFamilyApi.queryBill(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<QueryBillResp>bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object baseResp) {
                        handleQueryResult((QueryBillResp) baseResp);
                    }

                    // A failed status is routed by its code. NOACCOUNT opens the wrong-account
                    // page, SERVICEERROR shows the server message, and NOARREARS or ORGMAINTAIN
                    // open the no-arrears page with the server's title and description. Any other
                    // failure shows the message. A successful status goes either to the bill
                    // result page or to the no-arrears page.
                    public void handleQueryResult(final QueryBillResp statusResp) {
                        String content = "";
                        if (statusResp.getStatus() != BaseResp.SUCC) {
                            String errorMsg = statusResp.getMsg();
                            if (statusResp.getStatus() == BaseResp.NOACCOUNT) {
                                Router.startActivity(AIManagerActivity.this, "dcb://inputWrongAccNoQuery");
                                return;
                            }
                            if (statusResp.getStatus() == BaseResp.SERVICEERROR) {
                                Toast.makeText(AIManagerActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (statusResp.getStatus() == BaseResp.NOARREARS ||
                                    statusResp.getStatus() == BaseResp.ORGMAINTAIN ||
                                    statusResp.getStatus() == BaseResp.SERVICEERROR) {
                                try {
                                    // The whole response is encoded so it can travel as one route
                                    // parameter.
                                    content = URLEncoder.encode(JSON.toJSONString(statusResp), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String url = URLUtils.appendParam("dcb://noArrearsQuery", "rechargeType", rechargeType);
                                url = URLUtils.appendParam(url, "orgQueryTitle", statusResp.getData().getOrgQueryTitle());
                                url = URLUtils.appendParam(url, "orgQueryDesc", statusResp.getData().getOrgQueryDesc());
                                url = URLUtils.appendParam(url, "billResp", content);
                                Router.startActivity(AIManagerActivity.this, url);
                            } else {
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }

                        // Receivable is a string, and only the literal forms "0", "0.0" and "0.00"
                        // count as zero. For example "12.50" opens the bill result page, while
                        // "0.00" with prepayable false falls to the no-arrears branch.
                        if (statusResp.getData().isPrepayable() ||   // 可预充值
                                (!StringValidator.isEmpty(statusResp.getData().getReceivable()) &&
                                !statusResp.getData().getReceivable().equals("0") &&
                                !statusResp.getData().getReceivable().equals("0.0") &&
                                !statusResp.getData().getReceivable().equals("0.00"))) { // 应收金额不等于0
                            try {
                                // Only the data part is passed on here, unlike the failure
                                // branches, which pass the whole response.
                                content = URLEncoder.encode(JSON.toJSONString(statusResp.getData()), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // billData is written straight into the base URI, and the other
                            // parameters are appended after it.
                            String url = URLUtils.appendParam("dcb://queryBillResult?billData=" + content, "rechargeType", rechargeType);
                            url = URLUtils.appendParam(url, "orgCode", orgCode);
                            url = URLUtils.appendParam(url, "areaCode", areaCode);
                            url = URLUtils.appendParam(url, "userNo", consNo);
                            // This branch reads the pre-order params, so the server has to send
                            // them whenever this branch is taken.
                            url = URLUtils.appendParam(url, "unitOrgCode", statusResp.getData().getPreOrderParams().getUnitOrgCode());
                            url = URLUtils.appendParam(url, "queryTranNo", statusResp.getData().getPreOrderParams().getQueryTranNo());
                            Router.startActivity(AIManagerActivity.this, url);
                        } else {    // 没有欠费
                            try {
                                content = URLEncoder.encode(JSON.toJSONString(statusResp), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // On this page the title is fixed and the account number is added, in
                            // place of the server's title and description.
                            String url = URLUtils.appendParam("dcb://noArrearsQuery", "rechargeType", rechargeType);
                            url = URLUtils.appendParam(url, "orgQueryTitle", "暂未查询到欠费");
                            url = URLUtils.appendParam(url, "userNo", consNo);
                            url = URLUtils.appendParam(url, "billResp", content);
                            Router.startActivity(AIManagerActivity.this, url);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(getApplicationContext(), R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Clicks arrive through onViewClicked, so there is nothing to attach here.
     */
    @Override
    public void setListener() {

    }

    /**
     * Chooses one of three dialogs. If no organization is chosen, the only button opens the
     * organization picker. For type "01" the only button calls the support number. Otherwise the
     * dialog offers both re-selecting the organization and calling. The built dialog is kept in
     * the dialog field so the button listeners can dismiss it.
     */
    public void showPhoneDialog() {
        //定义对话框
        RepeatPayDialog.Builder builder = new RepeatPayDialog.Builder(this);
        if (orgName.toString().contains("选择")) {
            builder.setTitle("未选择机构，无法查询")
                    .setTitleSize(18)
                    .setContent("请在上方选择缴费单位")
                    .setContentSize(15)
                    .setContentColor("#FF787878")
                    .setImageResource(R.drawable.img_queryaccount)
                    .setOkStyle(17, "#FF1E94EA")
                    .setOkButton("前去选择", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String rechargeUrl = URLUtils.appendParam("dcb://selectRechargeOrg", "rechargeType", rechargeType);
                            rechargeUrl = URLUtils.appendParam(rechargeUrl, "currentSelectedOrgName", orgName);
                            // 10101 is the request code onActivityResult checks to pick up the
                            // chosen organization.
                            Router.startActivityForResult(AIManagerActivity.this, rechargeUrl, 10101);
                            dialog.dismiss();
                        }
                    });

            // Assigned before show, so the listeners dismiss this instance and not an earlier one.
            dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        } else if (rechargeType.equals("01")) {
            builder.setTitle("拨打机构电话查询户号")
                    .setTitleSize(18)
                    .setContent(orgName + "\n" + "电话：" + supportTel)
                    .setContentSize(15)
                    .setContentColor("#FF787878")
                    .setImageResource(R.drawable.img_queryaccount)
                    .setOkStyle(17, "#FF1E94EA")
                    .setOkButton("立即拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callPhone(supportTel);
                            dialog.dismiss();
                        }
                    });

            dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        } else {
            builder.setTitle("拨打机构电话查询户号")
                    .setTitleSize(18)
                    .setContent(orgName + "\n" + "电话：" + supportTel)
                    .setContentSize(15)
                    .setContentColor("#FF787878")
                    .setImageResource(R.drawable.img_queryaccount)
                    .setCancelStyle(16, "#FF1E94EA")
                    .setCancelButton("重选缴费单位", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String rechargeUrl = URLUtils.appendParam("dcb://selectRechargeOrg", "rechargeType", rechargeType);
                            rechargeUrl = URLUtils.appendParam(rechargeUrl, "currentSelectedOrgName", orgName);
                            Router.startActivityForResult(AIManagerActivity.this, rechargeUrl, 10101);
                            dialog.dismiss();
                        }
                    })
                    .setOkStyle(17, "#FF1E94EA")
                    .setOkButton("立即拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callPhone(supportTel);
                            dialog.dismiss();
                        }
                    });

            dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10101) {
            try {
                if (currentArea.getLevel().equals("city")) {
                    AreaResp.DataBean.AreasBean.CitiesBean city =
                            (AreaResp.DataBean.AreasBean.CitiesBean) data.getSerializableExtra("city");
                    orgName = city.getCityName();
                    supportTel = city.getSupportTel();
                } else if (currentArea.getLevel().equals("district")) {
                    Org organization = (Org) data.getSerializableExtra("org");
                    orgName = organization.getOrgName();
                    supportTel = organization.getSupportTel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty number falls back to the support phone in the business config, if that config
     * exists. ACTION_CALL dials without further user confirmation, so the CALL_PHONE permission is
     * checked first; when it is missing the permission is requested and no call is placed.
     */
    void callPhone(String phone) {
        // 打电话需要获取调用电话的权限
        if (StringValidator.isEmpty(phone) && AppConfigCache.getBusinessConfig() != null) {
            phone = AppConfigCache.getBusinessConfig().getSupport().getTel();
        }

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(AIManagerActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPermission();
            return;
        }
        startActivity(intent);
    }

    private void requestCallPermission() {
        // When a rationale is due a toast is shown before the request is repeated. Otherwise it
        // requests the permission with request code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            Toast.makeText(this, "缺少相应权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, callPermissions, 0);
        } else {
            ActivityCompat.requestPermissions(this, callPermissions, 0);
        }
    }

    /**
     * Dispatches the four ids registered in onCreate: the phone link opens the dialog, the
     * question icon opens the tip page, back closes the screen and submit binds the accounts.
     */
    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.txQueryPhone) {
            showPhoneDialog();
        } else if (id == R.id.btnQuestion) {
            Router.startActivity(this, "dcb://AiManagerTip");
        } else if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnSubmit) {
            bindAccount();
        }
    }
}
