/*
 * Builds a form that adds, edits or deletes one user address: a name, a phone, a default flag, an
 * address type, a province, city and district from cascading spinners, and a street address.
 * onCreate requests the area tree, and its response fills areaList and the spinners. In edit mode
 * a second request fetches the user's addresses, picks the one whose id equals addressId, and
 * restores the fields and spinner rows from its six-character area code. The spinner callbacks
 * keep the stored positions and selectedAreaCode in step with the rows shown. Submitting validates
 * the inputs and posts JSON to the add or update endpoint, and a picked contact can fill the phone
 * field.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.market.ArrayUtils;
import cn.fenrator.dcb.unit.basicservice.model.GasAddressBean;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.WaterCityResp;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 添加、编辑地址
 */
@RouterActivity("addWaterAddress")
public class WaterAddAddressActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * View references assigned by findViews during onCreate; any use before initViews runs would
     * see null.
     */
    ImageButton backButton;
    TextView titleView;
    TextView rightButton;
    EditText nameInput;
    CheckBox defaultCheck;
    ImageView addPhoneIcon;
    EditText phoneInput;
    Spinner categorySpinner;
    Spinner areaSpinner;
    Spinner citySpinner;
    Spinner provinceSpinner;
    EditText addressInput;
    TextView deleteView;

    /**
     * Id of the address being edited or deleted, filled in by the router; it is sent as addressId
     * in the update and delete bodies and compared as a string with each fetched address id.
     */
    @RouterField("addressId")
    int addressId;

    /**
     * Selects the mode: true restores an existing address, keeps the delete view and makes the
     * right button call updataAddress; false hides delete and makes it call processAddress. The
     * initializer makes it false unless the router fills it.
     */
    @RouterField("isEdit")
    Boolean isEdit = false;

    /**
     * Area tree from the city response, in the same order as the province spinner: row i of
     * provinces is areaList.get(i), and the same index rule holds for a province's cities and a
     * city's districts. It stays null until handleCityResponse succeeds.
     */
    private List<WaterCityResp.DataBean.AreaListBean> areaList;
    /**
     * Backing lists of the three area adapters; they are cleared and refilled in place, so each
     * change has to be followed by notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<String> provinces;
    private ArrayList<String> cities;
    private ArrayList<String> districts;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> districtAdapter;
    /**
     * Indexes into areaList, that province's city list and that city's district list;
     * onItemSelected and selectShownDistrict read them together to find the chosen district.
     */
    private int provincePosition;
    private int cityPosition;
    private int districtPosition;
    /**
     * Type labels whose row index is both what is sent as addressType and what an existing
     * address's addressType string is compared with, so reordering them changes the saved values.
     */
    private ArrayList<String> addressTypes;
    private ArrayAdapter<String> addressTypeAdapter;
    /**
     * Index of the selected address type row, sent as addressType on save.
     */
    private int categoryPosition;
    /**
     * Address being edited, set in handleAddressResponse; handleCityResponse restores the spinners
     * only once this is non-null, meaning the address response has already arrived.
     */
    private WaterAddressResp.DataBean.UserAddressBean userAddress;
    private List<WaterAddressResp.DataBean.UserAddressBean> userAddresses;
    /**
     * Both contact permissions are requested together under request code 0.
     */
    private String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private String placeholderProvince = "";
    private String placeholderCity = "";
    /**
     * District area code sent as areaCode on save; it is recomputed from the district row shown
     * after every area spinner change.
     */
    private String selectedAreaCode = "";


    /**
     * bindAddPhoneClick puts a click listener on the phone icon, and setListener replaces it on
     * the same view later in onCreate.
     */
    private void initViews() {
        findViews();
        bindAddPhoneClick();
    }

    private void findViews() {
        backButton = findViewById(R.id.ibLeft);
        titleView = findViewById(R.id.tvNavTitle);
        rightButton = findViewById(R.id.ibRight);
        nameInput = findViewById(R.id.receiverName);
        defaultCheck = findViewById(R.id.isOrSelected);
        addPhoneIcon = findViewById(R.id.ivAddPhone);
        phoneInput = findViewById(R.id.receiverPhoneNum);
        categorySpinner = findViewById(R.id.spCategory);
        areaSpinner = findViewById(R.id.spArea);
        citySpinner = findViewById(R.id.spCity);
        provinceSpinner = findViewById(R.id.spProvince);
        addressInput = findViewById(R.id.editAddress);
        deleteView = findViewById(R.id.deleteAddress);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before initViews, because every findViewById there looks
        // inside it.
        setContentView(R.layout.activity_water_edit_address);

        initViews();
        OnClick(R.id.ibLeft, R.id.ibRight, R.id.deleteAddress);

        // Set before the requests start so that the first restore pass in restoreSelection runs;
        // that pass clears the flag again.
        initialSelect = true;
        // The spinners get no adapters until this request answers, because initSpinners runs only
        // from handleCityResponse.
        loadCities();

        // Edit mode fetches the address to restore; add mode has nothing to delete, so the delete
        // view is hidden.
        if (isEdit) {

            // The address response is matched against areaList, which only handleCityResponse
            // sets. The 200 ms delay starts this request later, but it does not wait for the city
            // response, so whichever of the two answers last restores the selection.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAddress();
                }
            }, 200);

        } else {

            deleteView.setVisibility(View.GONE);

        }


        // The checkbox listener is registered here, before either response arrives, so setChecked
        // in handleAddressResponse already updates isDefault.
        setListener();

    }


    /**
     * Called from handleCityResponse once areaList is set; initSpinners iterates areaList and
     * would throw NullPointerException on null.
     */
    @Override
    public void initData() {

        initSpinners();

    }

    /**
     * Creates fresh lists and adapters for all four spinners, so each call drops any earlier
     * selection. Cities and districts hold only the 请选择 row until a province callback fills them.
     */
    private void initSpinners() {

        provinces = new ArrayList<>();
        placeholderProvince = new String();
        cities = new ArrayList<>();
        placeholderCity = new String();
        districts = new ArrayList<>();
        selectedAreaCode = new String();

        addressTypes = new ArrayList<>();
        addressTypes.add("家庭");
        addressTypes.add("公司");
        addressTypes.add("店铺");
        addressTypes.add("其他");
        addressTypeAdapter = new ArrayAdapter<>(this, R.layout.list_water_city, addressTypes);
        categorySpinner.setAdapter(addressTypeAdapter);

        provinceAdapter = new ArrayAdapter<>(this, R.layout.list_water_city, provinces);
        provinceSpinner.setAdapter(provinceAdapter);

        cities.add("请选择");
        cityAdapter = new ArrayAdapter<>(this, R.layout.list_water_city, cities);
        citySpinner.setAdapter(cityAdapter);

        districts.add("请选择");
        districtAdapter = new ArrayAdapter<>(this, R.layout.list_water_city, districts);
        areaSpinner.setAdapter(districtAdapter);

        // Provinces are appended in areaList order, and onItemSelected relies on that order to map
        // a row index back to areaList.
        for (WaterCityResp.DataBean.AreaListBean area : areaList) {

            provinces.add(area.getProvince());
            provinceAdapter.notifyDataSetChanged();

        }

        // A single listener serves all four spinners, and onItemSelected tells them apart by view
        // id.
        categorySpinner.setOnItemSelectedListener(this);
        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        areaSpinner.setOnItemSelectedListener(this);

    }

    private String phoneNumber = "";
    private boolean initialSelect;
    private String isDefault = "";
    private String addressAreaCode = "";
    private String provinceCode = "";
    private String cityCode = "";
    private String districtCode = "";


    /**
     * 编辑时按地址的区域编码回显省、市、区及地址类型
     */
    private void restoreSelection(boolean isEdit, boolean firstSelect) {

        // Does work only in edit mode and once the area tree is loaded. handleAddressResponse and
        // handleCityResponse both call it, and the call made after both responses have arrived is
        // the one that restores.
        if (isEdit && areaList != null) {

            for (int i = 0; i < areaList.size(); i++) {
                // provinceCode, cityCode and districtCode are two-character slices of the area
                // code, compared level by level with the codes in the tree.
                if (provinceCode.equals(areaList.get(i).getProvinceCode())) {

                    // 省份
                    if (firstSelect) {

                        // Clearing the flag makes later calls skip the spinner restore, because
                        // they pass initialSelect, which is now false; the address type below is
                        // still restored on every call.
                        initialSelect = false;

                        // The list is refilled from areaList in areaList order, so that index i
                        // here is the matched province when setSelection(i) runs.
                        provinces.clear();
                        for (WaterCityResp.DataBean.AreaListBean area : areaList) {

                            provinces.add(area.getProvince());

                        }
                        provinceAdapter.notifyDataSetChanged();

                        // Each setSelection here raises onItemSelected, which refills the lists
                        // below it and recomputes selectedAreaCode from the rows shown.
                        provinceSpinner.setSelection(i);

                        for (int j = 0; j < areaList.get(i).getCityList().size(); j++) {

                            // The city is searched only within the matched province's city list,
                            // so its index j is relative to that province.
                            if (cityCode.equals(areaList.get(i).getCityList().get(j).getCityCode())) {
                                // 城市

                                // 设置spinner的选择项
                                cities.clear();
                                // cities is refilled for province i so that row j exists when
                                // citySpinner.setSelection(j) runs.
                                for (int m = 0; m < areaList.get(i).getCityList().size(); m++) {

                                    cities.add(areaList.get(i).getCityList().get(m).getCity());

                                }
                                cityAdapter.notifyDataSetChanged();

                                citySpinner.setSelection(j);

                                for (int l = 0; l < areaList.get(i).getCityList().get(j).getDistrictList().size(); l++) {

                                    // The district is searched only within the matched city, so
                                    // index l is valid for the refilled districts list.
                                    if (districtCode.equals(areaList.get(i).getCityList().get(j).getDistrictList().get(l).getDistrictCode())) {
                                        // 区域

                                        // 设置spinner的选择项
                                        districts.clear();
                                        for (int n = 0; n < areaList.get(i).getCityList().get(j).getDistrictList().size(); n++) {

                                            districts.add(areaList.get(i).getCityList().get(j).getDistrictList().get(n).getDistrict());

                                        }
                                        districtAdapter.notifyDataSetChanged();

                                        areaSpinner.setSelection(l);

                                    }

                                }

                            }

                        }

                    }

                }
            }

            // Restores the type by index: an addressType of "2" selects row 2, 店铺; a value outside
            // "0" to "3" leaves the spinner where it was.
            for (int j = 0; j < addressTypes.size(); j++) {

                if (String.valueOf(j).equals(userAddress.getAddressType())) {
                    categorySpinner.setSelection(j);
                    addressTypeAdapter.notifyDataSetChanged();
                }

            }

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

        // Each branch reads areaList by index, so it assumes the spinner rows were built from the
        // current areaList.
        int viewId = adapterView.getId();

        if (viewId == R.id.spProvince) {

            // A province change rebuilds cities from that province's entry in areaList.
            provincePosition = i; // 设置当前"省"选项的位置数据
            cities.clear();
            for (int j = 0; j < areaList.get(provincePosition).getCityList().size(); j++) {

                cities.add(areaList.get(provincePosition).getCityList().get(j).getCity());

            }

            // 省份选择变化时，初始化市
            cityAdapter.notifyDataSetChanged();

            // An unchanged city row fires no city selection, so the districts follow the row shown.
            cityPosition = citySpinner.getSelectedItemPosition();
            // The shown city row is clamped to the new list: if row 4 was shown and the new
            // province has 3 cities, districts are taken from city 0.
            if (cityPosition < 0 || cityPosition >= cities.size()) {
                cityPosition = 0;
            }
            // 初始化区位置信息，保证区信息正常刷新
            districts.clear();
            // This assumes the province has at least one city and that the city has at least one
            // district. Otherwise get throws IndexOutOfBoundsException.
            for (int k = 0; k < areaList.get(provincePosition).getCityList().get(cityPosition).getDistrictList().size(); k++) {

                districts.add(areaList.get(provincePosition).getCityList().get(cityPosition).getDistrictList().get(k).getDistrict());

            }
            districtAdapter.notifyDataSetChanged();
            // Saving without touching the lower spinners still sends an area code.
            selectShownDistrict();

        } else if (viewId == R.id.spCity) {

            // Uses the provincePosition stored by the last province callback, so the city row is
            // read within the province currently shown.
            cityPosition = i; // 设置当前"市"选项的位置数据
            // 初始化区位置信息，保证区信息正常刷新
            districts.clear();
            for (int k = 0; k < areaList.get(provincePosition).getCityList().get(cityPosition).getDistrictList().size(); k++) {

                districts.add(areaList.get(provincePosition).getCityList().get(cityPosition).getDistrictList().get(k).getDistrict());

            }
            districtAdapter.notifyDataSetChanged();
            // The district code is updated here because a district row that stays the same raises
            // no district callback.
            selectShownDistrict();

        } else if (viewId == R.id.spArea) {

            districtPosition = i; // 设置当前"区"选项的位置数据
            // Reads the area code from the tree at the three stored positions.
            selectedAreaCode = areaList.get(provincePosition).getCityList().get(cityPosition).getDistrictList().get(districtPosition).getAreaCode();
            selectedAreaCode = areaList.get(provincePosition).getCityList().get(cityPosition).getDistrictList().get(districtPosition).getAreaCode();

        } else if (viewId == R.id.spCategory) {

            // The row index of the type becomes the addressType value sent on save.
            categoryPosition = i;

        }

    }

    /**
     * An unchanged district row fires no district selection, so the code follows the row shown,
     * or the first district when that row is gone.
     */
    private void selectShownDistrict() {
        // Clamp example: if row 2 was shown and the new city has 2 districts, position 0 is used.
        int position = areaSpinner.getSelectedItemPosition();
        if (position < 0 || position >= districts.size()) {
            position = 0;
        }
        selectedAreaCode = areaList.get(provincePosition).getCityList().get(cityPosition).getDistrictList().get(position).getAreaCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View v) {

        // The right button saves with updataAddress in edit mode and processAddress otherwise; the
        // delete view is reachable only in edit mode.
        int viewId = v.getId();

        if (viewId == R.id.ibLeft) {

            WaterAddAddressActivity.this.finish();

        } else if (viewId == R.id.ibRight) {

            if (isEdit) {

                updataAddress();

            } else {

                processAddress();

            }

        } else if (viewId == R.id.deleteAddress) {

            deleteAddress(addressId);

        }

    }

    public void deleteAddress(int addressId) {

        // The delete body is a JSON object holding only addressId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressId", addressId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;chartset=utf-8"), jsonObject.toJSONString());

        // The request runs on the io scheduler and reports on the main thread, so
        // handleDeleteResponse can show toasts and finish the activity.
        $API.createDcbService(GasWaterApi.class)
                .removeWaterAddress(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<GasAddAddressResp>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        // A loading dialog is shown on subscribe and hidden on error or
                        // completion.
                        showLoadingDialog();

                    }

                    @Override
                    public void onNext(GasAddAddressResp resp) {

                        handleDeleteResponse(resp);

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("删除address发生错误");
                        // A network failure shows the same toast as a server-side failure.
                        Toast.makeText(WaterAddAddressActivity.this, "地址删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                        hideLoadingDialog();
                        Logger.d("删除address完成");

                    }
                });

    }

    /**
     * 处理删除返回结果
     */
    private void handleDeleteResponse(GasAddAddressResp resp){

        // Only BaseResp.SUCC counts as success; any other status keeps the screen open with a
        // failure toast.
        if (resp.getStatus() == BaseResp.SUCC) {

            Toast.makeText(WaterAddAddressActivity.this, "地址删除成功", Toast.LENGTH_SHORT).show();
            WaterAddAddressActivity.this.finish();

        } else {

            Toast.makeText(WaterAddAddressActivity.this, "地址删除失败", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 获取城市信息
     */
    private void loadCities() {

        // Fetches the province, city and district tree that all three area spinners are built
        // from.
        $API.createDcbService(GasWaterApi.class)
                .fetchWaterCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<WaterCityResp>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        showLoadingDialog();
                        Logger.d("loadGasCity.refreshToken()");

                    }

                    @Override
                    public void onNext(WaterCityResp resp) {

                        // Results arrive on the main thread, so handleCityResponse can rebuild
                        // adapters directly.
                        handleCityResponse(resp);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        Logger.d("loadGasCity.onError()");
                        throwable.printStackTrace();
                        // On error areaList stays null, so the spinners are never set up and no
                        // restore happens.
                        hideLoadingDialog();

                    }

                    @Override
                    public void onComplete() {

                        Logger.d("loadGasCity.onCompleted()");
                        hideLoadingDialog();

                    }
                });

    }


    /**
     * 处理获取城市结果
     */

    private void handleCityResponse(WaterCityResp resp){

        Logger.d("loadGasCity.onNext()");
        // A status other than success does nothing, which leaves areaList null and the spinners
        // without adapters.
        if (resp.getStatus() == BaseResp.SUCC) {

            areaList = resp.getData().getAreaList();
            // initData rebuilds the spinners from the new tree. If the address response came
            // first, userAddress is already set and the restore runs now; otherwise
            // handleAddressResponse runs it later.
            initData();
            if (userAddress != null) {
                restoreSelection(isEdit, initialSelect);
            }

        }

    }


    /**
     * 获取地址信息
     */
    private void loadAddress() {

        // Fetches the whole address list; handleAddressResponse picks out the one being edited by
        // id.
        $API.createDcbService(GasWaterApi.class)
                .fetchWaterAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<WaterAddressResp>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        showLoadingDialog();
                        Logger.d("loadGasbottle.refreshToken()");

                    }

                    @Override
                    public void onNext(WaterAddressResp resp) {

                        handleAddressResponse(resp);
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
     * 处理返回的地址信息
     */

    private void handleAddressResponse(WaterAddressResp resp){

        Logger.d("loadGasbottle.onNext()");
        if (resp.getStatus() == BaseResp.SUCC) {

            // getData() and the address list are used without a null check, so a success status
            // must come with both.
            userAddresses = resp.getData().getUserAddress();
            // Starts from an empty bean so that the field reads below still have an object when no
            // id matches.
            userAddress = new WaterAddressResp.DataBean.UserAddressBean();
            // The loop variable hides the field, which is why the assignment is qualified; if
            // several addresses share the id, the last one wins.
            for (WaterAddressResp.DataBean.UserAddressBean userAddress : userAddresses) {

                if (userAddress.getAddressId().equals(String.valueOf(addressId))) {

                    WaterAddAddressActivity.this.userAddress = userAddress;
                    // setChecked fires the checkbox listener only when the state changes, so a
                    // default address sets isDefault to "1", while a non-default one leaves
                    // isDefault unchanged.
                    defaultCheck.setChecked(WaterAddAddressActivity.this.userAddress.isIsdefault());

                }

            }

            // The loop variable is out of scope here, so userAddress again names the field.
            nameInput.setText(userAddress.getMemberName());
            phoneInput.setText(userAddress.getMemberMobile());
            addressInput.setText(userAddress.getAddress());
            addressAreaCode = userAddress.getAreaCode();

            // The area code needs at least six characters, or substring throws
            // StringIndexOutOfBoundsException; for example 123456 splits into 12, 34 and 56.
            provinceCode = addressAreaCode.substring(0, 2);
            cityCode = addressAreaCode.substring(2, 4);
            districtCode = addressAreaCode.substring(4, 6);

            // The listeners are attached here as well, because this response can come before
            // initSpinners has attached them.
            categorySpinner.setOnItemSelectedListener(WaterAddAddressActivity.this);
            provinceSpinner.setOnItemSelectedListener(WaterAddAddressActivity.this);
            citySpinner.setOnItemSelectedListener(WaterAddAddressActivity.this);
            areaSpinner.setOnItemSelectedListener(WaterAddAddressActivity.this);

            // The restore happens now only if areaList is loaded; otherwise handleCityResponse
            // runs it with the codes set just above.
            restoreSelection(isEdit, initialSelect);

        }

    }

    /**
     * 编辑地址点击提交按钮事件
     */
    public void updataAddress() {

        String name = nameInput.getText().toString();
        String mobile = phoneInput.getText().toString();
        String address = addressInput.getText().toString();

        // The checks run in order, and the first failure shows a toast and returns without sending
        // anything.
        if (StringValidator.isEmpty(name)) {

            Toast.makeText(WaterAddAddressActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;

        }

        // The phone must be exactly 11 characters and start with 1; the other characters are not
        // checked.
        if (!(mobile.length() == 11 && mobile.startsWith("1"))) {
            Toast.makeText(WaterAddAddressActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;
        }

        if (!(mobile.length() >= 6 && mobile.length() <= 18)) {

            Toast.makeText(WaterAddAddressActivity.this, "请输入6-18位登录密码", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;

        }

        // The address is trimmed before the length check, so "abcd " with four non-space
        // characters is rejected.
        if (StringValidator.isEmpty(address) || address.toString().trim().length() < 5) {

            if (address.toString().trim().length() < 5) {

                Toast.makeText(WaterAddAddressActivity.this, "地址需大于5字符", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(WaterAddAddressActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();

            }

            return;

        }

        GasAddressBean gasAddressBean = new GasAddressBean();
        JSONObject jsonObject = new JSONObject();
        // The body holds addressId, areaCode from the shown district, the text fields, addressType
        // as the type row index, and isDefault as "1", "0" or its initial empty value when the
        // checkbox never changed state.
        jsonObject.put("addressId", addressId);
        jsonObject.put("areaCode", selectedAreaCode);
        jsonObject.put("address", address);
        jsonObject.put("name", name);
        jsonObject.put("mobile", mobile);
        jsonObject.put("addressType", categoryPosition);
        jsonObject.put("isDefault", isDefault);

        new Gson().toJson(gasAddressBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // Same scheduling as the other requests: work on io, results on the main thread.
        $API.createDcbService(GasWaterApi.class)
                .updateWaterAddress(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<GasAddAddressResp>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        showLoadingDialog();

                    }

                    @Override
                    public void onNext(GasAddAddressResp resp) {

                        handleUpdateResponse(resp);

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // A network error is only logged, with no toast, and the screen stays
                        // open.
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("获取Profile发生错误");
                    }

                    @Override
                    public void onComplete() {

                        hideLoadingDialog();
                        Logger.d("获取Profile完成");

                    }
                });

    }

    private void handleUpdateResponse(GasAddAddressResp resp){

        // On success the screen closes without setting a result; on failure it stays open.
        if (resp.getStatus() == BaseResp.SUCC) {

            Toast.makeText(WaterAddAddressActivity.this, "地址修改成功", Toast.LENGTH_SHORT).show();
            WaterAddAddressActivity.this.finish();

        } else {

            Toast.makeText(WaterAddAddressActivity.this, "地址修改失败", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 添加新地址点击提交按钮事件
     */
    public void processAddress() {

        String name = nameInput.getText().toString();
        String mobile = phoneInput.getText().toString();
        String address = addressInput.getText().toString();

        // The checks match updataAddress, in the same order.
        if (StringValidator.isEmpty(name)) {

            Toast.makeText(WaterAddAddressActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;

        }

        if (!(mobile.length() == 11 && mobile.startsWith("1"))) {
            Toast.makeText(WaterAddAddressActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;
        }

        if (!(mobile.length() >= 6 && mobile.length() <= 18)) {

            Toast.makeText(WaterAddAddressActivity.this, "请输入6-18位登录密码", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            return;

        }

        if (StringValidator.isEmpty(address) || address.toString().trim().length() < 5) {

            if (address.toString().trim().length() < 5) {

                Toast.makeText(WaterAddAddressActivity.this, "地址需大于5字符", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(WaterAddAddressActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();

            }

            return;

        }

        GasAddressBean gasAddressBean = new GasAddressBean();
        JSONObject jsonObject = new JSONObject();
        // Same keys as the update body but without addressId, since the server assigns the new
        // address.
        jsonObject.put("areaCode", selectedAreaCode);
        jsonObject.put("address", address);
        jsonObject.put("name", name);
        jsonObject.put("mobile", mobile);
        jsonObject.put("addressType", categoryPosition);
        jsonObject.put("isDefault", isDefault);

        // 构造实体类，存储相关数据，返回给上一界面
        final WaterAddressResp.DataBean.UserAddressBean newAddress = new WaterAddressResp.DataBean.UserAddressBean();
        newAddress.setMemberName(name);
        newAddress.setMemberMobile(mobile);
        newAddress.setAddress(address);
        newAddress.setAreaCode(selectedAreaCode);

        new Gson().toJson(gasAddressBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        $API.createDcbService(GasWaterApi.class)
                .addWaterAddress(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<GasAddAddressResp>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                        showLoadingDialog();

                    }

                    @Override
                    public void onNext(GasAddAddressResp resp) {

                        // newAddress is captured by the observer and handed back only on success.
                        handleAddResponse(resp, newAddress);

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("地址添加失败");
                    }

                    @Override
                    public void onComplete() {

                        hideLoadingDialog();
                        Logger.d("地址添加失败");

                    }
                });

    }

    private void handleAddResponse(GasAddAddressResp resp, WaterAddressResp.DataBean.UserAddressBean newAddress){

        // Success sets RESULT_OK with the new address and closes the screen; failure sets no
        // result and stays open.
        if (resp.getStatus() == BaseResp.SUCC) {

            Toast.makeText(WaterAddAddressActivity.this, "地址添加成功", Toast.LENGTH_SHORT).show();

            // intent用来存储新添加的地址信息并携带返回上一界面显示
            Intent intent = new Intent();
            // The caller reads the new address under the key addAddress.
            intent.putExtra("addAddress", newAddress);

            WaterAddAddressActivity.this.setResult(Activity.RESULT_OK, intent);
            WaterAddAddressActivity.this.finish();

        } else {

            Toast.makeText(WaterAddAddressActivity.this, "地址添加失败", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void setListener() {

        // Replaces the listener bindAddPhoneClick set on the same icon, since a view keeps one
        // click listener; both check the permissions the same way.
        addPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 检查是否已经得到相应的授权，如果未获得则申请权限
                if (ActivityCompat.checkSelfPermission(WaterAddAddressActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(WaterAddAddressActivity.this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                    // A missing read or write permission leads to a request, and
                    // onRequestPermissionsResult opens the picker if it is granted.
                    requestContactsPermission();

                } else {

                    // 已有相关权限
                    ivclick();
                }

            }
        });

        // Mirrors the checkbox into isDefault as "1" or "0". It fires only on state changes,
        // including those made by setChecked in handleAddressResponse.
        defaultCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean select) {

                if (select) {

                    isDefault = "1";

                } else {

                    isDefault = "0";

                }

            }

        });

    }

    /**
     * 请求读写联系人权限
     */
    private void requestContactsPermission() {

        // When a rationale is due, a toast is shown before the request is repeated.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {

            // 用户之前拒绝过该权限
            Toast.makeText(this, "缺少相应权限", Toast.LENGTH_SHORT).show();
            // Both branches request the same two permissions with request code 0, which
            // onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, permissions, 0);

        } else {

            ActivityCompat.requestPermissions(this, permissions, 0);

        }

    }

    /**
     * 权限申请回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the code used in requestContactsPermission; other codes go to the base class.
        if (requestCode == 0){
            // PERMISSION_GRANTED is 0, so all-zero results mean that every requested permission
            // was granted, and the picker opens right away.
            if (ArrayUtils.isAllZero(grantResults)){
                Toast.makeText(this, "获取权限成功", Toast.LENGTH_SHORT).show();
                ivclick();
            }else {
                Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, not the request code; the contact picker started in
        // ivclick uses code 0.
        if (resultCode == RESULT_OK) {

            // Any exception, such as one from a null data intent, is caught and printed, and the
            // phone field is left unchanged.
            try{

                // 获取联系人数据解析器
                ContentResolver reContentResolverol = getContentResolver();

                // 获取联系人信息
                Uri uri = data.getData();

                // 获取联系人ID
                Cursor cursor = this.managedQuery(uri,null,null,null,null);
                // The first row of the picked contact supplies its _ID, which is used to query
                // that contact's phone rows.
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // 获取联系人中的电话号码
                Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{String.valueOf(contactId)},
                        null);

                try {
                    // Each phone row overwrites the field, so the last number listed is the one
                    // left; dashes and spaces are removed, for example 12-34 56 becomes 123456.
                    while (phones.moveToNext()) {

                        phoneNumber=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (StringValidator.isNotEmpty(phoneNumber) && phoneNumber.contains("-")) {
                            phoneNumber = phoneNumber.replaceAll("-","");
                        }
                        phoneInput.setText(phoneNumber.replaceAll(" ", ""));

                    }
                } finally {
                    // Only the phone cursor is closed here; the contact cursor comes from
                    // managedQuery, which ties it to the activity lifecycle.
                    phones.close();
                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }

    /**
     * 打开联系人界面
     */

    public void ivclick() {

        // 获得所有联系人信息
        Uri uri = ContactsContract.Contacts.CONTENT_URI;

        // 使用Intent对象来传递界面跳转的动作
        Intent intent = new Intent(Intent.ACTION_PICK, uri);

        // 跳转期间可能存在用户选择操作，通过onActivityResult的resultCode参数值得到用户最后的选择
        startActivityForResult(intent, 0);

    }


    /**
     * 添加绑定添加联系人的相关事件
     */
    private void bindAddPhoneClick() {

        // Registers ivAddPhoneonClick on the icon; setListener replaces this listener later in
        // onCreate, so it applies only until then.
        findViewById(R.id.ivAddPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivAddPhoneonClick();

            }
        });

    }

    /**
     * 点击添加联系人事件
     */
    public void ivAddPhoneonClick() {

        // 检查是否已经得到相应的授权，如果未获得则申请权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            // A missing read or write permission triggers the request; the picker opens only once
            // both are held, either here or from onRequestPermissionsResult.
            requestContactsPermission();

        }else {

            // 已有相关权限
            ivclick();
        }
    }

}
