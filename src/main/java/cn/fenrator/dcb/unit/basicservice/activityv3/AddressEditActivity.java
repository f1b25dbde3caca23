/*
 * Edits the street address of a family record. The other region fields come in through the route
 * and are sent back unchanged. The text field starts from the "addr" route parameter. Each edit
 * schedules controlButton, which enables the submit button and colors it by whether the field is
 * empty, and also shows or hides the clear icon. Submitting posts the address with the family id
 * and region codes and names to operateFamily, and the screen closes when the server reports
 * success.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity("dcb://editAddress")
public class AddressEditActivity extends BaseActivity {

    ImageButton backButton;
    EditText addressEdit;
    Button submitButton;
    ImageView deleteButton;

    /**
     * Route-supplied identity and region values, sent back as they came; only addr is edited on
     * this screen.
     */
    @RouterField("familyId")
    String familyId = "";
    @RouterField("provinceCode")
    String provinceCode = "";
    @RouterField("provinceName")
    String provinceName = "";
    @RouterField("cityCode")
    String cityCode = "";
    @RouterField("cityName")
    String cityName = "";
    @RouterField("districtCode")
    String districtCode = "";
    @RouterField("districtName")
    String districtName = "";
    @RouterField("addr")
    String address = "";

    private void initViews() {
        backButton = this.findViewById(R.id.ibLeft);
        addressEdit = this.findViewById(R.id.txGroupName);
        submitButton = this.findViewById(R.id.btnSubmit);
        deleteButton = this.findViewById(R.id.txDelete);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit_v3);
        initViews();
        // These ids are dispatched in onClick below.
        OnClick(R.id.ibLeft, R.id.btnSubmit, R.id.txDelete);
        initData();
        setListener();
    }

    @Override
    public void initData() {
        // The literal text "null" counts as no address. The watcher is not yet attached at this
        // point, so setText fires nothing, and controlButton is called directly to disable submit.
        // With a real address, the button and the clear icon keep their layout state until the
        // first edit.
        if ("null".equals(address)) {
            addressEdit.setText("");
            controlButton();
        } else {
            addressEdit.setText(address);
        }
    }

    @Override
    public void setListener() {
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit schedules a fresh button check; the visibility of the clear icon
                // follows the text right away.
                controlButton();
                if (StringValidator.isEmpty(s)) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void controlButton() {
        // The Handler is bound to the calling thread, here the main thread, and the check runs 100
        // ms later. It reads the text at run time, so rapid typing queues several checks that all
        // see the latest text.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (StringValidator.isEmpty(addressEdit.getText().toString())) {
                    if (StringValidator.isEmpty(addressEdit.getText().toString().trim())) {
                        // Shown on every check that finds the field empty, including right after
                        // the clear icon is tapped.
                        Toast.makeText(AddressEditActivity.this, "请设置地址", Toast.LENGTH_SHORT).show();
                    }
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorNameGray));
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg));
                }
            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * Sends the edited address with the unchanged region fields; "id" carries the family id from
     * the route.
     */
    public void updataAddr() {
        JSONObject json = new JSONObject();
        json.put("id", familyId);
        json.put("addr", addressEdit.getText().toString());
        json.put("provinceCode", provinceCode);
        json.put("provinceName", provinceName);
        json.put("cityCode", cityCode);
        json.put("cityName", cityName);
        json.put("districtCode", districtCode);
        json.put("districtName", districtName);
        CnsFamilyApi cnsFamilyApi = $API.createDcbService(CnsFamilyApi.class);
        cnsFamilyApi.operateFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StateResp>bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object baseResp) {
                        handleUpdateResult((StateResp) baseResp);
                    }

                    // A failure shows the server message and keeps the screen open for another
                    // try. Success shows the message and closes the screen.
                    public void handleUpdateResult(final StateResp baseResp) {
                        if (baseResp.getStatus() != BaseResp.SUCC) {
                            Toast.makeText(AddressEditActivity.this, baseResp.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (baseResp.getStatus() == BaseResp.SUCC) {
                            Toast.makeText(AddressEditActivity.this, baseResp.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // The typed text stays in the field, so the user can submit again.
                        Toast.makeText(AddressEditActivity.this, "地址保存失败，请重试", Toast.LENGTH_SHORT).show();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id == R.id.btnSubmit) {
            updataAddr();
        } else if (id == R.id.txDelete) {
            // Clearing fires the watcher, which hides this icon and schedules a check that
            // disables submit.
            addressEdit.setText("");
        }
    }
}
