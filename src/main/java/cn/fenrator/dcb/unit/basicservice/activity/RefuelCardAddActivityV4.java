/*
 * Collects a refuel card number, receiver name, phone and province, checks them, and routes to a
 * card query screen with them packed into a URL. onCreate binds views, then initData loads the
 * province list, fills the fields from an optional URL-encoded JSON account and sets the
 * card-number rules from cardType. initPicker builds the province picker from that list, so it
 * must run after initData. Text watchers call controlButton, which after a short delay enables or
 * disables the submit button. onClick validates again on submit before building the route.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.unit.basicservice.model.ProvinceBean;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelOrderListResp;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 加油卡账户添加页面
 */
@RouterActivity("refuelCardAccount")
public class RefuelCardAddActivityV4 extends BaseActivity {

    /**
     * Looked up in onCreate; nothing in this class reads it afterwards.
     */
    private View infoContent;

    private View retryView;

    ImageButton backButton;

    EditText cardNoInput;

    EditText receiverNameInput;

    EditText receiverPhoneInput;
    TextView provinceText;

    RelativeLayout selectProvinceLayout;

    Button retryButton;

    Button submitButton;

    TextView tipsText;
    //    菜单栏
    TextView rightText;
    ImageView deleteIcon;
    View rightView;
    RelativeLayout leftLayout;
    ImageView cardTypeIcon;
    TextView cardTypeText;

    /**
     * Province picker built in initPicker; its selection callback writes both provinceText and
     * province.
     */
    private OptionsPickerView pickerView;

    /**
     * Filled by getProvinceData from a bundled asset, and reset to an empty list before each load,
     * so a failed read leaves it empty rather than null.
     */
    private List<ProvinceBean> provinces;

    @RouterField("cardType")
    String cardType = "";

    /**
     * Non-null only when accountInfo was supplied; submit then adds its gasolineCardId, so the
     * query targets an existing card.
     */
    private RefuelOrderListResp.DataBean.SinopecBean sinopecInfo;

    @RouterField("accountInfo")
    String accountInfo = "";

    /**
     * Data value of the chosen province sent on submit, which can differ from the name shown in
     * provinceText.
     */
    private String province = "";

    private String rechargeType = "";

    private String cardTitle = "";

    private TopMenuListResp.DataBean.QaInfoBean qaInfo;

    /**
     * Fetches the question-and-answer entry for this recharge type; initData reads its result one
     * second after reload.
     */
    private ShowTopDialog qaInfoLoader;


