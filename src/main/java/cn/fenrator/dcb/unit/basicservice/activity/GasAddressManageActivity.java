/*
 * Shows the gas addresses for the first locally stored phone number in a swipeable list, where the
 * user can edit, delete, add or pick an address. onCreate binds the views and handlers, reads the
 * phone number and builds a two-item swipe menu (edit, delete) for each row. onResume schedules a
 * reload 200 ms later, which fetches the list and builds a new adapter in the current edit mode. A
 * successful delete resets edit mode and reloads. Tapping a row finishes the activity with
 * RESULT_OK and the chosen address.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapter.GasAddressManageAdapter;
import cn.fenrator.dcb.unit.basicservice.model.DeleteAddressInfo;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddressResp;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.Router;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 燃气地址管理
 */
@RouterActivity("gasadressmanager")
public class GasAddressManageActivity extends NavBaseActivity {

    /**
     * Bound in initViews, which must run before any code that touches these views.
     */
    TextView titleView;
    ImageButton leftButton;
    Button addButton;
    TextView rightText;
    LinearLayout emptyLayout;

    /**
     * Stays null until the first successful load; onClick ignores the right-hand button while it
     * is null.
     */
    private GasAddressManageAdapter adapter;
    /**
     * Replaced on every successful load and read again by the row click handler.
     */
    private List<GasAddressResp.DataBean.AddressesBean> addresses;
    private List<Phone> phones;
    /**
     * Keeps its initial value when PhoneManager returns no phones.
     */
    private String phoneNum = "";
    /**
     * Set only by the swipe menu's edit action, which passes it as the addressId route parameter.
     */
    private String selectedAddressId ="";
    /**
     * Kept in step with the right-hand label text; onResume passes it to the reload so edit mode
     * survives a trip to another screen.
     */
    private boolean editing = false ;//列表是否编辑状态
    /**
     * Holds the delayed reload posted in onResume; onPause clears it.
     */
    private final Handler reloadHandler = new Handler();

    //侧滑列表控件
    SwipeMenuListView addressList ;

