/*
 * Renames an existing group: router-annotated fields supply groupName and familyId, initData shows
 * the name, and submit posts the id and new name as JSON to the family service. A text watcher
 * keeps the submit button and the clear icon in step with the input. A successful reply closes the
 * screen.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RouterActivity("dcb://editGroup")
public class GroupEditActivity extends BaseActivity {

    ImageButton backButton;
    EditText groupNameInput;
    Button submitButton;
    ImageView deleteButton;

    /**
     * Annotated for the router to fill from its parameters. initData treats the literal string
     * "null" as no name.
     */
    @RouterField("groupName")
    String groupName = "";

    @RouterField("familyId")
    String familyId = "";



    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ibLeft);
        groupNameInput = (EditText) findViewById(R.id.txGroupName);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        deleteButton = (ImageView) findViewById(R.id.txDelete);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit_v3);
        bindViews();

         OnClick(R.id.ibLeft, R.id.txGroupName, R.id.btnSubmit, R.id.txDelete);

        initData();
        setListener();
    }


    @Override
    public void initData() {
        // setListener runs after initData, so the setText here does not reach the watcher. That is
        // why the "null" branch calls controlButton itself.
        if ("null".equals(groupName)){
            groupNameInput.setText("");
            controlButton();
        }else {
            groupNameInput.setText(groupName);
        }
    }

    public void updataGroupName(){
        JSONObject json = new JSONObject();
        // Sends familyId as id together with the untrimmed current text of the input.
        json.put("id",familyId);
        json.put("name",groupNameInput.getText().toString());
        $API.createDcbService(CnsFamilyApi.class).editFamilyName(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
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
                        // A failed status shows the server message and keeps the screen open.
                        // Success shows the message and finishes, with no routing elsewhere.
                        if (stateResp.getStatus() != BaseResp.SUCC){
                            Toast.makeText(GroupEditActivity.this,stateResp.getMsg(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (stateResp.getStatus() == BaseResp.SUCC){
                            Toast.makeText(GroupEditActivity.this, stateResp.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
    
                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // Unlike GroupAddActivity, errors here show a fixed retry message as well
                        // as being logged.
                        Toast.makeText(GroupEditActivity.this,"修改失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }
    
                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });

    }

    @Override
    public void setListener() {
        groupNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int arg1, int arg2, int arg3) {
                // Runs on every edit. The clear icon shows only while the text is non-empty; for
                // example, emptying the input through txDelete hides it.
                controlButton();
                if (StringValidator.isEmpty(charSequence)){
                    deleteButton.setVisibility(View.GONE);

                }else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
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

    public void controlButton(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty trimmed name shows a prompt toast each time, then disables and greys
                // the button. For example, this happens after the clear icon empties the input.
                if (StringValidator.isEmpty(groupNameInput.getText().toString().trim())){
                    if (StringValidator.isEmpty(groupNameInput.getText().toString().trim())){
                        Toast.makeText(GroupEditActivity.this,"请设置组名",Toast.LENGTH_SHORT).show();
                    }
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorNameGray));
                }else {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.colorSubmitBtnBg));
                }
            }
        },100);

    }


    /**
     * 实现View的点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLeft) {
            finish();
        } else if (id != R.id.txGroupName) {
            if (id == R.id.txDelete) {
                groupNameInput.setText("");
            } else if (id == R.id.btnSubmit) {
                updataGroupName();
            }
        }
    }




}
