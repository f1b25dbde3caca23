/*
 * Screen for buying a mobile data top-up. The user types an 11-character phone number, picks a
 * contact or suggestion, or gets the profile's default number, and the number is sent to a price
 * service. The reply shows the number's province and carrier next to a label, and fills a grid of
 * flow packages; tapping an available package routes to an order-submission URL. freeGrid and
 * disabledGrid swap visibility to show either live prices or the default price list from assets.
 * userLabel is shared state: contact lookup, suggestion clicks and the default number set it
 * before each query, and the response handler reads it. onCreateView must bind views before
 * initData and setListener, because both use the bound fields.
 */
package cn.fenrator.dcb.unit.basicservice.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.fragment.BaseFragment;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.widget.ContactPhoneUtil;
import cn.fenrator.dcb.common.widget.DelayAutoCompleteTextView;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.common.widget.NetWorkTipTextView;
import cn.fenrator.dcb.unit.basicservice.adapter.ContactAutoCompleteAdapter;
import cn.fenrator.dcb.unit.basicservice.adapter.PhonePriceAdapter;
import cn.fenrator.dcb.unit.basicservice.adapter.FlowPriceAdapter;
import cn.fenrator.dcb.unit.basicservice.adapterv3.TipMoreServiceAdapterV3;
import cn.fenrator.dcb.unit.basicservice.api.TelephonePriceApi;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.market.ArrayUtils;
import cn.fenrator.dcb.unit.basicservice.model.ContactPhone;
import cn.fenrator.dcb.unit.basicservice.model.PhoneFeeInfo;
import cn.fenrator.dcb.unit.basicservice.vo.FlowPriceResp;
import cn.fenrator.dcb.unit.basicservice.vo.PhonePriceResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendServiceResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * All network calls subscribe on the io scheduler, deliver on the main thread, and are composed
 * with bindToLifecycle() from BaseFragment.
 */
public class FlowFeeFragment extends BaseFragment {
    NetWorkTipTextView netTipView;
    ImageView addPhoneIcon1;
    FixedHeightGridView serviceGrid;
    FixedHeightGridView freeGrid;
    /**
     * Every query reads the number from this field through getStringText() at the moment it runs,
     * so the text is never cached elsewhere.
     */
    DelayAutoCompleteTextView phoneInput;
    TextView segmentText;
    ImageButton clearButton;
    ImageView addPhoneIcon;
    /**
     * Set from the last phone row of the contact picked in onActivityResult, with dashes turned
     * into spaces.
     */
    String contactPhone;
    String contactName;

    private TipMoreServiceAdapterV3 recommendAdapter;

    /**
     * Requested together with request code 0, and hasContactPermissions requires both of them to
     * be granted.
     */
    private String[] contactPermissions = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    TextView areaTipView;
    /**
     * Shows the default asset prices while no live price list is available; every state change
     * shows exactly one of this grid and freeGrid.
     */
    FixedHeightGridView disabledGrid;

    private ContactAutoCompleteAdapter suggestAdapter;
    /**
     * Saved phones read in loadLocalPhones; handleFlowPriceResp prefixes hintLabel for each saved
     * entry equal to the current input.
     */
    private List<Phone> phoneList;

    /**
     * Set to true by the contact-lookup branch of the second text watcher; after the query it
     * triggers, it is reset to false.
     */
    private boolean matchedFlag = false;
    private String hintLabel = "";

    private View rootView;
    private View retryView;

    /**
     * Holds a parenthesized contact name or status label. handleFlowPriceResp prepends it to the
     * province and carrier text, so it must be set before queryFee is called.
     */
    private String userLabel="";


    /**
     * 绑定控件并设置清空按钮
     *
     * @param view
     */
    private void applyBackground(View view) {
        // bindViews must run first, because everything after onCreateView dereferences the fields
        // it fills.
        bindViews(view);//绑定控件
        setClearButtonListener(view);//清空按钮监听
    }