    /**
     * Set when a row is tapped and returned to the caller under the extra "selectedaddress".
     */
    private GasAddressResp.DataBean.AddressesBean selectedAddress ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: initViews must run first because initNavWidgets uses titleView and
        // setListener and the swipe setup use addressList; loadPhoneNum runs before onResume
        // triggers the first fetch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initViews() ;
        OnClick(R.id.ibLeft,R.id.btnAddAddress,R.id.ibRight);
        loadPhoneNum();
        initNavWidgets();
        setListener();
        // Items are added edit first, then delete, so the click listener below receives index 0
        // for edit and 1 for delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item width
                openItem.setWidth(dpToPx(60));
                // set item title
                openItem.setTitle("编辑");
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xA5,
                        0)));
                // Title size and colour are set per item; the delete item below repeats the same
                // settings with a red background.
                openItem.setTitleSize(12);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item width
                deleteItem.setWidth(dpToPx(60));
                deleteItem.setTitle("删除");
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                deleteItem.setTitleSize(12);
                //item字体颜色
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        addressList.setMenuCreator(creator);
        //item点击事件
        addressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index is the position of the item within the menu, fixed by the order of
                // addMenuItem calls in the creator.
                switch (index) {
                    case 0:
                        // The adapter exists here because rows, and so their menus, appear only
                        // after a successful load.
                        GasAddressResp.DataBean.AddressesBean item = (GasAddressResp.DataBean.AddressesBean) adapter.getItem(position);
                        selectedAddressId = item.getAddressId();
                        // Opens the edit screen for this address; changes show up through the
                        // reload in onResume when the user returns.
                        String editUrl = URLUtils.appendParam("dcb://editGasAddress", "addressId", selectedAddressId);
                        Router.startActivity(GasAddressManageActivity.this, editUrl);
                        break;
                    case 1:
                        // Delete sends the request right away, with no confirmation step in this
                        // code.
                        GasAddressResp.DataBean.AddressesBean item1 = (GasAddressResp.DataBean.AddressesBean) adapter.getItem(position);
                        String addressId = item1.getAddressId();
                        deleteAddress(addressId);
                        break;
                }
                return false;
            }
        });
        // set SwipeListener
        addressList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        // set MenuStateChangeListener
        addressList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
    }

    private void initViews() {

        titleView = findViewById(R.id.tvNavTitle);
        leftButton = findViewById(R.id.ibLeft);
        addButton = findViewById(R.id.btnAddAddress);
        rightText = findViewById(R.id.ibRight);
        emptyLayout = findViewById(R.id.rlEmptyAddress);
        addressList = findViewById(R.id.addressListView);


    }

    @Override
    public void onResume() {
        //延迟200毫秒后刷新地址列表
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAddresses(editing);
            }
        }, 200);
        super.onResume();

    }

    @Override
    public void onPause() {
        // Passing null removes every pending callback and message on this handler, so a queued
        // reload cannot run while the activity is paused.
        reloadHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * 发起请求，获取燃气地址列表信息
     */

    private void loadAddresses(boolean editing) {

        // The parameter shadows the editing field. Each successful response builds a new adapter
        // instead of updating the old one.
        $API.createDcbService(GasWaterApi.class).
                fetchGasAddresses(phoneNum).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(this.<GasAddressResp>bindToLifecycle()).
                subscribe(new Observer<GasAddressResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens on subscribe and closes in onError or
                        // onComplete, so a response with a failure status still closes it.
                        showLoadingDialog();
                        Logger.d("loadGasbottle.refreshToken()");
                    }

                    @Override
                    public void onNext(GasAddressResp resp) {
                        Logger.d("loadGasbottle.onNext()");
                        // On a non-success status the current list, adapter and empty view stay as
                        // they were.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            addresses = resp.getData().getAddresses();
                            adapter = new GasAddressManageAdapter(GasAddressManageActivity.this,addresses, emptyLayout);
                            addressList.setAdapter(adapter);
                            // Edit mode is applied to the new adapter after it is attached, so a
                            // reload restores the current mode.
                            adapter.setEditMode(editing);
                            adapter.notifyDataSetChanged();
                            // Example: a response with zero addresses makes getCount() 0, so the
                            // empty layout is shown; one or more addresses hide it.
                            if (adapter.getCount() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("loadGasbottle.onError()");
                        throwable.printStackTrace();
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
     * 根据addressId删除Address
     * @param addressId
     */
    public void deleteAddress(String addressId) {

        // Only the addressId is set, so the JSON body carries just that field of
        // DeleteAddressInfo.
        DeleteAddressInfo deleteAddressInfo = new DeleteAddressInfo() ;
        deleteAddressInfo.setAddressId(addressId);
        String json = new Gson().toJson(deleteAddressInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;chartset=utf-8"), json);

        $API.createDcbService(GasWaterApi.class)
                .deleteGasAddress(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GasAddAddressResp>bindToLifecycle())
                .subscribe(new Observer<GasAddAddressResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(GasAddAddressResp resp) {
                        // Only a success status resets edit mode and reloads; any other status
                        // leaves the list unchanged and shows the failure toast.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            Toast.makeText(GasAddressManageActivity.this, "地址删除成功", Toast.LENGTH_SHORT).show();
                            // The reload passes false, so the adapter comes back out of edit mode.
                            // The `editing` field and the right-hand label are reset to match.
                            editing = false;
                            rightText.setText("编辑");
                            loadAddresses(false);
                        } else{
                            Toast.makeText(GasAddressManageActivity.this, "地址删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network or parsing error shows the same failure toast as a rejected
                        // status, and the list is not reloaded.
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("删除address发生错误");
                        Toast.makeText(GasAddressManageActivity.this, "地址删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("删除address完成");
                    }
                });
    }



    @Override
    public void initData() {

    }

    /**
     * Converts using the display density. Example: at density 2.0, 60 dp becomes 120.0, cast to
     * 120 px; the cast truncates any fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    private void loadPhoneNum() {
        // Only the first stored phone is used; a null or empty list leaves phoneNum unchanged.
        phones = PhoneManager.getInstance().getList();
        if (phones != null && phones.size() > 0) {
            phoneNum = phones.get(0).getPhoneNum();
        }
    }

    @Override
    public void setListener() {
    //item点击事件
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getItemAtPosition reads through the current adapter, so the address
                // always matches the list that is shown.
                view.setSelected(true);
                selectedAddress= (GasAddressResp.DataBean.AddressesBean)parent.getItemAtPosition(position);
                Intent intent =new Intent() ;
                intent.putExtra("selectedaddress",selectedAddress);
                // The flag is added only when the addresses field is null or empty at the moment
                // of the tap.
                if (addresses==null||addresses.size()==0 ){
                    intent.putExtra("hasNoAvailableAddresses",true);
                }
                // Returns to the caller with the chosen address; nothing on this screen runs after
                // finish.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void initNavWidgets() {
        titleView.setText("管理地址");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.btnAddAddress) {
            // Request code 6000; a newly added address appears through the onResume reload when
            // this screen returns to the front.
            Router.startActivityForResult(this, "dcb://addGasAddress", 6000);
        } else if (id == R.id.ibRight && adapter != null) {
            // The label text itself decides the toggle: "编辑" switches to edit mode and "完成"
            // switches back; any other text does nothing.
            if (rightText.getText().toString().equals("编辑")){
                rightText.setText("完成");
                editing=true;
                adapter.setEditMode(editing);
                adapter.notifyDataSetChanged();

            }else if (rightText.getText().toString().equals("完成")){
                // Turning edit mode off updates the field, the label and the adapter together, the
                // same way deleteAddress does after a successful delete.
                rightText.setText("编辑");
                editing=false;
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
