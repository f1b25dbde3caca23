/*
 * Shows one TV package's name, unit, unit price and city, lets the user enter an account and a
 * number of units, keeps the total up to date, and on query preorders the package and routes to a
 * payment screen. onCreate finds the navigation views, then initData inflates a header (all
 * inputs) and a footer (query button) into one ListView, and setListener attaches the handlers, so
 * initData must run before setListener. An account-list request merges accounts into
 * comma-separated history records in PrefsStore, which fill a drop-down prompt list. The detail
 * button switches detailState between 0 and 1, loading package detail rows into the same ListView
 * or clearing them.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapter.TvSetDetailAdapter;
import cn.fenrator.dcb.unit.basicservice.api.TvProductApi;
import cn.fenrator.dcb.unit.basicservice.api.UserAccountApi;
import cn.fenrator.dcb.unit.basicservice.market.PrefsStore;
import cn.fenrator.dcb.unit.basicservice.model.TvAccount;
import cn.fenrator.dcb.unit.basicservice.vo.AccountListResp;
import cn.fenrator.dcb.unit.basicservice.vo.TvOrderDetailResp;
import cn.fenrator.dcb.unit.basicservice.vo.TvOrderReturnResp;

import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity("dcb://tvSetDetail")
public class TvSetDetailAcitivity extends NavBaseActivity implements  AdapterView.OnItemClickListener {
    ImageButton leftNavButton;
    ImageButton rightNavButton;
    TextView navTitle;

    private TextView totalText;      //总共应付金额
    private EditText orderDaysInput;        //订购天数
    private Button detailButton;            //展开按钮
    private TextView unitText;              //套餐单位时长
    private TextView businessNameText;      //业务名称
    private TextView priceText;             //单价
    private TextView cityText;           //缴费城市
    private AutoCompleteTextView accountInput;     //账户输入框
    /**
     * Built only in handleAccounts, so it stays null until a successful account-list response
     * arrives.
     */
    private List<TvAccount> accountList ;               // 账户
    private ImageView promptIcon;               //Icon提示框
    private LinearLayout promptLayout;          //账户提示的布局
    private ListView promptListView;            //ListView提示列表

    private Button queryButton;          //查询按钮
    private ListView detailListView;    //明细ListView
    private TvSetDetailAdapter detailAdapter;
    private View headerView;    //头布局
    private View footerView;
    /**
     * 0 means details are collapsed and the list has no adapter; 1 means detail rows are shown,
     * and only showDetail sets it to 1.
     */
    private int detailState = 0;
    private String accountText = "";        //账号内容
    private String pruDetail = "";
    /**
     * Lets the focus listener open the prompt list by itself on the first focus only.
     */
    private int promptShownCount = 0;   //点击输入框的次数
    @RouterField("id")
    private String orderId = "";
    @RouterField("pruUnit")
    private String pruUnit = "";
    @RouterField("pruUnitPrice")
    private String pruUnitPrice = "";
    @RouterField("pruName")
    private String pruName = "";
    @RouterField("areaId")
    private String areaId = "";
    @RouterField("areaCode")
    private String areaCode = "";
    @RouterField("cityName")
    private String cityName = "";
    /********* 初始化 *********/
    private void initViews() {
        // initData uses navTitle and rightNavButton, so these must be found first.
        findNavViews();
        setNavListeners();
    }
    private void findNavViews() {
        leftNavButton = (ImageButton) findViewById(R.id.ibLeft);
        rightNavButton = (ImageButton) findViewById(R.id.ibRight);
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_continue_order);
        initViews();
        detailState = 0;
        // Results are observed on the main thread, so handleAccounts runs only after onCreate
        // returns, by which time initData has found promptIcon and the prompt views it uses.
        processLoadingAccountInfo();
        initNavWidgets();
        initData();
        setListener();
    }
    @Override
    public void initNavWidgets() {

    }
    private void setNavListeners() {
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibLeftOnClick();
            }
        });
    }
    public void ibLeftOnClick() {
        finish();
    }
    @Override
    public void initData() {
        processLoadingAccountInfo();
        navTitle.setText("");
        rightNavButton.setVisibility(View.INVISIBLE);
        rightNavButton.setImageResource(R.drawable.selector_location);
        detailListView = (ListView)findViewById(R.id.lv_tv_set_detail);
        // The header is inflated with no parent, and every input widget lives in it, so they are
        // looked up through headerView rather than the activity.
        headerView = View.inflate(this, R.layout.listview_tv_set_detail_head,null);

        totalText = (TextView)headerView.findViewById(R.id.tvAllResumer);
        orderDaysInput = (EditText)headerView.findViewById(R.id.evOrderDays);
        detailButton = (Button)headerView.findViewById(R.id.btDetail);
        accountInput = (AutoCompleteTextView)headerView.findViewById(R.id.editTextAccount);
        promptIcon = (ImageView)headerView.findViewById(R.id.ivAccountPrompt);
        promptLayout = (LinearLayout)headerView.findViewById(R.id.ll_listview_prompt);
        promptListView = (ListView)headerView.findViewById(R.id.lv_tv_account_prompt);
        unitText = (TextView)headerView.findViewById(R.id.tvunit);
        businessNameText = (TextView)headerView.findViewById(R.id.tvBusinessName);
        priceText = (TextView)headerView.findViewById(R.id.tvprice);
        cityText = (TextView)headerView.findViewById(R.id.tvPayCity);

        businessNameText.setText(pruName);
        unitText.setText(pruUnit);
        // Unit price and unit are joined with nothing between them, e.g. "30" and "X" give "30X".
        priceText.setText(pruUnitPrice+""+pruUnit);
        cityText.setText(this.cityName);

        initHeadExtras();
        // Before any count is typed, the total shows a single unit price.
        totalText.setText(""+pruUnitPrice);
        // With no unit there is nothing to multiply, so the count input is disabled and the total
        // stays at one unit price.
        if (pruUnit.equals("")){
            orderDaysInput.setEnabled(false);
        }else {
            orderDaysInput.setEnabled(true);
        }


        footerView = View.inflate(this,R.layout.listview_tv_set_detail_footer,null);
        queryButton = (Button)footerView.findViewById(R.id.btnGoQuery);

        // On older platforms headers and footers must be added before setAdapter; with a null
        // adapter the ListView shows only the header and footer until details are loaded.
        detailListView.addHeaderView(headerView);
        detailListView.addFooterView(footerView);
        detailListView.setAdapter(null);
    }

    /********* 初始化 *********/
    @Override
    public void setListener() {
        //查询
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the account text is longer than three characters, e.g. on the fourth
                // character typed, an open prompt list is hidden.
                if(accountInput.getText().toString().length()>3){
                    if(promptLayout.isShown()){
                        promptLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        //展开明细
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded icon is set before the request finishes; detailState changes only
                // in showDetail, once a response arrives.
                if (detailState == 0){
                    Drawable leftDraw = getResources().getDrawable(R.drawable.tvpackage_image_unfoldnumber_select);
                    leftDraw.setBounds(0,0,leftDraw.getMinimumWidth(),leftDraw.getMinimumHeight());
                    detailButton.setCompoundDrawables(null,null,leftDraw,null);
                    // Loads detail for this area and order; the loading dialog opens on subscribe
                    // and closes on error or completion.
                    $API.createDcbElectricityService(TvProductApi.class)
                            .fetchTvOrderDetail(areaId,orderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(TvSetDetailAcitivity.this.<TvOrderDetailResp>bindToLifecycle())
                            .subscribe(new Observer<TvOrderDetailResp>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoadingDialog();
                                }

                                @Override
                                public void onNext(TvOrderDetailResp value) {
                                    showDetail(value);

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    hideLoadingDialog();
                                    Toast.makeText(TvSetDetailAcitivity.this,"亲，你的网络睡着了，请叫醒它哦！",Toast.LENGTH_SHORT).show();
                                    Logger.d("获取发生错误:" + ExceptionUtil2.getStackTraceString(throwable));
                                }

                                @Override
                                public void onComplete() {
                                    hideLoadingDialog();
                                    Logger.d("");
                                }
                            });
                }else if (detailState ==1){
                    // Collapsing restores the normal icon and removes the rows, leaving header and
                    // footer, then drops detailState back to 0.
                    Drawable leftDraw = getResources().getDrawable(R.drawable.tvpackage_image_unfoldnumber_normal);
                    leftDraw.setBounds(0,0,leftDraw.getMinimumWidth(),leftDraw.getMinimumHeight());
                    detailButton.setCompoundDrawables(null,null,leftDraw,null);
                    detailListView.setAdapter(null);
                    detailState--;
                }
            }
        });
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On the first focus the list opens whether or not any history is stored; later
                // focus changes do nothing.
                if(hasFocus && promptShownCount==0){
                    promptLayout.setVisibility(View.VISIBLE);
                    promptShownCount++;
                }
            }
        });
        orderDaysInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The unit price is parsed again on every edit and multiplied by the count: price
                // "30" and count "2" become BigDecimal "30.0" × "2.0" = 60.00, shown as "60.0".
                float totalPrice = Float.parseFloat(pruUnitPrice);
                float orderDays;
                // An empty count counts as 0, so clearing the field shows "0.0" instead of failing
                // to parse.
                if (orderDaysInput.getText().toString().equals("")){
                    orderDays = 0;
                }else {
                    orderDays = Float.parseFloat(orderDaysInput.getText().toString());
                }
                // Multiplied as decimals, so 12.3 for 3 days gives 36.9, not the float 36.899998.
                totalText.setText(""+new BigDecimal(String.valueOf(totalPrice)).multiply(new BigDecimal(String.valueOf(orderDays))).doubleValue());

            }
        });
        promptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(promptLayout.isShown()){
                    promptLayout.setVisibility(View.GONE);
                }else{
                    // The list opens only when a stored account history exists; a click while it
                    // is shown always closes it.
                    if(!PrefsStore.getCountRecord(TvSetDetailAcitivity.this).equals("")){
                        promptLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() is the number of characters typed, so the account needs at least six
                // characters.
                if (accountInput.length() <=5){
                    Toast.makeText(TvSetDetailAcitivity.this,"输入的卡号有误，请重新输入",Toast.LENGTH_SHORT).show();
                }else if (totalText.getText().toString().equals("0.0")) {
                    Toast.makeText(TvSetDetailAcitivity.this,"",Toast.LENGTH_SHORT).show();
                }else {
                    // The JSON body is built by string joining: coverNo is the typed account,
                    // payType "10", cityNo is areaId followed directly by orderId (areaId "A1" and
                    // orderId "7" give "A17"), and count "1".
                    $API.createDcbElectricityService(TvProductApi.class)
                            .preorderTv(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\n  \"coverNo\" : \""+accountInput.getText().toString()+"\",\n  \"payType\" : \"10\",\n  \"cityNo\" : \"" +areaId+""+orderId+"\",\n  \"count\" : \"1\"\n}"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(TvSetDetailAcitivity.this.<TvOrderReturnResp>bindToLifecycle())
                            .subscribe(new Observer<TvOrderReturnResp>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(TvOrderReturnResp value) {
                                    handleOrderReturn(value);
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
            // On code 200 it builds the submitOrder route with rechargeType=10 and adds orgCode
            // (areaCode), amt (the shown total), consNo and account (both the typed account) and
            // orgNo (areaId); any other code only shows a toast.
            private void handleOrderReturn(TvOrderReturnResp value) {
                if(value.getCode()==200){
                    String queryParams = URLUtils.appendParam("dcb://payment/submitOrder?rechargeType=10","orgCode",areaCode);
                    queryParams = URLUtils.appendParam(queryParams,"amt",totalText.getText().toString());
                    queryParams = URLUtils.appendParam(queryParams,"consNo",accountInput.getText().toString());
                    queryParams = URLUtils.appendParam(queryParams,"orgNo",areaId);
                    queryParams = URLUtils.appendParam(queryParams,"account",accountInput.getText().toString());
                    com.rallaria.router.Router.startActivity(TvSetDetailAcitivity.this, queryParams);
                }else {
                    Toast.makeText(TvSetDetailAcitivity.this,"请检查一下你的卡号或所属地区！",Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Acts only on code 200 and reads the first detail of the first group; other codes leave
     * detailState and the icon as they are.
     */
    private void showDetail(TvOrderDetailResp value) {
        if (value.getCode() == 200){
            pruDetail = value.getData().getGroupList().get(0).getGroupDetailList().get(0).getPruDetail();
            // A non-empty detail string gets its own adapter and sets state 1; an empty one resets
            // the icon, clears the rows, keeps state 0 and tells the user there is no detail.
            if (!"".equals(pruDetail)){
                detailAdapter = new TvSetDetailAdapter(this,pruDetail);
                detailListView.setAdapter(detailAdapter);
                detailState=1;
            }else {
                detailState=0;
                Drawable leftDraw = getResources().getDrawable(R.drawable.tvpackage_image_unfoldnumber_normal);
                leftDraw.setBounds(0,0,leftDraw.getMinimumWidth(),leftDraw.getMinimumHeight());
                detailButton.setCompoundDrawables(null,null,leftDraw,null);
                detailListView.setAdapter(null);
                Toast.makeText(TvSetDetailAcitivity.this,"亲，暂时没有详细信息哦！",Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the account number of the tapped entry into the account field; the position
        // indexes accountList directly.
        TvAccount account = accountList.get(position);
        accountInput.setText(account.account);
    }
    /******* 初始化 ***********/
    private void initHeadExtras(){

    }

    /**
     * Requests the user's account list with type "00"; the loading dialog opens on subscribe and
     * closes on error or completion, and only onNext reaches handleAccounts.
     */
    public void processLoadingAccountInfo() {
        $API.createDcbService(UserAccountApi.class)
                .fetchAccountList("00")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AccountListResp>bindToLifecycle())
                .subscribe(new Observer<AccountListResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(AccountListResp value) {
                        handleAccounts(value);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        Logger.d("获取Profile发生错误");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("");
                    }
                });
    }

    private void handleAccounts(AccountListResp value){
        // Any status other than BaseResp.SUCC leaves the history, the icon and the prompt list as
        // they were.
        if(value.getStatus() == BaseResp.SUCC){
            AccountListResp resp = value;
            List<AccountListResp.DataBean.AccountsBean> list = resp.getData().getAccounts();

            for(int i=0;i<list.size();i++){
                // Only accounts of unit type "02" are stored; the account and its name are
                // appended together so the two records stay index-aligned.
                if(list.get(i).getUnitType().equals("02")){
                    String personAccount = list.get(i).getUnitAccount();
                    String personName = list.get(i).getUnitName();
                    // contains checks substrings of the whole record, so with "123456" stored a
                    // new account "2345" is treated as already present and skipped.
                    if(!PrefsStore.getCountRecord(this).contains(personAccount)){
                        PrefsStore.appendCountRecord(personAccount, this);
                        PrefsStore.appendNameRecord(personName, this);
                    }
                }
            }

            accountList = new ArrayList<TvAccount>();
            String countRecorded = PrefsStore.getCountRecord(this);
            String nameRecorded = PrefsStore.getNameRecord(this);
            // Splitting an empty record gives one empty element, so with no history the list holds
            // one entry with an empty name and account.
            String[] accountCountRecorded = countRecorded.split(",");
            String[] accountNameRecorded = nameRecorded.split(",");
            for(int i=0; i<accountCountRecorded.length; i++){
                // Ids count from 100, and name i is paired with account i from the parallel
                // records.
                TvAccount account = new TvAccount((100+i), accountNameRecorded[i], accountCountRecorded[i]);
                accountList.add(account);
            }
            final cn.fenrator.dcb.unit.basicservice.adapter.TvAccountAdapter accountAdapter = new cn.fenrator.dcb.unit.basicservice.adapter.TvAccountAdapter(this,accountList);

            // A non-empty history shows the selected icon; an empty one shows the normal icon and
            // hides the list.
            if(!countRecorded.equals("")){
                promptIcon.setImageResource(R.drawable.nav_btn_history_select);
            }else{
                promptIcon.setImageResource(R.drawable.nav_btn_history_normal);
                promptLayout.setVisibility(View.GONE);
            }

            promptListView.setAdapter(accountAdapter);
            promptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fills the account field from the adapter's entry at the tapped position and
                    // closes the list.
                    accountInput.setText(accountAdapter.getAccountAt(position));
                    promptLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
