/*
 * Runs a phone top-up screen: the user types, picks from suggestions or chooses from the contacts
 * picker an 11-digit mobile number, and the fragment sends it to a price service. On success it
 * shows province and carrier plus a grid of top-up amounts. Tapping an amount re-runs the query
 * and only then routes to an order URL. The owner label (set by suggestion clicks, the default
 * number and the text watchers) and the carrier label (set by each successful response) are joined
 * into the segment text. onCreateView must bind all view fields before initData and setListener
 * run, because both use those fields. A separate request fills the recommended-services grid.
 */
package cn.fenrator.dcb.unit.basicservice.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import cn.fenrator.dcb.unit.basicservice.adapterv3.TipMoreServiceAdapterV3;
import cn.fenrator.dcb.unit.basicservice.api.TelephonePriceApi;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.market.ArrayUtils;
import cn.fenrator.dcb.unit.basicservice.model.ContactPhone;
import cn.fenrator.dcb.unit.basicservice.model.PhoneFeeInfo;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.vo.PhonePriceResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendServiceResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The permission result for the contacts request arrives at the onRequestPermissionsResult
 * override below, matched by request code 0.
 */
public class PhoneFeeFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * These view fields stay null until setBackgroundIfNeeded binds them in onCreateView, so no
     * listener or callback may touch them earlier.
     */
    FixedHeightGridView serviceGrid;
    TextView areaTipView;
    NetWorkTipTextView networkTipView;
    ImageView addPhoneIcon1;
    FixedHeightGridView priceGrid;
    DelayAutoCompleteTextView phoneInput;
    TextView segmentView;
    ImageButton clearButton;
    ImageView addPhoneButton;
    /**
     * Kept so setListener can look up the retry button after inflation.
     */
    private View rootView;
    /**
     * Every use in this class sets it to GONE: at load start, on input that is not 11 characters,
     * and at the start and end of each price query.
     */
    private View retryLayout;
    /**
     * 记录通讯录号码
     */
    private List<Phone> contactPhones;

    /**
     * Refreshed by PhoneNumberWatcher on each edit, but only while READ_CONTACTS is granted.
     */
    private ContactAutoCompleteAdapter suggestAdapter;
    /**
     * Stays null until the recommended-services response arrives. Until then the service grid has
     * no adapter and so no clickable items.
     */
    private TipMoreServiceAdapterV3 serviceAdapter;
    /**
     * Both are requested together under request code 0, and hasContactPermission requires both of
     * them.
     */
    private String[] contactPermissions={Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS};
    /**
     * Set true only inside the 11-digit branch of the second text watcher, and reset to false in
     * that same call once the fee query starts.
     */
    private boolean matchedContact=false;
    /**
     * Filled from the contact picker result. Only contactNumber is written into the input.
     */
    String contactNumber, contactName;
    /**
     * Holds province plus carrier from the last successful response. An empty value marks the
     * region as unsupported.
     */
    private String carrierLabel = "";
    /**
     * Parenthesised owner text shown in front of carrierLabel, e.g. "(默认号码)" followed by the
     * carrier label.
     */
    private String ownerLabel = "";

    /**
     * 绑定控件并设置清空按钮监听
     */
    private void applyBackground(View view) {
        // Binding must come first: the clear handler calls ivAddPhoneOnClick, which writes to the
        // phoneInput field.
        setBackgroundIfNeeded(view);
        setClearListener(view);
    }

    /**
     * 绑定控件
     */
    private void setBackgroundIfNeeded(View view) {
        // Only looks up the views and stores them in fields. No background is set here.
        serviceGrid = view.findViewById(cn.fenrator.basicservice.R.id.tipService);
        areaTipView = view.findViewById(cn.fenrator.basicservice.R.id.tvAreaTip);
        networkTipView = view.findViewById(cn.fenrator.basicservice.R.id.tvSetNetTip);
        addPhoneIcon1 = view.findViewById(cn.fenrator.basicservice.R.id.ivAddPhone1);
        priceGrid = view.findViewById(cn.fenrator.basicservice.R.id.gripphonefree);
        phoneInput = view.findViewById(cn.fenrator.basicservice.R.id.etPhoneNum);
        segmentView = view.findViewById(cn.fenrator.basicservice.R.id.tvPhoneSegment);
        clearButton = view.findViewById(cn.fenrator.basicservice.R.id.ibClearPhoneNumEditText);
        addPhoneButton = view.findViewById(cn.fenrator.basicservice.R.id.ivAddPhone);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(cn.fenrator.basicservice.R.layout.fragment_phoneandflow_fee, container, false);
        retryLayout = rootView.findViewById(cn.fenrator.basicservice.R.id.retryGetData);
        // Binds the fields first, since the next line and both calls after it dereference them.
        applyBackground(rootView);
        addPhoneButton.setVisibility(View.VISIBLE);
        // initData runs before setListener, so the default number it writes into the input
        // triggers no text watcher. That is why loadDefaultPhone starts its own fee query.
        initData();
        setListener();
        return rootView;
    }


    /**
     * Fills the price grid from a bundled asset as a placeholder until a response replaces its
     * adapter. It then sets up number suggestions, loads the default number and starts the config
     * and recommendation loads.
     */
    public void initData() {

        try {
            // If reading the asset fails, the stack trace is printed and the grid stays without an
            // adapter, while the rest of the setup below still runs.
            InputStream is = getActivity().getApplication().getAssets().open("data/phone_default_price.json");
            String json = org.apache.commons.io.IOUtils.toString(is, "UTF-8");
            org.apache.commons.io.IOUtils.closeQuietly(is);
            // The asset must be a JSON array of price items. fastjson maps each element to an
            // ItemsBean.
            List<PhonePriceResp.DataBean.ItemsBean> items = JSON.parseArray(json, PhonePriceResp.DataBean.ItemsBean.class);
            PhonePriceAdapter adapter = new PhonePriceAdapter(getContext(), cn.fenrator.basicservice.R.layout.grid_item_phoneprice, items);
            priceGrid.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
        retryLayout.setVisibility(View.GONE);
        //输入至少3个字符则进行联想
        phoneInput.setThreshold(3);
        suggestAdapter = new ContactAutoCompleteAdapter(getActivity());
        //加载号码自动完成适配器
        phoneInput.setAdapter(suggestAdapter);
        // Suggestion click: fills the input, sets ownerLabel, hides the keyboard and queries the
        // fee.
        phoneInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactPhone item = (ContactPhone) parent.getItemAtPosition(position);
                // setListener has already run by the time any item can be clicked, so this setText
                // also fires both text watchers. For an 11-digit number they may start their own
                // queries.
                phoneInput.setText(item.getPhoneNum());
                // Example: a suggestion named Li gives "(Li)". A null name, or either of the two
                // placeholder names, gives the "(不在通信录内)" label instead.
                if (item.getUserName() != null) {
                    if (item.getUserName().equals("不更换") || item.getUserName().equals("输入号码不在通讯录内")) {
                        ownerLabel = "(不在通信录内)";
                    } else {
                        ownerLabel = "(" + item.getUserName() + ")";
                    }
                } else {
                    ownerLabel = "(" + "不在通信录内" + ")";
                }

                //Edittext光标移动到最后一位
                phoneInput.setSelection(phoneInput.getText().length());
                // Hides the keyboard so the loading dialog and the price grid are not covered.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                loadPhoneFee(phoneInput.getStringText());
            }
        });

        //加载默认号码
        loadDefaultPhone();

        // The load is asynchronous, so the read just below only sees config that is already held.
        // The null checks cover a first run where nothing is there yet.
        ConfigDataManagerV3.getInstance().loadConfigAsync();
        ServiceTypesResp.DataBean.RelativeAppsBean relativeAppsBean = null;
        //过滤话费充值业务
        if (ConfigDataManagerV3.getInstance().getServiceTypesResp() != null && ConfigDataManagerV3.getInstance().getServiceTypesResp().getData() != null) {
            // Works on a copy so the removal does not change the config's own list. The loop keeps
            // the last bean whose type is "56".
            List<ServiceTypesResp.DataBean.RelativeAppsBean> allBusinessList = new ArrayList<>(ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getRelativeApps());
            for (ServiceTypesResp.DataBean.RelativeAppsBean bean : allBusinessList) {
                if (bean.getType().equals("56")) {
                    relativeAppsBean = bean;
                }
            }
            if (relativeAppsBean != null) {
                allBusinessList.remove(relativeAppsBean);
            }
        }
        // Runs independently of the price query, and its result only fills serviceGrid.
        loadRecommendServices();
    }

    /**
     * 提示用户前往设置开启权限
     */
    private void createSwipeBackLayout() {
        // Shown after a denial where no rationale is pending. Cancel only closes the dialog, and
        // the positive button opens this app's system settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(cn.fenrator.dcb.common.R.string.notifyTitle);
        builder.setMessage(cn.fenrator.dcb.common.R.string.notifyMsg);
        builder.setNegativeButton(cn.fenrator.dcb.common.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(cn.fenrator.dcb.common.R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳入权限设置界面
                openAppSettings();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Builds a "package:" URI from the app's own package name, so the settings screen opens on
     * this app's details page.
     */
    private void openAppSettings() {
        //系统权限设置页
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * Returns true only when both READ_CONTACTS and WRITE_CONTACTS are granted. If either is
     * missing, the caller starts the permission request instead of the picker.
     */
    private Boolean hasContactPermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加清空动作
     */
    private void setClearListener(View view) {
        // This local variable shadows the field but looks up the same view id, so it is the same
        // button.
        View clearButton = view.findViewById(cn.fenrator.basicservice.R.id.ibClearPhoneNumEditText);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivAddPhoneOnClick clears the input. The empty text then makes PhoneNumberWatcher
                // show the add icon and the other watcher clear the segment text.
                ivAddPhoneOnClick(v);
            }
        });
    }

    /**
     * 响应清空按钮，清空所有已输入内容
     */
    public void ivAddPhoneOnClick(View v) {
        phoneInput.setText("");
    }

    /**
     * 加载通讯录号码及默认号码
     */
    private void loadDefaultPhone() {
        // Cached list used by the price response handler when comparing numbers.
        contactPhones = PhoneManager.getInstance().getList();
        final String phoneNo = ProfileManager.getInstance().getProfile().getPhone();
        // With a null or empty profile phone, the input stays empty and no query is made.
        if (phoneNo != null && !phoneNo.equals("")) {
            // The input must be filled first, because loadPhoneFeeThen validates the input text
            // rather than its argument.
            phoneInput.setText(phoneNo);
            // Set before the query, so a successful response shows "(默认号码)" in front of the
            // carrier label.
            ownerLabel = "(默认号码)";
            loadPhoneFee(phoneNo);
        }
    }

    public void setListener() {
        // Opens the tapped recommended service through the router, after saving a preference entry
        // enterTime with value false.
        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendServiceResp.DataBean.RecommendServiceListBean item = (RecommendServiceResp.DataBean.RecommendServiceListBean) serviceAdapter.getItem(position);
                String url = item.getAndroidTargetUrl();
                (new $SP("enterTime", "false")).save();
                com.rallaria.router.Router.startActivity(getActivity(), url);
            }
        });
        // The add icon and the second add icon share one flow: open the contacts picker if both
        // permissions are held, otherwise request them.
        addPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasContactPermission()) {
                    ivclick();
                } else {
                    requestContactPermission();
                }
            }
        });
        addPhoneIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasContactPermission()) {
                    ivclick();
                } else {
                    requestContactPermission();
                }
            }
        });
        // Added before the anonymous watcher below, so on each edit this watcher's
        // afterTextChanged runs first.
        phoneInput.addTextChangedListener(new PhoneNumberWatcher());
        // When focused, shows the clear button and hides the segment text. When focus is lost,
        // shows the add icon and the segment text, and the clear button becomes INVISIBLE so it
        // keeps its layout space.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                    segmentView.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    addPhoneButton.setVisibility(View.VISIBLE);
                    segmentView.setVisibility(View.VISIBLE);
                }
            }
        });
        // A price tap does not navigate at once. It re-queries the current number and opens the
        // order only from a successful response with a non-empty carrier label, so an invalid
        // number just shows a toast.
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhonePriceAdapter adapter = (PhonePriceAdapter) parent.getAdapter();
                PhonePriceResp.DataBean.ItemsBean item = (PhonePriceResp.DataBean.ItemsBean) adapter.getItem(position);
                adapter.notifyDataSetChanged();
                loadPhoneFeeThen(phoneInput.getStringText(), () -> openRecharge(item));
            }

            // Builds the order route with fixed codes plus the current input as consNo and the
            // item's price and quantity. Each appendParam call adds one name/value pair to the
            // URL.
            private void openRecharge(PhonePriceResp.DataBean.ItemsBean item) {
                String url = "dcb://payment/submitOrder?rechargeType=56";
                url = URLUtils.appendParam(url, "unitOrgCode", "5603001");
                url = URLUtils.appendParam(url, "orgCode", "5603000");
                url = URLUtils.appendParam(url, "consNo", phoneInput.getStringText());
                url = URLUtils.appendParam(url, "discount", "0.00");
                url = URLUtils.appendParam(url, "discountedAmt", "0.00");
                url = URLUtils.appendParam(url, "amt", item.getPrice());
                url = URLUtils.appendParam(url, "quantity", item.getQuantity());
                url = URLUtils.appendParam(url, "areaCode", "100000");
                url = URLUtils.appendParam(url, "orgName", "话费充值");
                com.rallaria.router.Router.startActivity(getContext(), url);
            }
        });
        // Decides the owner label from the contacts for an 11-digit number and then starts the fee
        // query.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any length other than 11, including empty, clears the segment text, e.g. a
                // 10-digit entry shows no carrier.
                if (StringValidator.isEmpty(phoneInput.getStringText()) || phoneInput.getStringText().length() != 11) {
                    segmentView.setText("");
                    retryLayout.setVisibility(View.GONE);
                }
                if (StringValidator.isNotEmpty(phoneInput.getStringText()) && phoneInput.getStringText().length() == 11) {
                    // Without READ_CONTACTS no contact lookup is made: the label is cleared and
                    // the query starts right away in the else branch.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        Map<String, String> dataMap = ContactPhoneUtil.findContactsByPhone(getContext(), phoneInput.getStringText());
                        // Two queries run: one for the full number and one for its first seven
                        // digits. No hit on the prefix marks the number as not in the contacts. A
                        // key equal to the input supplies the contact name. matchedContact is set
                        // for every valid number, so the lookup below always starts.
                        Map<String, String> prefixMatches = ContactPhoneUtil.findContactsByPhone(getContext(), phoneInput.getStringText().substring(0,7));
                        matchedContact = true;
                        if (prefixMatches.size() == 0) {
                            matchedContact = true;
                            ownerLabel = "(不在通讯录内)";
                        }
                        // A contact name is used only for a key equal to the input text. For
                        // example, with input 13800000000 and key 13800000000, the label becomes
                        // that key's value in parentheses.
                        if (dataMap.size() != 0) {
                            for (String key : dataMap.keySet()) {
                                if (key.equals(phoneInput.getStringText())) {
                                    matchedContact = true;
                                    ownerLabel = "(" + dataMap.get(key) + ")";
                                }
                            }
                        } else {
                            // The full-number query found nothing. The label changes, and
                            // matchedContact was already set above.
                            ownerLabel = "(不在通讯录内)";
                        }
                    } else {
                        // An empty owner label means the segment text shows only the carrier
                        // label.
                        ownerLabel="";
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                        loadPhoneFee(phoneInput.getStringText());
                    }
                    // The no-permission branch reaches this point with matchedContact still false,
                    // so that path starts only one query.
                    if (matchedContact) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                        loadPhoneFee(phoneInput.getStringText());
                        // Reset so the next edit starts without the flag set.
                        matchedContact = false;
                    }
                }
            }
        });
        // Retries the query with whatever text the input holds at the time of the tap.
        rootView.findViewById(cn.fenrator.basicservice.R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoneFee(phoneInput.getStringText());
            }
        });
    }

    /**
     * Nothing needs to be released here: both requests use bindToLifecycle, which ties each
     * subscription to the fragment's lifecycle.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Same query with no follow-up action.
     */
    private void loadPhoneFee(String phoneNo) {
        loadPhoneFeeThen(phoneNo, null);
    }

    /**
     * Validation reads the input text, while phoneNo only goes into the request body. Example:
     * "13800000000" passes, but "23800000000" or a 10-digit entry only shows the invalid-number
     * toast. runAfter runs only on a response that succeeds and has a non-empty carrier label.
     */
    private void loadPhoneFeeThen(String phoneNo, Runnable runAfter) {
        if (phoneInput.getStringText().startsWith("1") && phoneInput.getStringText().length() == 11) {
            PhoneFeeInfo phoneFeeInfo = new PhoneFeeInfo();
            phoneFeeInfo.setMobileNo(phoneNo);
            // Gson serialises PhoneFeeInfo with the number set as mobileNo, and the result is sent
            // as a UTF-8 JSON body.
            String bodyContent = new Gson().toJson(phoneFeeInfo);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyContent);
            // The request runs on the IO scheduler, its results are delivered on the main thread,
            // and the subscription ends with the fragment's lifecycle.
            $API.createDcbService(TelephonePriceApi.class).fetchPhonePriceList(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(new Observer<PhonePriceResp>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // The loading dialog opened here is closed in onNext, onError and
                            // onComplete.
                            showLoadingDialog();
                            retryLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(PhonePriceResp phonePriceResp) {
                            hideLoadingDialog();
                            com.orhanobut.logger.Logger.d("onNext:" + phonePriceResp);
                            // On a non-success status the message is shown as a toast, and the
                            // grid, the labels and runAfter are left untouched.
                            if (phonePriceResp.getStatus() != BaseResp.SUCC) {
                                Toast.makeText(getContext(), phonePriceResp.getMsg(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            String localPhoneFeeString = phonePriceResp.getData().getCarrier();
                            // The province comes first, e.g. province "P" and carrier "C" give
                            // "PC".
                            carrierLabel = phonePriceResp.getData().getProvince() + localPhoneFeeString;
                            if (contactPhones != null && contactPhones.size() > 0) {
                                for (Phone contactPhone : contactPhones) {
                                    if (contactPhone.getPhoneNum().equals(phoneInput.getStringText())) {
                                        carrierLabel = "" + carrierLabel;
                                    }
                                }
                            }
                            // Combines the label chosen by the caller with the carrier label, e.g.
                            // "(默认号码)PC".
                            segmentView.setText(ownerLabel + carrierLabel);

                            List<PhonePriceResp.DataBean.ItemsBean> items = phonePriceResp.getData().getItems();
                            PhonePriceAdapter adapter = new PhonePriceAdapter(getContext(), cn.fenrator.basicservice.R.layout.grid_item_phoneprice, items);
                            // Replaces the asset placeholder, or any earlier response, with this
                            // number's price items.
                            priceGrid.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            areaTipView.setText("请选择充值金额");
                            areaTipView.setTextColor(Color.parseColor("#FF303742"));
                            networkTipView.setVisibility(View.GONE);
                            if (!carrierLabel.isEmpty()) {
                                retryLayout.setVisibility(View.GONE);
                                // Removing focus fires the focus listener, which makes the segment
                                // text visible again.
                                phoneInput.clearFocus();
                                if (runAfter != null) {
                                    runAfter.run();
                                }
                            } else {
                                // Overrides the segment text set just above, because the response
                                // gave no province or carrier.
                                segmentView.setText("暂不支持该区域缴费");
                                retryLayout.setVisibility(View.GONE);
                                postToast("暂不支持该区域缴费");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.orhanobut.logger.Logger.d("onError:");
                            e.printStackTrace();
                            hideLoadingDialog();
                            // Switches the area tip to an orange network-error message and shows
                            // the network tip. runAfter is dropped, so a pending price tap does
                            // not navigate.
                            areaTipView.setText("网络异常，请重试或者检查网络设置");
                            areaTipView.setTextColor(Color.parseColor("#FF5400"));
                            networkTipView.setVisibility(View.VISIBLE);
                            retryLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            com.orhanobut.logger.Logger.d("onCompleted:");
                            hideLoadingDialog();
                        }
                    });
        } else {
            // Also reached when a price is tapped with an invalid number, so no order is opened.
            postToast("请输入正确的手机号");
        }
    }

    /**
     * Opens the system contact picker with request code 0. The chosen contact is handled in
     * onActivityResult.
     */
    public void ivclick() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    /**
     * Posts an empty areaCode and business type "56" as JSON and fills the service grid from the
     * response.
     */
    private void loadRecommendServices() {
        JSONObject contentJson = new JSONObject();
        contentJson.put("areaCode", "");
        contentJson.put("currentBusinessType", "56");
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String it = contentJson.toJSONString();
        $API.createDcbService(GovServiceApi.class)
                .fetchRecommendServices(RequestBody.create(mediaType, it))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<RecommendServiceResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onStart()...");
                    }

                    @Override
                    public void onNext(RecommendServiceResp resp) {
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onNext()...");
                        // If any level of the response is null, the grid is left as it was.
                        if (resp == null || resp.getData() == null || resp.getData().getRecommendServiceList() == null) {
                            return;
                        }
                        List<RecommendServiceResp.DataBean.RecommendServiceListBean> list = resp.getData().getRecommendServiceList();
                        // The field is set before the grid gets the adapter, because the grid
                        // click handler reads items from this field.
                        serviceAdapter = new TipMoreServiceAdapterV3(getActivity(), R.layout.grid_view_item_unit_v4, list);
                        serviceGrid.setAdapter(serviceAdapter);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the grid keeps whatever it showed before.
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onError():" + ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        com.orhanobut.logger.Logger.d("loadBannerConfig.onCompleted()...");
                    }
                });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only RESULT_OK is handled, and the request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            try {
                //返回的URI信息
                ContentResolver reContentResolverol = getActivity().getContentResolver();
                // A null result Intent throws here, and the catch below swallows it.
                Uri contactData = data.getData();
                // 查询的字段
                @SuppressWarnings("deprecation")
                Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                //获得联系人姓名
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                //获得联系人的ID号
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //获取手机
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                // Each number is written into the input in turn, so the last row wins and each
                // write fires both text watchers. For example, with two numbers the input ends
                // holding the second.
                while (phone.moveToNext()) {
                    contactNumber =
                            phone.getString(phone.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (StringValidator.isNotEmpty(contactNumber)) {
                        // Example: "138-0000-0000" becomes "138 0000 0000". PhoneNumberWatcher
                        // ignores the spaces and counts 11 digits.
                        if (contactNumber.contains("-")) {
                            contactNumber = contactNumber.replaceAll("-", " ");
                        }
                    }
                    phoneInput.setText(contactNumber);
                }
                phone.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same request is sent in both branches. The result comes back to
     * onRequestPermissionsResult with code 0.
     */
    private void requestContactPermission() {
        // If either permission already has a rationale pending, a toast is shown before the
        // request is repeated.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CONTACTS)) {
            Toast.makeText(DeviceUtil.getContext(), "缺少相应权限", Toast.LENGTH_SHORT).show();
            requestPermissions(contactPermissions, 0);
        } else {
            //申请READ_CONTACTS读取通讯录权限，WRITE_CONTACTS写入通讯录权限
            requestPermissions(contactPermissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 0) {
            // PERMISSION_GRANTED is 0, so an all-zero array means every requested permission was
            // granted, and the picker opens straight away.
            if (ArrayUtils.isAllZero(grantResults)) {
                //获取权限成功，打开通讯录
                Toast.makeText(getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                ivclick();
            } else {
                Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                //申请通讯录权限被禁止，弹出提示框跳入权限设置
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    createSwipeBackLayout();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Switches the clear and add icons by input length and refreshes contact suggestions. Spaces
     * do not count toward the 11 digits.
     */
    class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An empty input shows the add icon and hides the clear button.
            if (StringValidator.isEmpty(editable.toString())) {
                addPhoneButton.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            } else if (editable.toString().replace(" ", "").length() == 11) {
                clearButton.setVisibility(View.GONE);
                // With READ_CONTACTS granted, only the suggestions are refreshed. Without it, the
                // fee is queried directly.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    loadPhoneFee(phoneInput.getStringText());//拉取归属地
                }
                // This matches only the "(不在通信录内)" spelling set by the suggestion click, not the
                // "(不在通讯录内)" labels set by the other watcher.
                if (ownerLabel.equals("(不在通信录内)")) {
                    loadPhoneFee(phoneInput.getStringText());
                }
            } else {
                // Partial input keeps the clear button visible and refreshes suggestions while
                // READ_CONTACTS is granted.
                clearButton.setVisibility(View.VISIBLE);
                //刷新自动完成适配器
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    suggestAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
