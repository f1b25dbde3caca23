/*
 * Lets the user confirm a gas bottle order. The goods and totals passed in through router fields
 * are shown in an editable list, a delivery address is fetched from the server or picked on a web
 * page, a delivery time is chosen, and submit forwards everything to the payment route. onCreate
 * runs initData (time tables, spinners, goods filtering), then the picker setup, then a delayed
 * address load that onResume repeats. The plus and minus callbacks change the beans in the static
 * listGoods, and refreshGoodsSummary recomputes count and price from that list through the static
 * summing methods. selectedAddress and addressId are shared by the server load, the address page
 * result and submit, and submit is refused while no address is set.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapter.GasGoodsAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.model.TimeBean;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasbottleResp;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.orhanobut.logger.Logger;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Reached through the router URI above. It also implements the spinner selection listener, so both
 * spinners share onItemSelected, which tells them apart by view id.
 */
@RouterActivity("dcb://gasbottle/gassetgasorder")
public class GasOrderSettingActivityV4 extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * JSON array of goods beans passed in the route. initData parses it into listGoods and drops
     * the entries whose count is not above zero.
     */
    @RouterField("selectedGoods")
    private String selectedGoods = "";
    RelativeLayout leftLayout;
    Spinner      timeSpinner;
    Spinner      daySpinner;
    TextView     waterRemarkView;//温馨提示
    EditText     memoEdit;//备注信息
    TextView sureAddressView;//确认地址
    TextView receiverNameView;//收货人姓名
    TextView receiverPhoneView;//收货人电话
    RelativeLayout receiverLayout;//收货人信息
    TextView sendAddressView;//配送地址
    RelativeLayout haveAddressLayout;//设置配送地址
    RelativeLayout setupAddressLayout;//设置配送地址
    Button         goButton;

    RecyclerView contentList;
    TextView     waterSumNumView;//共x瓶
    TextView     waterSumView;//金额
    TextView allPriceView;
    Button   submitButton;

    RelativeLayout blackAddressLayout;
    TextView       sendTimeDetailView;


    private ArrayList<String>  dayNames;
    private List<String>       timeNames;
    private int                selectedDayIndex;
    private int                selectedTimeIndex;
    private ArrayAdapter<String> dayAdapter;
    private ArrayAdapter<String> timeAdapter;

    private ArrayList<String>              sendDates;
    private ArrayList<Long>                timeStamps;
    /**
     * Static so the static getGoodsNumberAll and getGoodsPriceAll can read it. It holds the same
     * bean objects the adapter displays, so plus and minus edits feed straight into the totals.
     * Being static, it outlives this activity instance and is replaced on the next initData.
     */
    public static List<GasbottleResp.DataBean.GoodsesBean> listGoods;
    private GasGoodsAdapter goodsAdapter     = null;
    /**
     * Goods codes in listGoods order, filled by prepareGoodsList and handed to the adapter
     * together with the beans.
     */
    private List<String>    goodsCodes = new ArrayList<String>();

    private Context context;
    private String  sendDate   = "";
    private String  sendTime   = "";
    /**
     * Epoch milliseconds of the chosen delivery moment, as text. getTimeByCalendar, the day
     * spinner and the picker all write it, and the latest write wins.
     */
    private String  timestamp  = "";
    public  String  gasTips    = "1、送货时间：周一至周日09:00—19:00 \n" + "2、液化气供货商：供应商甲、供应商乙、供应商丙\n";

    View                                               contentView;
    View                                               emptyDataView;
    View                                               retryView;
    TextView                                           tipView;
    TextView                                           timeNameView;
    private OptionsPickerView                          pickerView;
    /**
     * Three picker levels indexed together: entry d of timeBeans is a day, hourLists[d] holds that
     * day's hour labels, and minuteLists[d][h] holds the minute labels for hour position h.
     */
    private ArrayList<TimeBean>                        timeBeans   = new ArrayList<>();
    private ArrayList<ArrayList<String>>               hourLists   = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>>    minuteLists = new ArrayList<>();

    /**
     * Written as side effects by getSendData, so they hold the date of its last call; month is
     * zero-based, as Calendar.MONTH returns it.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    private String selectedTimeText = "";
    /**
     * Bottle total passed in the route. It is shown as is at start and overwritten by
     * refreshGoodsSummary whenever the live total is non-zero.
     */
    @RouterField("goodsNumberAll")
    private int           goodsCount;  //total goods
    /**
     * Price total passed in the route, updated the same way as goodsCount and sent as amt on
     * submit.
     */
    @RouterField("goodsPriceAll")
    private String        goodsPriceTotal= "";   //all goods price
    /**
     * Sent as the id parameter on submit. It is taken from the address chosen by the server load
     * and cleared to empty when the address page returns one.
     */
    private String addressId= "";

    /**
     * Menu position that prepareGoodsList gives every bean; the summing methods only count beans
     * whose menupos matches it.
     */
    public static String SELECTPOSITION = "1";

    /**
     * Must run after setContentView, because each lookup searches the inflated layout.
     */
    private void bindViews() {
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        timeSpinner = (Spinner) findViewById(R.id.spTime);
        daySpinner = (Spinner) findViewById(R.id.spDay);
        waterRemarkView = (TextView) findViewById(R.id.tvWaterRemark);
        memoEdit = (EditText) findViewById(R.id.etMemo);
        sureAddressView = (TextView) findViewById(R.id.tvSureAddress);
        receiverNameView = (TextView) findViewById(R.id.txReceiverName);
        receiverPhoneView = (TextView) findViewById(R.id.txReceiverPhone);
        receiverLayout = (RelativeLayout) findViewById(R.id.rlReceiver);
        sendAddressView = (TextView) findViewById(R.id.tvSendAddress);
        haveAddressLayout = (RelativeLayout) findViewById(R.id.haveAddress);
        setupAddressLayout = (RelativeLayout) findViewById(R.id.setupAddress);
        goButton = (Button) findViewById(R.id.btnGo);
        contentList = (RecyclerView) findViewById(R.id.m_list_content);
        waterSumNumView = (TextView) findViewById(R.id.tvWaterSumNum);
        waterSumView = (TextView) findViewById(R.id.tvWaterSum);
        allPriceView = (TextView) findViewById(R.id.m_list_all_price);
        submitButton = (Button) findViewById(R.id.m_list_submit);
        blackAddressLayout = (RelativeLayout) findViewById(R.id.blackAddress);
        sendTimeDetailView = (TextView) findViewById(R.id.tvSendTimeDetail);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_set_gas_orderv4);
        bindViews();
        // The ids listed here match the branches handled in onClick.
        OnClick(R.id.ibLeft, R.id.ibRight, R.id.m_list_submit, R.id.blackAddress, R.id.haveAddress, R.id.setupAddress, R.id.etMemo);
        context = this;
        retryView = findViewById(R.id.retryGetData);
        emptyDataView = findViewById(R.id.emptyDataTip);
        retryView = findViewById(R.id.retryGetData);
        tipView = (TextView) findViewById(R.id.tvGasTip1);
        timeNameView = (TextView) findViewById(R.id.timeName);
        contentView = findViewById(R.id.contentView);
        // initData must come before setupTimePicker, which hands the day, hour and minute lists
        // built in initData to the picker.
        initData();
        setupLayoutManager();
        List<GasbottleResp.DataBean.GoodsesBean> goodsesBeans = listGoods;
        setListener();
        setupTimePicker();
        // Loads addresses 400 ms later on the main thread. onResume schedules the same load, so a
        // fresh start requests the list twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAddresses();
            }
        }, 400);

    }

    /**
     * Builds the day and time tables for the spinners and the picker, then filters the routed
     * goods and shows the initial summary. Views must already be bound, because it writes to them.
     */
    @Override
    public void initData() {
        // Must run first: it records the current hour, and today's hour list below starts after
        // that hour.
        getTimeByCalendar();
        tipView.setText(gasTips);
        dayNames = new ArrayList();
        dayNames.add("今天");
        dayNames.add("明天");
        dayNames.add("后天");
        sendDates = new ArrayList();
        // Positions 0, 1 and 2 of sendDates, timeStamps and timeBeans match the three day labels
        // in dayNames.
        sendDates.add(getSendData(0));
        sendDates.add(getSendData(1));
        sendDates.add(getSendData(2));
        timeStamps = new ArrayList();
        timeStamps.add(getTimeStamp(0));
        timeStamps.add(getTimeStamp(1));
        timeStamps.add(getTimeStamp(2));
        timeBeans.add(new TimeBean("今天", getSendData(0)));
        timeBeans.add(new TimeBean("明天", getSendData(1)));
        timeBeans.add(new TimeBean("后天", getSendData(2)));
        ArrayList<String> options11Items = new ArrayList<>();
        // Today offers only the hours after the current one. At 14:25 it lists 15时 to 23时, nine
        // entries. During hour 23 the list is empty, which the picker callback checks for.
        for (int i = hour + 1; i <= 23; i++) {
            options11Items.add(i + "时");
        }
        ArrayList<String> options11Items0 = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            options11Items0.add(i + "时");
        }
        ArrayList<String> options11Items1 = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            options11Items1.add(i + "时");
        }
        hourLists.add(options11Items);
        hourLists.add(options11Items0);
        hourLists.add(options11Items1);
        // Each day gets 24 minute lists, so minuteLists[d] can be indexed by any hour position.
        // For today, the positions count from the first offered hour rather than from midnight,
        // which is harmless because all the lists are identical.
        ArrayList<ArrayList<String>> options21Items = new ArrayList<>();
        ArrayList<ArrayList<String>> options21Items0 = new ArrayList<>();
        ArrayList<ArrayList<String>> options21Items1 = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            ArrayList<String> options31Items = new ArrayList<>();
            // Each hour gets the same six labels, 0分 to 50分 in steps of 10.
            for (int j = 0; j < 60; j+=10) {
                options31Items.add(j + "分");
            }
            options21Items.add(options31Items);
        }
        for (int i = 0; i <= 23; i++) {
            ArrayList<String> options31Items = new ArrayList<>();
            for (int j = 0; j < 60; j+=10) {
                options31Items.add(j + "分");
            }
            options21Items0.add(options31Items);
        }
        for (int i = 0; i <= 23; i++) {
            ArrayList<String> options31Items = new ArrayList<>();
            for (int j = 0; j < 60; j+=10) {
                options31Items.add(j + "分");
            }
            options21Items1.add(options31Items);
        }
        minuteLists.add(options21Items);
        minuteLists.add(options21Items0);
        minuteLists.add(options21Items1);

        timeNames = new ArrayList();
        // Hour labels for the time spinner: position i is hour i, and onItemSelected reads the
        // text back into sendTime.
        timeNames = Arrays.asList("00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00"
                , "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00");
        dayAdapter = new ArrayAdapter(this, R.layout.list_water_city, dayNames);
        daySpinner.setAdapter(dayAdapter);
        daySpinner.setOnItemSelectedListener(this);
        timeAdapter = new ArrayAdapter(this, R.layout.list_water_city, timeNames);
        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setOnItemSelectedListener(this);
        List<GasbottleResp.DataBean.GoodsesBean> gasGoodsBeans = new ArrayList<>();
       // If parsing yields null, the method returns before filtering, so no goods adapter or
       // summary is set up and listGoods stays null.
       listGoods = JSON.parseArray(selectedGoods, GasbottleResp.DataBean.GoodsesBean.class);
        if (listGoods == null) {
            return;
        } else {

            // Keeps only goods with a count above zero; counts 2, 0 and 1 keep the first and third
            // beans.
            for (GasbottleResp.DataBean.GoodsesBean bean : listGoods
            ) {
                if (bean.getGoodsnum() > 0) {
                    gasGoodsBeans.add(bean);
                }
            }
            // From here listGoods refers to the filtered list, which the adapter shares.
            listGoods = gasGoodsBeans;
            prepareGoodsList();
            // The initial summary comes from the route values, not from summing the filtered
            // beans.
            waterSumNumView.setText("共" + goodsCount + "瓶");
            allPriceView.setText("¥" + goodsPriceTotal + "元");

        }

    }


    /**
     * Builds a three-level day, hour and minute picker. Its confirm callback turns the chosen
     * labels into a timestamp and a display text, and the selectTime click in setListener opens
     * it.
     */
    private void setupTimePicker() {

        //条件选择器初始化
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                if (hourLists.get(options1).isEmpty()) {
                    return;
                }
                String dateText = timeBeans.get(options1).getSendData();
                String hourLabel = hourLists.get(options1).get(option2);
                String minuteLabel = minuteLists.get(options1).get(option2).get(options3);
                // getSendData produces yyyy-MM-dd text, so fixed offsets cut out year, month and
                // day. The month is lowered by one for the zero-based Calendar constructor, so 07
                // becomes 6.
                String year = dateText.substring(0, 4);
                String month = dateText.substring(5, 7);
                String day = dateText.substring(8, 10);
                // Labels such as 15时 and 30分 lose their unit and become 15 and 30.
                String hour = hourLabel.replace("时", "");
                String minute = minuteLabel.replace("分", "");
                long millTimeByCalendar = getMillTimeByCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), 0);
                timestamp = String.valueOf(millTimeByCalendar);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millTimeByCalendar);
                // Submit reads this text back from timeNameView and sends it as scheduledTime.
                selectedTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
                timeNameView.setText(selectedTimeText);

            }
        })
                .setLayoutRes(R.layout.pickerview_select, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                        final TextView tv_add = (TextView) v.findViewById(R.id.tv_add);

                        final TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the current wheel positions to the select callback above,
                                // which sets the time.
                                pickerView.returnData(tvFinish);
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pickerView.dismiss();
                            }
                        });
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }

                }).build();


        //把数据传进选择器中
        pickerView.setPicker(timeBeans, hourLists, minuteLists);
    }


    /**
     * Returns the local date n days from now as yyyy-MM-dd. Adding days carries over month and
     * year ends. As a side effect it stores that date's year, zero-based month and day in the
     * fields.
     */
    public String getSendData(int n) {
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Adding n days rolls over month and year ends.
        calendar.add(Calendar.DATE, n);
        date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        return dateString;
    }

    /**
     * Returns the current moment shifted by n whole days, keeping the present time of day, in
     * epoch milliseconds.
     */
    public long getTimeStamp(int n) {
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, n);
        return calendar.getTimeInMillis();
    }

    /**
     * The month is zero-based here, and the result uses the device's default time zone.
     */
    public long getMillTimeByCalendar(int year, int month, int day, int hour, int minute, int seconds) {
        Calendar calendar = new GregorianCalendar(year, month, day, hour, minute, seconds);
        return calendar.getTimeInMillis();
    }

    /**
     * Resets selectedTimeText and timestamp to the present moment and records the current hour and
     * minute.
     */
    public void getTimeByCalendar() {
        Calendar c = Calendar.getInstance();
        selectedTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        Date date = c.getTime();

        timestamp = String.valueOf(date.getTime());
    }

    /**
     * The view id decides which state changes. Choosing a day replaces timestamp with that day's
     * stamp, overriding an earlier picker choice, and a later picker choice overrides it in turn.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int vID = adapterView.getId();
        if (vID == R.id.spDay) {
            selectedDayIndex = i;
            sendDate = sendDates.get(i);
            timestamp = "" + timeStamps.get(i);
        } else if (vID == R.id.spTime) {
            selectedTimeIndex = i;
            sendTime = timeNames.get(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Back closes the page, retry repeats the address request, and the time row opens the picker
     * built in setupTimePicker.
     */
    @Override
    public void setListener() {
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAddresses();
            }
        });
        findViewById(R.id.selectTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerView.show();
            }
        });
    }

    /**
     * Recomputes from the live beans. At a zero total it hides the count and shows a zero price.
     * Otherwise it updates goodsCount and goodsPriceTotal, which submit and controlButton read.
     */
    private void refreshGoodsSummary() {
        if (getGoodsNumberAll(SELECTPOSITION) == 0) {
            waterSumNumView.setVisibility(View.GONE);
            allPriceView.setText("￥0元");
            waterSumNumView.setText("0");
        } else {
            goodsCount = getGoodsNumberAll(SELECTPOSITION);
            goodsPriceTotal = getGoodsPriceAll(SELECTPOSITION);
            allPriceView.setText("￥" + getGoodsPriceAll(SELECTPOSITION) + "元");
            waterSumNumView.setText("共 " + getGoodsNumberAll(SELECTPOSITION) + " 瓶");
            waterSumNumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a non-null listGoods, which initData guarantees by calling it only after parsing
     * succeeds. Codes are collected in list order, so they follow the same positions as the beans
     * passed to the adapter.
     */
    private void prepareGoodsList() {
        for (GasbottleResp.DataBean.GoodsesBean bean : listGoods
        ) {
            goodsCodes.add(bean.getGoodsCode());
        }
        for (GasbottleResp.DataBean.GoodsesBean bean : listGoods
        ) {
            // Gives every bean menupos 1, the value SELECTPOSITION holds, so the summing methods
            // count it.
            bean.setMenupos("1");
        }
        setupGoodsAdapter();

    }

    /**
     * The address submit uses. It stays null until the server load or the address page supplies
     * one, and submit stops with a toast while it is null.
     */
    private GasAddressResp.DataBean.AddressesBean selectedAddress;
    private List<GasAddressResp.DataBean.AddressesBean> addressList; //地址列表
    /**
     * Built from the JSON that the address page returns, then made the selected address.
     */
    private GasAddressResp.DataBean.AddressesBean newAddress;
    /**
     * The adapter receives listGoods itself, so count edits made through the holders change the
     * same beans the totals are summed from.
     */
    private void setupGoodsAdapter() {
        goodsAdapter = new GasGoodsAdapter(context, goodsCodes, R.layout.list_gas_next_book_goods4, listGoods);


        // 设置适配器
        contentList.setAdapter(goodsAdapter);

        goodsAdapter.setOnItemClickListener(new GasGoodsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(GasGoodsAdapter.ViewHolder holder) {

            }

            @Override
            public void onItemLongClick(GasGoodsAdapter.ViewHolder holder) {

            }

            // Plus: an empty or 0 count becomes 1 and shows the minus icon and the count.
            // Otherwise the displayed number plus one is stored, so 3 becomes 4.
            @Override
            public void onJiaClick(GasGoodsAdapter.ViewHolder holder) {
                String sNum = holder.mNumber.getText().toString().trim();
                if ("".equals(sNum) || sNum.equals("0")) {
                    Log.e("TAG", "点击获取信息：" + "SELECTPOSITION--" + SELECTPOSITION + "  DemoData.ListMenu_GOODSID[position]--");
                    holder.mImgJian.setVisibility(View.VISIBLE);
                    GasbottleResp.DataBean.GoodsesBean bean = listGoods.get(holder.getPosition());
                    bean.setGoodsnum(1);
                    listGoods.set(holder.getPosition(), bean);
                    holder.mNumber.setText(listGoods.get(holder.getPosition()).getGoodsnum() + "");
                    holder.mNumber.setVisibility(View.VISIBLE);
                    // This check uses goodsCount from before the summary refresh. The block after
                    // refreshGoodsSummary sets the button again from the updated value.
                    if (goodsCount == 0) {
                        submitButton.setBackgroundColor(getResources().getColor(R.color.colorUnitNameGray));
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg1));
                        submitButton.setEnabled(true);
                    }
                } else {


                    GasbottleResp.DataBean.GoodsesBean bean = listGoods.get(holder.getPosition());
                    bean.setGoodsnum(Integer.parseInt(sNum) + 1);

                    listGoods.set(holder.getPosition(), bean);
                    holder.mNumber.setText(listGoods.get(holder.getPosition()).getGoodsnum() + "");

                }
                // Updates the totals first, so the button check below sees the new goodsCount.
                refreshGoodsSummary();
                if (goodsCount == 0) {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorUnitNameGray));
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg1));
                    submitButton.setEnabled(true);
                }
            }


            @Override
            public void onJianClick(GasGoodsAdapter.ViewHolder holder) {
                String sNum = holder.mNumber.getText().toString().trim();

                GasbottleResp.DataBean.GoodsesBean bean = listGoods.get(holder.getPosition());
                bean.setGoodsnum(Integer.parseInt(sNum) - 1);

                listGoods.set(holder.getPosition(), bean);
                holder.mNumber.setText(listGoods.get(holder.getPosition()).getGoodsnum() + "");


                if (holder.mNumber.getText().toString().trim().equals("0")) {
                    holder.mNumber.setVisibility(View.GONE);
                    holder.mImgJian.setVisibility(View.GONE);
                }
                refreshGoodsSummary();
                // The button follows the live total here, not goodsCount, which
                // refreshGoodsSummary leaves unchanged once the total reaches zero.
                if (getGoodsNumberAll(SELECTPOSITION) == 0) {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorUnitNameGray));
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg1));
                    submitButton.setEnabled(true);
                }

            }


        });
    }

    /**
     * Sums goodsnum over beans whose menupos matches. It returns 0 when listGoods is null or holds
     * no match; counts 2 and 1 give 3.
     */
    public static int getGoodsNumberAll(String menupos) {
        if (listGoods == null) {
            Log.e("TAG", "获取商品类型总数失败");
            return 0;
        }
        int count = 0;
        for (int i = 0; i < listGoods.size(); i++) {
            if (listGoods.get(i).getMenupos() == menupos) {
                count += listGoods.get(i).getGoodsnum();
            }
        }
        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物数量成功：" + count);
        return count;
    }

    /**
     * Sums count times unit price over matching beans and formats the result with two decimals; 2
     * at 95.5 plus 1 at 100 gives 291.00. A unit price that is null or not a number makes
     * parseDouble throw.
     */
    public static String getGoodsPriceAll(String menupos) {
        if (listGoods == null) {
            Log.e("TAG", "获取商品类型总数失败");
            return "0.00";
        }
        Double count = 0.00;
        for (int i = 0; i < listGoods.size(); i++) {
            if (listGoods.get(i).getMenupos() == menupos) {
                count += listGoods.get(i).getGoodsnum() * Double.parseDouble(listGoods.get(i).getUnitPrice());

            }
        }
        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物的价格成功：" + count);
        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物的价格失败");
        DecimalFormat Format = new DecimalFormat("#.00");
        String decimalformat = Format.format(count);
        return decimalformat;
    }

    /**
     * Vertical, not reversed; the goods list cannot lay out its rows without a layout manager.
     */
    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        contentList.setLayoutManager(layoutManager);
    }



    @Override
    public void onClick(View view) {

        int vID = view.getId();
        if (vID == R.id.ibLeft) {
            finish();
        } else if (vID == R.id.ibRight) {

        } else if (vID == R.id.m_list_submit) {
            // Submitting without an address is refused here, even when the button is enabled.
            if (selectedAddress==null){
                showToast("请选择地址");
                return;
            }
            // The whole list is serialized, so beans lowered to zero on this page are included
            // with count 0.
            String selectedGoods = JSON.toJSONString(listGoods);
            String rechargeType="08";
            String goodsPriceAll = goodsPriceTotal;
            String url= "dcb://payment/submitOrder?rechargeType=08";
            url= URLUtils.appendParam(url, "selectedGoods", selectedGoods);
            url= URLUtils.appendParam(url, "amt", goodsPriceAll);
            // If any call in this block throws, the rest of its parameters are skipped and the
            // order still goes out. URLEncoder.encode throws on a null phone number or name.
            try {
                url= URLUtils.appendParam(url, "consNo", URLEncoder.encode(selectedAddress.getRecvPhoneNumber(), "UTF-8"));
                url= URLUtils.appendParam(url, "consName", URLEncoder.encode(selectedAddress.getRecvName(), "UTF-8"));
                url= URLUtils.appendParam(url, "distributionId", selectedAddress.getAddressId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sends whatever timeNameView shows, which the picker sets on confirm.
            String scheduledTime= timeNameView.getText().toString();
            String memo = memoEdit.getText().toString();
            url= URLUtils.appendParam(url, "scheduledTime", scheduledTime);
            url= URLUtils.appendParam(url, "remark", memo);
            url= URLUtils.appendParam(url, "id", addressId);
            url= URLUtils.appendParam(url, "orgCode", "0801000");

            // Forwards to the payment page and then closes this one.
            Router.startActivity(GasOrderSettingActivityV4.this, url);

            finish();

        } else if (vID == R.id.blackAddress) {
            // Both address views open the same web page for a result, and onActivityResult treats
            // codes 4000 and 5000 the same way.
            Router.startActivityForResult(GasOrderSettingActivityV4.this, UrlConfig.getH5Url() + "distribution/?isLogin=true&isAuth=true" + "&limitType=08&isClean=true", 4000);

        } else if (vID == R.id.haveAddress) {
            Router.startActivityForResult(GasOrderSettingActivityV4.this, UrlConfig.getH5Url() + "distribution/?isLogin=true&isAuth=true"
                    + "&limitType=08&isClean=true", 5000);


        } else if (vID == R.id.etMemo) {

        }


    }

    /**
     * Asks the server for the addresses of the last stored phone number, or of null when none is
     * stored. The request runs on the io scheduler and its results arrive on the main thread.
     */
    private void loadAddresses() {
        GasWaterApi api = $API.createDcbService(GasWaterApi.class);

        String phoneNumber = null;
        List<Phone> allAddresses = PhoneManager.getInstance()
                .getList();
        if (allAddresses != null && allAddresses.size() > 0) {
            phoneNumber = allAddresses.get(allAddresses.size() - 1)
                    .getPhoneNum();
        }
        api.fetchGasAddresses(phoneNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GasAddressResp>bindToLifecycle())
                .subscribe(new Observer<GasAddressResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The no-address layout stays visible until a successful, non-empty reply
                        // swaps it out. If the status is not SUCC, the layouts stay as set here.
                        showLoadingDialog();
                        blackAddressLayout.setVisibility(View.VISIBLE);
                        haveAddressLayout.setVisibility(View.GONE);
                        Logger.d("loadGasbottle.refreshToken()");
                    }

                    @Override
                    public void onNext(GasAddressResp value) {
                        Logger.d("loadGasbottle.onNext()");
                        GasAddressResp addressResp = value;
                        // Only a SUCC status changes anything, including the controlButton call.
                        if (addressResp.getStatus() == BaseResp.SUCC) {
                            addressList = addressResp.getData().getAddresses();
                            if (addressList.size() > 0) {
                                blackAddressLayout.setVisibility(View.GONE);
                                haveAddressLayout.setVisibility(View.VISIBLE);
                                // The first address is only a fallback. A default-flagged one
                                // overrides it, but only when nothing is selected yet, so a
                                // selection returned by the address page survives the reload.
                                if (selectedAddress == null) {
                                    // 设置默认地址
                                    if (addressList != null && addressList.size() != 0) {
                                        selectedAddress = addressList.get(0);
                                    }
                                    for (GasAddressResp.DataBean.AddressesBean addressesBean : addressList
                                    ) {
                                        if (addressesBean.isDefaultAddress()) {
                                            selectedAddress = addressesBean;
                                            break;
                                        }
                                    }
                                    // addressId is set only when the address is chosen here. An
                                    // address kept from the address page leaves addressId as that
                                    // page left it.
                                    addressId=   selectedAddress.getAddressId();
                                }
                                if (selectedAddress != null) {
                                    receiverNameView.setText(selectedAddress.getRecvName());
                                    receiverPhoneView.setText(selectedAddress.getRecvPhoneNumber());
                                    sendTimeDetailView.setText(selectedAddress.getFullAddress());
                                }


                            } else {
                                blackAddressLayout.setVisibility(View.VISIBLE);
                                haveAddressLayout.setVisibility(View.GONE);
                            }
                            // The submit state is refreshed only after a successful reply.
                            controlButton();// 刷新提交按钮的可用状态和颜色


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("loadGasbottle.onError()");
                        e.printStackTrace();
                        // The loading dialog shown in onSubscribe is hidden on both error and
                        // completion.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("loadGasbottle.onCompleted()");
                        hideLoadingDialog();
                    }
                });

    }
    /**
     * After 100 ms it enables submit only when an address is shown and both goodsCount and the
     * live total are non-zero. If goods exist but no address is set, it also shows a toast asking
     * for one.
     */
    public void controlButton() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blackAddressLayout.getVisibility() == View.VISIBLE || goodsCount == 0 || getGoodsNumberAll(SELECTPOSITION) == 0) {
                    if (blackAddressLayout.getVisibility() == View.VISIBLE && getGoodsNumberAll(SELECTPOSITION) != 0) {
                        Toast.makeText(GasOrderSettingActivityV4.this, "请设置收货地址", Toast.LENGTH_SHORT).show();
                    }
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorNameGray));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(Color.parseColor("#4981EE"));
                }
            }
        }, 100);

    }
    /**
     * Runs after onActivityResult when the user comes back from the address page, so this reload
     * keeps the address chosen there and refreshes the button state.
     */
    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAddresses();

            }
        }, 400);
    }
    /**
     * resultCode is not checked: any returned intent for the two address request codes is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 5000 || requestCode == 4000) {
            try {
                // The address may come back under either key. If neither key is present, the list
                // is reloaded from the server instead.
                Object extra = data.getSerializableExtra("adddaddress");
                if (extra == null) {
                    extra = data.getSerializableExtra("selectedAddress");
                }
                if (extra == null) {
                    loadAddresses();
                    return;
                }
                newAddress = new GasAddressResp.DataBean.AddressesBean();
                // The extra is parsed as JSON from its toString. A missing area or detail key is
                // joined in as the text null.
                JSONObject jsonObject = JSONObject.parseObject(extra.toString());
                String detailaddress = jsonObject.getString("area") + jsonObject.getString("detail");
                newAddress.setFullAddress(detailaddress);
                newAddress.setAddressId(jsonObject.getString("id"));
                newAddress.setStoreName("个人");
                newAddress.setAreaCode(jsonObject.getString("areacode"));
                newAddress.setUserId(jsonObject.getString("dcbUserId"));
                newAddress.setRecvName(jsonObject.getString("contact"));
                newAddress.setRecvPhoneNumber(jsonObject.getString("phoneNo"));
                // addressId is cleared, so submit sends an empty id for an address chosen on the
                // page.
                addressId="";
                receiverNameView.setText(newAddress.getRecvName());
                receiverPhoneView.setText(newAddress.getRecvPhoneNumber());
                sendTimeDetailView.setText(newAddress.getFullAddress());
                selectedAddress = newAddress;


            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The page's flag decides which layout shows. When the extra is absent it defaults
                // to false, which shows the address layout.
                boolean aBoolean = data.getBooleanExtra("hasNoAvailableAddresses", false);
                if (aBoolean) {
                    blackAddressLayout.setVisibility(View.VISIBLE);
                    haveAddressLayout.setVisibility(View.GONE);
                } else {
                    blackAddressLayout.setVisibility(View.GONE);
                    haveAddressLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                blackAddressLayout.setVisibility(View.VISIBLE);
                haveAddressLayout.setVisibility(View.GONE);

            }
        }
    }

}
