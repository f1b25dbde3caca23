/*
 * Shows a list of TV combo offers for one region and lets the user switch region from a popup
 * list. On creation it finds its views, takes the current city from LocationManager, maps it to a
 * region code and loads offers with that code. Picking a popup row overwrites the shared city,
 * code and subCode fields and reloads, and the retry button reloads with whatever those fields
 * hold. Each load shows a loading dialog, fills the list from the response, and on error swaps the
 * list for the retry layout.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.LocationManager;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.unit.basicservice.adapter.RegionAdapter;
import cn.fenrator.dcb.unit.basicservice.adapter.TvSetAdapter;
import cn.fenrator.dcb.unit.basicservice.api.TvProductApi;
import cn.fenrator.dcb.unit.basicservice.vo.TvsetResp;

import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@RouterActivity("dcb://tvDiscountCombo")
public class TvDiscountComboActivity extends NavBaseActivity {

    private ListView tvSetListView;
    private TextView regionView;
    private LinearLayout orgLayout;
    private PopupWindow popupWindow;
    private ListView regionListView;
    private View retryLayout;
    private Button retryButton;

    /**
     * Region code sent with the query; it stays at this default until selectCodeByCity or a popup
     * pick replaces it.
     */
    private String code = "5201";
    private String subCode = "";
    private String city = "";
    /**
     * These three arrays are parallel, nine entries each. A popup row position picks the same
     * index in all three, so entries must be added or removed together.
     */
    private String[] regionNames = {"", "", "", "", "", "", "", "", ""};
    private String[] regionCodes = {"5201", "5202", "5203", "5204", "5222", "5223", "5224", "5226", "5227"};
    private String[] subCodes = {"", "", "", "", "", "", "", "", ""};

    ImageButton leftButton;
    ImageButton rightButton;
    TextView titleView;

    private void initViews() {
        findViews();
        setLeftClick();
    }

    private void findViews() {
        leftButton = findViewById(R.id.ibLeft);
        rightButton = findViewById(R.id.ibRight);
        titleView = findViewById(R.id.tvNavTitle);
    }

    /**
     * Order matters: initNavWidgets must set retryLayout before initData starts the first load,
     * whose onSubscribe touches it. setListener must come after initData, which creates orgLayout,
     * retryButton and regionListView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_set);
        initViews();
        this.tvSetListView = findViewById(R.id.lv_tv_set);
        initNavWidgets();
        initData();
        setListener();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Attaches the back action to the left nav button, so tapping it closes this screen.
     */
    private void setLeftClick() {
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibLeftOnClick();
            }
        });
    }

    public void ibLeftOnClick() {
        this.finish();
    }

    /**
     * Builds the region popup, resolves the starting region from the located city, then fires the
     * first load.
     */
    @Override
    public void initData() {
        titleView.setText("");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.selector_location);
        regionView = findViewById(R.id.tvRegion);
        regionView.setVisibility(View.VISIBLE);
        retryButton = findViewById(R.id.btnRetry);
        View contentView = getLayoutInflater().inflate(R.layout.region_popupwindows,
                null);
        orgLayout = findViewById(R.id.relativeLayoutSelectOrg);
        regionListView = (ListView) contentView.findViewById(R.id.lv_pop);
        RegionAdapter adapter = new RegionAdapter(this, regionNames);
        regionListView.setAdapter(adapter);
        city = LocationManager.locationResp.getCity();
        regionView.setText(LocationManager.locationResp.getCity());
        // Must run before loadTvSet so the request uses the code matching the located city, not
        // the field default.
        selectCodeByCity(city);
        // PopupWindow sizes are in pixels, so the popup is 200 by 600 pixels whatever the screen
        // density.
        popupWindow = new PopupWindow(contentView, 200,
                600);
        loadTvSet(city, code, subCode);
    }


    @Override
    public void setListener() {
        orgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same header tap toggles the popup: it closes it if open, otherwise opens it
                // below the tapped view.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    WindowManager manager = (WindowManager) TvDiscountComboActivity.this
                            .getSystemService(Context.WINDOW_SERVICE);
                    // Example: on a 1080-pixel-wide screen, xoff = 540 - 100 = 440, so the popup
                    // shifts 44 pixels left and 440 / 21 = 20 pixels down by integer division.
                    int xoff = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth()
                            / 2;
                    popupWindow.showAsDropDown(v, -xoff / 10, xoff / 21);
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current fields, so after a popup pick it reloads that region,
                // not the located one.
                loadTvSet(city, code, subCode);
            }
        });

        regionListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter,
                                            View view, int position, long id) {
                        // Updates the label and all three shared fields before loading, so a later
                        // retry repeats this choice.
                        regionView.setText(regionNames[position]);
                        city = regionNames[position];
                        code = regionCodes[position];
                        subCode = subCodes[position];
                        popupWindow.dismiss();
                        loadTvSet(city, code, subCode);
                    }

                });

    }

    /**
     * The parameters shadow the fields of the same names, so the observer below uses the values
     * from this call. Only code reaches the query; city and subCode go only to the list adapter.
     */
    private void loadTvSet(String city, String code, String subCode) {

        $API.createDcbElectricityService(TvProductApi.class).searchTvset(code, "00")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<TvsetResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs before the request is sent, clearing any earlier retry state so the
                        // list shows while loading.
                        showLoadingDialog();
                        retryLayout.setVisibility(View.GONE);
                        tvSetListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(TvsetResp tvsetResp) {
                        handleResp(tvsetResp);
                    }

                    public void handleResp(TvsetResp tvsetResp) {
                        // Only code 200 builds an adapter from the response's group list; any
                        // other code clears the list instead of leaving the previous region's
                        // offers on screen.
                        if (tvsetResp.getCode() == 200) {
                            System.out.print(tvsetResp.getData());
                            TvSetAdapter tvSetAdapter = new TvSetAdapter(TvDiscountComboActivity.this, tvsetResp.getData().getGroupList(), code, city, subCode);
                            tvSetListView.setAdapter(tvSetAdapter);
                        } else {
                            tvSetListView.setAdapter(null);
                        }
                        System.out.print(tvsetResp.getData());
                    }


                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is hidden on both error and completion, since only
                        // one of the two ends the stream.
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("获取发生错误:" + ExceptionUtil2.getStackTraceString(e));
                        // The list is swapped for the retry layout; its button calls loadTvSet
                        // again.
                        retryLayout.setVisibility(View.VISIBLE);
                        tvSetListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.d("");
                    }
                });

    }

    /**
     * Checks run top to bottom and the first match wins, so their order decides the code for any
     * city. A city matching none of them falls back to 5201.
     */
    private void selectCodeByCity(String city) {
        if (city.contains("")) {
            code = "5201";
            subCode = "";
        } else if (city.contains("")) {
            code = "5203";
            subCode = "";
        } else if (city.contains("")) {
            code = "5222";
            subCode = "";
        } else if (city.contains("")) {
            code = "5226";
            subCode = "";
        } else if (city.contains("")) {
            code = "5224";
            subCode = "";
        } else if (city.contains("")) {
            code = "5223";
            subCode = "";
        } else if (city.contains("")) {
            code = "5204";
            subCode = "";
        } else if (city.contains("")) {
            code = "5202";
            subCode = "";
        } else if (city.contains("")) {
            code = "5227";
            subCode = "";
        } else {
            code = "5201";
            subCode = "";
        }

    }

    /**
     * Finds the retry layout that loadTvSet shows or hides. It must run before the first load.
     */
    @Override
    public void initNavWidgets() {
        retryLayout = findViewById(R.id.retryGetData);
    }

}
