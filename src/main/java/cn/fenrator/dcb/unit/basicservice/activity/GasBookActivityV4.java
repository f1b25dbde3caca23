/*
 * Shows a bottled-gas goods list fetched from the service, lets the user raise or lower each
 * item's quantity, and forwards the selection to the order route. onCreate binds views and
 * schedules loadGasbottleData; a successful response replaces the static listGoods, prepareGoods
 * tags every item and collects its code, and setupAdapter builds the adapter with plus and minus
 * callbacks. Each quantity change writes goodsnum back into listGoods and calls updateTotal, which
 * sums count and price through the static helpers and caches them in goodsCount and goodsPrice.
 * The submit click serialises listGoods to JSON and sends it with those cached totals. Because
 * listGoods is static, every instance and both static helpers share it.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapter.GasGoodsAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.GasbottleResp;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.rallaria.router.Router;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 液化气订购
 */
@RouterActivity("gasBottle")
public class GasBookActivityV4 extends BaseActivity{
    @RouterField("parentUriName")
    private String parentUriName = "";
    private Context context;
    private GasGoodsAdapter adapter = null;

    RecyclerView goodsRecycler;
    TextView goodsCountText;
    TextView goodsSumText;
    TextView totalPriceText;
    Button submitButton;
    RelativeLayout bottomBar;
    TextView tipTitleText;
    TextView tipText;
    RelativeLayout zoneLayout;
    Button retryButton;
    RelativeLayout leftLayout;
    TextView navTitleText;
    ScrollView contentScrollView;
    View topLineView;
    View retryLayout;

    /**
     * Totals include only items whose menupos matches this value, and prepareGoods tags every
     * loaded item with the same literal "1".
     */
    public static String SELECTPOSITION = "1";
    /**
     * Assigned only when updateTotal finds a nonzero count; onClick sends it as goodsNumberAll.
     */
    int goodsCount;            //商品订购数量
    /**
     * Formatted total from getGoodsPriceAll, assigned together with goodsCount and sent as
     * goodsPriceAll.
     */
    String goodsPrice = "";       //商品订购总额
    /**
     * prepareGoods appends one code per item on each successful load, and the same list object is
     * handed to every adapter it builds.
     */
    private List<String> goodsCodes = new ArrayList<>();
    // 商品列表
    public static List<GasbottleResp.DataBean.GoodsesBean> listGoods;
    // 温馨提示
    public String gasTips = "1、送货时间：周一至周日09:00—19:00 \n2、液化气供货商：示例供气甲、示例供气乙、示例供气丙\n";

