package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.widget.FixedHeightGridView;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.unit.basicservice.adapter.PhonePriceAdapter;
import cn.fenrator.dcb.unit.basicservice.adapter.RefuelPriceAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.model.ProvinceBean;
import cn.fenrator.dcb.unit.basicservice.vo.PhonePriceResp;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelCardResp;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelOrderListResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 加油卡账户信息
 */
@RouterActivity("refuelCardQuery")
public class RefuelCardQueryActivityV4 extends BaseActivity {
    private String rechargeType = "";
    private String cardName = "";

    /**
     * 卡类型
     */
    @RouterField("cardType")
    String cardType = "";
    /**
     * 账户信息的json字串
     */
    @RouterField("accountInfo")
    String accountInfo = "";
    @RouterField("consName")
    String consName = "";
    @RouterField("mobileNo")
    String mobileNo = "";
    /**
     * 选择的省份
     */
    @RouterField("province")
    String province = "";
    @RouterField("consNo")
    String consNo = "";
    /**
     * Starts from the province in the decoded account JSON and is overwritten by picker
     * selections; the order URL sends the router-injected province instead.
     */
    private String selectedProvince = "";

    RelativeLayout leftLayout;
    ImageButton rightButton;
    FixedHeightGridView phoneFreeGrid;
    FixedHeightGridView phoneFreeDisableGrid;
    Button submitButton;
    TextView tipsView;
    ImageView iconImage;
    TextView cardTypeView;
    TextView userNameView;
    TextView cardNoView;

    private ShowTopDialog topMenuHelper;
    private TopMenuListResp.DataBean.QaInfoBean qaInfo;
    private RefuelPriceAdapter refuelAdapter;
    private com.bigkoo.pickerview.OptionsPickerView pickerView;
    private List<ProvinceBean> provinces;
    /**
     * Server data from the last successful price query, kept whole; the grid itself uses only its
     * item list.
     */
    private RefuelCardResp.DataBean cardData;
    /**
     * Item last tapped in the live grid, or null before any tap; its itemId, price and quantity go
     * into the order URL.
     */
    private RefuelCardResp.DataBean.ItemsBean selectedItem;
    private View infoView;
    /**
     * Null unless accountInfo was non-empty; when null, the order URL carries no gasolineCardId.
     */
    private RefuelOrderListResp.DataBean.SinopecBean sinopecInfo;

    private void initViews() {
        leftLayout = findViewById(R.id.lrLeft);
        rightButton = findViewById(R.id.ibRight);
        phoneFreeGrid = findViewById(R.id.gripphonefree);
        phoneFreeDisableGrid = findViewById(R.id.gridViewPhoneFreeDisable);
        submitButton = findViewById(R.id.btnSubmit);
        tipsView = findViewById(R.id.tips);
        iconImage = findViewById(R.id.iconImg);
        cardTypeView = findViewById(R.id.txCardType);
        userNameView = findViewById(R.id.refuelCardUser);
        cardNoView = findViewById(R.id.refuelCardNo);
    }

