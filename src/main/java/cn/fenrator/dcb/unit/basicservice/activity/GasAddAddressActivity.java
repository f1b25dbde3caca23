/*
 * Lets the user enter a new gas delivery address and posts it as JSON to the backend. On creation
 * the phone field is filled with the first phone stored by PhoneManager, and 200 ms later the city
 * list is fetched. A successful reply builds the city and area spinners through initData and then
 * fetches the user's saved addresses; if there are none, the new address is marked as default. The
 * spinners store cityCode, areaCode and their names in fields that processAddress reads when the
 * right navigation button is pressed. The phone field can also be filled from a contact picked in
 * the system contacts app, once READ_CONTACTS and WRITE_CONTACTS are granted under request code 0.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.Manifest;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.market.ArrayUtils;
import cn.fenrator.dcb.unit.basicservice.model.GasAddressBean;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasCityResp;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registered with the router as addGasAddress; it implements OnItemSelectedListener, so both
 * spinners share onItemSelected and are told apart by view id.
 */
@RouterActivity("addGasAddress")
public class GasAddAddressActivity extends NavBaseActivity implements AdapterView.OnItemSelectedListener {
    ImageButton leftButton;

    TextView titleText;

    TextView rightButton;

    RelativeLayout navTopBar;

    TextView receiverText;

    EditText receiverNameEdit;

    CheckBox defaultCheckBox;

    TextView selectAddressText;

    TextView receiverPhoneLabel;

    EditText phoneEdit;

    ImageView addPhoneIcon;

    TextView areaText;

    ImageView selectAreaIcon;

    EditText addressEdit;

    Button deleteButton;

    EditText storeNameEdit;

    //用户收货人姓名
    private String recvName = "";
    //用户手机号
    private String phone = "";
    private String extraText = "";
    //申请访问addressBook权限集合
    private String[] contactPermissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    //获取从通讯录中选择的手机号码
    private String contactPhone = "";
    //城市编码
    private String cityCode = "";
    //区域编码
    private String areaCode = "";
    //只要用户存在，用户Id就是手机号
    private String userId = "";
    //详细地址
    private String address = "";
    private String extraTag = "";
    //城市名称
    private String cityName = "";
    //地域名称
    private String areaName = "";
    //店铺名称
    private String storeName = "";

    private Spinner citySpinner;
    private Spinner areaSpinner;
    private List<String> cityNames;

    /**
     * City tree from the last successful fetchGasCities reply and null until then; initData reads
     * its cities without a null check, so initData must run only after this is set.
     */
    private GasCityResp.DataBean cityData;
    private List<GasCityResp.DataBean.CitiesBean> cities;
    /**
     * Set in initData to each city's areas in turn, so it ends up holding the last city's areas;
     * onItemSelected reads areas from cities directly.
     */
    private List<GasCityResp.DataBean.CitiesBean.AreasBean> areas;

    /**
     * Local phone records from PhoneManager; the number of the first entry becomes userId.
     */
    private List<Phone> phones;

