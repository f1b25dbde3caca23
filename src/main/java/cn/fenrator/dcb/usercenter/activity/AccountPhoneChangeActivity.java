/*
 * Collects a new phone number and, after local and server checks, routes to the SMS verification
 * page. The current number comes from the router and is shown on screen. Tapping the query button
 * requires 11 characters starting with "1" that differ from the phone in the stored profile. It
 * then asks the server whether that number is registered, and only an unregistered number opens
 * accountPhoneCertificate with newPhoneNo and authToken.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.ProfileManager;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.widget.DelayAutoCompleteTextView;
import cn.fenrator.dcb.common.widget.LoadingDialog2;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.PhoneExiteResp;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 更换手机号码
 */
@RouterActivity("accountPhoneChange")
public class AccountPhoneChangeActivity extends BaseActivity {

    /**
     * Filled by the router and used only for the label in initData. It is overwritten with the
     * stored profile's phone on each query tap.
     */
    @RouterField("phoneNo")
    String phoneNo = "";
    /**
     * Filled by the router and passed on unchanged to the verification page.
     */
    @RouterField("authToken")
    String authToken = "";
    private TextView oldPhoneText;
    private Button queryCodeButton;
    private DelayAutoCompleteTextView phoneInput;
    private ImageButton rightButton;
    private RelativeLayout navTopBar;
    private TextView backButton;
    private TextView titleText;
    private TextView rightText;

    private void initViews() {
        navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
        backButton = (TextView) findViewById(R.id.ibLeft);
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        rightText = (TextView) findViewById(R.id.tvRight);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        oldPhoneText = (TextView) findViewById(R.id.oldPhoneNo);
        phoneInput = (DelayAutoCompleteTextView) findViewById(R.id.inputPhoneNum);
        queryCodeButton = (Button) findViewById(R.id.btnQueryCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change_phone);
        initViews();
        initData();
        setListener();


    }

    @Override
    public void initData() {
        oldPhoneText.setText("当前手机号：" + phoneNo);
    }

    @Override
    public void setListener() {
        super.setListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        queryCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "13800000000" passes. "23800000000", or any input that is not 11 characters,
                // gets a prompt and sends no request.
                if (phoneInput.getStringText().length() != 11 || !phoneInput.getStringText().toString().startsWith("1")) {
                    LoadingDialog2.show(AccountPhoneChangeActivity.this, "请输入正确手机号");
                    return;
                }
                // The comparison uses the phone in ProfileManager, not the router value, so a
                // profile must be loaded. An equal number is rejected before any network call.
                phoneNo = ProfileManager.getInstance().getProfile().getPhone();
                if (phoneInput.getStringText().equals(phoneNo)) {
                    LoadingDialog2.show(AccountPhoneChangeActivity.this, "新手机号不能与现手机号一致");
                    return;
                } else {
                    JSONObject body = new JSONObject();
                    body.put("phone", phoneInput.getStringText());
                    RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
                    $($API.$(UserApi.class).checkRealNameRegistered(postBody), resp -> handlePhoneCheck(resp));
                }
            }

            // A registered number shows a toast and the page stays open. Only an unregistered one
            // moves on.
            private void handlePhoneCheck(PhoneExiteResp resp) {
                if (resp.isRegist()) {
                    showToast("该手机号码已注册");
                    return;
                }
                // The inner appendParam adds newPhoneNo and the outer one adds authToken, giving
                // the two router fields the verification page reads.
                String theUrl = URLUtils.appendParam(URLUtils.appendParam("dcb://accountPhoneCertificate",
                        "newPhoneNo", phoneInput.getSStringText()), "authToken", authToken);
                com.rallaria.router.Router.startActivity(AccountPhoneChangeActivity.this, theUrl);
            }
        });
    }
}
