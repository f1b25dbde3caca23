/*
 * Shows one account's reminder setting and lets the user turn it on or off and choose a day of the
 * month for it. The account arrives as a URL-encoded JSON string in the routed accountData field.
 * initData decodes it into cnsNosBean, fills the labels, wires the switch and the date picker, and
 * then calls loadReminder. The query result sets the switch and stores the day in remindDay. Each
 * later switch change or picked day posts the account type, account number, toggle and day through
 * saveReminder. Both requests run on the IO scheduler, are handled on the main thread, and show a
 * loading dialog until they complete or fail.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AppConfigCache;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.BusinessResp;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.model.QueryReminderInfo;
import cn.fenrator.dcb.usercenter.model.SettingDeminderInfo;
import cn.fenrator.dcb.usercenter.vo.AccountListResp;
import cn.fenrator.dcb.usercenter.vo.GetReminderResp;
import cn.fenrator.dcb.usercenter.vo.QueryReminderResp;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import java.net.URLDecoder;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能描述:温馨提醒
 */
@RouterActivity("dcb://reminder")
public class ReminderActivity extends BaseActivity {
    TextView tvNavTitle;
    TextView tvAccountNo;//户号
    TextView txaccountName;//姓名
    TextView tvNickName;//昵称
    TextView txFreeType;
    TextView tvGasTypeName; //燃气类型
    TextView tvUnitOrgName; //项目名称
    SwitchButton switchButton;//开关
    TextView txDataCn; //具体时间
    /**
     * Filled by the router before onCreate runs. It holds the URL-encoded JSON of one account
     * entry and is replaced by its decoded form in initData.
     */
    @RouterField("accountData")
    private String accountData = "";
    /**
     * Parsed from accountData. The request builders read it without a null check, so they are only
     * reached after initData has confirmed it is non-null.
     */
    private AccountListResp.DataBean.CnsNosBean cnsNosBean;
    /**
     * The chosen day as a decimal string, or empty until the query returns a day or the user picks
     * one. While it is empty, switch changes are not sent to the server.
     */
    private String remindDay = "";

