/*
 * Lets the user edit or delete one stored gas delivery address. After onCreate binds the views,
 * the city fetch starts 200 ms later, and its success runs initData, which takes the first locally
 * stored phone as the user id and then fetches that user's addresses. The entry whose id equals
 * addressId fills the form, and the city and area spinners' selection callbacks record the codes
 * used for saving. Save validates the form and posts an update, while delete asks for confirmation
 * and posts a delete; either one closes the screen on a success status. A contact picker, gated on
 * the contacts permissions, can fill the phone field.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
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
import cn.fenrator.dcb.unit.basicservice.model.DeleteAddressInfo;
import cn.fenrator.dcb.unit.basicservice.model.GasAddressBean;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.GasCityResp;
import cn.fenrator.thirdparty.db.Phone;
import cn.fenrator.thirdparty.db.PhoneManager;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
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
 * 编辑燃气地址：加载城市、区域及已有地址，支持修改和删除。
 */
@RouterActivity("dcb://editGasAddress")
public class GasEditAddressActivity extends NavBaseActivity implements AdapterView
.OnItemSelectedListener{

  /**
   * Read under the router key addressId. It selects which fetched entry prefills the form, is sent
   * as the id in updates and is passed to delete.
   */
  @RouterField("addressId")
  String addressId = "";
  private String resvName = "";
  private String resvPhone = "";
  private String nameHintText = "";
  /**
   * Both contact permissions are requested together under request code 0, and the picker opens
   * straight from the button only when both are already granted.
   */
  private String[] permissionList = {Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS};
  /**
   * Phone number read from a picked contact, with hyphens removed.
   */
  private String contactPhone = "";
  /**
   * Set on each area selection to the chosen city's name, while cityId gets the chosen area's
   * name.
   */
  private String provinceId = "";
  private String cityId = "";
  /**
   * Phone number of the first locally stored phone, used as the user id for the address fetch and
   * the update. It stays empty when no phone is stored.
   */
  private String rid = "";
  private String etAddress = "";
  /**
   * City and area codes sent on save, updated only by the spinner callbacks and empty until a
   * selection fires.
   */
  private String cityStr = "";
  private String areaStr= "";
  private String storeName="";
  private Spinner citySpinner;
  private Spinner areaSpinner;
  private List<String> cityStrList;//市区
  private ArrayAdapter<String> cityStrAdapter;
  private List<String> areaStrList;//区县
  private ArrayAdapter<String> areaStrAdapter;
  /**
   * Cities from the city fetch, in spinner order, so a city spinner position indexes this list
   * directly.
   */
  private List<GasCityResp.DataBean.CitiesBean> cityList;//全部城市
  private List<GasCityResp.DataBean.CitiesBean.AreasBean> districts;
  /**
   * Mirrors the checkbox state and is sent as the default flag.
   */
  private boolean is_default=false;
  /**
   * Position of the last selected city, used to turn area spinner positions into that city's
   * areas.
   */
  private int cityIndex;
  private List<GasAddressResp.DataBean.AddressesBean> addressList;
  /**
   * The fetched entry whose id equals addressId, or an empty bean when none matches.
   */
  private GasAddressResp.DataBean.AddressesBean address;
  private List<Phone> localPhones;
  /**
   * Null until the city fetch returns a success status.
   */
  private GasCityResp.DataBean dataBean;

  ImageButton leftNavButton;
  TextView navTitle;
  TextView rightNavButton;
  RelativeLayout navTopBar;
  TextView receiver;
  EditText receiverName;
  CheckBox isOrSelected;
  TextView selectAddress;
  TextView receiverPhone;
  EditText receiverPhoneNum;
  ImageView ivAddPhone;
  TextView sendArea;
  ImageView selectArea;
  EditText editAddress;
  TextView deleteAddress;
  EditText etstoreName;

  private void initViews() {
    bindViews();
    bindClickListeners();
  }

  private void bindViews() {
    leftNavButton = (ImageButton) findViewById(R.id.ibLeft);
    navTitle = (TextView) findViewById(R.id.tvNavTitle);
    rightNavButton = (TextView) findViewById(R.id.ibRight);
    navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
    receiver = (TextView) findViewById(R.id.receiver);
    receiverName = (EditText) findViewById(R.id.receiverName);
    isOrSelected = (CheckBox) findViewById(R.id.isOrSelected);
    selectAddress = (TextView) findViewById(R.id.selectAddress);
    receiverPhone = (TextView) findViewById(R.id.receiverPhone);
    receiverPhoneNum = (EditText) findViewById(R.id.receiverPhoneNum);
    ivAddPhone = (ImageView) findViewById(R.id.ivAddPhone);
    sendArea = (TextView) findViewById(R.id.sendArea);
    selectArea = (ImageView) findViewById(R.id.selectArea);
    editAddress = (EditText) findViewById(R.id.editAddress);
    deleteAddress = (TextView) findViewById(R.id.deleteAddress);
    etstoreName = (EditText) findViewById(R.id.etstoreName);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_address);
    initViews();
    OnClick(R.id.ibLeft,R.id.ibRight,R.id.deleteAddress);//绑定点击事件，获取省市区信息列表
    // Everything that needs the city data, including the spinners and the address fetch, runs only
    // after this delayed fetch succeeds.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadGasCity();
      }
    }, 200L);
    // A view holds one click listener, so the ivAddPhone listener set here replaces the one set
    // earlier by bindClickListeners.
    setListener();
  }

  @Override
  public void initNavWidgets() {

  }

  /**
   * Runs only from a successful city fetch, so dataBean is set. The spinners are looked up here,
   * which is why processAddress returns early while citySpinner is still null.
   */
  @Override
  public void initData() {
    navTitle.setText("编辑地址");

    citySpinner = (Spinner) findViewById(R.id.spCity);
    areaSpinner = (Spinner) findViewById(R.id.spArea);
    cityList = dataBean.getCities();

    //省市区联动
    cityStrList = new ArrayList<String>();
    // loadPhones must run first because it sets rid, the user id the address fetch sends.
    loadPhones();//加载电话
    loadGasAddress();//加载地址
  }

  /**
   * Shared by both spinners. A city pick rebuilds the area names for that city and selects the
   * area matching the stored address's area code, while an area pick records the codes and names
   * used on save.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    int viewId = parent.getId();
    if (viewId == R.id.spCity) {
      // Clearing also removes the placeholder entry that was added at load time.
      areaStrList.clear();
      cityIndex = position;
      // Example: for a city with areas A (code 01) and B (code 02) and a stored area code 02, the
      // list becomes [A, B] and position 1 is selected.
      for(int i=0;i<cityList.get(position).getAreas().size();i++){
        areaStrList.add(cityList.get(position).getAreas().get(i).getName());
        if(address.getAreaCode().equals(cityList.get(position).getAreas().get(i).getAreaCode())){
          areaStrAdapter.notifyDataSetChanged();
          areaSpinner.setSelection(i);
        }
      }
      areaStrAdapter.notifyDataSetChanged();
      // An unchanged area position fires no area selection, so the area code is taken from it here.
      int areaPosition = areaSpinner.getSelectedItemPosition();
      if (areaPosition >= 0 && areaPosition < areaStrList.size()) {
        areaStr = cityList.get(cityIndex).getAreas().get(areaPosition).getAreaCode();
      }
      cityStr = cityList.get(cityIndex).getCityCode();
    }
    if (viewId == R.id.spArea) {
      // cityIndex comes from the last city pick, and the area list was rebuilt from that same
      // city, so position indexes its areas.
      cityStr = cityList.get(cityIndex).getCityCode();
      areaStr = cityList.get(cityIndex).getAreas().get(position).getAreaCode();
      provinceId = cityList.get(cityIndex).getName();
      cityId = cityList.get(cityIndex).getAreas().get(position).getName();
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * Reads the form, validates it and posts the update. Each failed check shows a toast and returns
   * without sending anything, and the location codes come from the spinner callbacks rather than
   * the form.
   */
  public void processAddress() {
    resvName = receiverName.getText().toString();
    resvPhone = receiverPhoneNum.getText().toString();
    etAddress = editAddress.getText().toString();
    storeName=etstoreName.getText().toString();

    // citySpinner is set only in initData, so saving before the city fetch succeeds does nothing.
    if (citySpinner == null) {
      return;
    }
    // Registering again replaces the listeners set at load.
    citySpinner.setOnItemSelectedListener(this);//省市区联动
    areaSpinner.setOnItemSelectedListener(this);

    if (StringValidator.isEmpty(resvName)) {
      Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
      return;
    }


    // Accepts exactly 11 characters starting with 1, such as 13812345678. Both 1381234567 (ten
    // characters) and 23812345678 are rejected, and focus moves back to the field.
    if(resvPhone.length() != 11 || !resvPhone.startsWith("1")){
      Toast.makeText(this,"请输入正确手机号码",Toast.LENGTH_SHORT).show();
      receiverPhoneNum.requestFocus();
      return;
    }
    if(resvPhone.length() < 6 || resvPhone.length() > 18){
      Toast.makeText(this,"请输入6-18位登录密码",Toast.LENGTH_SHORT).show();
      receiverPhoneNum.requestFocus();
      return;
    }


    if (StringValidator.isEmpty(etAddress)) {
      Toast.makeText(this,"地址不能为空",Toast.LENGTH_SHORT).show();
      return;
    }

      // storeName is sent exactly as entered, with no check.
      GasAddressBean gasAddressBean=new GasAddressBean();
      gasAddressBean.setId(addressId);
      gasAddressBean.setAreaCode(areaStr);
      gasAddressBean.setCityCode(cityStr);
      gasAddressBean.setDefaultAddress(is_default);
      gasAddressBean.setRecvName(resvName);
      gasAddressBean.setStoreName(storeName);
      gasAddressBean.setRecvAddress(etAddress);
      gasAddressBean.setRecvPhoneNumber(resvPhone);
      // rid is empty when no local phone was found.
      gasAddressBean.setUserId(rid);
      Gson gson = new Gson();
      String gasReq = gson.toJson(gasAddressBean);


      RequestBody requestBodyGasAddAddressReq = RequestBody.create(
              MediaType.parse("application/json; charset=utf-8"), gasReq);
      $API.createDcbService(GasWaterApi.class)
              .updateGasAddress(requestBodyGasAddAddressReq)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(bindToLifecycle())
              .subscribe(new Observer<GasAddAddressResp>() {


        @Override
        public void onSubscribe(Disposable d) {
          // The loading dialog opens at subscription and is hidden in onError or onComplete.
          showLoadingDialog();
        }



        @Override
        public void onNext(GasAddAddressResp gasAddressRes) {
          // finish runs only on a success status, so any other status keeps the form open for
          // another try.
          if (gasAddressRes.getStatus() == BaseResp.SUCC) {
            Toast.makeText(GasEditAddressActivity.this,"地址修改成功",Toast.LENGTH_SHORT).show();
            finish();
          } else {
            Toast.makeText(GasEditAddressActivity.this,"地址修改失败",Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onError(Throwable t) {
          hideLoadingDialog();
          t.printStackTrace();
          Logger.d("获取Address发生错误");
        }

        @Override
        public void onComplete() {
          hideLoadingDialog();
          Logger.d("获取Address完成");
        }
      });
  }
  /**
   * Fetches the addresses for rid, fills the form from the entry matching addressId, then builds
   * both spinners. It runs only from initData.
   */
  private void loadGasAddress(){
    $API.createDcbService(GasWaterApi.class)
            .fetchGasAddresses(rid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(new Observer<GasAddressResp>() {
              @Override
              public void onSubscribe(Disposable d) {
                showLoadingDialog();
                Logger.d("loadGasAddress.refreshToken()");
              }

              @Override
              public void onNext(GasAddressResp gasAddressResp) {
                Logger.d("loadGasAddress.onNext()");
                if (gasAddressResp.getStatus() == BaseResp.SUCC) {
                  addressList = gasAddressResp.getData().getAddresses();
                  // Starting from an empty bean lets the setText calls below run even when no
                  // entry matches.
                  address = new GasAddressResp.DataBean.AddressesBean();
                  // The loop does not stop at a match, so if several entries matched, the last one
                  // would be used.
                  for(GasAddressResp.DataBean.AddressesBean addressesBean:addressList){
                    if(addressesBean.getAddressId().equals(addressId)){
                      address = addressesBean;
                      isOrSelected.setChecked(address.isDefaultAddress());
                    }
                  }
                  // This overwrites the phone number that loadPhones put in the field.
                  receiverName.setText(address.getRecvName());
                  receiverPhoneNum.setText(address.getRecvPhoneNumber());
                  editAddress.setText(address.getRecvAddress());
                  etstoreName.setText(address.getStoreName());



                    // Names are added in cityList order, keeping spinner positions aligned with
                    // cityList indexes.
                    for(GasCityResp.DataBean.CitiesBean citiesBean:cityList){
                      String city = citiesBean.getName();
                      districts = citiesBean.getAreas();
                      cityStrList.add(city);
                    }
                    cityStrAdapter = new ArrayAdapter<String>(GasEditAddressActivity.this, R.layout.list_gas_city, cityStrList);
                    citySpinner.setAdapter(cityStrAdapter);

                    // The area list starts with a placeholder until a city selection rebuilds it.
                    areaStrList = new ArrayList<String>();
                    areaStrList.add("请选择区域");
                    areaStrAdapter = new ArrayAdapter<String>(GasEditAddressActivity.this, R.layout.list_gas_city, areaStrList);
                    areaSpinner.setAdapter(areaStrAdapter);
                    // Listeners are attached after the adapters, so the spinner's first reported
                    // selection runs the city branch of onItemSelected.
                    citySpinner.setOnItemSelectedListener(GasEditAddressActivity.this);
                    areaSpinner.setOnItemSelectedListener(GasEditAddressActivity.this);

                }
              }

              @Override
              public void onError(Throwable t) {
                // On failure the form and spinners stay unfilled.
                Logger.d( "loadGasAddress.onError()");
                t.printStackTrace();
                hideLoadingDialog();
              }

              @Override
              public void onComplete() {
                Logger.d( "loadGasAddress.onCompleted()");
                hideLoadingDialog();
              }
            });
  }




  /**
   * Fetches the city and area tree. On a success status it stores the data and runs initData,
   * which continues the loading chain, while an error or other status ends the chain with the
   * spinners unset.
   */
  private void loadGasCity(){
    $API.createDcbService(GasWaterApi.class)
            .fetchGasCities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(new Observer<GasCityResp>() {
              @Override
              public void onSubscribe(Disposable d) {
                showLoadingDialog();
                Logger.d("loadGasCity.refreshToken()");
              }

              @Override
              public void onNext(GasCityResp gasCityResp) {
                Logger.d("loadGasCity.onNext()");
                if (gasCityResp.getStatus() == BaseResp.SUCC) {
                  dataBean = gasCityResp.getData();
                  initData();
                }
              }

              @Override
              public void onError(Throwable t) {
                Logger.d( "loadGasCity.onError()");
                t.printStackTrace();
                hideLoadingDialog();

              }

              @Override
              public void onComplete() {
                Logger.d( "loadGasCity.onCompleted()");
                hideLoadingDialog();
              }
            });
  }

  /**
   * The result arrives in onRequestPermissionsResult under request code 0.
   */
  private void requestContactPermission() {
    // If the system asks for a rationale for either permission, a toast is shown before the
    // request is repeated.
    if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
            .READ_CONTACTS) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
            .permission.WRITE_CONTACTS)){
      Toast.makeText(this,"缺少相应权限",Toast.LENGTH_SHORT).show();
      ActivityCompat.requestPermissions(this, permissionList, 0);
    } else {
      ActivityCompat.requestPermissions(this, permissionList, 0);
    }
  }

  /**
   * Only request code 0 is handled here, and other codes go to the superclass. Android reports
   * PERMISSION_GRANTED as 0, so zero entries in grantResults are grants, and in that case the
   * picker opens right away.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    if(requestCode == 0){
      if(ArrayUtils.isAllZero(grantResults)){
        Toast.makeText(this,"获取权限成功",Toast.LENGTH_SHORT).show();
        ivclick();
      }else {
        Toast.makeText(this,"获取权限失败",Toast.LENGTH_SHORT).show();
      }
    }else{
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Handles the contact picker result. requestCode is not checked, so any RESULT_OK result runs
   * this, and any exception, such as missing data or an empty cursor, is caught and printed.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Uri contactData;
    if(resultCode == RESULT_OK){
      try {
        ContentResolver cr = getContentResolver();
        contactData = data.getData();
        // The picked contact's _ID is read from the first row and used to query that contact's
        // phone rows.
        Cursor cursor = managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract
                .Contacts._ID));
        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

        try {
        // Each number replaces the previous one in the field, so with several numbers the last row
        // wins. Example: 138-1234 5678 becomes 13812345678 once hyphens and then spaces are
        // removed.
        while (phone.moveToNext()) {
          contactPhone = phone
                  .getString(phone
                          .getColumnIndex(ContactsContract.CommonDataKinds.Phone
                                  .NUMBER));
          if(StringValidator.isNotEmpty(contactPhone)){
            if(contactPhone.contains("-")){
              contactPhone = contactPhone.replaceAll("-","");
            }
          }
          receiverPhoneNum.setText(contactPhone.replaceAll(" ",""));
        }
        } finally {
          // Closing in finally releases the phone cursor even when reading a row throws.
          phone.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Opens the system contact picker, and the chosen contact comes back through onActivityResult.
   */
  public void ivclick(){
    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    startActivityForResult(intent, 0);
  }

  /**
   * The phone-icon listener checks both contact permissions, then either opens the picker or
   * requests them. The checkbox listener copies its checked state into is_default for
   * processAddress to send.
   */
  @Override
  public void setListener() {
    //为ivAddPhone注册监听事件
    ivAddPhone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (ActivityCompat.checkSelfPermission(GasEditAddressActivity.this, Manifest.permission
                .READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(GasEditAddressActivity.this, Manifest.permission
                        .WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
          ivclick();
        } else {
          requestContactPermission();
        }
      }
    });

    //为isOrSelected注册监听事件
    isOrSelected.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
          is_default=true;
        } else {
          is_default =false;
        }
      }
    });
  }

  /**
   * Takes the first entry of PhoneManager's list as rid and shows it in the phone field. With a
   * null or empty list, rid stays empty and the address fetch is sent with it.
   */
  private void loadPhones() {
    localPhones = PhoneManager.getInstance().getList();
    if(localPhones != null && localPhones.size() > 0){
      rid = localPhones.get(0).getPhoneNum();
      receiverPhoneNum.setText(rid);
    }
  }

  /**
   * No loading dialog is shown here. On error a failure toast is shown and the screen stays
   * open.
   */
  public void deleteAddressprocess(String id){
    // Only the address id is sent, as a JSON body.
    DeleteAddressInfo deleteAddressInfo=new DeleteAddressInfo();
    deleteAddressInfo.setAddressId(id);
    Gson gson = new Gson();
    String addreq = gson.toJson(deleteAddressInfo);

    RequestBody requestBodyGasAddAddressReq = RequestBody.create(
            MediaType.parse("application/json;chartset=utf-8"), addreq);
    $API.createDcbService(GasWaterApi.class)
            .deleteGasAddress(requestBodyGasAddAddressReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(new Observer<GasAddAddressResp>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(GasAddAddressResp gasAddressRes) {
                // finish runs only on a success status; any other status shows the failure toast
                // and keeps the screen.
                if (gasAddressRes.getStatus() == BaseResp.SUCC) {
                  Toast.makeText(GasEditAddressActivity.this,"地址删除成功",Toast.LENGTH_SHORT).show();
                  finish();
                } else {
                  Toast.makeText(GasEditAddressActivity.this,"地址删除失败",Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onError(Throwable t) {
                t.printStackTrace();
                Logger.d("删除address发生错误");
                Toast.makeText(GasEditAddressActivity.this,"地址删除失败",Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onComplete() {
                Logger.d("删除address完成");
              }
            });
  }

  /**
   * The ivAddPhone listener set here is later replaced by setListener. The isOrSelected click
   * listener calls an empty method and is separate from the checked-change listener that updates
   * is_default.
   */
  private void bindClickListeners() {
    findViewById(R.id.ivAddPhone).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ivAddPhoneonClick();
      }
    });


    findViewById(R.id.isOrSelected).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        isOrSelectedonClick();
      }
    });
  }

  /**
   * Uses the same permission gate as the listener in setListener, and runs only while this
   * listener is still installed.
   */
  public void ivAddPhoneonClick() {
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission
            .READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat
            .checkSelfPermission(this, Manifest.permission
                    .WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
      ivclick();
    } else {
      requestContactPermission();
    }
  }

  public void isOrSelectedonClick() {

  }

  /**
   * Routes the back, save and delete views. Deletion runs only from the dialog's positive button,
   * and the negative button only shows a toast.
   */
  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.ibLeft) {
      GasEditAddressActivity.this.finish();
    } else if (viewId == R.id.ibRight) {
      processAddress();
    } else if (viewId == R.id.deleteAddress) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("温馨提示");
      builder.setMessage("是否删除该地址?");
      //添加取消按钮和点击事件
      builder.setNegativeButton("取消", new DialogInterface
              .OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          Toast.makeText(GasEditAddressActivity.this,"取消删除", Toast.LENGTH_SHORT).show();
        }
      });
      //添加确定按钮和点击事件
      builder.setPositiveButton("确定", new DialogInterface
              .OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          // Sends the addressId the screen was opened with.
          deleteAddressprocess(addressId);
        }
      });
      AlertDialog alertDialog = builder.create(); //创建对话框
      alertDialog.show(); //显示对话框
    }
  }

}
