/*
 * Screen that lists the user's coupons for a payment, split into usable and unusable lists, and
 * hands the chosen coupon back to the calling activity through setResult. onCreate binds views,
 * then initData schedules the coupon fetch after 200 ms and the filter button check after 1000 ms,
 * and setListener installs the scroll, back and selection handlers. A tapped usable coupon is
 * checked against the amount routed in as amt before it is returned. Leaving by the back key or
 * the left nav button returns a zero-amount coupon of type 00 with hasNoAvailableCoupon set to
 * true.
 */
package cn.fenrator.dcb.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.widget.DcbScrollView;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.payment.adapter.CouponAvailableAdapter;
import cn.fenrator.dcb.payment.adapter.CouponDisableAdapter;
import cn.fenrator.dcb.usercenter.api.CouponApi;
import cn.fenrator.dcb.usercenter.vo.CouponConvertResp;
import cn.fenrator.dcb.usercenter.vo.CouponSelectResp;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.icbc.ndf.jft.R;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity("dcb://couponSelect")
public class CouponSelectActivity extends BaseActivity {

    /**
     * Clicking it reruns initData and setListener, which reloads the list and rebuilds the filter
     * dialog.
     */
    Button retryButton;
    private TextView titleView;
    private ImageButton rightButton;
    private View topLine;
    private DcbScrollView scrollView;
    private RelativeLayout ableZone;
    private FixedHeightListView ableListView;
    private RelativeLayout disableZone;
    private FixedHeightListView disableListView;
    //    获取选中的优惠券
    private CouponSelectResp.DataBean.AvailableCouponsBean selectedCoupon;
    //    顶部弹窗过滤获取的优惠券类型
    private ShowTopDialog couponFilter;

    /**
     * Filled from the route parameters of the same names; these three form the body of the coupon
     * query in loadData.
     */
    @RouterField("areaCode")
    String areaCode = "";
    @RouterField("orgCode")
    String orgCode = "";
    @RouterField("businessType")
    String businessType = "";
    /**
     * Must hold a decimal string by the time a usable coupon is tapped, because Double.valueOf
     * throws NumberFormatException on the empty default. It is not sent to the server, so the
     * amount check happens only on the client.
     */
    @RouterField("amt")
    String amount = "";
    private int selectedPosition = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select_list);
        retryButton = (Button) findViewById(R.id.btnRetry);
        titleView = (TextView) findViewById(R.id.navTitle);
        rightButton = (ImageButton) findViewById(R.id.ibRight);
        topLine = findViewById(R.id.topLine);
        scrollView = (DcbScrollView) findViewById(R.id.relativeLayoutContent);
        ableZone = (RelativeLayout) findViewById(R.id.rlAbleZone);
        ableListView = (FixedHeightListView) findViewById(R.id.listAbleCouponNo);
        disableZone = (RelativeLayout) findViewById(R.id.rlDisableZone);
        disableListView = (FixedHeightListView) findViewById(R.id.listDisableCouponNo);
        // initData must come after view binding because it uses ableListView and rightButton.
        // setListener must come after initData so that its item listener replaces the one initData
        // set, since a ListView keeps only one.
        initData();
        setListener();
    }


    /**
     * The title list is read once, 1000 ms after reload(), so titles that appear after that check
     * do not make the button visible until initData runs again.
     */
    @Override
    public void initData() {
//        listview点击事件
        ableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Only records the position; setListener, called right after initData, replaces this
            // listener with the selection handler.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition(position);
            }
        });
//        延迟加载数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created in initData, which runs from onCreate or a click, so this
                // runs on the main thread.
                loadData();
            }
        }, 200);

//        顶部蒙层过滤筛选优惠券类型
        couponFilter = new ShowTopDialog(this, rightButton, getActivityUril(), "", "");
//        获取过滤的优惠券类型
        couponFilter.reload();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
