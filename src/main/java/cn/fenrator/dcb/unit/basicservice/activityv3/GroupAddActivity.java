/*
 * Lets the user create a group from a typed name and address plus a province, city and district
 * chosen in a three-wheel picker, and posts them as JSON to the family service. onCreate binds
 * views, loads the area lists in initData, builds the picker from those lists and registers text
 * watchers, in that order. The picker's selection callback fills the code and name fields that
 * addGroupInfo sends. The watchers and that callback both call controlButton, which gates the
 * submit button. Success, the back key and the back button all finish and route to the service
 * manager page.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.model.NewCityListBean;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

@RouterActivity("dcb://addGroup")
public class GroupAddActivity extends BaseActivity  {

    ImageButton backButton;
    EditText groupNameInput;
    EditText addressInput;
    Button submitButton;
    TextView areaText;
    RelativeLayout areaButton;

    private OptionsPickerView pickerView;
    private InputMethodManager mInputManager;

    private String groupName = "";
    private String address = "";
    /**
     * Parallel lists fed to the picker: provinces holds the beans, cityNames[p] holds the city
     * names of province p, and districtNames[p][c] holds the district names of city c. The three
     * wheel indices from the picker index all of them alike.
     */
    private ArrayList<NewCityListBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();

    /**
     * Area codes and names that addGroupInfo sends. They stay empty strings until a picker
     * selection, and controlButton also checks districtName.
     */
    private String provinceCode = "";
    private String provinceName = "";
    private String cityCode = "";
    private String cityName = "";
    private String districtCode = "";
    private String districtName = "";



    /**
     * Binds the view fields, then attaches the area row's click handler that opens the picker.
     */
    private void initViews() {
        bindViews();
        bindAreaClick();
    }


    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        groupNameInput = (EditText) findViewById(R.id.txGroupName);
        addressInput = (EditText) findViewById(R.id.txAddress);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        areaText = (TextView) findViewById(R.id.txArea);
        areaButton = (RelativeLayout) findViewById(R.id.btnArea);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_v3);
        initViews();
         OnClick(R.id.ibLeft, R.id.btnSubmit, R.id.txAddress, R.id.txGroupName);

        // initData must run before showCityPicker, because the picker is handed the area lists
        // when it is built.
        initData();
        showCityPicker();
        setListener();
    }


    @Override
    public void initData() {
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        groupName = groupNameInput.getText().toString();
        address = addressInput.getText().toString();

        // The whole area table comes from a bundled asset. If parsing fails, parseData returns
        // what it read so far, possibly nothing, and the picker is then empty.
        String newCityStr = JsonFileReader.readAssetText(this, "data/chinaCity.json");

        ArrayList<NewCityListBean> newCityList = parseData(newCityStr);
        // Keeps only the entry whose name equals the literal 河南省. Each match replaces provinces
        // with a one-element list, so with duplicates the last one wins, and with no match
        // provinces stays empty.
        for (int i = 0; i < newCityList.size(); i++) {
            if (newCityList.get(i).getName().equals("河南省")){
                provinces = new ArrayList<>();
                provinces.add(newCityList.get(i));
            }

        }

        //获取城市信息
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> city = new ArrayList<>();
            ArrayList<ArrayList<String>> areas = new ArrayList<>();
            for (int j = 0; j < provinces.get(i).getCityList().size(); j++) {
                city.add(provinces.get(i).getCityList().get(j).getName());//添加城市
                ArrayList<String> districts = new ArrayList<>();
                // A city with no districts gets its own name as its only district, so the third
                // wheel always has an entry and index 0 lines up with the city fallback in
                // onOptionsSelect. For example, a city X with null districts yields [X].
                if (provinces.get(i).getCityList().get(j).getDistricts() == null || provinces.get(i).getCityList().get(j).getDistricts().size() == 0){
                    districts.add(provinces.get(i).getCityList().get(j).getName());
                }else {
                    for (int k = 0; k < provinces.get(i).getCityList().get(j).getDistricts().size(); k++) {
                        districts.add(provinces.get(i).getCityList().get(j).getDistricts().get(k).getName());
                    }
                }
                areas.add(districts);
            }
            cityNames.add(city);
            districtNames.add(areas);
        }
    }
    /**
     * 解析数据
     *
     * @param result json数据
     * @return 实体类
     */
    public  ArrayList<NewCityListBean> parseData(String result) {
        // Converts each array element to a bean with Gson. Any exception, such as malformed JSON
        // or a non-object element whose optJSONObject result is null, is printed and ends the
        // loop, so the list holds only the entries before the failure.
        ArrayList<NewCityListBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                NewCityListBean entity = gson.fromJson(data.optJSONObject(i).toString(), NewCityListBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
    private void showCityPicker() {
        // Builds the picker once. The Finish label calls returnData, which delivers the current
        // wheel indices to onOptionsSelect, while Cancel only dismisses it and changes no field.
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Maps the wheel indices back to beans: options1 picks the province, options2 the
                // city and options3 the district.
                NewCityListBean cityListBean = provinces.get(options1);
                provinceCode = cityListBean.getCode();
                provinceName = cityListBean.getName();

                NewCityListBean.CityListBean cityListBean1 = cityListBean.getCityList().get(options2);
                cityCode = cityListBean1.getCode();
                cityName = cityListBean1.getName();

                // Mirrors the placeholder built in initData: with no districts, the city's own
                // code and name stand in for the district.
                if (cityListBean1.getDistricts() == null || cityListBean1.getDistricts().size() == 0) {
                    districtName = cityListBean1.getName();
                    districtCode = cityListBean1.getCode();
                } else {
                    NewCityListBean.CityListBean.DistrictsBean districtsBean = cityListBean1.getDistricts().get(options3);
                    districtName = districtsBean.getName();
                    districtCode = districtsBean.getCode();
                }

                // The label comes from the display lists, not the beans. For example, province P,
                // city C and district D give "P C D".
                String area = provinces.get(options1).getPickerViewText() + " " + cityNames.get(options1).get(options2) + " " + districtNames.get(options1).get(options2).get(options3);
                // controlButton reads districtName only after its delay, so it sees the value set
                // just above.
                controlButton();
                areaText.setText(area);
            }
        }).setLayoutRes(R.layout.pickerview_select, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
                final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.returnData(tvFinish);
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }).build();
        // The first wheel shows each province bean's getPickerViewText, and the two name lists
        // supply the dependent wheels.
        pickerView.setPicker(provinces, cityNames, districtNames);
    }

    public void addGroupInfo(){
        // Sends the inputs' current text rather than the groupName and address fields read in
        // initData. The six area values are empty strings if no area was chosen.
        JSONObject json = new JSONObject();
        json.put("name",groupNameInput.getText().toString());
        json.put("addr",addressInput.getText().toString());
        json.put("provinceCode",provinceCode);
        json.put("provinceName",provinceName);
        json.put("cityCode",cityCode);
        json.put("cityName",cityName);
        json.put("districtCode",districtCode);
        json.put("districtName",districtName);
        $API.createDcbService(CnsFamilyApi.class).addFamilyMember(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StateResp>bindToLifecycle())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(StateResp stateResp) {
                        handleResult(stateResp);
                    }

                    public void handleResult(StateResp stateResp) {
                        // A non-success status shows the server message and keeps the screen open,
                        // so the user can submit again.
                        if (stateResp.getStatus() != BaseResp.SUCC){
                            Toast.makeText(GroupAddActivity.this,stateResp.getMsg(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (stateResp.getStatus() == BaseResp.SUCC){
                            Toast.makeText(GroupAddActivity.this, stateResp.getMsg(), Toast.LENGTH_SHORT).show();
                            // On success the screen finishes and routes to the service manager
                            // page, the same target as the back paths.
                            finish();
                            com.rallaria.router.Router.startActivity(GroupAddActivity.this,"dcb://serviceManager");

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide the dialog and log the stack trace; the user sees no
                        // message here.
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });

    }

    public void controlButton(){
        // Runs 100 ms later on a Handler bound to the calling thread's looper. The callers are UI
        // callbacks, so it runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Enables the button only if the trimmed name, the trimmed address and
                // districtName are all non-empty. For example, a name of three spaces trims to
                // empty and greys the button.
                if (!StringValidator.isEmpty(groupNameInput.getText().toString().trim()) && !StringValidator.isEmpty(addressInput.getText().toString().trim()) && !StringValidator.isEmpty(districtName.trim())){
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg));
                }else {
                    StringValidator.isEmpty(groupNameInput.getText().toString().trim());
                    StringValidator.isEmpty(addressInput.getText().toString().trim());
                    StringValidator.isEmpty(districtName.trim());
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorNameGray));
                }
            }
        },100);

    }

    @Override
    public void setListener() {
        // Each change in either input re-runs controlButton, so the button state follows the text.
        groupNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int arg1, int arg2, int arg3) {
                controlButton();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int arg1, int arg2, int arg3) {
                controlButton();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }



    /**
     * 实现物理按键的点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes and routes to the service manager. super is not called, and false
        // is returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            com.rallaria.router.Router.startActivity(GroupAddActivity.this,"dcb://serviceManager");
        }
        return false;
    }

    /**
     * 实现View的点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLeft) {
            finish();
            com.rallaria.router.Router.startActivity(GroupAddActivity.this,"dcb://serviceManager");
        } else if (id == R.id.btnSubmit) {
            addGroupInfo();
        } else if (v.getId() == R.id.txAddress){
            // Focusability is restored first because the area click and onPause turn it off, and
            // requestFocus fails on a non-focusable view.
            addressInput.setFocusable(true);
            addressInput.setFocusableInTouchMode(true);
            addressInput.requestFocus();
            addressInput.findFocus();
            mInputManager.showSoftInput(addressInput,InputMethodManager.SHOW_FORCED);
        }else {
            groupNameInput.setFocusable(true);
            groupNameInput.setFocusableInTouchMode(true);
            groupNameInput.requestFocus();
            groupNameInput.findFocus();
            mInputManager.showSoftInput(groupNameInput,InputMethodManager.SHOW_FORCED);
        }
    }

    private void bindAreaClick() {
        // Looks the area row up again by id instead of using areaButton, and routes the click to
        // the no-argument onClick overload.
        findViewById(R.id.btnArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupAddActivity.this.onClick();
            }
        });
    }



    public void onClick() {
        // Drops focusability and hides the keyboard before the picker shows. onClick(View) turns
        // focusability back on when an input is tapped.
        groupNameInput.setFocusable(false);
        addressInput.setFocusable(false);
        if (mInputManager.isActive()){
            mInputManager.hideSoftInputFromWindow(addressInput.getWindowToken(),0); //强制隐藏键盘
            mInputManager.hideSoftInputFromWindow(groupNameInput.getWindowToken(), 0);
        }

        pickerView.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Repeats the focus and keyboard teardown of the area click, so the keyboard is not left
        // open when the screen leaves the foreground.
        groupNameInput.setFocusable(false);
        addressInput.setFocusable(false);
        if (mInputManager.isActive()){
            mInputManager.hideSoftInputFromWindow(addressInput.getWindowToken(),0); //强制隐藏键盘
            mInputManager.hideSoftInputFromWindow(groupNameInput.getWindowToken(), 0);
        }
    }
}
