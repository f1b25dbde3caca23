/*
 * Lists the user's water addresses and lets the user add one or switch the list into edit mode.
 * Each resume fetches the addresses off the main thread, shows a loading dialog meanwhile and
 * builds a fresh adapter from the reply. The editing flag lives in the activity, so it carries
 * over to each new adapter. Clicks on the back, add and right-hand buttons all go through onClick.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.unit.basicservice.adapter.WaterAddressManageAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.WaterAddressResp;

import com.orhanobut.logger.Logger;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 桶装水地址管理
 */
@RouterActivity("waterAdressManager")
public class WaterAddressManageActivity extends NavBaseActivity {

    TextView rightText;
    LinearLayout emptyLayout;
    ListView addressList;

    private WaterAddressManageAdapter adapter;
    private boolean editing = false;//列表是否编辑状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        rightText = findViewById(R.id.ibRight);
        emptyLayout = findViewById(R.id.rlEmptyAddress);
        addressList = findViewById(R.id.addressListView);
        // Registers the ids that onClick below switches on.
        OnClick(R.id.ibLeft, R.id.btnAddAddress, R.id.ibRight);
        initNavWidgets();
    }

    /**
     * The list is reloaded on every resume, so returning from the add or edit screen shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAddresses();
    }

    private void loadAddresses() {
        $API.createDcbService(GasWaterApi.class)
                .fetchWaterAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<WaterAddressResp>bindToLifecycle())
                .subscribe(new Observer<WaterAddressResp>() {
                    // Shown at subscription; hidden again in onError or onComplete.
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(WaterAddressResp resp) {
                        // Only a SUCC status replaces the adapter; any other status keeps the
                        // current list and shows the response's message.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            adapter = new WaterAddressManageAdapter(WaterAddressManageActivity.this, resp.getData().getUserAddress(), emptyLayout);
                            // The new adapter takes the current editing flag, so a reload during
                            // edit mode stays in edit mode.
                            adapter.setEditMode(editing);
                            addressList.setAdapter(adapter);
                            // The empty view shows only when the list has no rows: count 0 gives
                            // VISIBLE, count 3 gives GONE.
                            emptyLayout.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            showToast(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("loadWaterAddress.onError()");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initNavWidgets() {
        ((TextView) findViewById(R.id.tvNavTitle)).setText("管理地址");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.btnAddAddress) {
            // Request code 6000; the list refreshes through onResume when the add screen closes.
            Router.startActivityForResult(this, "dcb://addWaterAddress", 6000);
        } else if (id == R.id.ibRight && adapter != null) {
            // Toggles the flag, relabels the button and then calls notifyDataSetChanged so the
            // ListView rebinds its rows after the mode change.
            editing = !editing;
            rightText.setText(editing ? "完成" : "编辑");
            adapter.setEditMode(editing);
            adapter.notifyDataSetChanged();
        }
    }
}