//                顶部过滤的优惠券类型不为空
                if (couponFilter.getTitleList().size() != 0) {
//                    设置右上角按钮可见
                    rightButton.setVisibility(View.VISIBLE);
                    // Each run sets a fresh click listener, replacing any earlier one, so retries
                    // do not stack handlers.
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            couponFilter.show();
                        }
                    });
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /**
     * 加载用户拥有的优惠券列表数据
     */
    public void loadData() {
        // The body is a JSON object with three string fields, sent with the application/json media
        // type.
        JSONObject json = new JSONObject();
        json.put("areaCode", areaCode);
        json.put("orgCode", orgCode);
        json.put("businessType", businessType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toJSONString());
        // The request runs on the io scheduler and its callbacks return on the main thread, so
        // handleResponse may touch views directly.
        $API.createDcbService(CouponApi.class).getAvailableCoupons(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<CouponSelectResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opened here is closed in onError or onComplete.
                        showLoadingDialog();
                        Logger.d("\u83b7\u53d6Coupon\u5f00\u59cb");
                    }

                    @Override
                    public void onNext(CouponSelectResp couponSelectResp) {
                        handleResponse(couponSelectResp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("\u83b7\u53d6Coupon\u53d1\u751f\u9519\u8bef");
                        // The retry panel appears on any load error.
                        if (!NetworkUtils.isNetworkConnected(CouponSelectActivity.this)) {
                            findViewById(R.id.retryGetData).setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.retryGetData).setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("\u83b7\u53d6Coupon\u5b8c\u6210");
                    }

                    // Only a SUCC status changes the UI. Any other status leaves the retry panel,
                    // lists and scroll view as they were and tells the user nothing.
                    public void handleResponse(CouponSelectResp resp) {
                        if (resp.getStatus() == BaseResp.SUCC) {
                            findViewById(R.id.retryGetData).setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
//                            优惠券
                            List<CouponSelectResp.DataBean.AvailableCouponsBean> availableCoupons = resp.getData().getAvailableCoupons();
//                            失效的优惠券
                            List<CouponSelectResp.DataBean.DisableCouponsBean> disableCoupons = resp.getData().getDisableCoupons();
                            // Each zone is hidden when its list is empty. For example, 3 usable
                            // and 0 unusable coupons show ableZone, hide disableZone and still set
                            // both adapters. If both lists are empty, noCouponPaper replaces the
                            // scroll view and no adapters are set.
                            if (disableCoupons.size() == 0)
                                disableZone.setVisibility(View.GONE);
                            else
                                disableZone.setVisibility(View.VISIBLE);
                            if (availableCoupons.size() == 0)
                                ableZone.setVisibility(View.GONE);
                            else
                                ableZone.setVisibility(View.VISIBLE);
                            if (disableCoupons.size() != 0)
                                findViewById(R.id.rlDisableZone).setVisibility(View.VISIBLE);
                            if (availableCoupons.size() == 0 && disableCoupons.size() == 0) {
                                scrollView.setVisibility(View.GONE);
                                findViewById(R.id.noCouponPaper).setVisibility(View.VISIBLE);
                            } else {
                                scrollView.setVisibility(View.VISIBLE);
                                findViewById(R.id.noCouponPaper).setVisibility(View.GONE);
                                // Both adapters are rebuilt from the new lists on every successful
                                // load that has at least one coupon.
                                CouponDisableAdapter disableAdapter = new CouponDisableAdapter(CouponSelectActivity.this,
                                        R.layout.list_disable_coupon_itemv4, disableCoupons);
                                CouponAvailableAdapter availableAdapter = new CouponAvailableAdapter(CouponSelectActivity.this,
                                        R.layout.list_able_coupon_itemv4, availableCoupons);
                                ableListView.setAdapter(availableAdapter);
                                disableListView.setAdapter(disableAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * 优惠券的兑换
     */
    public void convertCoupon(String myCouponNum) {
        // Posts the code as exchangeCode. The only feedback is a toast of the server message, and
        // the coupon list is not reloaded afterwards.
        JSONObject json = new JSONObject();
        json.put("exchangeCode", myCouponNum);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toJSONString());
        $API.createDcbService(CouponApi.class).exchangeCoupon(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<CouponConvertResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        Logger.d("\u5151\u6362\u4f18\u60e0\u5238\u5f00\u59cb");
                    }

                    @Override
                    public void onNext(CouponConvertResp couponConvertResp) {
                        handleConvertResponse(couponConvertResp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("\u5151\u6362\u4f18\u60e0\u5238\u53d1\u751f\u9519\u8bef");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("\u5151\u6362\u4f18\u60e0\u5238\u5b8c\u6210");
                    }

                    public void handleConvertResponse(CouponConvertResp resp) {
                        if (resp.getStatus() != BaseResp.SUCC) {
                            Toast.makeText(CouponSelectActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(CouponSelectActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * For the back key this returns the same zero-amount, type 00 result as the left nav button,
     * so the caller sees leaving as choosing no coupon. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // putExtra accepts this bean, so AvailableCouponsBean is Serializable or
                // Parcelable.
                CouponSelectResp.DataBean.AvailableCouponsBean couponPaper = new CouponSelectResp.DataBean.AvailableCouponsBean();
                couponPaper.setAmount(0.00);
                couponPaper.setCouponType("00");
                Intent intentCallBack = new Intent();
                intentCallBack.putExtra("couponPaper", couponPaper);
                intentCallBack.putExtra("hasNoAvailableCoupon", true);
                setResult(RESULT_OK, intentCallBack);
                finish();
                break;
        }
        return false;
    }

    @Override
    public void setListener() {
//        错误重新刷新页面
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-running initData builds a new ShowTopDialog and re-registers the initData
                // item listener on ableListView, so setListener runs again to restore the
                // selection listener.
                initData();
                setListener();
            }
        });
//        scrollview 滚轮改变title状态
        scrollView.setOnScrollChanged(new DcbScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The title and top line appear once the offset t passes 120 and hide again at 120
                // or below.
                if (t > 120) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("\u4f18\u60e0\u5238");
                    topLine.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                    topLine.setVisibility(View.GONE);
                }
            }
        });
        // Same result as the back key: a zero-amount coupon of type 00 with hasNoAvailableCoupon
        // set to true.
        findViewById(R.id.lrLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponSelectResp.DataBean.AvailableCouponsBean couponPaper = new CouponSelectResp.DataBean.AvailableCouponsBean();
                couponPaper.setAmount(0.00);
                couponPaper.setCouponType("00");
                Intent intentCallBack = new Intent();
                intentCallBack.putExtra("couponPaper", couponPaper);
                intentCallBack.putExtra("hasNoAvailableCoupon", true);
                setResult(RESULT_OK, intentCallBack);
                finish();
            }
        });
        ableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The row is marked selected at once, and the decision waits 600 ms, so the
                // selected state is visible before the activity may finish.
                view.setSelected(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The coupon is read from the tapped row's adapter item, not from
                        // selectedPosition.
                        selectedCoupon = (CouponSelectResp.DataBean.AvailableCouponsBean) parent.getItemAtPosition(position);
                        // A discount coupon's face value is in tenths; its money value is amount * face / 10.
                        double couponMoney = "02".equals(selectedCoupon.getCouponType())
                                ? Double.valueOf(amount) * selectedCoupon.getAmount() / 10 : selectedCoupon.getAmount();
//                        当选择的优惠券金额大于等于应缴金额
                        if (couponMoney >= Double.valueOf(amount)) {
                            // An equal value is refused as well. For example, with amt 100, a
                            // coupon of type 02 with face 8 is worth 100 * 8 / 10 = 80 and is
                            // accepted, while a flat coupon of 100 is refused with this toast and
                            // the screen stays open.
                            Toast.makeText(CouponSelectActivity.this, "\u5e94\u7f34\u91d1\u989d\u5e94\u5927\u4e8e\u4f18\u60e0\u4ef7\u91d1\u989d", Toast.LENGTH_SHORT).show();
//                            当应缴费用满足优惠券条件
                        } else {
                            // selectPosition is posted 20 ms later, but setResult and finish run
                            // right away, so the activity is already finishing when it runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    selectPosition(position);
                                }
                            }, 20);
                            Intent intentCallBack = new Intent();
                            intentCallBack.putExtra("couponPaper", selectedCoupon);
                            // selectedCoupon was just read from the adapter, so this flag is true
                            // only if getItemAtPosition returned null.
                            if (selectedCoupon == null)
                                intentCallBack.putExtra("hasNoAvailableCoupon", true);
                            else
                                intentCallBack.putExtra("hasNoAvailableCoupon", false);
                            CouponSelectActivity.this.setResult(RESULT_OK, intentCallBack);
                            CouponSelectActivity.this.finish();
                        }
                    }
                }, 600);
            }
        });
    }

    /**
     * listview绑定得到相应 pos 对应的 view
     */
    public View getViewByPosition(int pos, FixedHeightListView listView) {
        // Returns the on-screen child when pos is between the first and last visible rows.
        // Otherwise it asks the adapter for a new, detached view built with no convertView.
        // Example: first visible 4 with 5 children gives the range 4 to 8, so pos 6 returns child
        // 2 and pos 10 returns a new adapter view.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * 选上的优惠券，初始优惠券位置
     */
    private void selectPosition(int position) {
        selectedPosition = position;
//        优惠券的个数
        int count = ableListView.getAdapter().getCount();
        for (int i = 0; i < count; i++) {}
    }
}