    /**
     * Must run after setContentView and before any other method touches these fields.
     */
    private void initViews() {
        goodsRecycler = (RecyclerView)findViewById(R.id.m_list_content);
        goodsCountText = (TextView)findViewById(R.id.tvGasSumNum);
        goodsSumText = (TextView)findViewById(R.id.tvGasSum);
        totalPriceText = (TextView)findViewById(R.id.m_list_all_price);
        submitButton = (Button)findViewById(R.id.m_list_submit);
        bottomBar = (RelativeLayout)findViewById(R.id.m_list_bt);
        tipTitleText = (TextView)findViewById(R.id.tvGasTip);
        tipText = (TextView)findViewById(R.id.tvGasTip1);
        zoneLayout = (RelativeLayout)findViewById(R.id.rlGasZone);
        retryButton = (Button)findViewById(R.id.btnRetry);
        leftLayout = (RelativeLayout)findViewById(R.id.lrLeft);
        navTitleText = (TextView)findViewById(R.id.navTitle);
        contentScrollView = (ScrollView)findViewById(R.id.sLayoutContent);
        topLineView = (View)findViewById(R.id.topLine);
        retryLayout = (View)findViewById(R.id.retryGetData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_book_goods);
        initViews();
        OnClick(R.id.m_list_submit);
        // initRecyclerView and setupAdapter read context, and both run after this assignment.
        context = this;
        // The runnable is posted to the main looper, so it runs after onCreate returns, when the
        // layout manager and nav listeners are already set.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                loadGasbottleData();
            }
        },200);

        initRecyclerView();
        List<GasbottleResp.DataBean.GoodsesBean> list = listGoods;
        initNavWidgets();
    }

    // 新建Adapter数据源
    private void prepareGoods(){
        // Throws if listGoods is null; handleGoodsResponse assigns it just before calling this.
        for (GasbottleResp.DataBean.GoodsesBean aListGoods : listGoods) {
            goodsCodes.add(aListGoods.getGoodsCode());
            // Without this tag, getGoodsNumberAll and getGoodsPriceAll would skip the item and the
            // totals would stay at zero.
            aListGoods.setMenupos("1");
        }
        setupAdapter();
    }

    /**
     * Called from the delayed runnable in onCreate and from the retry button; work runs on the IO
     * scheduler and the callbacks run on the main thread, so they may touch views.
     */
    private void loadGasbottleData(){
        $API.createDcbService(GasWaterApi.class).fetchGasbottleGoods()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Observer<GasbottleResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The dialog shown here is hidden in onError or onComplete, whichever ends the
                // stream.
                showLoadingDialog();
                Logger.d("loadGasbottle.refreshToken()");
            }

            @Override
            public void onNext(GasbottleResp value) {
                Logger.d("loadGasbottle.onNext()");
                handleGoodsResponse(value);
            }

            public void handleGoodsResponse(GasbottleResp value) {
                // Any other status leaves the current views unchanged; onComplete then only hides
                // the dialog.
                if(value.getStatus()==BaseResp.SUCC){
                    retryLayout.setVisibility(View.GONE);
                    zoneLayout.setVisibility(View.VISIBLE);
                    listGoods = value.getData().getGoodses();
                    prepareGoods();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d("loadGasbottle.onError()");
                throwable.printStackTrace();
                hideLoadingDialog();
                // Swaps the content zone for the retry layout, whose button calls
                // loadGasbottleData again.
                retryLayout.setVisibility(View.VISIBLE);
                zoneLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                Logger.d("loadGasbottle.onCompleted()");
                hideLoadingDialog();
            }
        });
    }

    private void initRecyclerView(){
        goodsRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
    }

    private void setupAdapter() {
        // A new adapter is built on every successful load, sharing the goodsCodes and listGoods
        // references with this activity.
        adapter = new GasGoodsAdapter(context, goodsCodes, listGoods);
        goodsRecycler.setAdapter(adapter);
        // init tips
        tipTitleText.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipTitleText.setText("温馨提示：");
        tipText.setText(gasTips);

        // Only the plus (Jia) and minus (Jian) callbacks act; click and long click do nothing.
        adapter.setOnItemClickListener(new GasGoodsAdapter.ItemClickListener() {


            @Override
            public void onItemClick(final GasGoodsAdapter.ViewHolder holder) {
            }


            @Override

            public void onItemLongClick(final GasGoodsAdapter.ViewHolder holder) {
            }

            @Override

            public void onJiaClick(final GasGoodsAdapter.ViewHolder holder) {
                // The quantity is read from the label, not the bean, so both branches write
                // goodsnum and the label together to keep them equal.
                String count = holder.mNumber.getText().toString().trim();
                // An empty or "0" label means the first add: the minus icon appears and goodsnum
                // becomes 1.
                if (count.isEmpty() || count.equals("0")) {
                    Log.e("TAG", "点击获取信息：SELECTPOSITION--" + SELECTPOSITION + "  DemoData.ListMenu_GOODSID[position]--");
                    holder.mImgJian.setVisibility(View.VISIBLE);
                    // holder.getPosition() indexes listGoods directly, so the adapter rows must
                    // stay in list order.
                    GasbottleResp.DataBean.GoodsesBean tempPosition =    listGoods.get(holder.getPosition());
                    tempPosition.setGoodsnum(1);
                    listGoods.set(holder.getPosition(), tempPosition);
                    holder.mNumber.setText(""+listGoods.get(holder.getPosition()).getGoodsnum());
                    holder.mNumber.setVisibility(View.VISIBLE);
                    // This reads goodsCount before updateTotal runs; the check after updateTotal
                    // decides the final button state.
                    if(goodsCount==0){
                        submitButton.setBackgroundColor(getResources().getColor(R.color.colorUnitNameGray));
                        submitButton.setEnabled(false);
                    }else{
                        submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg1));
                        submitButton.setEnabled(true);
                    }

                } else {
                    //原来的值
                    GasbottleResp.DataBean.GoodsesBean tempPosition =    listGoods.get(holder.getPosition());
                    // For example, label "2" gives goodsnum 3 and the label is rewritten to "3".
                    tempPosition.setGoodsnum( Integer.parseInt(count)+1);
                    listGoods.set(holder.getPosition(), tempPosition);
                    holder.mNumber.setText(""+listGoods.get(holder.getPosition()).getGoodsnum());


                }



                updateTotal();
                // goodsCount now holds the new count if it is nonzero; otherwise it keeps its
                // earlier value.
                if(goodsCount==0){
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorUnitNameGray));
                    submitButton.setEnabled(false);
                }else{
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg1));
                    submitButton.setEnabled(true);
                }


            }

            @Override

            public void onJianClick(final GasGoodsAdapter.ViewHolder holder) {
                //原来的值
                String count = holder.mNumber.getText().toString().trim();
                GasbottleResp.DataBean.GoodsesBean tempPosition =    listGoods.get(holder.getPosition());
                // For example, label "1" gives goodsnum 0; the check below then hides the number
                // and the minus icon, so minus cannot be pressed again at zero.
                tempPosition.setGoodsnum(Integer.parseInt(count) - 1);
                listGoods.set(holder.getPosition(), tempPosition);
                holder.mNumber.setText(""+listGoods.get(holder.getPosition()).getGoodsnum());
                if (holder.mNumber.getText().toString().trim().equals("0")) {
                    holder.mNumber.setVisibility(View.GONE);
                    holder.mImgJian.setVisibility(View.GONE);

            }

                updateTotal();
                // The count is computed fresh here rather than read from goodsCount, because
                // updateTotal leaves goodsCount untouched when the total is zero.
                if (getGoodsNumberAll(SELECTPOSITION) == 0){
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorUnitNameGray));
                    submitButton.setEnabled(false);
                }else{
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg1));
                    submitButton.setEnabled(true);
                }
        }
        });
    }

    /**
     * For a zero count it hides the count label and shows "￥0". Otherwise, two items of 2 and 1
     * bottles at unit prices "85.5" and "90" give count 3 and price 261, shown as "￥261.00" and "共
     * 3 瓶".
     */
    private void updateTotal() {
        if(getGoodsNumberAll(SELECTPOSITION)==0){
            goodsCountText.setVisibility(View.GONE);
            totalPriceText.setText("￥0");
            goodsCountText.setText("0");
        }else{
            goodsCount = getGoodsNumberAll(SELECTPOSITION);
            goodsPrice = getGoodsPriceAll(SELECTPOSITION);
            totalPriceText.setText("￥"+getGoodsPriceAll(SELECTPOSITION));
            goodsCountText.setText("共 "+getGoodsNumberAll(SELECTPOSITION)+" 瓶");
            goodsCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据第一级下标 得到第二级所有的购物数量
     */
    public static int getGoodsNumberAll(String position) {
        // Before the first load, listGoods is null and the count is 0.
        int total = 0;

        if (listGoods == null) {
            Log.e("TAG", "获取商品类型总数失败");
            return total;
        }

        for (int i = 0; i < listGoods.size(); i++) {
            // Only items tagged with the given position are summed.
            if (listGoods.get(i).getMenupos() == position) {
                total += listGoods.get(i).getGoodsnum();
            }
        }

        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物数量成功：" + total);

        return total;
    }

    /**
     * 根据第一级的下标 得到第二级的所有购物的总价格
     */
    public static String getGoodsPriceAll(String position) {
        double price = 0.00;

        if (listGoods == null) {
            Log.e("TAG", "获取商品类型总数失败");
            return "0.00";
        }

        for (int i = 0; i < listGoods.size(); i++) {
            if (listGoods.get(i).getMenupos() == position) {
                // unitPrice is parsed on every call; a non-numeric price makes parseDouble throw.
                price += listGoods.get(i).getGoodsnum() * Double.parseDouble(listGoods.get(i).getUnitPrice());
            }
        }

        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物的价格成功：" + price);
        Log.e("TAG", "根据第一级的下标 得到第二级的所有购物的价格失败");
        // 数据格式化
        DecimalFormat decima = new DecimalFormat("#.00");
        return decima.format(price);

    }

    /**
     * The left nav area closes the screen, and the retry button repeats the request.
     */
    public void initNavWidgets(){
       leftLayout.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               finish();
           }
       });
        retryButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadGasbottleData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The whole listGoods goes into the route, including items left at goodsnum 0, along with
        // the cached count and price.
        String targetUrl = URLUtils.appendParam("dcb://gasbottle/gassetgasorder", "selectedGoods", JSON.toJSONString(listGoods));
        targetUrl = URLUtils.appendParam(targetUrl, "goodsNumberAll", goodsCount);
        targetUrl = URLUtils.appendParam(targetUrl, "goodsPriceAll", goodsPrice);
        Router.startActivity(this, targetUrl);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

}
