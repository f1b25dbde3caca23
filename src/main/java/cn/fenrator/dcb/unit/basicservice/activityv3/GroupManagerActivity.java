/*
 * Activity screen for viewing, editing and deleting one group, the entry whose id matches
 * familyId. On create and on each resume it requests the family list and copies the matching
 * entry's name, address and area into the views and into the shared province, city and district
 * fields. Tapping the area row opens a three-level picker built from a bundled JSON asset; a
 * selection overwrites those same shared fields. Save posts the edit texts plus whatever area
 * values were set last, and delete posts the id after a confirmation dialog. initData must fill
 * the picker lists before initPickerView hands them to the picker.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.JsonFileReader;
import cn.fenrator.dcb.unit.basicservice.model.NewCityListBean;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.view.GroupDeleteDialog;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

@RouterActivity("dcb://manageGroup")
public class GroupManagerActivity extends BaseActivity {
    /**
     * Matched against String.valueOf(item.getId()) in handleGroupInfo and sent as "id" by save and
     * delete; with the default empty string, no list entry matches unless an id prints as empty.
     */
    @RouterField("familyId")
    String familyId="";
    @RouterField("resource")
    String resource ="";
    /**
     * Passed unchanged as the message of the delete confirmation dialog.
     */
    @RouterField("consCount")
    String consCount = "";
    ImageButton leftButton;
    RelativeLayout areaLayout, groupNameLayout, addressLayout;
    Button deleteButton;
    EditText groupNameEdit, addressEdit;
    String groupName= "";
    String address = "";
    TextView areaText;
    /**
     * Replaced by the list from every successful list response.
     */
    private List<GroupInfoResp.DataBean.FamilysBean> families;

    /**
     * cities, cityNames and districtNames are parallel: cityNames[i] holds the city names of
     * province i and districtNames[i][j] the district names of city j in that province, so the
     * picker can index all three with the same positions.
     */
    private ArrayList<NewCityListBean> cities = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
    /**
     * Current area selection, written by handleGroupInfo and by the picker callback, and read by
     * the save requests; they stay empty strings until one of those two sets them.
     */
    private String provinceCode = "", provinceName = "";
    private String cityCode = "", cityName = "";
    private String districtName = "", districtCode = "";
    private OptionsPickerView pickerView;

    /**
     * Must run after setContentView, because findViewById looks up views in the inflated layout.
     */
    private void bindViews() {
        this.leftButton = (ImageButton)this.findViewById(R.id.ibLeft);
        this.areaLayout = (RelativeLayout) this.findViewById(R.id.btnArea);
        this.groupNameLayout = (RelativeLayout) this.findViewById(R.id.btnGroupName);
        this.addressLayout = (RelativeLayout) this.findViewById(R.id.btnAddress);
        this.deleteButton = (Button)this.findViewById(R.id.btnDelete);
        this.groupNameEdit = (EditText)this.findViewById(R.id.txGroupName);
        this.addressEdit = (EditText)this.findViewById(R.id.txAddress);
        this.areaText = (TextView) this.findViewById(R.id.txArea);

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager_v3);
        bindViews();
        // Hands these six view ids to the base class's OnClick; the onClick method below branches
        // on the same ids.
        this.OnClick(R.id.ibLeft, R.id.btnArea, R.id.btnGroupName,R.id.btnAddress ,R.id.btnDelete, R.id.btnSave);
        // The edits start non-focusable so they show text read-only until their row is tapped;
        // onClick turns focus back on.
        groupNameEdit.setFocusable(false);
        addressEdit.setFocusable(false);
        //初始化省市区
        quryGroupInfo();
        // Must come before initPickerView, since setPicker reads the lists that initData fills.
        initData();
        initPickerView();
    }


    /*
    省市区的初始化
     */


    @Override
    public void initData() {
        // If the asset text is not a valid JSON array, parseData returns an empty list, the loops
        // below do nothing and the picker has no options.
        String cityJson = JsonFileReader.readAssetText(this, "data/chinaCity.json");
        ArrayList<NewCityListBean> cityGson =  parseData(cityJson);
        cities = cityGson;
        for (int i = 0; i < cityGson.size(); i++){
            ArrayList<String> cityNameList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> districtNameList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int j = 0; j < cityGson.get(i).getCityList().size(); j++){
                cityNameList.add(cityGson.get(i).getCityList().get(j).getName());
                ArrayList<String> distrit = new ArrayList<>();
                // A city with null or empty districts gets its own name as its only district, so
                // the third column never has an empty list; for example, a city "A" without
                // districts yields ["A"].
                if (cityGson.get(i).getCityList().get(j).getDistricts() == null || cityGson.get(i).getCityList().get(j).getDistricts().size() == 0){
                    distrit.add(cityGson.get(i).getCityList().get(j).getName());
                }else {
                    for (int k = 0; k < cityGson.get(i).getCityList().get(j).getDistricts().size(); k ++){
                        distrit.add(cityGson.get(i).getCityList().get(j).getDistricts().get(k).getName());
                    }
                }
                districtNameList.add(distrit);
            }
            // cityNames and districtNames are appended to and not cleared, while cities is
            // replaced; in the shown code initData is called only from onCreate.
            cityNames.add(cityNameList);
            districtNames.add(districtNameList);
        }
    }

    /**
     *
     * 解析数据
     */
    public ArrayList<NewCityListBean> parseData(String json) {//Gson 解析
        // Each array element is converted to a string and parsed by Gson on its own; the first
        // exception ends the loop and returns the entries parsed so far.
        ArrayList<NewCityListBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, so toString
                // throws, the catch below ends the loop, and the result is truncated at that
                // element.
                NewCityListBean entity = gson.fromJson(data.optJSONObject(i).toString(), NewCityListBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
    /**
     * 省市区组件的初始化
     */
    private void initPickerView (){
        //条件选择器
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // options0, options1 and options2 index cities, a province's city list and that city's
            // district list, in the same layout initData built.
            @Override
            public void onOptionsSelect(int options0, int options1, int options2, View v) {
                //返回的options0、options1、options2分别是选中省、市、区的index（在集合中的位置）
                NewCityListBean province = cities.get(options0);
                provinceCode = province.getCode();
                provinceName = province.getName();

                NewCityListBean.CityListBean city = province.getCityList().get(options1);
                cityCode = city.getCode();
                cityName = city.getName();

                // Mirrors the fallback in initData: a city without districts supplies its own name
                // and code as the district, matching the single entry shown at options2 = 0.
                if (city.getDistricts() == null || city.getDistricts().size() == 0) {
                    districtName = city.getName();
                    districtCode = city.getCode();
                } else {
                    NewCityListBean.CityListBean.DistrictsBean district = city.getDistricts().get(options2);
                    districtName = district.getName();
                    districtCode = district.getCode();
                }
                /**返回字符串形式*/
                String text = cities.get(options0).getPickerViewText()
                        +" "+ cityNames.get(options0).get(options1)
                        +" "+ districtNames.get(options0).get(options1).get(options2);
                // The label is rebuilt from the picker lists, so it shows the same names the
                // wheels displayed.
                areaText.setText(text);

            }
        }).setLayoutRes(R.layout.pickerview_select, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The picker is shown with a custom layout whose finish and cancel text views are
                // wired here.
                final TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                final TextView tvadd = (TextView) v.findViewById(R.id.tv_add);
                TextView ivCancel = (TextView) v.findViewById(R.id.tvCancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel positions to the select listener
                        // above, which updates the area fields and label.
                        pickerView.returnData(tvFinish);
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
                tvadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }).build();
        // The three lists must keep the parallel shape described at the field declarations, or the
        // picker's column indexes would not line up.
        pickerView.setPicker(cities, cityNames, districtNames);

    }

    /**
     * Posts the id, the address text and the current area codes and names to operateFamily without
     * the group name; the reply goes to handleUpdateResult, which only shows the server message.
     */
    public void updataAddr(){
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id",familyId);
        jsonObject.put("addr",addressEdit.getText().toString());
        jsonObject.put("provinceCode",provinceCode);
        jsonObject.put("provinceName",provinceName);
        jsonObject.put("cityCode",cityCode);
        jsonObject.put("cityName",cityName);
        jsonObject.put("districtCode",districtCode);
        jsonObject.put("districtName",districtName);


        // Work runs on the io scheduler and results arrive on the main thread so callbacks can
        // touch views; bindToLifecycle ties the subscription to this activity's lifecycle. The
        // loading dialog appears in onSubscribe and is hidden in onError or onComplete.
        $API.createDcbService(CnsFamilyApi.class)
                .operateFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        GroupManagerActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleUpdateResult((StateResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        GroupManagerActivity.this.hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        GroupManagerActivity.this.hideLoadingDialog();
                    }
                });
    }

    /**
     * Both branches show the server message the same way; this method has no further effect.
     */
    private void handleUpdateResult (StateResp result) {
        if (result.getStatus()!=BaseResp.SUCC){
            Toast toast=Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT);
            toast.show();
        } else if (result.getStatus() == BaseResp.SUCC ){
            Toast toast=Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Because each resume reloads the list and handleGroupInfo overwrites the name, address and
     * area, unsaved edits are replaced by server values whenever the screen comes back to the
     * foreground.
     */
    @Override
    public void onResume() {
        quryGroupInfo();
        super.onResume();
    }

    public void quryGroupInfo() {
        JSONObject jsonObject = new JSONObject();
        // The request body is a fixed one-entry JSON object; the screen finds its own group by
        // filtering the returned list on familyId.
        jsonObject.put("key","value");
        $API.createDcbService(CnsFamilyApi.class)
                .listFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<GroupInfoResp>bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        GroupManagerActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object value) {
                        handleGroupInfo((GroupInfoResp) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        GroupManagerActivity.this.hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        GroupManagerActivity.this.hideLoadingDialog();
                    }
                });
    }

    /**
     * A non-success status is ignored with no message, and the views and area fields keep their
     * previous values.
     */
    private void handleGroupInfo (GroupInfoResp data) {
        if (data.getStatus() != BaseResp.SUCC) {
                return;
        }else if (data.getStatus() == BaseResp.SUCC) {
            families = data.getData().getFamilys();
            // Every entry is checked, so if several share the id, the last match sets the views
            // and fields.
            for  (GroupInfoResp.DataBean.FamilysBean item : families) {
                if (familyId.equals(String.valueOf(item.getId())))  {
                    groupName = item.getName();
                    groupNameEdit.setText(groupName);
                    address = item.getAddr();
                    addressEdit.setText(address);

                    provinceName = item.getProvinceName();
                    provinceCode = item.getProvinceCode();
                    cityName = item.getCityName();
                    cityCode = item.getCityCode();
                    districtName = item.getDistrictName();
                    districtCode = item.getDistrictCode();
                    // A district that is null or the literal string "null" shows the prompt text
                    // instead of the joined area, while the province and city fields are still
                    // overwritten; a district value of "null" stays in districtName and is sent on
                    // save.
                    if (districtName == null || districtName.equals("null")) {
                        areaText.setText("请选择所在地");
                    }else {
                        areaText.setText(provinceName+" "+cityName+" "+districtName);
                    }

                }
            }
        }
    }

    /**
     * Sends only the id to deleteFamily; handleDeleteResult decides whether to leave the screen.
     */
    public void deleteGroup(){
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id",familyId);

        $API.createDcbService(CnsFamilyApi.class)
                .deleteFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        GroupManagerActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDeleteResult((StateResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        GroupManagerActivity.this.hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        GroupManagerActivity.this.hideLoadingDialog();
                    }
                });
    }
    /**
     * On success the screen opens the service manager route and finishes; on failure it shows the
     * message and stays.
     */
    private void handleDeleteResult (StateResp result) {
        if (result.getStatus()!=BaseResp.SUCC){
            Toast toast=Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT);
            toast.show();
        } else if (result.getStatus() == BaseResp.SUCC ){
            Toast toast=Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT);
            toast.show();
            com.rallaria.router.Router.startActivity(GroupManagerActivity.this, "dcb://serviceManager");
            finish();
        }
    }
    /**
     * The back key finishes this screen and opens the service manager route. false is returned for
     * every key, and super.onKeyDown is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            com.rallaria.router.Router.startActivity(GroupManagerActivity.this, "dcb://serviceManager");
        }
        return false;
    }

    /**
     * Dispatches on the ids registered through OnClick in onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLeft) {
            finish();
            com.rallaria.router.Router.startActivity(GroupManagerActivity.this, "dcb://serviceManager");
        }else if (id == R.id.btnArea) {
            pickerView.show();
        } else if (id == R.id.btnGroupName) {
            // Turning on focus in touch mode and putting the cursor at the text's end lets the
            // user edit the loaded name in place; the address row below does the same.
            groupNameEdit.setFocusable(true);
            groupNameEdit.setFocusableInTouchMode(true);
            groupNameEdit.requestFocus();
            groupNameEdit.setSelection(groupNameEdit.getText().toString().length());
        }else if (id == R.id.btnAddress) {
            addressEdit.setFocusable(true);
            addressEdit.setFocusableInTouchMode(true);
            addressEdit.requestFocus();
            addressEdit.setSelection(addressEdit.getText().toString().length());
        }else if (id == R.id.btnSave) {
            // Saves the name, the address and the area fields as they stand after the last load or
            // picker selection.
            updataAddrs();
        } else if (id == R.id.btnDelete) {
            // The dialog shows consCount as its message; only confirm sends the delete request.
            final GroupDeleteDialog dialog = new GroupDeleteDialog(this);
            dialog.setMessage(this.consCount);
            dialog.setOnCancelListener(new GroupDeleteDialog.CancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.setOnConfirmListener(new GroupDeleteDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // deleteGroup runs asynchronously, so the dialog is dismissed before the
                    // server replies.
                    deleteGroup();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Same request as updataAddr plus "name" from the group name edit; empty area fields are sent
     * as empty strings when neither a load nor a picker selection has set them.
     */
    public void updataAddrs(){
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id",familyId);
        jsonObject.put("addr",addressEdit.getText().toString());
        jsonObject.put("provinceCode",provinceCode);
        jsonObject.put("provinceName",provinceName);
        jsonObject.put("cityCode",cityCode);
        jsonObject.put("cityName",cityName);
        jsonObject.put("districtCode",districtCode);
        jsonObject.put("districtName",districtName);
        jsonObject.put("name",groupNameEdit.getText().toString());

        $API.createDcbService(CnsFamilyApi.class)
                .operateFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        GroupManagerActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSaveResult((StateResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        GroupManagerActivity.this.hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        GroupManagerActivity.this.hideLoadingDialog();
                    }
                });
    }

    /**
     * On success the server message is shown, this screen finishes and the service manager route
     * opens; on failure only the message is shown.
     */
    private void handleSaveResult (StateResp result) {
        if (result.getStatus()!=BaseResp.SUCC){
            Toast toast=Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast toast=Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT);
            toast.show();
            finish();
            com.rallaria.router.Router.startActivity(GroupManagerActivity.this, "dcb://serviceManager");
        }
    }
}