    /**
     * Order matters here: initViews must run before initData, which writes to those views.
     * initData loads provinces before initPicker iterates them. setListener comes last because the
     * right-button listener uses the ShowTopDialog that initData creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuelcard_queryv4);

        initViews();

        OnClick(R.id.ibLeft, R.id.btnSubmit);

        infoView = findViewById(R.id.infoContent);

        initData();
        initPicker();
        setListener();
    }

    @Override
    public void initData() {
        getProvinceData();

        // accountInfo arrives URL-encoded and is decoded in place before parsing; if decoding
        // throws, the encoded text is parsed as it is.
        if (StringValidator.isNotEmpty(accountInfo)) {
            try {
                accountInfo = URLDecoder.decode(this.accountInfo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            sinopecInfo = JSON.parseObject(accountInfo, RefuelOrderListResp.DataBean.SinopecBean.class);

            this.selectedProvince = sinopecInfo.getProvince();
        }

        cardNoView.setText("卡号：" + consNo);
        userNameView.setText(consName);

        //判断卡类型
        if (cardType.equals("cnpc")) {
            iconImage.setBackgroundResource(R.drawable.icon_shiyou4);
            cardTypeView.setText("中国石油");
        } else {
            iconImage.setBackgroundResource(R.drawable.icon_shihua4);
            cardTypeView.setText("中国石化");
        }

        // Starts the asynchronous price query; the grid visibility set below runs first, and the
        // response handlers change it later.
        loadRefuelCards();

        try {
            InputStream is = getApplication().getAssets().open("data/phone_default_price.json");
            String json = org.apache.commons.io.IOUtils.toString(is, "UTF-8");
            org.apache.commons.io.IOUtils.closeQuietly(is);
            List<PhonePriceResp.DataBean.ItemsBean> items = JSON.parseArray(json, PhonePriceResp.DataBean.ItemsBean.class);
            // Both grids get their own adapter over the same default item list; the disabled grid
            // has no click listener, so it is display only.
            PhonePriceAdapter adapter = new PhonePriceAdapter(this, R.layout.grid_item_phoneprice, items, "refuel");
            phoneFreeGrid.setAdapter(adapter);

            PhonePriceAdapter disabledAdapter = new PhonePriceAdapter(this, R.layout.grid_item_phoneprice, items, "refuel");
            phoneFreeDisableGrid.setAdapter(disabledAdapter);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Until the server answers, only the disabled default grid is visible.
        this.phoneFreeDisableGrid.setVisibility(View.VISIBLE);
        this.phoneFreeGrid.setVisibility(View.GONE);

        rechargeType = "12";
        cardName = "加油卡";

        // rechargeType and cardName must be assigned above before this constructor receives them.
        topMenuHelper = new ShowTopDialog(this, this.rightButton, this.getActivityUril(), rechargeType,cardName);
        topMenuHelper.reload();

        // The QA info is read one second after reload() rather than straight away, and is only
        // stored in qaInfo.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qaInfo = topMenuHelper.getQaInfo2();
                if (qaInfo != null) {
                }
            }
        }, 1000);

    }

    @Override
    public void setListener() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topMenuHelper.show();
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only the live grid reacts to taps. It is set visible only in onNext, after a
        // RefuelPriceAdapter has been attached.
        phoneFreeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RefuelPriceAdapter adapter = (RefuelPriceAdapter) adapterView.getAdapter();
                selectedItem = (RefuelCardResp.DataBean.ItemsBean) adapter.getItem(position);
                // Highlights the tapped cell, then redraws the grid so the previous selection is
                // cleared.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                String url = "dcb://payment/submitOrder?rechargeType=12";//充值类型：12-加油卡
                url = URLUtils.appendParam(url, "unitOrgCode", "1002001");//销售机构
                url = URLUtils.appendParam(url, "orgCode", "1002000");//归属组织

                if (sinopecInfo != null) {
                    url = URLUtils.appendParam(url, "gasolineCardId", sinopecInfo.getGasolineCardId());
                }
                try {
                    // Only consNo is URL-encoded; consName, mobileNo and the other values are
                    // appended as they are. If encoding throws, consNo is left out.
                    url = URLUtils.appendParam(url, "consNo", URLEncoder.encode(consNo, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = URLUtils.appendParam(url, "activityResource", "refuelCardAccountActivity");
                // The name is read back from the view, which initData filled from the injected
                // consName.
                url = URLUtils.appendParam(url, "consName", userNameView.getText().toString());
                url = URLUtils.appendParam(url, "mobileNo", mobileNo);
                url = URLUtils.appendParam(url, "itemId", selectedItem.getItemId());
                url = URLUtils.appendParam(url, "province", province);
                url = URLUtils.appendParam(url, "discount", "0.00");
                url = URLUtils.appendParam(url, "discountedAmt", "0.00");
                // amt and quantity come from the tapped item, while discount values are fixed at
                // zero.
                url = URLUtils.appendParam(url, "amt", selectedItem.getPrice());
                url = URLUtils.appendParam(url, "quantity", selectedItem.getQuantity());
                url = URLUtils.appendParam(url, "areaCode", "100000");
                url = URLUtils.appendParam(url, "orgName", "千米网");

                com.rallaria.router.Router.startActivity(RefuelCardQueryActivityV4.this, url);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Waits 100 ms, then enables the submit button only when an item has been selected. Both
     * branches set the same background, so only the enabled state differs.
     */
    public void controlButton() {
        new Handler().postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                if (selectedItem == null) {
                    submitButton.setEnabled(false);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_yellow));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.shape_circle_yellow));
                }
            }
        }, 100);
    }

    /**
     * 加载省份
     */
    private void initPicker() {
        // The picker reports indexes, and index options1 maps back to provinces. This works
        // because the name list given to setPicker below is built from provinces in the same
        // order.
        pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectedProvince = provinces.get(options1).getData();
            }
        })
                .setLayoutRes(R.layout.pickerview_select, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finishTx = v.findViewById(R.id.tvFinish);
                        final TextView tvbtn = v.findViewById(R.id.tv_add);
                        TextView ivCancel = v.findViewById(R.id.tvCancel);
                        finishTx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onOptionsSelect with the current wheel
                                // position, which updates selectedProvince.
                                pickerView.returnData(finishTx);

                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                        tvbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Reloads the province asset and sets the picker with the
                                // ProvinceBean list itself, not the name strings used at start-up.
                                getProvinceData();
                                pickerView.setPicker(provinces);
                            }
                        });
                    }
                })
                .build();

        /*pickerView 数据 */
        List<String> objects = new ArrayList<>();
        // provinces must already be loaded; initData calls getProvinceData before onCreate calls
        // initPicker.
        for (ProvinceBean bean : provinces) {
            objects.add(bean.getName());
        }
        pickerView.setPicker(objects);
    }

    /**
     * Replaces provinces with a new list on each call. If the asset cannot be read, the empty list
     * made first stays, and the picker gets no entries.
     */
    public void getProvinceData() {
        provinces = new ArrayList<>();

        try {
            InputStream is = getApplication().getAssets().open("data/provinceName.json");
            String json = org.apache.commons.io.IOUtils.toString(is, "UTF-8");
            org.apache.commons.io.IOUtils.closeQuietly(is);
            provinces = JSON.parseArray(json, ProvinceBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends consNo, cardType and province as a JSON body. The request runs on the IO scheduler,
     * results arrive on the main thread, and bindToLifecycle ties the subscription to this
     * activity's lifecycle.
     */
    void loadRefuelCards() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("consNo", consNo);
        jsonObject.put("cardType", cardType);
        jsonObject.put("province", province);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        $API.createDcbService(GasWaterApi.class)
                .fetchRefuelPriceList(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RefuelCardQueryActivityV4.this.bindToLifecycle())
                .subscribe(new Observer<RefuelCardResp>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The loading dialog opened here is closed in onComplete on success, or in
                        // onError on failure.
                        showLoadingDialog();
                        infoView.setVisibility(View.VISIBLE);
                        // The live grid stays hidden while the request is in flight, so old items
                        // cannot be tapped.
                        phoneFreeGrid.setVisibility(View.GONE);
                        com.orhanobut.logger.Logger.d("refuelCard.refreshToken()");
                    }

                    @Override
                    public void onNext(RefuelCardResp resp) {
                        com.orhanobut.logger.Logger.d("refuelCard.onNext()");
                        // On a non-success status, only a toast with the server message is shown,
                        // and the grids keep their current state.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            cardData = resp.getData();

                            List<RefuelCardResp.DataBean.ItemsBean> items = resp.getData().getItems();
                            refuelAdapter = new RefuelPriceAdapter(RefuelCardQueryActivityV4.this, R.layout.grid_item_refuelprice, items);
                            phoneFreeGrid.setAdapter(refuelAdapter);
                            refuelAdapter.notifyDataSetChanged();
                            // With items, the live grid replaces the disabled default one. With an
                            // empty list, the default grid stays, so nothing can be tapped.
                            if (!items.isEmpty()) {
                                phoneFreeGrid.setVisibility(View.VISIBLE);
                                phoneFreeDisableGrid.setVisibility(View.GONE);
                            } else {
                                phoneFreeGrid.setVisibility(View.GONE);
                                phoneFreeDisableGrid.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Toast.makeText(RefuelCardQueryActivityV4.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.d("refuelCard.onError()");
                        e.printStackTrace();

                        hideLoadingDialog();

                        // After an error, the whole info area is hidden along with the live grid,
                        // so the user sees neither card details nor prices.
                        infoView.setVisibility(View.GONE);
                        phoneFreeGrid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        com.orhanobut.logger.Logger.d("refuelCard.onCompleted()");
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {

        // ibLeft was registered through OnClick in onCreate, and is the only id this method
        // handles; it closes the screen.
        int idResId = view.getId();
        if (idResId == R.id.ibLeft) {
            finish();
            return;
        }
    }
}