    /**
     * 绑定页面控件
     *
     * @param view
     */
    private void bindViews(View view) {
        // findViewById returns null for an id missing from the inflated layout, and the later
        // calls in onCreateView would then fail.
        areaTipView = (TextView) view.findViewById(R.id.tvAreaTip);
        netTipView = (NetWorkTipTextView) view.findViewById(R.id.tvSetNetTip);
        addPhoneIcon1 = (ImageView) view.findViewById(R.id.ivAddPhone1);
        serviceGrid = (FixedHeightGridView) view.findViewById(R.id.tipService);
        freeGrid = (FixedHeightGridView) view.findViewById(R.id.gripphonefree);
        disabledGrid = (FixedHeightGridView) view.findViewById(R.id.gridViewPhoneFreeDisable);
        phoneInput = (DelayAutoCompleteTextView) view.findViewById(R.id.etPhoneNum);
        segmentText = (TextView) view.findViewById(R.id.tvPhoneSegment);
        clearButton = (ImageButton) view.findViewById(R.id.ibClearPhoneNumEditText);
        addPhoneIcon = (ImageView) view.findViewById(R.id.ivAddPhone);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_phoneandflow_fee, container, false);
        retryView = rootView.findViewById(R.id.retryGetData);
        applyBackground(rootView);
        addPhoneIcon.setVisibility(View.VISIBLE);
        // initData runs before setListener, so the setText in loadLocalPhones fires no text
        // watcher and only its explicit queryFee call runs. If the order were swapped, the
        // watchers would also react to the default number.
        initData();
        setListener();
        return rootView;
    }

    /**
     * 用户拒绝权限的弹框
     */
    private void createSwipeBackLayout() {
        // Shown from onRequestPermissionsResult after a denial when the system will no longer ask.
        // The positive button opens the app's settings page and the negative button only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(cn.fenrator.dcb.common.R.string.notifyTitle);
        builder.setMessage(cn.fenrator.dcb.common.R.string.notifyMsg);
        builder.setNegativeButton(cn.fenrator.dcb.common.R.string.cancel, (dialog, which) -> { });
        builder.setPositiveButton(cn.fenrator.dcb.common.R.string.setting, (dialog, which) -> {
            openAppSettings();
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * 打开系统权限设置页
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI naming the app whose details
        // page to open.
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }

    public void initData() {
        // Initial tip; queryFee's success and error handlers replace this text and its colour.
        areaTipView.setText("全国流量充值包，当月有效");

        String priceJSON;
        try {
            // The asset JSON is parsed into one list that backs both grids. If the read fails, the
            // grids get no adapters, but the visibility settings below still run.
            InputStream is = getActivity().getApplication().getAssets().open("data/phone_default_price.json");
            priceJSON = org.apache.commons.io.IOUtils.toString(is, "UTF-8"); //获取json
            org.apache.commons.io.IOUtils.closeQuietly(is);
            List<PhonePriceResp.DataBean.ItemsBean> priceList =
                    JSON.parseArray(priceJSON, PhonePriceResp.DataBean.ItemsBean.class);
            PhonePriceAdapter priceAdapter = new PhonePriceAdapter(getContext(),
                    R.layout.grid_item_phoneprice, priceList);
            freeGrid.setAdapter(priceAdapter);

            PhonePriceAdapter disabledAdapter = new PhonePriceAdapter(getContext(),
                    R.layout.grid_item_phoneprice, priceList);
            disabledGrid.setAdapter(disabledAdapter);

        } catch (IOException e) {
            e.printStackTrace();
        }
        //禁用gridView
        disabledGrid.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        freeGrid.setVisibility(View.GONE);

        phoneInput.setThreshold(1); //从1个字符即可开始筛选匹配
        suggestAdapter = new ContactAutoCompleteAdapter(getActivity());
        phoneInput.setAdapter(suggestAdapter);
        phoneInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null name or the name 不更换 gives the not-in-contacts label; any other name X
                // gives "(X)". The label must be set before queryFee so the response can show it.
                ContactPhone contactPhone = (ContactPhone) adapterView.getItemAtPosition(i);
                // setText also runs both text watchers, since listeners are installed by the time
                // a suggestion can be clicked.
                phoneInput.setText(contactPhone.getPhoneNum());
                if (contactPhone.getUserName()!=null){
                    if (contactPhone.getUserName().equals("不更换"))
                        userLabel = "(不在通信录内)";
                    else
                       userLabel = "("+contactPhone.getUserName()+")";
                }else
                    userLabel = "(不在通信录内)";

                // Moves the cursor to the end of the inserted number.
                phoneInput.setSelection(phoneInput.getText().length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                // Queries directly instead of waiting for the watchers, after hiding the keyboard.
                queryFee(phoneInput.getStringText());
            }
        });
        // Runs after the suggestion adapter is in place; it may set the default number and start
        // the first query.
        loadLocalPhones();

        ConfigDataManagerV3.getInstance().loadConfigAsync();
        if (ConfigDataManagerV3.getInstance().getServiceTypesResp() != null
                && ConfigDataManagerV3.getInstance().getServiceTypesResp().getData() != null
                && ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getRelativeApps() != null) {
            // Copies the manager's list so the removal below leaves the shared config untouched.
            List<ServiceTypesResp.DataBean.RelativeAppsBean> relativeAppList = new ArrayList<>(ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getRelativeApps());
            ServiceTypesResp.DataBean.RelativeAppsBean bean = null;
            //去除当前业务类型的推荐条目
            for (ServiceTypesResp.DataBean.RelativeAppsBean app : relativeAppList) {
                // Keeps the last entry of type "10", the same value this screen sends as
                // currentBusinessType and rechargeType, so only one match is removed even if
                // several exist.
                if (app.getType().equals("10")) {
                    bean = app;
                }
            }
            if (bean != null)
                relativeAppList.remove(bean);
        }


        //区域商业推广内容load
        loadBannerConfig();
    }

    /**
     * 加载banner配置
     */
    private void loadBannerConfig() {
        // The request body carries areaCode and currentBusinessType "10", serialized with
        // fastjson.
        JSONObject object = new JSONObject();
        object.put("areaCode", "");
        object.put("currentBusinessType", "10");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        $API.createDcbService(GovServiceApi.class)
                .fetchRecommendServices(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onStart()...");
                    }

                    @Override
                    public void onNext(Object ob) {
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onNext()...");
                        // The raw Observer delivers Object, so the response is cast to
                        // RecommendServiceResp here.
                        RecommendServiceResp ret = (RecommendServiceResp) ob;
                        // The adapter is replaced only when the response, its data and its list
                        // are all non-null; otherwise the grid keeps what it had.
                        if (null != ret) {
                            if (null != ret.getData()) {
                                if (null != ret.getData().getRecommendServiceList()) {
                                    List<RecommendServiceResp.DataBean.RecommendServiceListBean> dataList = ret.getData().getRecommendServiceList();
                                    recommendAdapter = new TipMoreServiceAdapterV3(getActivity(), R.layout.grid_view_item_unit_v4, dataList);
                                    // serviceGrid has no items before this adapter is set, so its
                                    // click listener only runs once recommendAdapter exists.
                                    serviceGrid.setAdapter(recommendAdapter);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the recommendation grid simply stays empty.
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onError():" + ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onCompleted()...");
                    }
                });
    }

    /**
     * 清空按钮监听
     *
     * @param view
     */
    private void setClearButtonListener(View view) {
        // Looks up the same button that bindViews stored in clearButton and attaches the clearing
        // action to it.
        ImageButton ibClearPhoneNum = (ImageButton) view.findViewById(R.id.ibClearPhoneNumEditText);
        ibClearPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing goes through setText(""), so both text watchers reset the icons, the
                // segment text and the grids.
                ivAddPhoneOnClick(v);
            }
        });
    }

    /**
     * 返回按钮监听
     *
     * @param view
     */
    public void ibLeftOnClick(View view) {
        // Finishes the host activity.
        getActivity().finish();
    }

    /**
     * 清空按钮的事件
     *
     * @param view
     */
    public void ivAddPhoneOnClick(View view) {
        // Empty text makes PhoneTextWatcher show addPhoneIcon and hide the clear button, and makes
        // the second watcher restore the disabled grid.
        phoneInput.setText("");
    }


    private void loadLocalPhones() {
        // Loaded before the default-number query below, so the response handler can compare
        // against it.
        phoneList = PhoneManager.getInstance().getList();

        String defalutPhoneNum = ProfileManager.getInstance().getProfile().getPhone();

        // The default number is used only when it is non-null and non-empty; then the label
        // becomes the default-number marker and the number is queried at once.
        if (null != defalutPhoneNum && !"".equals(defalutPhoneNum)) {
            phoneInput.setText(defalutPhoneNum);
            userLabel = "(默认号码)";
            queryFee(defalutPhoneNum);
        }
    }


    /**
     * listener arrays
     */
    public void setListener() {
        //grideView点击事件
        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped recommendation supplies the Android target URL that the router opens.
                RecommendServiceResp.DataBean.RecommendServiceListBean itemData =
                        (RecommendServiceResp.DataBean.RecommendServiceListBean) recommendAdapter.getItem(position);
                String targetUrl = itemData.getAndroidTargetUrl();

                // The enterTime preference is saved as "false" before routing.
                new $SP("enterTime", "false").save();
                com.rallaria.router.Router.startActivity(getActivity(), targetUrl);

            }
        });
        // Registered before the anonymous watcher below; both run on every text change.
        phoneInput.addTextChangedListener(new PhoneTextWatcher());

       addPhoneIcon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Both add-phone icons behave the same: open the contact picker if both permissions
               // are held, otherwise request them.
               if (hasContactPermissions())
                   ivclick();
               else
                   requestContactPermissions();
           }
       });

        addPhoneIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasContactPermissions())
                    ivclick();
                else
                    requestContactPermissions();
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // With focus, the clear button replaces the segment text. Without focus, the
                // segment text returns; a successful query calls clearFocus, which brings the
                // carrier text into view.
                if (b) {
                    clearButton.setVisibility(View.VISIBLE);
                    segmentText.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    addPhoneIcon.setVisibility(View.VISIBLE);
                    addPhoneIcon1.setVisibility(View.GONE);
                    segmentText.setVisibility(View.VISIBLE);
                }
            }
        });

        freeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> iv, View v, int position, long l) {
                // freeGrid becomes visible only after handleFlowPriceResp has given it a
                // FlowPriceAdapter, so this cast sees that adapter. Items whose isAvailable is not
                // "1" are ignored.
                FlowPriceResp.DataBean.ItemsBean value = ((FlowPriceAdapter) iv.getAdapter()).getItem(position);
                if (value.getIsAvailable().equals("1")) {
                    // Each appendParam call adds one query parameter. consNo is the current input
                    // and amt, flow and quantity come from the tapped item; the other values are
                    // fixed.
                    String targetUrl = "dcb://payment/submitOrder?rechargeType=10";
                    targetUrl = URLUtils.appendParam(targetUrl, "unitOrgCode", "1001001");
                    targetUrl = URLUtils.appendParam(targetUrl, "orgCode", "1001000");
                    targetUrl = URLUtils.appendParam(targetUrl, "consNo", phoneInput.getStringText());
                    targetUrl = URLUtils.appendParam(targetUrl, "discount", "0.00");
                    targetUrl = URLUtils.appendParam(targetUrl, "discountedAmt", "0.00");
                    targetUrl = URLUtils.appendParam(targetUrl, "amt", value.getPrice());
                    targetUrl = URLUtils.appendParam(targetUrl, "flow", value.getFlow());
                    targetUrl = URLUtils.appendParam(targetUrl, "quantity", value.getQuantity());
                    targetUrl = URLUtils.appendParam(targetUrl, "areaCode", "100000");
                    targetUrl = URLUtils.appendParam(targetUrl, "orgName", "流量充值");

                    com.rallaria.router.Router.startActivity(getContext(), targetUrl);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Counts the length of getStringText() as returned, whereas PhoneTextWatcher
                // removes spaces before counting. Any other length resets the segment text and
                // shows the disabled grid.
                if (StringValidator.isEmpty(phoneInput.getStringText()) || phoneInput.getStringText().length() != 11) {
                    segmentText.setText("");
                    retryView.setVisibility(View.GONE);
                    disabledGrid.setVisibility(View.VISIBLE);
                    freeGrid.setVisibility(View.GONE);
                }

                if (StringValidator.isNotEmpty(phoneInput.getStringText()) && (phoneInput.getStringText().length()) == 11) {
                    // With READ_CONTACTS the label comes from the contacts.
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        // The keys of this map are compared with the full input, and the matching
                        // value becomes the contact name in the label.
                        Map<String, String> map = ContactPhoneUtil.findContactsByPhone(getContext(), phoneInput.getStringText());
                        // Contacts are also looked up by the first 7 characters. If none match
                        // even that prefix, the number is marked as not in contacts.
                        Map<String, String> userInfos = ContactPhoneUtil.findContactsByPhone(getContext(), phoneInput.getStringText().substring(0, 7));

                        // An empty prefix result sets the not-in-contacts label; an exact match
                        // below can still overwrite it.
                        if (userInfos.size() == 0) {
                            matchedFlag = true;
                            userLabel = "(不在通讯录内)";
                        }

                        if (map.size() != 0) {
                            Set<String> keySet = map.keySet();
                            // Map keys are unique, so at most one key equals the input; for a
                            // contact named X the label becomes "(X)".
                            for (String key1 : keySet) {
                                if (key1.equals(phoneInput.getStringText().toString())) {
                                    matchedFlag = true;
                                    userLabel = "(" + map.get(key1) + ")";
                                }
                            }
                        } else {
                            // With no exact contact match the label says not in contacts.
                            userLabel = "(不在通讯录内)";
                        }
                        // Every 11-character number is queried, whether or not a contact matched.
                        matchedFlag = true;

                    } else {
                        // Without READ_CONTACTS the label is cleared and the query runs at once.
                        // matchedFlag was reset after the last query, so the block below does not
                        // run a second one.
                        userLabel = "";
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                        queryFee(phoneInput.getStringText());
                    }

                    // Reset after querying so the next text change starts with the flag cleared.
                    if (matchedFlag) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                        queryFee(phoneInput.getStringText());
                        matchedFlag = false;
                    }

                }

            }
        });

        // Retry queries whatever text is in the field, without checking its length.
        rootView.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryFee(phoneInput.getStringText());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Adds nothing beyond the superclass; subscriptions are tied to the lifecycle through
        // bindToLifecycle.
        super.onDestroyView();
    }


    /**
     * 查询手机号的运营商和流量价格
     *
     * @param defalutPhoneNum
     */
    private void queryFee(String defalutPhoneNum) {
        // Gson serializes a PhoneFeeInfo holding only the number. No length check is made here;
        // each caller decides when to query.
        PhoneFeeInfo phoneFeeInfo = new PhoneFeeInfo();
        phoneFeeInfo.setMobileNo(defalutPhoneNum);
        String str = new Gson().toJson(phoneFeeInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
        $API.createDcbService(TelephonePriceApi.class).fetchFlowPriceList(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(bindToLifecycle()).
                subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Clears any stale prices before the response arrives: loading dialog
                        // shown, disabled grid visible, live grid hidden.
                        showLoadingDialog();
                        disabledGrid.setVisibility(View.VISIBLE);
                        retryView.setVisibility(View.GONE);
                        freeGrid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleFlowPriceResp((FlowPriceResp) o);
                    }

                    private void handleFlowPriceResp(FlowPriceResp resp) {
                        // Hidden on the response; onComplete hides it again, so a second hide must
                        // be harmless.
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("onNext:" + resp);


                        // Any status other than BaseResp.SUCC only shows the server message, and
                        // the grids stay as onSubscribe left them.
                        if (resp.getStatus() == BaseResp.SUCC) {//查询号码成功
                            String operator = resp.getData().getCarrier();
                            // Province "A" and carrier "B" give "AB". Java concatenation turns a
                            // null part into the text null, so the result is empty only when both
                            // parts are empty strings.
                            String operatorText = resp.getData().getProvince() + operator;

                            // hintLabel is added once for each saved phone equal to the input, so
                            // duplicate entries add it more than once.
                            if (phoneList != null && phoneList.size() > 0) {
                                for (Phone phone : phoneList) {
                                    if (phone.getPhoneNum().equals(phoneInput.getStringText())) {
                                        operatorText = hintLabel + operatorText;
                                    }
                                }
                            }

                            // For example, userLabel "(X)" and operator text "AB" show as "(X)AB".
                            segmentText.setText(userLabel + operatorText);
                            List<FlowPriceResp.DataBean.ItemsBean> items = resp.getData().getItems();

                            // A fresh adapter per response replaces the default PhonePriceAdapter
                            // that initData gave freeGrid.
                            FlowPriceAdapter flowPriceAdapter = new FlowPriceAdapter(getContext(), R.layout.grid_item_phoneprice, items);
                            freeGrid.setAdapter(flowPriceAdapter);
                            flowPriceAdapter.notifyDataSetChanged();
                            areaTipView.setText("请选择充值金额");
                            areaTipView.setTextColor(Color.parseColor("#FF303742"));
                            netTipView.setVisibility(View.GONE);

                            // Non-empty operator text shows the live prices and drops focus; empty
                            // text shows the unsupported-region message and keeps the disabled
                            // grid.
                            if (!operatorText.isEmpty()) {
                                retryView.setVisibility(View.GONE);
                                freeGrid.setVisibility(View.VISIBLE);
                                disabledGrid.setVisibility(View.GONE);
                                phoneInput.clearFocus();
                            } else {
                                segmentText.setText("暂不支持该区域缴费");
                                retryView.setVisibility(View.GONE);
                                freeGrid.setVisibility(View.GONE);
                                disabledGrid.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getContext(), resp.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.d("onError:");
                        e.printStackTrace();
                        // RxJava does not call onComplete after onError, so the dialog must be
                        // hidden here as well.
                        hideLoadingDialog();
                        disabledGrid.setVisibility(View.VISIBLE);
                        // Network-error tip in orange, with the network hint view shown and the
                        // disabled grid in place.
                        areaTipView.setText("网络异常，请重试或者检查网络设置");
                        areaTipView.setTextColor(Color.parseColor("#FF5400"));
                        netTipView.setVisibility(View.VISIBLE);
                        retryView.setVisibility(View.GONE);
                        freeGrid.setVisibility(View.GONE);

                    }

                    @Override
                    public void onComplete() {
                        com.orhanobut.logger.Logger.d("onCompleted:");
                        // Covers any path where onNext did not already hide the dialog.
                        hideLoadingDialog();
                    }
                });
    }

    public void ivclick() {
        // Opens the system contact picker; the result arrives in onActivityResult with request
        // code 0.
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is handled, whatever its request code; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                ContentResolver reContentResolverol = getActivity().getContentResolver();
                Uri contactData = data.getData();
                // managedQuery leaves this cursor's lifecycle to the activity, which is why only
                // the phone cursor below is closed here.
                Cursor cursor = getActivity().managedQuery(contactData, null, null, null,
                        null);
                cursor.moveToFirst();
                contactName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // The contact id selects that contact's rows in the phone data table.
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                /* 借助CommonDataKinds.Phone.CONTENT_URI 通过contactId获取联系人电话**/

                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);

                // Each phone row overwrites the input, so the contact's last number remains, and
                // each setText runs both text watchers.
                while (phone.moveToNext()) {
                    contactPhone = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (StringValidator.isNotEmpty(contactPhone) && contactPhone.contains("-")) {
                        // For example, "123-4567-8901" becomes "123 4567 8901", which
                        // PhoneTextWatcher counts as 11 digits once the spaces are removed.
                        contactPhone = contactPhone.replaceAll("-", " ");
                    }

                    phoneInput.setText(contactPhone);

                }
                phone.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True only when both READ_CONTACTS and WRITE_CONTACTS are granted; the text watchers check
     * READ_CONTACTS alone.
     */
    private Boolean hasContactPermissions() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            return false;

    }

    /**
     * 申请通讯录权限
     */
    private void requestContactPermissions() {
        // If the system wants a rationale for either permission, a toast is shown before the
        // request is repeated.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CONTACTS)) {
            Toast.makeText(DeviceUtil.getContext(), "缺少相应权限", Toast.LENGTH_SHORT).show();
            // The fragment's own requestPermissions delivers the result to
            // onRequestPermissionsResult below with code 0.
            requestPermissions(contactPermissions, 0);
        } else {
            requestPermissions(contactPermissions, 0);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is also used by ivclick, but permission results and activity results arrive
        // through separate callbacks.
        if (requestCode == 0) {
            // PERMISSION_GRANTED is 0, so an all-zero result means every requested permission was
            // granted, and the picker opens straight away.
            if (ArrayUtils.isAllZero(grantResults)) {
                Toast.makeText(getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                ivclick();
            } else {
                Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                // When the system will no longer ask, the dialog pointing to the app settings is
                // shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    createSwipeBackLayout();
                }
            }
        } else {
            // Other request codes go to the superclass untouched.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Handles icon and clear-button visibility and the suggestion refresh on each edit; it also
     * queries in some cases.
     */
    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is not trimmed; spaces are removed only for the length check below.
            String trimStr = editable.toString();

            if (StringValidator.isEmpty(trimStr)) {
                addPhoneIcon.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            } else if (trimStr.replace(" ", "").length() == 11) {
                clearButton.setVisibility(View.GONE);
                // With READ_CONTACTS only the suggestions are refreshed; without it the number is
                // queried here.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                    suggestAdapter.notifyDataSetChanged();
                else {
                    queryFee(phoneInput.getStringText());
                }
                // This spelling matches the label the suggestion click handler sets for unnamed or
                // 不更换 entries, which triggers a query here.
                if (userLabel.equals("(不在通信录内)")){
                    queryFee(phoneInput.getStringText());
                }
            } else {
                // Partial input shows the clear button and refreshes suggestions when contacts can
                // be read.
                clearButton.setVisibility(View.VISIBLE);
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                    suggestAdapter.notifyDataSetChanged();
            }
        }


    }

}