    /**
     * Views must be bound by initViews before initData writes to them, so the order of these calls
     * matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        initViews();
        OnClick(R.id.ibLeft);
        initData();
    }

    private void initViews() {
        tvNavTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvAccountNo = (TextView) findViewById(R.id.tvAccountNo);
        txaccountName = (TextView) findViewById(R.id.txaccountName);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        txFreeType = (TextView) findViewById(R.id.txFreeType);
        tvGasTypeName = (TextView) findViewById(R.id.tvGasTypeName);
        tvUnitOrgName = (TextView) findViewById(R.id.tvUnitOrgName);
        switchButton = (SwitchButton) findViewById(R.id.switchButton);
        txDataCn = (TextView) findViewById(R.id.txDataCn);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        tvNavTitle.setText("温馨提醒");
        //解码路由传入的账户数据
        accountData = URLDecoder.decode(accountData);
        // If the decoded text does not parse to an account, initData returns early. No listeners
        // are set and no query is sent.
        cnsNosBean = JSON.parseObject(accountData, AccountListResp.DataBean.CnsNosBean.class);
        if (cnsNosBean == null) {
            return;
        }
        tvAccountNo.setText(cnsNosBean.getCnsNo());//户号
        tvNickName.setText(cnsNosBean.getConsName());//昵称
        tvUnitOrgName.setText(cnsNosBean.getUnitOrgName());
        // The type name comes from the cached app configuration. If there is no entry for this
        // type, that label is left unchanged.
        BusinessResp.DataBean.IconsBean icon = AppConfigCache.getIcon(cnsNosBean.getType());
        if (icon != null) {
            tvGasTypeName.setText(icon.getName());
        }
        // Recolours the switch background to match its state, then saves the new toggle together
        // with the known day.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchButton.setBackColor(getResources().getColorStateList(R.color.colorPrimary));
                } else {
                    switchButton.setBackColor(getResources().getColorStateList(R.color.colorgray));
                }
                /**
                 * 提交设置温馨提示
                 */
                if (StringValidator.isNotEmpty(remindDay)) {
                    // Sends the switch's current state rather than isChecked, although both hold
                    // the same value inside this callback.
                    saveReminder(switchButton.isChecked(), remindDay);
                }
            }
        });
        // Opens a date picker that starts on today's date. Only the day of the month is used, so
        // year and month are ignored.
        txDataCn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(ReminderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // remindDay is stored first, so later switch changes reuse this day. For
                        // example, picking the 15th stores "15", posts day 15 with the current
                        // toggle, and shows the label 每15日.
                        remindDay = String.valueOf(dayOfMonth);
                        saveReminder(switchButton.isChecked(), String.valueOf(dayOfMonth));
                        txDataCn.setText(new StringBuffer().append("每").append(dayOfMonth).append("日"));
                    }
                },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)) {
                    // Hides the year and month parts of the picker after the dialog has built its
                    // layout. getIdentifier returns 0 when the resource name does not exist, and
                    // findViewById can return null, so each step is guarded and the dialog still
                    // works with those parts visible.
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        //只保留日的选择
                        super.onCreate(savedInstanceState);

                        //隐藏年份
                        int yearSpinnerId = getContext().getResources().getIdentifier("android:id/year", null, null);
                        if (yearSpinnerId != 0) {
                            View yearSpinner = findViewById(yearSpinnerId);
                            if (yearSpinner != null) {
                                yearSpinner.setVisibility(View.GONE);
                            }
                        }

                        //隐藏月份
                        int monthSpinnerId = getContext().getResources().getIdentifier("android:id/month", null, null);
                        if (monthSpinnerId != 0) {
                            View monthSpinner = findViewById(monthSpinnerId);
                            if (monthSpinner != null) {
                                monthSpinner.setVisibility(View.GONE);
                            }
                        }
                    }
                }.show();
            }
        });
        //查询提醒接口
        loadReminder();
    }

    @Override
    public void setListener() {

    }

    /**
     * 温馨提示设置
     */
    private void saveReminder(boolean toggle, String day) {
        //保存参数
        SettingDeminderInfo requestModel = new SettingDeminderInfo();
        requestModel.setType(cnsNosBean.getType());
        requestModel.setCnsNo(cnsNosBean.getCnsNo());
        requestModel.setToggle(toggle);
        // Integer.decode parses the decimal day string. A string such as "15" becomes 15.
        requestModel.setReminderDay(Integer.decode(day));
        String postJson = new Gson().toJson(requestModel);

        // The body is the Gson JSON of the request model, sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), postJson);
        $API.createDcbService(UserApi.class)
                .setReminder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetReminderResp>bindToLifecycle())
                .subscribe(new Observer<GetReminderResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens at subscription. It is closed by either onError
                        // or onComplete, whichever ends the stream.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(GetReminderResp resp) {
                        handleSaveResponse(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure is logged with its stack trace and shown as
                        // the common request-error toast. The user's switch or label change stays
                        // on screen.
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        //错误提示、
                        Toast.makeText(ReminderActivity.this, cn.fenrator.dcb.common.R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 处理温馨提示设置操作的响应
     */
    private void handleSaveResponse(GetReminderResp resp) {
        // A non-success status only raises a toast. A successful save needs no UI update because
        // the screen already shows the new values.
        if (BaseResp.SUCC != resp.getStatus()) {
            Toast.makeText(this, "提示信息提交失败", Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * 查询提醒接口，判断是否已经开启了提醒
     */
    protected void loadReminder() {
        // Queries by the same type and account number that saveReminder sends, so the result
        // describes the setting this screen edits.
        QueryReminderInfo requestModel = new QueryReminderInfo();
        requestModel.setType(cnsNosBean.getType());
        requestModel.setCnsNo(cnsNosBean.getCnsNo());
        String postJson = new Gson().toJson(requestModel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), postJson);
        $API.createDcbService(UserApi.class)
                .queryReminder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<QueryReminderResp>bindToLifecycle())
                .subscribe(new Observer<QueryReminderResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(QueryReminderResp resp) {
                        handleReminderResponse(resp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        //错误提示、
                        Toast.makeText(ReminderActivity.this, cn.fenrator.dcb.common.R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 处理查询提醒操作的响应
     */
    private void handleReminderResponse(QueryReminderResp resp) {
        if (BaseResp.SUCC != resp.getStatus()) {
            Toast.makeText(this, "获取提示信息失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The switch is set before remindDay is filled in. On the first load remindDay is
            // still empty here, so if setChecked notifies the check listener, no save request is
            // posted.
            switchButton.setChecked(resp.getData().getReminder().isToggle());
            // The day is turned into a string before the emptiness test. When the test fails, it
            // is kept in remindDay so that later switch changes can resend it.
            if (StringValidator.isEmpty(String.valueOf(resp.getData().getReminder().getRemindDay()))) {
                txDataCn.setText("设置时间");
            } else {
                remindDay = String.valueOf(resp.getData().getReminder().getRemindDay());
                txDataCn.setText("每月" + String.valueOf(resp.getData().getReminder().getRemindDay()) + "日");
            }

        }
    }

    /**
     * Every click routed here finishes the activity, whatever view was clicked. onCreate registers
     * the ibLeft view through OnClick.
     */
    @Override
    public void onClick(View view) {
        finish();
    }
}
