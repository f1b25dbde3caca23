/*
 * Runs the screen where a user enters a utility account number for one recharge type, picks the
 * paying organisation and a family group, and then queries the bill. onCreate binds the views,
 * then initData restores the saved city and district, requests the group list and resolves the
 * area configuration into input rules (hint, allowed lengths, tip) and the org codes used by later
 * requests. Picking an organisation (request 10000) or a group (request 6000) comes back through
 * onActivityResult, which updates the same fields and reapplies the input rules. controlButton
 * keeps the query button in step with the org label and the input text. onClick checks the account
 * length against inputLengths before submitQuery posts the query and routes to a result page
 * chosen by the response status.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.RepeatPayDialog;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.widget.ActionSheetDialog;
import cn.fenrator.dcb.common.widget.UserAgreementTextView;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManager;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.api.AdvertApi;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.model.Org;
import cn.fenrator.dcb.unit.basicservice.vo.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo3.CityListResp;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendAccountResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

@RouterActivity("dcb://addAccount")
public class AccountAddActivityV4 extends NavBaseActivity {



    TextView rightText;

    RelativeLayout leftLayout;


    ImageButton rightButton;

    RecyclingImageView serviceIcon;

    TextView businessName;

    TextView myAccountText;

    TextView familyName;

    RelativeLayout selectGroupButton;

    TextView unitOrgName;

    RelativeLayout selectOrgLayout;

    EditText accountInput;

    TextView agreeText;

    UserAgreementTextView userAgreement;

    ImageView deleteIcon;

    ImageView firstNextIcon;

    ImageView nextIcon;

    TextView queryButton;

    TextView inputTip;

    /**
     * Area configuration entry for rechargeType, looked up through ConfigDataManager. Its level
     * ("province", "city" or "district") decides where resolveArea reads the input rules and
     * codes.
     */
    private AreaResp.DataBean.AreasBean areaInfo;

    private RelativeLayout navTopBar;

    /**
     * Allowed account-number lengths for the chosen area or org. The largest value caps typing
     * through a LengthFilter, and onClick requires the typed length to equal one entry. For
     * example, [10, 13] lets 13 characters be typed but rejects a 12-character number.
     */
    private List<Integer> inputLengths;

    private final int maxInputLength = 127;

    /**
     * This field and the three below are filled from the org selection result (request 10000).
     * Every org selection route sends them back so the selection page can reopen at the same
     * place.
     */
    private String districtName = "";

    private String districtCode = "";

    private String cityName = "";

    private String cityCode = "";

    /**
     * Recharge type code. The fallback labels map "01" to electricity, "03" to water and "05" to
     * gas. It is also sent as "type" in requests and is used to look up the area config and the
     * service icon.
     */
    @RouterField("rechargeType")
    private String rechargeType = "";

    @RouterField("groupId")
    private String groupId = "";

    @RouterField("groupName")
    private String groupName = "";

    /**
     * When it is neither null nor the text "null", onClick sends it as the query id together with
     * initGroupId. In update mode, a non-null id also makes bill handling show a saved toast
     * instead of routing onward.
     */
    @RouterField("cnsId")
    private String cnsId = "";

    @RouterField("accountNo")
    private String accountNo = "";

    @RouterField("resource")
    private String resource = "";

    /**
     * URL-encoded JSON of a ConsBean. resolveArea decodes it only when resource is "update", and
     * takes the org name and codes for the existing account from it.
     */
    @RouterField("accountInfo")
    private String accountInfo = "";

    @RouterField("selectedDistrict")
    private String selectedDistrict = "";

    @RouterField("selectedCity")
    private String selectedCity = "";

    /**
     * URL-encoded JSON of an Org. When it is non-empty and parses, its rules and codes take
     * priority over the area defaults in resolveArea.
     */
    @RouterField("selectedOrg")
    private String selectedOrg = "";

    private String orgNo = "";

    private String unitOrgCode = "";

    private String orgCode = "";

    /**
     * Area code sent with recommendation and bill queries. onClick refuses to query only when both
     * this and orgCode are empty.
     */
    private String areaCode = "";

    /**
     * Phone number of the selected organisation, shown in the phone dialog. If it is empty,
     * callPhone falls back to the business support number.
     */
    private String supportTel = "";

    /**
     * Copy of groupId taken in initData, before the group list response or a group selection can
     * replace groupId. It is sent as familyId only when cnsId is present.
     */
    private String initGroupId = "";

    /**
     * submitQuery sends newFamilyName when it is non-empty and sends this id otherwise, so only
     * one of the two reaches the server.
     */
    private String newFamilyId = "";

    private String newFamilyName = "";

    /**
     * Holds "true" when the group page returned a newly added name. In that case the label shows
     * newFamilyName; any other value shows groupName.
     */
    private String isAddGroup = "";

    private GroupInfoResp.DataBean.FamilysBean.ConsBean consInfo;

    /**
     * Most recent phone dialog. The button handlers dismiss it through this field, which is
     * assigned before the dialog is shown.
     */
    private RepeatPayDialog dialog;

    /**
     * Top-right menu helper. setupRightButton reads its titles one second after reload.
     */
    private ShowTopDialog menuHelper;

    private TopMenuListResp.DataBean.QaInfoBean qaInfo;

    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Tip text from the current rules. null hides the tip label; any other value, including an
     * empty string, shows it.
     */
    private String tipText = "";

    /**
     * Set to true when the "my account" link starts a recommendation. If an org selection then
     * returns, the recommendation is requested again with the new codes. Tapping the org row
     * clears it.
     */
    private boolean needRecommend = false;

    /**
     * Name of the last service entry whose type matches rechargeType. It is passed to the menu
     * helper and stays empty when no entry matches.
     */
    private String serviceName = "";

    /**
     * Both helpers look views up with findViewById, so this must run after setContentView.
     */
    private void initViews(){

        bindViews();
        bindClickListeners();
    }



    /**
     * Each cast must match the widget type in the layout, otherwise the lookup throws
     * ClassCastException at startup.
     */
    private void bindViews(){

        rightText = (TextView)findViewById(R.id.tvRight);
        leftLayout = (RelativeLayout)findViewById(R.id.lrLeft);
        rightButton = (ImageButton)findViewById(R.id.ibRight);
        serviceIcon = (RecyclingImageView)findViewById(R.id.serviceIcon);
        businessName = (TextView)findViewById(R.id.tvBusinessName);
        myAccountText = (TextView)findViewById(R.id.txMyAccount);
        familyName = (TextView)findViewById(R.id.txFamilyName);
        selectGroupButton = (RelativeLayout)findViewById(R.id.btnSelectGroup);
        unitOrgName = (TextView)findViewById(R.id.tvUnitOrgName);
        selectOrgLayout = (RelativeLayout)findViewById(R.id.relativeLayoutSelectOrg);
        accountInput = (EditText)findViewById(R.id.editTextAccount);
        agreeText = (TextView)findViewById(R.id.textAgree);
        userAgreement = (UserAgreementTextView)findViewById(R.id.txUserAgreement);
        deleteIcon = (ImageView)findViewById(R.id.deleteIcon);
        firstNextIcon = (ImageView)findViewById(R.id.nextIcon1);
        nextIcon = (ImageView)findViewById(R.id.nextIcon);
        queryButton = (TextView)findViewById(R.id.btnGoQuery);
        inputTip = (TextView)findViewById(R.id.txAccountInputTip);
    }

    private void bindClickListeners(){
        // The query button runs the validation in onClick() rather than posting a query directly.
        findViewById(R.id.btnGoQuery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountAddActivityV4.this.onClick();
            }
        });

        findViewById(R.id.relativeLayoutSelectOrg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setrelativeLayoutSelectOrgOnClick();
            }
        });
    }
    /**
     * The order matters. The layout must be set before views are bound, initData writes to the
     * bound views, and initNavWidgets places the cursor after initData may have filled the account
     * field.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.activity_account_add_account_v4);

        initViews();
        // The enterTime entry is saved as "true" here, again in initData, and again before each
        // exit from a bill query.
        new $SP("enterTime","true").save();

        this.initData();
        this.initNavWidgets();

        this.setListener();
    }

    @Override
    public void initData() {
        //顶部状态栏适配全面屏
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the top bar's margin grows by the status bar height. Each call adds the
            // height again, so this must run once per layout.
            navTopBar = (RelativeLayout)findViewById(R.id.ryNavTopBar);
            ViewGroup.MarginLayoutParams topBar = (ViewGroup.MarginLayoutParams)navTopBar.getLayoutParams();
            topBar.topMargin += PhoneUtils.getStatusBarHeight(AccountAddActivityV4.this);
        }

        new $SP("enterTime","true").save();

        accountInput.setFocusable(true);

        // A saved city is stored as JSON, and only its name is kept. When the saved value is
        // non-empty it replaces any selectedCity passed by the router.
        $SP citySp = $SP.$("cityCode");
        /**
         * 反序列化
         */
        if(!citySp.getValue().isEmpty()) {
            CityListResp.DataBean.ProvListBean.CityListBean city = JSONObject.parseObject(citySp.getValue(), CityListResp.DataBean.ProvListBean.CityListBean.class);
            selectedCity = city.getName();
        }
        $SP distriectSp = $SP.$("districtCode");
        if(StringValidator.isNotEmpty(distriectSp.getValue())) {
            // The district value is parsed only when it contains "name", so a value without a name
            // field is skipped and selectedDistrict keeps its router value.
            if(distriectSp.getValue().contains("name")) {
                CityListResp.DataBean.ProvListBean.CityListBean.DistrictsBean district = JSONObject.parseObject(distriectSp.getValue(), CityListResp.DataBean.ProvListBean.CityListBean.DistrictsBean.class);
                if (district != null) {
                    selectedDistrict = district.getName();
                }
            }
        }


        // Update mode with no cnsId shows the default group name "我家" (my home) without asking the
        // server. Every other case requests the group list asynchronously.
        if("update".equals(this.resource) && this.cnsId == null) {
            this.newFamilyName = "我家";
            this.familyName.setText(newFamilyName);
        }
        else {
            this.quryGroupInfo();


        }

        if(this.rechargeType != null) {
            if(this.rechargeType.equals("01")) {
                firstNextIcon.setVisibility(View.VISIBLE);
            }
            else {
                firstNextIcon.setVisibility(View.VISIBLE);
            }
        }

        // This copy is taken before the group list response arrives on the main thread, because
        // handleGroupInfo may overwrite groupId with the first family's id.
        this.initGroupId = this.groupId;

        // Fallback label from the type code. A matching service config entry below replaces it.
        this.businessName.setText(this.rechargeType.equals("03") ? "水费" : (this.rechargeType.equals("01") ? "电费" : (this.rechargeType.equals("05") ? "燃气费" : "")));


        ServiceBean serviceBean = ServiceConfigCache.getInstance().getServiceBean();
        if(serviceBean != null) {
            List<SimpleIconBean> iconList = serviceBean.getTradeRecordList();
            if(iconList != null) {
                // Every entry whose type equals rechargeType overwrites the label, icon and
                // serviceName, so the last match wins.
                for (SimpleIconBean bean:
                        iconList) {
                    if(rechargeType != null) {
                        if (rechargeType.equals(bean.getType())) {
                            this.businessName.setText(bean.getName());
                            $Image.$(serviceIcon,bean.getIcon());
                            serviceName = bean.getName();
                        }
                    }
                }
            }
        }

        // Runs after rechargeType is known, because the area lookup is keyed by it.
        resolveArea();

        menuHelper = new ShowTopDialog(AccountAddActivityV4.this,rightButton,getActivityUril(),rechargeType,serviceName);
        menuHelper.reload();
        // The right button is set one second later from the menu titles. This can make visible a
        // button that resolveArea hid for province-level areas.
        new android.os.Handler().postDelayed(()->{ setupRightButton();}, 1000);
        findViewById(R.id.txQuestion).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Opens the H5 service centre page with isAuth and isLogin flags set in the query.
                com.rallaria.router.Router.startActivity(AccountAddActivityV4.this,UrlConfig.getH5Url() + "fdb/web/servicecenter?isAuth=true&isLogin=true");
            }
        });
    }

    /**
     * The button shows only when the menu has at least one title, and then it opens the menu.
     */
    private void setupRightButton(){
        qaInfo = menuHelper.getQaInfo2();
        if(menuHelper.getTitleList().size() != 0){
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    menuHelper.show();
                }
            });
        }else{
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the area list and both subscribes and observes on the io scheduler, so saveAreaResp
     * runs off the main thread. Errors are ignored. Only the response is stored here, and
     * resolveArea is not run again, so the current screen keeps its default input rules.
     */
    private void loadAreaConfig() {

        $API.createDcbService(AdvertApi.class)
                .fetchAreas()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<AreaResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                    @Override
                    public void onNext(AreaResp respBaseEntity) {

                        saveAreaResp(respBaseEntity);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null response is ignored. Otherwise it goes into ConfigDataManager, and its toString text
     * is saved under "areaConfig".
     */
    private void saveAreaResp(AreaResp resp) {
        if (resp == null) {
            return;
        }
        ConfigDataManager.getInstance().setAreaResp(resp);

        new $SP("areaConfig",resp.toString()).save();
    }

    /**
     * Applies input rules and org codes from one of three sources, tried in order. In update mode
     * they come from accountInfo. Next comes selectedOrg. Last come the area defaults for the
     * configured level, matched against the selected or located city and district.
     */
    private void resolveArea(){

        areaInfo = ConfigDataManager.getInstance().findAreaByType(rechargeType);
        if(areaInfo == null) {
            this.loadAreaConfig();
        }else{

            if("update".equals(this.resource)) {
                try {
                    // Update mode takes the existing account's org name and codes from the decoded
                    // ConsBean. The rules then come from the area level, or from the district
                    // whose org name equals that of the account.
                    String json = URLDecoder.decode(this.accountInfo,"UTF-8");
                    consInfo = JSON.parseObject(json,GroupInfoResp.DataBean.FamilysBean.ConsBean.class);
                    unitOrgName.setText(consInfo.getUnitOrgName());
                    this.orgNo = consInfo.getUnitOrgCode();
                    this.areaCode = consInfo.getAreaCode();
                    this.orgCode = consInfo.getOrgCode();
                    this.unitOrgCode = consInfo.getUnitOrgCode();

                    String inputHint = "";
                    String inputType = "";
                    List<Integer> inputLenghts = new ArrayList<>();
                    String tip = "";

                    //查找匹配行政区划&机构

                    if(areaInfo.getLevel().equals("province")) {
                        this.supportTel = areaInfo.getSupportTel();
                        inputHint = areaInfo.getInputHint();
                        inputType = areaInfo.getInputType();
                        inputLenghts = areaInfo.getInputLengths();
                        tip = areaInfo.getTip();
                    }else {
                        for (AreaResp.DataBean.AreasBean.CitiesBean city :areaInfo.getCities()) {//市
                            if(areaInfo.getLevel().equals("city")) {
                                this.supportTel = city.getSupportTel();
                                inputHint = city.getInputHint();
                                inputType = city.getInputType();
                                inputLenghts = city.getInputLengths();
                                tip = city.getTip();
                            }else if(areaInfo.getLevel().equals("district")){
                                for (AreaResp.DataBean.AreasBean.CitiesBean.DistrictsBean dis :city.getDistricts()) {//区
                                    // Districts match on exact equality with the account's unit
                                    // org name. If none matches, the empty defaults go to
                                    // applyInputRules, which leaves the hint, type and length
                                    // filter unchanged.
                                    if(consInfo.getUnitOrgName().equals(dis.getOrgName())) {
                                        this.supportTel = dis.getSupportTel();
                                        inputHint = dis.getInputHint();
                                        inputType = dis.getInputType();
                                        inputLenghts = dis.getInputLengths();
                                        tip = dis.getTip();
                                    }
                                }
                            }
                        }
                    }

                    // With only empty values, applyInputRules still records null or empty lengths
                    // and the tip, and still refills accountNo.
                    this.applyInputRules(inputHint, inputType, inputLenghts, tip);


                    //呼起查询按钮可点击
                    controlButton();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return;
            }

            // Becomes true only after selectedOrg is decoded, parsed and applied. Any exception on
            // the way sets it back to false, so the area defaults apply instead.
            Boolean isLoad = false;
            try{

                if(!selectedOrg.isEmpty()) {
                    try {
                        selectedOrg = URLDecoder.decode(selectedOrg,"UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }

                    Org org = JSON.parseObject(selectedOrg,Org.class);
                    String inputHint = org.getInputHint();
                    String inputType = org.getInputType();
                    List<Integer> inputLenghts = org.getInputLengths();
                    String tip = org.getTip();

                    // On this path orgNo comes from the org's city code. The district paths use
                    // the district's own orgNo.
                    this.orgNo = org.getCityCode();
                    this.supportTel = org.getSupportTel();
                    this.areaCode = org.getAreaCode();
                    this.orgCode = org.getOrgCode();
                    isLoad = true;
                    unitOrgName.setText(org.getOrgName());
                    this.applyInputRules(inputHint, inputType, inputLenghts, tip);
                }

            }catch (Exception ex) {
                isLoad = false;
            }

            if(!isLoad) {
                // A province-level area has one set of rules for everyone, so orgNo is set to "-1"
                // and no city or district matching is done.
                if(areaInfo.getLevel().equals("province")) {//默认配置显示

                    this.rightButton.setVisibility(View.GONE);//右按钮选择地区隐藏


                    String inputHint = areaInfo.getInputHint();
                    String inputType = areaInfo.getInputType();
                    List<Integer> inputLenghts = areaInfo.getInputLengths();
                    String tip = areaInfo.getTip();

                    this.orgNo = "-1";
                    this.supportTel = areaInfo.getSupportTel();
                    this.areaCode = areaInfo.getAreaCode();
                    this.orgCode = areaInfo.getOrgCode();

                    this.applyInputRules(inputHint, inputType, inputLenghts, tip);
                }else {
                    // City and district levels need a location result with status 200. Without
                    // one, the method returns and leaves the codes and rules unset, even when a
                    // city was selected earlier.
                    if (LocationManager.locationResp.getStatus() != 200) return;

                    if(areaInfo !=null) {
                        if(areaInfo.getLevel().equals("city")) {//默认配置显示
                            String loadCity = "";
                            // The selected city is used unless it is empty or the literal text
                            // "null"; otherwise the located city is used. Matching uses contains,
                            // so a config name "ABC City" matches loadCity "ABC".
                            if(!selectedCity.equals("") && selectedCity != null && !selectedCity.equals("null")) {
                                loadCity = selectedCity;
                            }else {
                                loadCity = LocationManager.locationResp.getCity();
                            }

                            // The first city whose name contains loadCity supplies the rules, and
                            // the loop stops there.
                            for (AreaResp.DataBean.AreasBean.CitiesBean city :areaInfo.getCities()) {//市
                                if(city.getCityName().contains(loadCity)) {

                                    String inputHint = city.getInputHint();
                                    String inputType = city.getInputType();
                                    List<Integer> inputLenghts = city.getInputLengths();
                                    String tip = city.getTip();

                                    this.orgNo = city.getCityCode();
                                    this.supportTel = city.getSupportTel();
                                    this.areaCode = city.getAreaCode();
                                    this.orgCode = city.getOrgCode();
                                    this.applyInputRules(inputHint, inputType, inputLenghts, tip);
                                    break;
                                }
                            }
                        }

                        if(areaInfo!=null && areaInfo.getLevel().equals("district")) {
                            List<AreaResp.DataBean.AreasBean.CitiesBean> cities = areaInfo.getCities();

                            String loadCity = "";
                            if(!selectedCity.equals("") && selectedCity != null && !selectedCity.equals("null")) {
                                loadCity = selectedCity;
                            }else {
                                loadCity = LocationManager.locationResp.getCity();
                            }

                            String loadDistrict = "";
                            if(!selectedDistrict.equals("") && selectedDistrict != null && !selectedDistrict.equals("null")) {
                                loadDistrict = selectedDistrict;
                            }else {
                                loadDistrict = LocationManager.locationResp.getDistrict();
                            }

                            // Only the first city whose name contains loadCity is searched. Within
                            // it, the first district whose org name contains loadDistrict wins.
                            // The outer break stops the search even when no district in that city
                            // matched.
                            for (AreaResp.DataBean.AreasBean.CitiesBean city :cities) {//市
                                if(city.getCityName().contains(loadCity)) {

                                    for (AreaResp.DataBean.AreasBean.CitiesBean.DistrictsBean dis :city.getDistricts()) {//区就要过滤&匹配出当前区域的信息
                                        if(dis.getOrgName().contains(loadDistrict)) {
                                            //获取到地址
                                            String inputHint = dis.getInputHint();
                                            String inputType = dis.getInputType();
                                            List<Integer> inputLenghts = dis.getInputLengths();
                                            String tip = dis.getTip();

                                            this.orgNo = dis.getOrgNo();
                                            this.supportTel = dis.getSupportTel();
                                            this.orgCode = dis.getOrgCode();
                                            this.areaCode = dis.getAreaCode();
                                            this.applyInputRules(inputHint, inputType, inputLenghts, tip);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            //没有匹配到机构的区域码时，取该市的第一个区
                            if(StringValidator.isEmpty(areaCode)) {
                                // This fallback runs only while areaCode is still empty. It picks
                                // the first district of the first matching city. If that city has
                                // no districts, areaCode stays empty.
                                List<AreaResp.DataBean.AreasBean.CitiesBean> clist = cities;
                                for (AreaResp.DataBean.AreasBean.CitiesBean city :clist) {//市
                                    if(city.getCityName().contains(loadCity)) {
                                        for (AreaResp.DataBean.AreasBean.CitiesBean.DistrictsBean dis :city.getDistricts()) {//获取到任意一个
                                            String inputHint = dis.getInputHint();
                                            String inputType = dis.getInputType();
                                            List<Integer> inputLenghts = dis.getInputLengths();
                                            String tip = dis.getTip();
                                            this.orgNo = dis.getOrgNo();
                                            this.supportTel = dis.getSupportTel();
                                            this.orgCode = dis.getOrgCode();
                                            this.areaCode = dis.getAreaCode();
                                            this.applyInputRules(inputHint, inputType, inputLenghts, tip);
                                            break;
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                    }

                }
            }

        }
    }

    /**
     * Stores the lengths and tip for later checks. It then updates the hint only when one is
     * given, sets plain text input for any non-empty inputType, and replaces all filters with a
     * length cap at the largest allowed length. A non-empty accountNo is written back into the
     * field on every call, which replaces what the user typed.
     */
    private void applyInputRules(String inputHint, String inputType, List<Integer> inputLenghts, String tip) {
        this.inputLengths = inputLenghts;
        this.tipText = tip;
        if(StringValidator.isNotEmpty(inputHint)) {
            accountInput.setHint(inputHint);
        }
        if(StringValidator.isNotEmpty(inputType)){
            if(this.rechargeType.equals("03") == true) {
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }else {
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        if(inputLenghts != null && inputLenghts.size() != 0) {
            Integer maxLength = Collections.max(inputLenghts);
            accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if(StringValidator.isNotEmpty(accountNo)) {
            accountInput.setText(this.accountNo);
        }

        this.showTip();
    }

    /**
     * The check runs 100 ms after the call, so callers that change the org label right after
     * calling it still have that change seen. The delete icon shows whenever the field has text.
     * The button is enabled exactly when the org label is neither "请选择" (please select) nor empty
     * and the account field has text.
     */
    public void controlButton(){

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (StringValidator.isEmpty(accountInput.getText().toString())){
                            deleteIcon.setVisibility(View.GONE);
                        } else {
                            deleteIcon.setVisibility(View.VISIBLE);
                        }


                        if(unitOrgName.getText().toString().equals("请选择") || StringValidator.isEmpty(unitOrgName.getText().toString()) || StringValidator.isEmpty(accountInput.getText().toString())) {
                            if(unitOrgName.getText().toString().equals("请选择") || StringValidator.isEmpty(unitOrgName.getText().toString()) || StringValidator.isEmpty(accountInput.getText().toString()) || familyName.getText().toString().equals("请选择组名") || StringValidator.isEmpty(familyName.getText().toString())){
                                queryButton.setEnabled(false);
                                queryButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_gray));
                            }
                        }
                        else{
                            queryButton.setEnabled(true);
                            queryButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_yellow));
                        }
                    }
                }
                , 100
        );
    }

    /**
     * Posts a fixed JSON body with "key":"value". A loading dialog stays up from subscription
     * until completion or error, and results are delivered on the main thread.
     */
    public void quryGroupInfo(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key","value");

        $API.createDcbService(CnsFamilyApi.class)
                .listFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<GroupInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoadingDialog();
                    }
                    @Override
                    public void onNext(GroupInfoResp groupInfoResp) {
                        handleGroupInfo(groupInfoResp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(throwable));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Non-success responses are ignored. In update mode, the family whose id equals groupId names
     * the label. Otherwise the choice runs in order: a matching groupId, then "我家" when the list
     * and groupName are both empty, then the first family (which also replaces groupId), then
     * groupName.
     */
    public void handleGroupInfo(GroupInfoResp resp) {

        if(resp.getStatus() != BaseResp.SUCC) return;
        if (resp.getStatus() == BaseResp.SUCC) {

            if("update".equals(this.resource)) {
                List<GroupInfoResp.DataBean.FamilysBean> Familys = resp.getData().getFamilys();
                for (GroupInfoResp.DataBean.FamilysBean familyItem : Familys) {
                    if(this.groupId.equals(familyItem.getId())) {
                        familyName.setText(familyItem.getName());
                        newFamilyId = familyItem.getId();
                    }
                }

            }
            else {

                if(!StringValidator.isEmpty(this.groupId)) {
                    List<GroupInfoResp.DataBean.FamilysBean> Familys = resp.getData().getFamilys();
                    for (GroupInfoResp.DataBean.FamilysBean familyItem : Familys) {
                        if(this.groupId.equals(familyItem.getId())) {
                            familyName.setText(familyItem.getName());
                            newFamilyId = familyItem.getId();
                        }
                    }
                }else if(resp.getData().getFamilys().size() == 0 && StringValidator.isEmpty(this.groupName)) {
                    this.newFamilyName = "我家";
                    familyName.setText(newFamilyName);
                }else if(resp.getData().getFamilys().size() != 0) {
                    familyName.setText(resp.getData().getFamilys().get(0).getName());
                    this.groupId = resp.getData().getFamilys().get(0).getId();
                    this.newFamilyId = resp.getData().getFamilys().get(0).getId();
                }else {
                    familyName.setText(groupName);
                }


            }
            // After 500 ms the soft keyboard is toggled and the account field is made focusable
            // and given focus, so typing can start once the group label is settled.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            InputMethodManager inputMgr = (InputMethodManager) accountInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            accountInput.setFocusable(true);
                            accountInput.setFocusableInTouchMode(true);
                            accountInput.requestFocus();
                        }
                    }
                    , 500
            );
        }
    }

    @Override
    public void setListener() {
        //编辑界面返回按钮
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountAddActivityV4.this.finish();
            }
        });


        selectGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toUrl = "dcb://selectGroup";
                if(StringValidator.isNotEmpty(newFamilyName)) {
                    toUrl = URLUtils.appendParam(toUrl, "newFamilyName", newFamilyName);
                }
                // groupId is always appended, and newFamilyName only when it is non-empty, so the
                // group page can mark the current choice.
                toUrl = URLUtils.appendParam(toUrl, "groupId", groupId);

                // Request code 6000 is the one onActivityResult handles as a group selection.
                com.rallaria.router.Router.startActivityForResult(AccountAddActivityV4.this, toUrl,6000);

            }
        });

        findViewById(R.id.deleteIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountInput.setText("");
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip label shows only while the field holds non-blank text, so clearing the
                // field hides a tip that showTip made visible.
                if (s.toString().trim().equals("") || s == null) {
                    inputTip.setVisibility(View.GONE);
                } else {
                    inputTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, keeping the delete icon and the query button in step with
                // the text.
                controlButton();
            }
        });

        myAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag first means that, if the recommendation fails and the user
                // picks an org from the dialog, the returning selection requests a recommendation
                // again.
                needRecommend = true;
                showRemmendAccount();
            }
        });

        findViewById(R.id.rlContactPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSheetDialog sheetDialog = new ActionSheetDialog(AccountAddActivityV4.this.context);
                sheetDialog.showDefault();
                sheetDialog.show();
            }
        });
    }
    /**
     * Asks for recommended accounts for the current type and codes. A network error, a non-success
     * status or an empty list all end in showPhoneDialog.
     */
    public void showRemmendAccount(){

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type",this.rechargeType);
        jsonObject.put("orgCode",orgCode);
        jsonObject.put("areaCode",areaCode);
        $API.createDcbService(CnsFamilyApi.class)
                .recommendCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<RecommendAccountResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoadingDialog();
                    }
                    @Override
                    public void onNext(RecommendAccountResp recommendAccountResp) {
                        handleRecommend(recommendAccountResp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        showPhoneDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(throwable));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Chooses one of three dialogs. An org label containing "选择" (select) gets a prompt to pick an
     * org. Electricity ("电费") gets a call button only. Every other type gets both a call button
     * and a button to pick another org.
     */
    public void showPhoneDialog(){

        RepeatPayDialog.Builder builder = new RepeatPayDialog.Builder(this);

        if (unitOrgName.getText().toString().contains("选择")) {
            builder.setTitle("未选择机构，无法查询").setTitleSize(18.0F)
                    .setContent("请在上方选择缴费单位").setContentSize(15.0F)
                    .setContentColor("#FF787878")
                    .setImageResource(R.drawable.img_queryaccount)
                    .setOkStyle(17.0F,"#FF1E94EA")
                    .setOkButton("前去选择", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Same route and parameters as setrelativeLayoutSelectOrgOnClick. The
                            // key "distritCode" must stay equal to the key read back in
                            // onActivityResult.
                            String toUrl = URLUtils.appendParam("dcb://selectRechargeOrg", "rechargeType",  rechargeType);
                            toUrl = URLUtils.appendParam(toUrl, "currentSelectedOrgName",  unitOrgName.getText().toString());
                            toUrl = URLUtils.appendParam(toUrl, "districtName",  districtName);
                            toUrl = URLUtils.appendParam(toUrl, "distritCode",  districtCode);
                            toUrl = URLUtils.appendParam(toUrl, "cityName",  cityName);
                            toUrl = URLUtils.appendParam(toUrl, "cityCode",  cityCode);
                            com.rallaria.router.Router.startActivityForResult(AccountAddActivityV4.this, toUrl,10000);
                            dialog.dismiss();

                        }
                    });

            // The field is assigned before the handler can run, because the handler dismisses
            // through it.
            dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
        else if(businessName.getText().toString().contains("电费")) {

            builder.setTitle("拨打机构电话查询户号").setTitleSize(18.0F)
                    .setContent(unitOrgName.getText().toString() + "\n电话：" + supportTel).setContentSize(15.0F)
                    .setContentColor("#FF787878")
                    .setOkStyle(17.0F,"#FF1E94EA")
                    .setOkButton("立即拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            callPhone(supportTel);
                            dialog.dismiss();
                        }
                    });

            dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
        else {

            builder.setTitle("拨打机构电话查询户号").setTitleSize(18.0F)
                    .setContent(unitOrgName.getText().toString() + "\n电话：" + supportTel).setContentSize(15.0F)
                    .setContentColor("#FF787878")
                    .setCancelStyle(16.0F,"#FF1E94EA")
                    .setCancelButton("重选缴费单位", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            String toUrl = URLUtils.appendParam("dcb://selectRechargeOrg", "rechargeType",  rechargeType);
                            toUrl = URLUtils.appendParam(toUrl, "currentSelectedOrgName",  unitOrgName.getText().toString());
                            toUrl = URLUtils.appendParam(toUrl, "districtName",  districtName);
                            toUrl = URLUtils.appendParam(toUrl, "distritCode",  districtCode);
                            toUrl = URLUtils.appendParam(toUrl, "cityName",  cityName);
                            toUrl = URLUtils.appendParam(toUrl, "cityCode",  cityCode);
                            com.rallaria.router.Router.startActivityForResult(AccountAddActivityV4.this, toUrl,10000);
                            dialog.dismiss();

                        }
                    })
                    .setOkStyle(17.0F,"#FF1E94EA")
                    .setOkButton("立即拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            callPhone(supportTel);
                            dialog.dismiss();
                        }
                    });

            dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * A null tip hides the label. Otherwise the full tipText is shown as HTML after &lt; and &gt;
     * are turned back into angle brackets. For example, "&lt;b&gt;x&lt;/b&gt;" shows a bold x.
     */
    public void showTip(){
        if(tipText != null){
            String tip = tipText;
            if(tipText.length() > 21){
                tip = tipText.substring(0, 21) + "\n" + tipText.substring(21, tipText.length());
            }
            inputTip.setText(Html.fromHtml(this.tipText.replace("&lt;","<").replace("&gt;",">")));
            // Only null hides the label, so an empty tipText still makes it visible with no text.
            inputTip.setVisibility(View.VISIBLE);
        }else{
            inputTip.setVisibility(View.GONE);
        }
    }

    /**
     * A non-success status, missing data or an empty account list falls back to the phone dialog.
     * Otherwise the route passes the whole response plus the type, org label, business label and
     * support phone, so the next page can show them without another request.
     */
    public void handleRecommend(RecommendAccountResp resp){
        if(resp.getStatus() != BaseResp.SUCC) {
            showPhoneDialog();
            return;
        }
        if (resp.getStatus() == BaseResp.SUCC) {
            if(resp.getData() == null || resp.getData().getConsList()== null || resp.getData().getConsList().size() == 0) {
                showPhoneDialog();
                return;
            }
            // 序列化成JSON传给下一个页面
            String recommendAccount = JSON.toJSONString(resp);
            // The entire response JSON goes into a route parameter through URLUtils.appendParam.
            String toUrl = URLUtils.appendParam("dcb://AiManager", "recommendAccount", recommendAccount);
            toUrl = URLUtils.appendParam(toUrl, "rechargeType",  rechargeType);
            toUrl = URLUtils.appendParam(toUrl, "tvUnitOrgName",  unitOrgName.getText().toString());
            toUrl = URLUtils.appendParam(toUrl, "tvBusinessName", businessName.getText().toString());
            toUrl = URLUtils.appendParam(toUrl, "supportTel", supportTel);

            com.rallaria.router.Router.startActivity(AccountAddActivityV4.this, toUrl);

        }
    }

    /**
     * Moves the cursor to the end of any text already in the field, such as an accountNo filled
     * during initData.
     */
    @Override
    public void initNavWidgets() {
        if(!accountInput.getText().toString().isEmpty()) {
            accountInput.setSelection(accountInput.getText().toString().length());
        }
    }

    /**
     * 查询按钮点击
     */


    public void onClick(){

        // At least one of areaCode and orgCode must be set before the query runs.
        if(StringValidator.isEmpty(areaCode) && StringValidator.isEmpty(orgCode) ) {
            Toast.makeText(this, "请选择缴费单位", Toast.LENGTH_SHORT).show();
            return;
        }

        String userNo = accountInput.getText().toString();
        if(StringValidator.isEmpty(userNo)){
            Toast.makeText(this, "请输入缴费户号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any non-null list is checked. An empty list matches no length but also produces no
        // toast, so the query still goes ahead.
        if(this.inputLengths != null && this.inputLengths.size() >= 0){

            boolean isMach = false;
            for (Integer len :this.inputLengths) {
                if(userNo.length() != len) continue;
                isMach = true;
                break;
            }

            if(!isMach) {
                String msg = "";
                StringBuilder sb = new StringBuilder();
                // The message lists every allowed length, joined by "或" (or). For lengths [10, 13]
                // and 12 typed characters it reads "户号输入不正确，应为10或13位", meaning the account number
                // should be 10 or 13 digits.
                if(this.inputLengths.size() > 0) {
                    sb.append("户号输入不正确，应为");
                    sb.append(this.inputLengths.get(0));



                    if(this.inputLengths.size() > 1) {
                        for (int i = 1; i < this.inputLengths.size(); i++) {
                            sb.append("或");
                            sb.append(this.inputLengths.get(i));
                        }
                    }
                    sb.append("位");
                    msg = sb.toString();

                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }




            }

        }


        // A real cnsId goes out with initGroupId as familyId. Otherwise both are sent as null,
        // while the new family fields are sent in either case.
        if(!"null".equals(this.cnsId) && this.cnsId != null) {
            submitQuery(this.rechargeType, this.cnsId, userNo, this.orgCode, this.areaCode, this.initGroupId, this.newFamilyId, this.newFamilyName);
        } else {
            submitQuery(this.rechargeType, null, userNo, this.orgCode, this.areaCode, null, this.newFamilyId, this.newFamilyName);
        }
    }

    /**
     * Builds the query body and posts it with a loading dialog. The response is routed by
     * handleQueryBill. newFamilyName takes precedence: when it is non-empty, newFamilyId is left
     * out.
     */
    private void submitQuery(String rechargeType, String id, String userNo, String orgCode, String areaCode, String familyId, String newFamilyId, String newFamilyName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",id);
        jsonObject.put("type",rechargeType);
        jsonObject.put("areaCode",areaCode);
        jsonObject.put("orgCode",orgCode);
        jsonObject.put("consNo",userNo);
        jsonObject.put("familyId",familyId);
        if(StringValidator.isNotEmpty(newFamilyName)){
            jsonObject.put("newFamilyName",newFamilyName);
        }
        else {
            jsonObject.put("newFamilyId",newFamilyId);
        }



        $API.createDcbService(CnsFamilyApi.class)
                .queryBill(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<QueryBillResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoadingDialog();
                    }
                    @Override
                    public void onNext(QueryBillResp billResp) {
                        handleQueryBill(billResp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(throwable));
                        Toast.makeText(getApplicationContext(), R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    // NOACCOUNT and SERVICEERROR only show the server message. NOARREARS and
                    // ORGMAINTAIN send the URL-encoded response to the no-arrears page. Any other
                    // non-success status shows the message. A success response goes to the
                    // no-arrears page or the bill result page, depending on the amount owed.
                    public void handleQueryBill(QueryBillResp resp) {
                        if (resp.getStatus() != BaseResp.SUCC) {
                            String msg = resp.getMsg();
                            if(resp.getStatus() == BaseResp.NOACCOUNT) {
                                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
                            }else if(resp.getStatus() == BaseResp.SERVICEERROR) {
                                Toast.makeText(AccountAddActivityV4.this,msg, Toast.LENGTH_SHORT).show();
                            }
                            else if(resp.getStatus() == BaseResp.NOARREARS || resp.getStatus() == BaseResp.ORGMAINTAIN || resp.getStatus() == BaseResp.SERVICEERROR) {
                                String toUrl = URLUtils.appendParam("dcb://noArrearsQuery", "rechargeType",  rechargeType);
                                toUrl = URLUtils.appendParam(toUrl, "orgQueryTitle",  resp.getData().getOrgQueryTitle());
                                toUrl = URLUtils.appendParam(toUrl, "orgQueryDesc",  resp.getData().getOrgQueryDesc());
                                String jsonString = "";
                                try {

                                    jsonString = URLEncoder.encode(JSON.toJSONString(resp),"UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                toUrl = URLUtils.appendParam(toUrl, "billResp",  jsonString);

                                new $SP("enterTime","true").save();

                                // In update mode with an id, only "保存成功" (saved) is shown. No
                                // route is opened, and the activity finishes in both cases.
                                if("update".equals(resource) && id != null) {
                                    Toast.makeText(AccountAddActivityV4.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    com.rallaria.router.Router.startActivity(AccountAddActivityV4.this, toUrl);
                                }
                                finish();
                            }
                            else {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();//状态如果非200统一都走到这儿
                            }
                        }
                        else {

                            // A success response counts as nothing owed only when it is not
                            // prepayable and receivable is empty, "0", "0.0" or "0.00". For
                            // example, "0.00" goes to the no-arrears page titled "暂未查询到欠费" (no
                            // arrears found), but "0.000" goes on to the bill result.
                            if(!resp.getData().isPrepayable() && (StringValidator.isEmpty(resp.getData().getReceivable()) || resp.getData().getReceivable().equals("0") || resp.getData().getReceivable().equals("0.0") || resp.getData().getReceivable().equals("0.00"))) {//0表示没有欠费

                                String toUrl = URLUtils.appendParam("dcb://noArrearsQuery", "rechargeType",  rechargeType);
                                toUrl = URLUtils.appendParam(toUrl, "orgQueryTitle",  "暂未查询到欠费");
                                toUrl = URLUtils.appendParam(toUrl, "orgQueryDesc",  resp.getData().getOrgQueryDesc());
                                toUrl = URLUtils.appendParam(toUrl, "userNo",  userNo);

                                new $SP("enterTime","true").save();
                                if("update".equals(resource) && id != null) {
                                    Toast.makeText(AccountAddActivityV4.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    com.rallaria.router.Router.startActivity(AccountAddActivityV4.this, toUrl);
                                }

                                finish();
                                return;
                            }

                            String jsonString = "";
                            try {
                               jsonString = URLEncoder.encode(JSON.toJSONString(resp.getData()),"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // billData is written directly into the base URL as encoded JSON, and
                            // the other parameters are appended after it. userNo is read again
                            // from the field here, not taken from the parameter.
                            String toUrl = URLUtils.appendParam("dcb://queryBillResult?billData=" +jsonString, "rechargeType",  rechargeType);
                            toUrl = URLUtils.appendParam(toUrl, "orgCode",  orgCode);
                            toUrl = URLUtils.appendParam(toUrl, "areaCode",  areaCode);
                            toUrl = URLUtils.appendParam(toUrl, "userNo",  accountInput.getText().toString());
                            // Reads preOrderParams from the data, so a payable response must
                            // include them.
                            toUrl = URLUtils.appendParam(toUrl, "unitOrgCode",  resp.getData().getPreOrderParams().getUnitOrgCode());
                            toUrl = URLUtils.appendParam(toUrl, "queryTranNo",  resp.getData().getPreOrderParams().getQueryTranNo());

                            new $SP("enterTime","true").save();

                            if("update".equals(resource) && id != null) {
                                Toast.makeText(AccountAddActivityV4.this, "保存成功", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                com.rallaria.router.Router.startActivity(AccountAddActivityV4.this, toUrl);
                            }

                            finish();
                        }
                    }
                });
    }

    public void setrelativeLayoutSelectOrgOnClick(){
        // Clearing the flag stops the returning selection from also starting a recommendation.
        needRecommend = false;
        String toUrl = URLUtils.appendParam("dcb://selectRechargeOrg", "rechargeType",  rechargeType);
        toUrl = URLUtils.appendParam(toUrl, "currentSelectedOrgName",  unitOrgName.getText().toString());
        toUrl = URLUtils.appendParam(toUrl, "districtName",  districtName);
        toUrl = URLUtils.appendParam(toUrl, "distritCode",  districtCode);
        toUrl = URLUtils.appendParam(toUrl, "cityName",  cityName);
        toUrl = URLUtils.appendParam(toUrl, "cityCode",  cityCode);

        com.rallaria.router.Router.startActivityForResult(AccountAddActivityV4.this, toUrl,10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 10000) {

            // Called before the label changes below. Its 100 ms delay lets the button check see
            // the new org name.
            controlButton();

            try{
                // A cancelled selection can return null data or no org. The resulting exception is
                // caught and printed, and the previous org and rules are left in place.
                Org org = (Org) data.getSerializableExtra("org");
                this.districtName = (String) data.getSerializableExtra("districtName");
                this.districtCode = (String) data.getSerializableExtra("distritCode");

                this.cityName = (String) data.getSerializableExtra("cityName");
                this.cityCode = (String) data.getSerializableExtra("cityCode");

                unitOrgName.setText(org.getOrgName());
                this.orgNo = org.getOrgNo();
                this.areaCode = org.getAreaCode();
                this.orgCode = org.getOrgCode();
                this.supportTel = org.getSupportTel();
                this.applyInputRules(org.getInputHint(), org.getInputType(), org.getInputLengths(), org.getTip());

                // Only a selection started from the recommendation flow asks for recommendations
                // again, now using the new codes.
                if(needRecommend) {
                    this.showRemmendAccount();
                }

            }catch (Exception ex) {
                ex.printStackTrace();
            }


        }else if(requestCode == 6000) {

            controlButton();

            if(data != null) {
                // Each extra is applied only when non-empty, and later ones override earlier ones.
                // For example, groupName "A" and groupId "7" set newFamilyName "A", newFamilyId
                // "7" and the label "A". submitQuery then sends newFamilyName "A" rather than the
                // id.
                if(StringValidator.isNotEmpty((String) data.getSerializableExtra("groupName"))) {
                    this.groupName = (String) data.getSerializableExtra("groupName");
                    this.newFamilyName = this.groupName;
                    this.isAddGroup = "false";
                }
                if(StringValidator.isNotEmpty((String) data.getSerializableExtra("addGroupName"))) {
                    this.newFamilyName = (String) data.getSerializableExtra("addGroupName");
                }
                if(StringValidator.isNotEmpty((String) data.getSerializableExtra("groupId"))) {
                    this.newFamilyId = (String) data.getSerializableExtra("groupId");
                    this.groupId = this.newFamilyId ;
                }
                if(StringValidator.isNotEmpty((String) data.getSerializableExtra("isAddGroupName"))) {
                    this.isAddGroup = (String) data.getSerializableExtra("isAddGroupName");
                }
                // A flag of "true" means a new group was added, so its name is shown. Any other
                // value shows the chosen groupName.
                if(this.isAddGroup != null) {
                    if(this.isAddGroup.equals("true")) {
                        familyName.setText(this.newFamilyName);
                        data.putExtra("isAddGroupName", "false");
                    }
                    else {
                        familyName.setText(this.groupName);
                        data.putExtra("isAddGroupName", "false");
                    }
                }
                else {
                    familyName.setText(this.groupName);
                    data.putExtra("isAddGroupName", "false");
                }

            }

        }
    }


    /**
     * An empty number falls back to the business support number when the business config exists.
     * Without CALL_PHONE permission it asks for permission and returns without dialing, and
     * nothing here retries the call.
     */
    void callPhone(String phone) {

        if(StringValidator.isEmpty(phone) && AppConfigCache.getBusinessConfig() != null){

            phone = AppConfigCache.getBusinessConfig().getSupport().getTel();
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPermission();
            return;
        }
        startActivity(intent);
    }

    /**
     * 没有拨号权限时：无需解释则直接请求权限，否则提示缺少权限
     */
    private void requestCallPermission() {
        // Asks for the permission directly when no rationale is due. Otherwise it shows a toast
        // before asking again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(AccountAddActivityV4.this,
                Manifest.permission.CALL_PHONE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(AccountAddActivityV4.this,
                        Manifest.permission.CALL_PHONE)) {
            // The request uses code 0 with the permissions array, which holds only CALL_PHONE.
            ActivityCompat.requestPermissions(AccountAddActivityV4.this, permissions, 0);
        } else {
            Toast.makeText(AccountAddActivityV4.this,"缺少相应权限",Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(AccountAddActivityV4.this, permissions, 0);
        }
    }
}
