/*
 * Drives a screen for ordering bottled water: it fetches the goods list and the user's delivery
 * addresses through GasWaterApi, lets the user change bottle counts, pick a delivery day and time,
 * and choose an address on a web page, then opens a payment route carrying all of these as query
 * parameters. The static listGoods is shared by the adapter callbacks and the static total
 * helpers, and count changes flow through refreshGoodsTotal and controlButton, which enables
 * submit only when an address row is shown and the count is above zero. The delivery time lives in
 * scheduledTime and scheduledTimeStamp, which the current clock, the day spinner and the picker
 * each overwrite, so the last one touched wins. onCreate must fill the day, hour and minute lists
 * in initData before initTimePicker hands them to the picker, and onResume reloads data after a
 * short delay unless an address was picked on the web page.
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
import cn.fenrator.dcb.common.widget.DcbScrollView;
import cn.fenrator.dcb.unit.basicservice.adapter.WaterGoodsAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.model.TimeBean;
import cn.fenrator.dcb.unit.basicservice.vo.WaterAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterBotttleResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.orhanobut.logger.Logger;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RouterActivity("waterBottle")
public class WaterBookActivityV4 extends BaseActivity implements AdapterView.OnItemSelectedListener {

    RelativeLayout leftLayout;
    Spinner timeSpinner;
    Spinner daySpinner;
    TextView waterRemarkView;
    EditText memoEdit;
    TextView sureAddressView;
    TextView receiverNameView;
    TextView receiverPhoneView;
    RelativeLayout receiverLayout;
    TextView sendAddressView;
    RelativeLayout haveAddressLayout;
    RelativeLayout setupAddressLayout;
    Button goButton;
    RecyclerView goodsRecycler;
    TextView sumNumView;
    TextView sumView;
    TextView allPriceView;
    Button submitButton;
    RelativeLayout blackAddressLayout;
    TextView sendTimeDetailView;
    DcbScrollView contentScroll;
    TextView titleView;
    View topLineView;
    private WaterGoodsAdapter goodsAdapter = null;
    private List<String> goodsIds = new ArrayList<>();
    /**
     * Static, so it outlives this activity and is read by the static total helpers; it is replaced
     * on each successful goods load, and its items carry the counts the user edits.
     */
    public static List<WaterBotttleResp.DataBean.GoodsListBean> listGoods;
    /**
     * Formatted total from the last refresh with a nonzero count, sent as amt on submit; a drop
     * back to zero leaves the older value here.
     */
    String totalPrice = "";
    private String selectedDay = "";
    private String selectedTime = "";
    /**
     * Epoch milliseconds as a string, sent on submit together with scheduledTime; written at
     * start-up, by the day spinner and by the picker.
     */
    private String scheduledTimeStamp = "";
    public String gasTips = "1、送货时间：周一至周日09:00—19:00 \n2、供货商：清源供水公司 \n3、送货区域：河南省内大部份市区及县城,具体在新增地址中查看 \n4、清源官方服务热线:00000";
    /**
     * Tag value compared against each goods item's menupos; collectGoodsIds stamps every item with
     * this same value so all of them count toward the totals.
     */
    public static String SELECTPOSITION = "1";
    private TextView gasTipView;
    /**
     * Count cached by the last nonzero refresh; controlButton also checks the live count, so a
     * stale value here alone does not enable submit.
     */
    int selectedGoodsCount;
    private ArrayList<String> dayLabels;
    private List<String> timeLabels;
    private int timeIndex;
    private int dayIndex;
    private ArrayAdapter<String> dayAdapter;
    private ArrayAdapter<String> timeAdapter;
    private List<WaterAddressResp.DataBean.UserAddressBean> addressList;
    private Context context;
    /**
     * Address whose contact details go into the submitted route: the default or first entry from
     * loadAddresses, or the one picked on the web page.
     */
    private WaterAddressResp.DataBean.UserAddressBean selectedAddress;
    /**
     * Dates for today, tomorrow and the day after as yyyy-MM-dd, indexed like the day spinner.
     */
    private ArrayList<String> sendDates;
    /**
     * The current time of day moved forward by 0, 1 and 2 days, indexed like the day spinner.
     */
    private ArrayList<Long> sendTimestamps;
    private View emptyDataView;
    private View retryView;
    private View contentLayout;
    private TextView timeNameView;
    private int sendYear;
    private int sendMonth;
    private int sendDayOfMonth;
    private int startHour;
    private int startMinute;
    private OptionsPickerView timePicker;
    /**
     * First picker level; its index i selects hourOptions.get(i) and minuteOptions.get(i).
     */
    private ArrayList<TimeBean> timeBeans = new ArrayList<>();
    /**
     * Delivery time as yyyy-MM-dd HH:mm:ss, sent on submit; each place that writes it also writes
     * scheduledTimeStamp.
     */
    private String scheduledTime = "";
    /**
     * Server address id of the loaded address; cleared when an address comes back from the web
     * page, whose result fills no such id.
     */
    private String addressId = "";
    /**
     * Second picker level: one list of hour labels per day, where the first day starts at the
     * current hour.
     */
    private ArrayList<ArrayList<String>> hourOptions = new ArrayList<>();
    /**
     * Third picker level: per day, one list of six minute labels for each of 24 hour positions.
     */
    private ArrayList<ArrayList<ArrayList<String>>> minuteOptions = new ArrayList<>();
    /**
     * Set only in onActivityResult; once non-null, onResume stops reloading, so a fresh address
     * load cannot replace the picked address.
     */
    private WaterAddressResp.DataBean.UserAddressBean pickedAddress;


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Looks up views in the inflated layout, so it must run after setContentView.
     */
    private void bindViews() {
        leftLayout = findViewById(R.id.lrLeft);
        timeSpinner = findViewById(R.id.spTime);
        daySpinner = findViewById(R.id.spDay);
        waterRemarkView = findViewById(R.id.tvWaterRemark);
        memoEdit = findViewById(R.id.etMemo);
        sureAddressView = findViewById(R.id.tvSureAddress);
        receiverNameView = findViewById(R.id.txReceiverName);
        receiverPhoneView = findViewById(R.id.txReceiverPhone);
        receiverLayout = findViewById(R.id.rlReceiver);
        sendAddressView = findViewById(R.id.tvSendAddress);
        haveAddressLayout = findViewById(R.id.haveAddress);
        setupAddressLayout = findViewById(R.id.setupAddress);
        goButton = findViewById(R.id.btnGo);
        goodsRecycler = findViewById(R.id.m_list_content);
        sumNumView = findViewById(R.id.tvWaterSumNum);
        sumView = findViewById(R.id.tvWaterSum);
        allPriceView = findViewById(R.id.m_list_all_price);
        submitButton = findViewById(R.id.m_list_submit);
        blackAddressLayout = findViewById(R.id.blackAddress);
        sendTimeDetailView = findViewById(R.id.tvSendTimeDetail);
        contentScroll = findViewById(R.id.sLayoutContent);
        titleView = findViewById(R.id.navTitle);
        topLineView = findViewById(R.id.topLine);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it and keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_water_book_goodsv4);
        bindViews();
        OnClick(new int[]{R.id.ibLeft, R.id.ibRight, R.id.m_list_submit, R.id.blackAddress, R.id.haveAddress, R.id.setupAddress, R.id.etMemo});
        context = this;
        retryView = findViewById(R.id.retryGetData);
        emptyDataView = findViewById(R.id.emptyDataTip);
        retryView = findViewById(R.id.retryGetData);
        gasTipView = findViewById(R.id.tvGasTip1);
        timeNameView = findViewById(R.id.timeName);
        contentLayout = findViewById(R.id.contentView);
        // Order matters: initData fills the day, hour and minute lists and initTimePicker passes
        // them to the picker, so swapping these calls would hand the picker empty lists.
        initData();
        setupGoodsLayoutManager();
        initTimePicker();
        setListener();
    }

    @Override
    public void initData() {
        // Must run before the hour lists are built, since it sets the startHour that bounds the
        // first day's hours.
        getTimeByCalendar();
        gasTipView.setText(gasTips);
        dayLabels = new ArrayList<>();
        dayLabels.add("今天");
        dayLabels.add("明天");
        dayLabels.add("后天");
        sendDates = new ArrayList<>();
        sendDates.add(this.getSendData(0));
        sendDates.add(this.getSendData(1));
        sendDates.add(this.getSendData(2));
        sendTimestamps = new ArrayList<>();
        sendTimestamps.add(this.getTimeStamp(0));
        sendTimestamps.add(this.getTimeStamp(1));
        sendTimestamps.add(this.getTimeStamp(2));
        // Each TimeBean pairs a day label with its date; the picker shows these as its first level
        // and onOptionsSelect reads the date back.
        timeBeans.add(new TimeBean("今天", this.getSendData(0)));
        timeBeans.add(new TimeBean("明天", this.getSendData(1)));
        timeBeans.add(new TimeBean("后天", this.getSendData(2)));
        ArrayList<String> firstHours = new ArrayList<>();
        // Only today's hours are trimmed: with startHour 15 this yields nine labels, 15时 through
        // 23时, while the other two days get all 24.
        for (int i = startHour; i <= 23; ++i) {
            firstHours.add(String.valueOf((int) i) + "时");
        }
        ArrayList<String> otherHours = new ArrayList<>();
        for (int i = 0; i <= 23; ++i) {
            otherHours.add(String.valueOf((int) i) + "时");
        }
        ArrayList<String> thirdHours = new ArrayList<>();
        for (int i = 0; i <= 23; ++i) {
            thirdHours.add(String.valueOf((int) i) + "时");
        }
        hourOptions.add(firstHours);
        hourOptions.add(otherHours);
        hourOptions.add(thirdHours);
        ArrayList<ArrayList<String>> firstMinutes = new ArrayList<>();
        ArrayList<ArrayList<String>> otherMinutes = new ArrayList<>();
        ArrayList<ArrayList<String>> thirdMinutes = new ArrayList<>();
        // Each day gets 24 minute lists of 0分 to 50分 in steps of 10, one per hour position, so any
        // hour position on any day finds a list.
        for (int i = 0; i <= 23; ++i) {
            ArrayList<String> minutes = new ArrayList<>();
            for (int j = 0; j < 60; j += 10) {
                minutes.add(String.valueOf((int) j) + "分");
            }
            firstMinutes.add(minutes);
        }
        for (int i = 0; i <= 23; ++i) {
            ArrayList<String> minutes = new ArrayList<>();
            for (int j = 0; j < 60; j += 10) {
                minutes.add(String.valueOf((int) j) + "分");
            }
            otherMinutes.add(minutes);
        }
        for (int i = 0; i <= 23; ++i) {
            ArrayList<String> minutes = new ArrayList<>();
            for (int j = 0; j < 60; j += 10) {
                minutes.add(String.valueOf((int) j) + "分");
            }
            thirdMinutes.add(minutes);
        }
        minuteOptions.add(firstMinutes);
        minuteOptions.add(otherMinutes);
        minuteOptions.add(thirdMinutes);
        timeLabels = new ArrayList<>();
        // Fixed-size list from Arrays.asList, used as spinner data and read back by position in
        // onItemSelected.
        timeLabels = Arrays.asList("00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
                "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
                "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
                "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"
        );
        // Both spinners report to this activity's onItemSelected, which tells them apart by view
        // id.
        dayAdapter = new ArrayAdapter(this, R.layout.list_water_city, dayLabels);
        daySpinner.setAdapter(dayAdapter);
        daySpinner.setOnItemSelectedListener(this);
        timeAdapter = new ArrayAdapter(this, R.layout.list_water_city, timeLabels);
        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Builds the three-level day, hour and minute picker with a custom layout whose finish and
     * cancel labels drive it.
     */
    private void initTimePicker() {
        timePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Indices arrive as day, hour position and minute position; on today the hour list
                // starts at startHour, so position 0 means the current hour and the label, not the
                // index, supplies the hour.
                if (timeBeans.size() > 0) {
                    String sendData = timeBeans.get(options1).getSendData();
                    String sendDay = timeBeans.get(options1).getSendDay();
                    String hour = hourOptions.get(options1).get(options2);
                    String minute = minuteOptions.get(options1).get(options2).get(options3);
                    // Rebuilds a parseable string from the picked labels: the picked date plus
                    // hour label 9时 and minute label 30分 give a time part of 9-30-00, which the
                    // HH-mm-ss pattern reads as 09:30:00.
                    String timeStr = sendData.substring(0, 4) + "-" + sendData.substring(5, 7) + "-" + sendData.substring(8, 10) + " " + hour.replace("时", "") + "-" + minute.replace("分", "") + "-00";
                    SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                    try {
                        // A parse failure is only printed, leaving the previous scheduled time and
                        // label in place.
                        long timeStamp = tempDate.parse(timeStr).getTime();
                        scheduledTimeStamp = String.valueOf(timeStamp);
                        Calendar cd = Calendar.getInstance();
                        cd.setTimeInMillis(timeStamp);
                        scheduledTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cd.getTime());
                        // The label shows the day word followed by the clock time, such as 09:30.
                        timeNameView.setText(sendDay + " " + new SimpleDateFormat("HH:mm").format(cd.getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_select, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView txCancel = (TextView) v.findViewById(R.id.tvCancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hands the current wheel positions to the select listener above,
                                // which updates the schedule.
                                timePicker.returnData(tvFinish);
                            }
                        });
                        txCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .build();
        // Links the levels by index: day i shows hourOptions.get(i), and hour position j of that
        // day shows minuteOptions.get(i).get(j).
        timePicker.setPicker(timeBeans, hourOptions, minuteOptions);
    }

    /**
     * Returns the date dayInterval days from now as yyyy-MM-dd; adding to DAY_OF_MONTH rolls over
     * month and year ends.
     */
    public String getSendData(int dayInterval) {
        Date today = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(today);
        cal.add(Calendar.DAY_OF_MONTH, dayInterval);
        Date someDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Also records the computed year, zero-based month and day, so each call overwrites the
        // values left by the previous one.
        sendYear = cal.get(Calendar.YEAR);
        sendMonth = cal.get(Calendar.MONTH);
        sendDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        return sdf.format(someDate);
    }

    /**
     * Same shift as getSendData but keeps the current time of day, so the value for 1 is now plus
     * one calendar day in milliseconds.
     */
    public long getTimeStamp(int dayInterval) {
        Date today = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(today);
        cal.add(Calendar.DAY_OF_MONTH, dayInterval);
        long timeStamp = cal.getTimeInMillis();
        return timeStamp;
    }

    /**
     * month is zero-based as GregorianCalendar expects, so 0 means January.
     */
    public long getMillTimeByCalendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = new GregorianCalendar(year, month, day, hour, minute, second);
        long millTime = calendar.getTimeInMillis();
        return millTime;
    }

    /**
     * Seeds the schedule with the current moment and records the current hour and minute for the
     * picker's first day.
     */
    public void getTimeByCalendar() {
        Calendar cd = Calendar.getInstance();
        scheduledTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cd.getTime());
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        int minute = cd.get(Calendar.MINUTE);
        startHour = hour;
        startMinute = minute;
        scheduledTimeStamp = String.valueOf(cd.getTime().getTime());

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();
        // The timestamp and scheduledTime both follow the day spinner.
        if (viewId == R.id.spDay) {
            // A day choice stores the date and the current time of day shifted to that date, so it
            // replaces any time set earlier in the picker.
            dayIndex = position;
            selectedDay = sendDates.get(position);
            scheduledTimeStamp = "" + String.valueOf(sendTimestamps.get(position));
            scheduledTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sendTimestamps.get(position)));
        } else if (viewId == R.id.spTime) {
            timeIndex = position;
            // The time spinner only records its label; it changes neither scheduledTime nor
            // scheduledTimeStamp.
            selectedTime = timeLabels.get(position);
        }
    }


    @Override
    public void setListener() {
        contentScroll.setOnScrollChanged(new DcbScrollView.OnScrollListener() {
            @Override
            public void onScroll(int dx, int dy, int visibleWidth, int visibleHeight) {
                // The title and divider show once the scroll offset passes 120 and hide again when
                // it is back within that range.
                if (dy > 120) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("清源饮用水");
                    topLineView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                    topLineView.setVisibility(View.GONE);
                }
            }
        });
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaterBookActivityV4.this.finish();
            }
        });
        // Retry refetches both goods and addresses, each showing its own loading dialog.
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoods();
                loadAddresses();
            }
        });
        findViewById(R.id.selectTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.show();
            }
        });
    }

    /**
     * 刷新总价格和总数量
     */
    private void refreshGoodsTotal() {
        // A zero count hides the count badge and shows a zero price without touching the cached
        // count or price; otherwise both are cached and shown, as in 共 3 瓶 for three bottles.
        if (getGoodsNumberAll(SELECTPOSITION) == 0) {
            sumNumView.setVisibility(View.GONE);
            allPriceView.setText("￥0");
            sumNumView.setText("0");
        } else {
            selectedGoodsCount = getGoodsNumberAll(SELECTPOSITION);
            totalPrice = getGoodsPriceAll(SELECTPOSITION);
            allPriceView.setText("￥" + getGoodsPriceAll(SELECTPOSITION));
            sumNumView.setText("共 " + getGoodsNumberAll(SELECTPOSITION) + " 瓶");
            sumNumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the id list from listGoods and stamps each item with menupos 1, which is what lets
     * the total helpers count it, then installs a new adapter.
     */
    private void collectGoodsIds() {
        goodsIds.clear();
        for (WaterBotttleResp.DataBean.GoodsListBean goods : listGoods) {
            goodsIds.add(goods.getId());
            goods.setMenupos("1");
        }
        setupGoodsAdapter();
    }

    private void loadGoods() {
        GasWaterApi gasWaterApi = $API.createDcbService(GasWaterApi.class);
        gasWaterApi.fetchWaterBottleGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<WaterBotttleResp>bindToLifecycle())
                .subscribe(new Observer<WaterBotttleResp>() {

                    @Override
                    public void onNext(WaterBotttleResp waterBotttleResp) {
                        handleGoodsResponse(waterBotttleResp);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The content is shown while loading; only onError swaps it for the retry
                        // view.
                        showLoadingDialog();
                        Logger.d("loadWaterBottle.refreshToken()");
                        retryView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }


                    public void handleGoodsResponse(WaterBotttleResp busAPIService) {
                        Logger.d("loadWaterBottle.onNext()");
                        // On success listGoods is replaced by the server list, so counts from
                        // earlier in the session are discarded.
                        if (busAPIService.getStatus() == BaseResp.SUCC) {
                            retryView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            // A non-200 status leaves the previous list and views untouched. The
                            // first item, if any, is preset to one bottle so the page opens with a
                            // selection.
                            listGoods = busAPIService.getData().getGoodsList();
                            if (!listGoods.isEmpty()) {
                                WaterBotttleResp.DataBean.GoodsListBean goodsBean = listGoods.get(0);
                                goodsBean.setGoodsnum(1);
                                listGoods.set(0, goodsBean);
                            }
                            collectGoodsIds();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("loadWaterBottle.onError()");
                        throwable.printStackTrace();
                        hideLoadingDialog();
                        retryView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("loadWaterBottle.onCompleted()");
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Each call creates a new adapter over the current listGoods, and the callbacks below write
     * changed counts straight into that shared list.
     */
    private void setupGoodsAdapter() {
        goodsAdapter = new WaterGoodsAdapter(context, goodsIds, listGoods);
        goodsRecycler.setAdapter(goodsAdapter);
        refreshGoodsTotal();
        controlButton();
        goodsAdapter.setOnItemClickListener(new WaterGoodsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(WaterGoodsAdapter.ViewHolder holder) {
            }

            @Override
            public void onItemLongClick(WaterGoodsAdapter.ViewHolder holder) {

            }

            @Override
            public void onAddClick(WaterGoodsAdapter.ViewHolder holder) {
                // The count is read from the displayed number rather than from the item, so the
                // text and the item must stay in step.
                String num = holder.mNumber.getText().toString().trim();

                // An empty or zero count starts the item at one and reveals the minus control and
                // number; otherwise the shown number goes up by one, so 2 becomes 3.
                if (num.isEmpty() || num.equals("0")) {
                    Log.e("TAG", "点击获取信息：SELECTPOSITION--" + SELECTPOSITION + "  DemoData.ListMenu_GOODSID[position]--");
                    holder.mImgJian.setVisibility(View.VISIBLE);
                    WaterBotttleResp.DataBean.GoodsListBean currGoods = listGoods.get(holder.getPosition());
                    currGoods.setGoodsnum(1);
                    listGoods.set(holder.getPosition(), currGoods);
                    holder.mNumber.setText(listGoods.get(holder.getPosition()).getGoodsnum() + "");
                    holder.mNumber.setVisibility(View.VISIBLE);
                    controlButton();
                } else {
                    WaterBotttleResp.DataBean.GoodsListBean currGoods = listGoods.get(holder.getPosition());
                    currGoods.setGoodsnum(Integer.parseInt(num) + 1);
                    listGoods.set(holder.getPosition(), currGoods);
                    holder.mNumber.setText(listGoods.get(holder.getPosition()).getGoodsnum() + "");
                }
                refreshGoodsTotal();
                controlButton();

            }

            @Override
            public void onRemoveClick(WaterGoodsAdapter.ViewHolder holder) {
                String num = holder.mNumber.getText().toString().trim();

                WaterBotttleResp.DataBean.GoodsListBean currGoods = listGoods.get(holder.getPosition());
                // Lowers the count by one; reaching 0 hides the number and the minus control, so
                // only the add control remains.
                currGoods.setGoodsnum(Integer.parseInt(num) - 1);
                listGoods.set(holder.getPosition(), currGoods);
                holder.mNumber.setText(listGoods.get(holder.getPosition()).getGoodsnum() + "");
                if (holder.mNumber.getText().toString().trim().equals("0")) {
                    holder.mNumber.setVisibility(View.GONE);
                    holder.mImgJian.setVisibility(View.GONE);
                }

                refreshGoodsTotal();
                controlButton();
            }
        });
    }

    /**
     * 根据第一级的下标 得到第二级的所有购物数量
     *
     * @param SELECTPOSITION 第一级 的下标
     * @return 第二级的 所有购物数量
     */
    public static int getGoodsNumberAll(String SELECTPOSITION) {
        // Adds goodsnum over every item whose menupos matches; a null list gives 0, and counts 2
        // and 1 give 3.
        int number = 0;
        List<WaterBotttleResp.DataBean.GoodsListBean> danmuList = listGoods;
        if (danmuList == null) {
            Log.e("TAG", "获取商品类型总数失败");
            return number;
        }

        for (int i = 0; i < danmuList.size(); i++) {
            if (danmuList.get(i).getMenupos() == SELECTPOSITION) {
                number = number + danmuList.get(i).getGoodsnum();
            }
        }
        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物数量成功：" + number);
        return number;
    }

    /**
     * 根据第一级的下标 得到第二级的所有价格总和
     *
     * @param SELECTPOSITION 第一级 的下标
     * @return 第二级的 所有商品总价
     */
    public static String getGoodsPriceAll(String SELECTPOSITION) {


        // Sums price times count over matching items and formats the sum with two decimals; a null
        // list gives 0.00.
        double number = 0;
        List<WaterBotttleResp.DataBean.GoodsListBean> danmuList = listGoods;
        if (danmuList == null) {
            Log.e("TAG", "获取商品类型总数失败");
            return "0.00";
        }

        for (int i = 0; i < danmuList.size(); i++) {
            if (danmuList.get(i).getMenupos() == SELECTPOSITION) {
                // Prices arrive as strings; one that is not a number makes parseDouble throw out
                // of this method.
                double xSumPrice = Double.parseDouble(danmuList.get(i).getPrice());
                number = number + xSumPrice * danmuList.get(i).getGoodsnum();
            }
        }
        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物的价格成功：" + number);
        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物的价格失败");
        // #.00 keeps two decimals and drops a zero integer part: 12.5 times 2 gives 25.00, while
        // 0.5 would give .50.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(number);
    }


    private void setupGoodsLayoutManager() {
        goodsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        // Ids without a branch here do nothing.
        int viewId = v.getId();
        if (viewId == R.id.ibLeft) {
            finish();
        } else if (viewId == R.id.ibRight) {
            Router.startActivity(this, "dcb://waterOrderList");
        } else if (viewId == R.id.m_list_submit) {
            // The whole listGoods, including items with a count of 0, is serialized as the
            // selectedGoods parameter.
            String listGoodsJson = JSON.toJSONString(listGoods);
            String paymentUrl = "dcb://payment/submitOrder?rechargeType=11";
            paymentUrl = URLUtils.appendParam(paymentUrl, "selectedGoods", listGoodsJson);
            paymentUrl = URLUtils.appendParam(paymentUrl, "amt", totalPrice);
            try {
                // Phone and name are URL-encoded here before being appended, while the other
                // values go to appendParam as they are; consNo carries the phone number.
                paymentUrl = URLUtils.appendParam(paymentUrl, "consNo", URLEncoder.encode(selectedAddress.getMemberMobile(), "UTF-8"));
                paymentUrl = URLUtils.appendParam(paymentUrl, "consName", URLEncoder.encode(selectedAddress.getMemberName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            paymentUrl = URLUtils.appendParam(paymentUrl, "info", memoEdit.getText().toString());
            paymentUrl = URLUtils.appendParam(paymentUrl, "addressId", addressId);
            paymentUrl = URLUtils.appendParam(paymentUrl, "orgCode", "1101000");
            paymentUrl = URLUtils.appendParam(paymentUrl, "scheduledTime", scheduledTime);
            paymentUrl = URLUtils.appendParam(paymentUrl, "scheduledTimeStamp", scheduledTimeStamp);
            // distributionId comes from the selected address; for a web-page pick it is the id
            // from the returned JSON.
            paymentUrl = URLUtils.appendParam(paymentUrl, "distributionId", selectedAddress.getDistributionId());

            Router.startActivity(this, paymentUrl);
        } else if (viewId == R.id.blackAddress) {
            // Both address rows open the same web page and differ only in request code;
            // onActivityResult treats 4001 and 5001 alike.
            String url = UrlConfig.getH5Url() + "distribution/?isLogin=true&isAuth=true&limitType=11&isClean=true";
            Router.startActivityForResult(this, url, 4001);
        } else if (viewId == R.id.haveAddress) {
            String url = UrlConfig.getH5Url() + "distribution/?isLogin=true&isAuth=true&limitType=11&isClean=true";
            Router.startActivityForResult(this, url, 5001);
        }
    }

    /**
     * Fetches the user's addresses and shows either the receiver row or the no-address prompt; the
     * prompt is shown while loading.
     */
    private void loadAddresses() {
        GasWaterApi gasBuyApi = $API.createDcbService(GasWaterApi.class);
        gasBuyApi.fetchWaterAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<WaterAddressResp>bindToLifecycle())
                .subscribe(new Observer<WaterAddressResp>() {

                    @Override
                    public void onNext(WaterAddressResp waterAddressResp) {
                        handleAddressResponse(waterAddressResp);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        blackAddressLayout.setVisibility(View.VISIBLE);
                        haveAddressLayout.setVisibility(View.GONE);
                        Logger.d("loadwaterBottle.refreshToken()");
                    }


                    public void handleAddressResponse(WaterAddressResp busAPIService) {
                        Logger.d("loadwaterBottle.onNext()");
                        if (busAPIService.getStatus() == BaseResp.SUCC) {
                            // Only a success status changes the layout; otherwise the no-address
                            // prompt from onSubscribe stays, which controlButton treats as having
                            // no address.
                            addressList = busAPIService.getData().getUserAddress();
                            if (addressList.size() > 0) {
                                blackAddressLayout.setVisibility(View.GONE);
                                haveAddressLayout.setVisibility(View.VISIBLE);
                                // The first default entry wins; if none is default, an address
                                // kept from an earlier load or pick stays selected, and the first
                                // entry is used only when nothing was chosen yet.
                                for (WaterAddressResp.DataBean.UserAddressBean addressBean : addressList) {
                                    if (addressBean.isIsdefault()) {
                                        selectedAddress = addressBean;
                                        break;
                                    }
                                }
                                if (selectedAddress == null) {
                                    if (addressList != null && addressList.size() != 0) {
                                        selectedAddress = addressList.get(0);
                                    }
                                }
                                if (selectedAddress != null) {
                                    receiverNameView.setText(selectedAddress.getMemberName());
                                    receiverPhoneView.setText(selectedAddress.getMemberMobile());
                                    sendTimeDetailView.setText(selectedAddress.getFullArea() + selectedAddress.getAddress());
                                }
                                addressId = selectedAddress.getAddressId();
                                controlButton();
                            } else {
                                blackAddressLayout.setVisibility(View.VISIBLE);
                                haveAddressLayout.setVisibility(View.GONE);
                                controlButton();
                            }
                        }
                    }

                    // Errors only hide the dialog, leaving the no-address prompt shown by
                    // onSubscribe.
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("loadwaterBottle.onError()");
                        throwable.printStackTrace();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("loadwaterBottle.onCompleted()");
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Re-evaluates the submit button 100 ms later on the calling thread's looper, after the
     * visibility and count changes made by the caller have been applied.
     */
    public void controlButton() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Submit is enabled only when the no-address prompt is hidden and both the cached
                // and live counts are nonzero, such as one bottle with a receiver shown.
                if (blackAddressLayout.getVisibility() != View.VISIBLE && selectedGoodsCount != 0 && getGoodsNumberAll(SELECTPOSITION) != 0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(Color.parseColor("#4981EE"));
                } else {
                    // The address toast appears only when goods are chosen but no address exists,
                    // so an empty cart with no address stays silent.
                    if (blackAddressLayout.getVisibility() == View.VISIBLE && getGoodsNumberAll(SELECTPOSITION) != 0) {
                        Toast.makeText(WaterBookActivityV4.this, "请设置收货地址", Toast.LENGTH_SHORT).show();
                    }
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorNameGray));
                }
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 400 ms delay runs the reload after the screen resumes; after a web-page pick no
        // reload happens, which keeps that address.
        if (pickedAddress == null) { //为空的时候再进行刷新
            Handler handler = new Handler();
            handler.postDelayed(() -> WaterBookActivityV4.this.reloadData(), 400);
        }
    }

    private void reloadData() {
        // Goods load only while no adapter exists, that is until the first success, so counts
        // survive a return to the screen; addresses reload each time.
        if (goodsAdapter == null) {
            this.loadGoods();
        }
        this.loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves everything as it was.
        if (data == null) return;
        if (requestCode == 5001 || requestCode == 4001) {    //地址列表添加地址
            try {
                //JSON to object
                Object obj = data.getSerializableExtra("addAddress");
                if (obj == null)
                    obj = data.getSerializableExtra("selectedAddress");
                if (obj == null) {//使用默认地址
                    loadAddresses();
                    return;
                }

                pickedAddress = new WaterAddressResp.DataBean.UserAddressBean();
                // The extra's string form is parsed as JSON, and its keys detail, id, areacode,
                // dcbUserId, area, contact and phoneNo fill the address; any failure is printed
                // and the previous selection is kept.
                JSONObject jsonObject = JSONObject.parseObject(obj.toString());
                pickedAddress.setAddress(jsonObject.getString("detail"));
                pickedAddress.setDistributionId(jsonObject.getString("id"));
                pickedAddress.setAddressType("0");
                pickedAddress.setAreaCode(jsonObject.getString("areacode"));
                pickedAddress.setUserId(jsonObject.getString("dcbUserId"));
                pickedAddress.setFullArea(jsonObject.getString("area"));
                pickedAddress.setMemberName(jsonObject.getString("contact"));
                pickedAddress.setMemberMobile(jsonObject.getString("phoneNo"));
                addressId = "";
                receiverNameView.setText(pickedAddress.getMemberName());
                receiverPhoneView.setText(pickedAddress.getMemberMobile());
                sendTimeDetailView.setText(pickedAddress.getFullArea() + pickedAddress.getAddress());
                selectedAddress = pickedAddress;

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // The web page reports whether any address is usable; without the flag the
                // receiver row is shown.
                boolean hasNoAvailableAddresses = data.getBooleanExtra("hasNoAvailableAddresses", false);
                if (hasNoAvailableAddresses) {
                    blackAddressLayout.setVisibility(View.VISIBLE);
                    haveAddressLayout.setVisibility(View.GONE);
                } else {
                    blackAddressLayout.setVisibility(View.GONE);
                    haveAddressLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the flag fails, the no-address prompt is shown so submit stays
                // disabled.
                blackAddressLayout.setVisibility(View.VISIBLE);
                haveAddressLayout.setVisibility(View.GONE);
            }
            controlButton();
        } else if (requestCode == 40001) {
            controlButton();
        }

    }


}