    private ArrayAdapter<String> cityAdapter;
    private List<String> areaNames;
    private ArrayAdapter<String> areaAdapter;
    /**
     * Position of the selected city in cities; the area branch of onItemSelected indexes that
     * city's areas. It starts at 0, which matches the city spinner's first item.
     */
    private int cityIndex;
    /**
     * Sent as defaultAddress. loadAddresses sets it to true when the user has no saved address,
     * and every checkbox toggle overwrites it, so whichever runs last wins; the checkbox is not
     * updated when loadAddresses sets it.
     */
    private boolean isDefault;
    private List<GasAddressResp.DataBean.AddressesBean> addresses;

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; onCreate
     * calls it before any view field is used.
     */
    private void bindViews() {
        leftButton = (ImageButton) findViewById(R.id.ibLeft);
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        rightButton = (TextView) findViewById(R.id.ibRight);
        navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
        receiverText = (TextView) findViewById(R.id.receiver);
        receiverNameEdit = (EditText) findViewById(R.id.receiverName);
        defaultCheckBox = (CheckBox) findViewById(R.id.isOrSelected);
        selectAddressText = (TextView) findViewById(R.id.selectAddress);
        receiverPhoneLabel = (TextView) findViewById(R.id.receiverPhone);
        phoneEdit = (EditText) findViewById(R.id.receiverPhoneNum);
        addPhoneIcon = (ImageView) findViewById(R.id.ivAddPhone);
        areaText = (TextView) findViewById(R.id.sendArea);
        selectAreaIcon = (ImageView) findViewById(R.id.selectArea);
        addressEdit = (EditText) findViewById(R.id.editAddress);
        deleteButton = (Button) findViewById(R.id.deleteAddress);
        storeNameEdit = (EditText) findViewById(R.id.etstoreName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        bindViews();
        // Passes the ids of the back, right and add-phone views to the base class's OnClick;
        // onClick at the end of the class dispatches on these same ids.
        OnClick(R.id.ibLeft, R.id.ibRight, R.id.ivAddPhone);
        deleteButton.setVisibility(View.GONE);
        // userId is read before it is shown, so the phone field starts with the first stored phone
        // number, or stays empty when PhoneManager has none.
        loadUserPhone();
        phoneEdit.setText(userId);
        //延迟加载城市资源
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadCities();
            }
        }, 200);

        setListener();
    }

    @Override
    public void initNavWidgets() {

    }

    /**
     * Called only from the city reply handler, after cityData is set. It rebuilds both adapters,
     * so the area spinner holds a single placeholder entry until a city selection refills it.
     */
    @Override
    public void initData() {
        titleText.setText("新增地址");

        citySpinner = (Spinner) findViewById(R.id.spCity);
        areaSpinner = (Spinner) findViewById(R.id.spArea);

        cities = cityData.getCities();

        cityNames = new ArrayList<String>();

        // Only names are copied, in order, so position i in cityNames matches position i in
        // cities, which onItemSelected relies on.
        for (GasCityResp.DataBean.CitiesBean cityBean : cities) {
            String city = cityBean.getName();
            areas = cityBean.getAreas();
            cityNames.add(city);

        }

        cityAdapter = new ArrayAdapter<String>(this, R.layout.list_gas_city, cityNames);
        citySpinner.setAdapter(cityAdapter);
        areaNames = new ArrayList<String>();
        areaNames.add("请选择区域");
        areaAdapter = new ArrayAdapter<String>(this, R.layout.list_gas_city, areaNames);

        areaSpinner.setAdapter(areaAdapter);
        citySpinner.setOnItemSelectedListener(this);
        areaSpinner.setOnItemSelectedListener(this);
        //加载手机号
        loadUserPhone();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the view id decides which branch runs.
        int viewId = parent.getId();
        if (viewId == R.id.spCity) {
            // Area names are rebuilt in the same order as the selected city's areas, so one
            // spinner position indexes both lists.
            areaNames.clear();
            cityIndex = position;
            for (int i = 0; i < cities.get(position).getAreas().size(); ++i) {
                areaNames.add(cities.get(position).getAreas().get(i).getName());
            }
            areaAdapter.notifyDataSetChanged();
            cityCode = cities.get(cityIndex).getCityCode();
            cityName = cities.get(cityIndex).getName();
            // The position the area spinner reports now is reused if it fits the new list.
            // Example: with area 2 selected, a new city with 4 areas gives that city's area 2; a
            // new city with 2 areas leaves position 2 out of range, and both area fields are
            // cleared.
            int areaPosition = areaSpinner.getSelectedItemPosition();
            if (areaPosition >= 0 && areaPosition < areaNames.size()) {
                areaCode = cities.get(cityIndex).getAreas().get(areaPosition).getAreaCode();
                areaName = areaNames.get(areaPosition);
            } else {
                areaCode = "";
                areaName = "";
            }
        } else if (viewId == R.id.spArea) {
            // Uses cityIndex from the last city selection; position indexes that city's areas
            // because areaNames was built from them.
            cityCode = cities.get(cityIndex).getCityCode();
            areaCode = cities.get(cityIndex).getAreas().get(position).getAreaCode();
            cityName = cities.get(cityIndex).getName();
            areaName = cities.get(cityIndex).getAreas().get(position).getName();
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Runs when the right navigation button is pressed. It reads the form, validates it and posts
     * the address; the activity finishes only when the server status equals BaseResp.SUCC.
     */
    public void processAddress() {
        //加载用户手机号
        loadUserPhone();
        //获取控件中的值
        recvName = receiverNameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        address = addressEdit.getText().toString();
        storeName = storeNameEdit.getText().toString();

        // Without the city list no city or area can be chosen, so nothing is sent.
        if (citySpinner == null) {
            return;
        }
        citySpinner.setOnItemSelectedListener(this);
        areaSpinner.setOnItemSelectedListener(this);

        //校验输入
        if (StringValidator.isEmpty(recvName)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            phoneEdit.requestFocus();
            return;
        } else if (phone.length() < 6 || phone.length() > 18) {
            Toast.makeText(this, "请输入6-18位登录密码", Toast.LENGTH_SHORT).show();
            phoneEdit.requestFocus();
            return;
        } else if (StringValidator.isEmpty(address)) {
            Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // cityCode and areaCode are sent as the spinners last set them and can be empty when no
        // area was resolved; storeName is not validated and may be empty.
        GasAddressBean gasAddressBean = new GasAddressBean();
        gasAddressBean.setAreaCode(areaCode);
        gasAddressBean.setCityCode(cityCode);
        gasAddressBean.setDefaultAddress(isDefault);
        gasAddressBean.setRecvName(recvName);
        gasAddressBean.setStoreName(storeName);
        gasAddressBean.setRecvAddress(address);
        gasAddressBean.setRecvPhoneNumber(phone);
        gasAddressBean.setUserId(userId);

        Gson gson = new Gson();
        String GasAddressBeans = gson.toJson(gasAddressBean);

        // The bean is serialized with Gson and sent as a UTF-8 JSON body.
        RequestBody bodyh = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GasAddressBeans);
        // The request runs on the IO scheduler and its result arrives on the main thread, so the
        // callbacks can show toasts and finish the activity.
        $API.createDcbService(GasWaterApi.class).addGasAddress(bodyh).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GasAddAddressResp>bindToLifecycle()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog appears at subscription and is hidden in onError or
                // onComplete.
                showLoadingDialog();
            }

            @Override
            public void onNext(Object value) {
                GasAddAddressResp gasAddAddressResp = (GasAddAddressResp) value;
                handleAddResponse(gasAddAddressResp);
            }

            public void handleAddResponse(GasAddAddressResp gasAddAddressResp) {
                // Any other status shows a failure toast and leaves the form open for another
                // attempt.
                if (gasAddAddressResp.getStatus() == BaseResp.SUCC) {
                    Toast.makeText(GasAddAddressActivity.this, "地址添加成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(GasAddAddressActivity.this, "地址添加失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors only hide the dialog and log; the user sees no toast.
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

    /**
     * If this fails, cityData stays null and initData never runs, so citySpinner stays null and
     * processAddress returns without sending anything.
     */
    private void loadCities() {
        $API.createDcbService(GasWaterApi.class).fetchGasCities().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GasCityResp>bindToLifecycle()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
                Logger.d("loadGasCity.refreshToken()");
            }

            @Override
            public void onNext(Object value) {
                GasCityResp cityResp = (GasCityResp) value;
                handleCityResponse(cityResp);
            }

            public void handleCityResponse(GasCityResp cityResp) {
                Logger.d("loadGasCity.onNext()");
                // A status other than SUCC is ignored without a message and has the same effect as
                // an error.
                if (cityResp.getStatus() == BaseResp.SUCC) {
                    cityData = cityResp.getData();
                    initData();
                    // Addresses are fetched only after the spinners are built, so the second
                    // request is chained off the first.
                    loadAddresses();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d("loadGasCity.onError()");
                throwable.printStackTrace();
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                Logger.d("loadGasCity.onCompleted()");
                hideLoadingDialog();
            }
        });
    }

    private void loadAddresses() {
        // Queries by userId, which is empty if PhoneManager had no phone.
        $API.createDcbService(GasWaterApi.class).fetchGasAddresses(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GasAddressResp>bindToLifecycle()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();
                Logger.d("loadGasAddress.refreshToken()");
            }

            @Override
            public void onNext(Object value) {
                GasAddressResp gasAddressResp = (GasAddressResp) value;
                handleAddressResponse(gasAddressResp);
            }

            public void handleAddressResponse(GasAddressResp gasAddressResp) {
                Logger.d("loadGasAddress.onNext()");
                if (gasAddressResp.getStatus() == BaseResp.SUCC) {
                    addresses = gasAddressResp.getData().getAddresses();
                    // Only an empty list changes isDefault; when saved addresses exist, it keeps
                    // its current value, which is false unless the checkbox was ticked.
                    if (addresses.size() == 0) {
                        isDefault = true;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d("loadGasAddress.onError()");
                throwable.printStackTrace();
                hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                Logger.d("loadGasAddress.onCompleted()");
                hideLoadingDialog();
            }
        });
    }

    /**
     * 申请通讯录权限
     */
    private void requestContactsPermission() {
        // Once the user has denied before, a toast is shown before the request is repeated.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)) {
            Toast.makeText(this, "缺少相应权限", Toast.LENGTH_SHORT).show();
            // Both branches ask for the same two permissions under request code 0, which
            // onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, contactPermissions, 0);
        } else {
            ActivityCompat.requestPermissions(this, contactPermissions, 0);
        }
    }

    /**
     * 请求权限回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 0 is the one requestContactsPermission uses; any other code goes to the superclass.
        if (requestCode == 0) {
            // ArrayUtils.isAllZero receives every grant result, and PERMISSION_GRANTED is 0; on a
            // true result the contact picker opens at once.
            if (ArrayUtils.isAllZero(grantResults)) {
                Toast.makeText(this, "获取权限成功", Toast.LENGTH_SHORT).show();
                //回到ivAddPhone的点击事件
                ivclick();
            } else {
                Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted with RESULT_OK; the only activity started for a result here
        // is the contact picker, with code 0.
        if (resultCode == RESULT_OK) {
            // A null intent, an empty cursor or a missing column throws inside this try and is
            // only printed, which leaves the phone field unchanged.
            try {
                ContentResolver reContentResolver = getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = this.managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));//取得电话号码(可能存在多个号码)
                // The picked contact's _ID selects all of that contact's rows from the phone
                // table.
                Cursor phones = reContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ?", new String[]{contactId}, null);

                try {
                    while (phones.moveToNext()) {//the last number in the list wins
                        contactPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // Hyphens are removed here and spaces at setText; for example "123-4567
                        // 890" becomes "1234567890".
                        if (StringValidator.isNotEmpty(contactPhone)) {
                            //对从通信录中获取的电话号码进行处理，将-转换成""
                            if (contactPhone.contains("-")) {
                                contactPhone = contactPhone.replaceAll("-", "");
                            }
                        }

                        phoneEdit.setText(contactPhone.replaceAll(" ", ""));
                    }
                } finally {
                    // The phone cursor is closed in finally, even when reading a row throws.
                    phones.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the system contact picker with request code 0; the chosen contact comes back through
     * onActivityResult.
     */
    public void ivclick() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @Override
    public void setListener() {
        // Opens the picker only when both contacts permissions are already granted; otherwise it
        // asks for them and carries on in onRequestPermissionsResult.
        addPhoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code here executes on main thread after user presses button
                if (ActivityCompat.checkSelfPermission(GasAddAddressActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(GasAddAddressActivity.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    ivclick();
                } else {
                    requestContactsPermission();
                }
            }
        });
        // isDefault follows the checkbox on every change, overriding any value set by
        // loadAddresses.
        defaultCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = true;
                } else {
                    isDefault = false;
                }
            }
        });
    }

    /**
     * userId comes from the first stored phone; with a null or empty list it keeps its previous
     * value, which starts out empty.
     */
    private void loadUserPhone() {
        phones = PhoneManager.getInstance().getList();
        if (phones != null && phones.size() > 0) {
            userId = phones.get(0).getPhoneNum();
        }
    }

    /**
     * Same permission check as the addPhoneIcon listener, reached through onClick.
     */
    public void ivAddPhoneonClick() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ivclick();
        } else {
            requestContactsPermission();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the three ids passed to OnClick in onCreate.
        int viewId = v.getId();
        if (viewId == R.id.ibLeft) {
            finish();
        } else if (viewId == R.id.ibRight) {
            processAddress();
        } else if (viewId == R.id.ivAddPhone) {
            ivAddPhoneonClick();
        }
    }


}