    private void bindViews() {
        backButton = findViewById(R.id.ibLeft);

        cardNoInput = findViewById(R.id.refuelCardNo);

        receiverNameInput = findViewById(R.id.receiverName);

        receiverPhoneInput = findViewById(R.id.receiverPhone);
        provinceText = findViewById(R.id.proviceName);

        selectProvinceLayout = findViewById(R.id.selectProvice);

        retryButton = findViewById(R.id.btnRetry);

        submitButton = findViewById(R.id.btnSubmit);
        tipsText = findViewById(R.id.tips);
        rightText = findViewById(R.id.tvRight);
        deleteIcon = findViewById(R.id.deleteIcon);
        rightView = findViewById(R.id.ibRight);
        leftLayout = findViewById(R.id.lrLeft);
        cardTypeIcon = findViewById(R.id.iconCardType);
        cardTypeText = findViewById(R.id.txCardType);
    }

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuelcard_addv4);
        bindViews();
        // The four ids registered here are exactly the ones the onClick method below branches on.
        OnClick(R.id.ibLeft,
                R.id.btnSubmit,
                R.id.selectProvice,
                R.id.btnRetry);
        retryView = findViewById(R.id.retryGetData);
        infoContent = findViewById(R.id.infoContent);
        initData();
        initPicker();
        setListener();

    }

    /**
     * 页面数据初始化
     */

    @Override
    public void initData() {
        // Must run before initPicker, which iterates provinces to build the picker entries.
        getProvinceData();

        if (StringValidator.isNotEmpty(accountInfo)) {
            try {
                // If decoding throws, the exception is only printed and the raw string is parsed
                // as it is.
                accountInfo = URLDecoder.decode(accountInfo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sinopecInfo =
                    JSON.parseObject(accountInfo, RefuelOrderListResp.DataBean.SinopecBean.class);
            cardNoInput.setText(sinopecInfo.getConsNo());
            receiverNameInput.setText(sinopecInfo.getConsName());
            receiverPhoneInput.setText(sinopecInfo.getMobileNo());
            provinceText.setText(sinopecInfo.getProvince());
            // The account's stored province is kept as the submit value and also shown as text, so
            // the province is not treated as unselected.
            province = sinopecInfo.getProvince();
            provinceText.setTextColor(Color.parseColor("#222427"));
        }

        // The length filter caps typing at the digit count that submit later requires, for example
        // 16 for "cnpc", so an over-long number cannot be entered.
        if (cardType.equals("cnpc")) {
            cardNoInput.setHint("请输入以9开头的16位卡号");
            cardTypeIcon.setBackgroundResource(R.drawable.icon_shiyou4);
            cardTypeText.setText("中国石油");
            InputFilter[] filters = {new InputFilter.LengthFilter(16)};
            cardNoInput.setFilters(filters);
        } else {
            cardNoInput.setHint("请输入以1开头的19位卡号");
            cardTypeIcon.setBackgroundResource(R.drawable.icon_shihua4);
            cardTypeText.setText("中国石化");
            InputFilter[] filters = {new InputFilter.LengthFilter(19)};
            cardNoInput.setFilters(filters);
        }

        retryView.setVisibility(View.GONE);
        // Fixed recharge type, passed both to the Q&A loader here and to the route built on
        // submit.
        rechargeType = "12";
        cardTitle = "加油卡";
        qaInfoLoader = new ShowTopDialog(this, rightText, getActivityUril(), rechargeType, cardTitle);
        qaInfoLoader.reload();

        // After reload the Q&A info is read from the loader one second later on the main thread
        // rather than right away; if it is still null, the right button stays hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qaInfo = qaInfoLoader.getQaInfo();
                if (qaInfo != null) {
                    rightView.setVisibility(View.VISIBLE);
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.startActivity(RefuelCardAddActivityV4.this, qaInfo.getUrl());
                        }
                    });
                } else {
                    rightView.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    @Override
    public void setListener() {
        receiverNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is checked after each edit; the phone watcher below checks during
                // onTextChanged, and both run through controlButton's delayed check.
                controlButton();
            }
        });

        receiverPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                controlButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cardNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the card number field holds text.
                if (s.toString().equals("")) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                controlButton();
            }
        });

        View view = findViewById(R.id.deleteIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the card watcher again, which hides the icon and
                // rechecks the button.
                cardNoInput.setText("");
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        provinceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                controlButton();
                // Once a card number exists and a province other than the placeholder is shown,
                // the keyboard is hidden, so the form is visible after picking a province.
                if (StringValidator.isNotEmpty(cardNoInput.getText().toString()) && !provinceText.getText().toString().equals("请选择")) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cardNoInput.getWindowToken(), 0);
                }
            }
        });
    }

    public void controlButton() {
        // The check runs 100 ms later on a new main-thread Handler, so it reads the field values
        // after the current edit has been applied.
        new Handler().postDelayed(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void run() {
                // Submit is enabled only when the card number and name are non-empty, the phone
                // has 11 characters starting with "1", and a province is chosen.
                if (StringValidator.isEmpty(cardNoInput.getText().toString()) ||
                        StringValidator.isEmpty(receiverNameInput.getText().toString()) ||
                        receiverPhoneInput.getText().toString().length() != 11 ||
                        !receiverPhoneInput.getText().toString().startsWith("1") ||
                        provinceText.getText().toString().equals("请选择")) {
                    // Within the failing case, the button is disabled only for an empty name or
                    // the placeholder province; for example, name "A", a province chosen and phone
                    // "138" leave the enabled state as it was.
                    if (StringValidator.isEmpty(receiverNameInput.getText().toString())) {
                        submitButton.setEnabled(false);
                        submitButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_yellow));
                        return;
                    } else if (provinceText.getText().toString().equals("请选择")) {
                        submitButton.setEnabled(false);
                        submitButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_yellow));
                        return;
                    }
                } else {
                    submitButton.setEnabled(true);
                    // Every branch applies the same background drawable, so only the enabled flag
                    // changes the button's state.
                    submitButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_yellow));
                }
            }
        }, 100);
    }

    /**
     * 初始化省份选择控制
     */

    private void initPicker() {

        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                String tx = provinces.get(options1).getName();
                // options1 indexes provinces directly, so the picker entries must stay in the same
                // order as that list.
                province = provinces.get(options1).getData();
                provinceText.setText(tx);
                provinceText.setTextColor(Color.parseColor("#465166"));
                controlButton();
            }
        })
                .setLayoutRes(R.layout.pickerview_select, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // These ids come from the custom pickerview_select layout; a missing id
                        // would make findViewById return null here.
                        final TextView finishTX = v.findViewById(R.id.tvFinish);
                        final TextView commitTX = v.findViewById(R.id.tv_add);
                        final TextView cancelTX = v.findViewById(R.id.tvCancel);

                        finishTX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel position to the selection
                                // listener above, which fills provinceText and province.
                                pickerView.returnData(finishTX);
                            }
                        });

                        cancelTX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });

                        commitTX.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reloads the asset and gives the picker the bean list itself,
                                // while initPicker gave it a list of names.
                                getProvinceData();
                                pickerView.setPicker(provinces);
                            }
                        });
                    }
                })
                .build();
        List<String> provinceList = new ArrayList<>();
        // Copies only the display names; the matching data values stay in provinces at the same
        // index.
        for (ProvinceBean p : provinces) {
            provinceList.add(p.getName());
        }
        pickerView.setPicker(provinceList);
    }

    public void getProvinceData() {
        provinces = new ArrayList<ProvinceBean>();
        try {
            // Reads the whole UTF-8 asset into memory and parses it as a JSON array of
            // ProvinceBean.
            InputStream is = getApplication().getAssets().open("data/provinceName.json");
            String result = IOUtils.toString(is, "UTF-8");
            IOUtils.closeQuietly(is);
            provinces = JSON.parseArray(result, ProvinceBean.class);
        } catch (IOException e) {
            // On a read failure provinces remains the empty list created above, so the picker has
            // no entries.
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.btnRetry) {
            // 重试按钮不做处理
        } else if (id == R.id.selectProvice) {
            // Keyboard hiding and showing only happen once initPicker has built the picker.
            if (pickerView != null) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                pickerView.show();
            }
        } else if (id == R.id.btnSubmit) {
            // Refreshes the button state; the checks below still run on this click whatever that
            // state is.
            controlButton();
            if (StringValidator.isEmpty(cardNoInput.getText().toString())) {
                Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (cardType.equals("cnpc")) {
                // For example, "9123456789012345" passes (16 characters, leading 9), while a
                // 19-character number fails this check.
                if (cardNoInput.getText().toString().length() != 16 || !cardNoInput.getText().toString().startsWith("9")) {
                    Toast.makeText(this, "请输入正确的加油卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Non-"cnpc" cards need 19 characters starting with "1"; the checks stop at the
                // first failure and show one message.
                if (cardNoInput.getText().toString().length() != 19 || !cardNoInput.getText().toString().startsWith("1")) {
                    Toast.makeText(this, "请输入正确的加油卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (StringValidator.isEmpty(receiverNameInput.getText().toString())) {
                Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                return;
            } else if (receiverPhoneInput.getText().toString().length() != 11 || !receiverPhoneInput.getText().toString().startsWith("1")) {
                Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                // Only the phone error moves focus back to its field.
                receiverPhoneInput.requestFocus();
                return;
            } else if (provinceText.getText().toString().equals("请选择")) {
                Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
                return;
            }
            // The route starts with rechargeType=12 and fixed organisation codes, and further
            // parameters are added in the order they appear below.
            String url_cof = "dcb://refuelCardQuery?rechargeType=12";
            url_cof = URLUtils.appendParam(url_cof, "unitOrgCode", "1002001");
            url_cof = URLUtils.appendParam(url_cof, "orgCode", "1002000");
            if (sinopecInfo != null) {
                // Included only when editing an account that was passed in through accountInfo.
                url_cof = URLUtils.appendParam(url_cof, "gasolineCardId", sinopecInfo.getGasolineCardId());
            }
            try {
                // Only the card number is URL-encoded here; if encoding throws, the consNo
                // parameter is left out of the route.
                url_cof = URLUtils.appendParam(url_cof, "consNo", URLEncoder.encode(cardNoInput.getText().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url_cof = URLUtils.appendParam(url_cof, "activityResource", "refuelCardAccountActivity");
            // Name, phone and province are passed to appendParam as they are, with no encoding in
            // this method.
            url_cof = URLUtils.appendParam(url_cof, "consName", receiverNameInput.getText().toString());
            url_cof = URLUtils.appendParam(url_cof, "cardType", cardType);
            url_cof = URLUtils.appendParam(url_cof, "mobileNo", receiverPhoneInput.getText().toString());
            url_cof = URLUtils.appendParam(url_cof, "province", province);
            // Discount values and the area and organisation name are fixed constants, not taken
            // from any input.
            url_cof = URLUtils.appendParam(url_cof, "discount", "0.00");
            url_cof = URLUtils.appendParam(url_cof, "discountedAmt", "0.00");
            url_cof = URLUtils.appendParam(url_cof, "areaCode", "100000");
            url_cof = URLUtils.appendParam(url_cof, "orgName", "千米网");
            // Opens the query screen given by the assembled route; this activity is not finished
            // and stays in the back stack.
            Router.startActivity(this, url_cof);
        }
    }
}
