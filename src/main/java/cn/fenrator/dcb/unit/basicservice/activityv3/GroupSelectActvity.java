/*
 * Shows a server list of groups, lets the user pick one or type a new group name, and hands the
 * choice back to the calling screen through setResult. onCreate binds views, and initData adjusts
 * the top bar and starts quryGroupInfo. Its response goes to handleGroupInfo, which builds the
 * adapter, appends an editable footer row and wires the save button. Tapping a row returns its
 * name and id. Saving a typed name goes through addGroupInfo to handleState, which returns the new
 * name. A failed list load swaps the content for a retry layout whose button runs the request
 * again.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.PhoneUtils;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.widget.FixedHeightListView;
import cn.fenrator.dcb.unit.basicservice.adapterv3.GroupAdapter;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 选择组织页面
 */
@RouterActivity("dcb://selectGroup")
public class GroupSelectActvity extends BaseActivity{

    /**
     * Router-injected id of the group the caller already has; handleGroupInfo passes it to the
     * adapter as the row to mark as selected.
     */
    @RouterField("groupId")
    String groupId = "";

    /**
     * Router-injected name, checked only for being non-empty once the list has loaded.
     */
    @RouterField("newFamilyName")
    String newFamilyName = "";

    /**
     * Copied from groupId when a successful list response arrives.
     */
    private String selectedGroupId = "";
    private ImageView selectIcon;
    private EditText groupNameEdit;
    /**
     * Created only in handleGroupInfo after a successful response, so the item and focus listeners
     * that use it can only act once the list has loaded.
     */
    private GroupAdapter groupAdapter;
    private RelativeLayout navTopBar;
    RelativeLayout leftLayout;
    FixedHeightListView groupListView;
    TextView titleView;
    View itemContainer;
    View retryLayout;
    /**
     * Hidden until the footer name field changes focus; its click handler is attached only after a
     * successful list load.
     */
    private Button saveButton;

    private void initViews(){
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        groupListView = (FixedHeightListView) findViewById(R.id.lvSelectGroup);
        titleView = (TextView) findViewById(R.id.title);
        itemContainer = findViewById(R.id.item_container);
        retryLayout = findViewById(R.id.retryGetData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_select_v4);
        saveButton = (Button) findViewById(R.id.btnSave);
        initViews();
        OnClick(R.id.lrLeft);
        // initData starts the asynchronous list request. setListener runs right after it on the
        // main thread, and results are delivered on the main thread, so the row and retry
        // listeners are in place before any response is handled.
        initData();
        setListener();

    }

    public void controlButton() {

    }

    @Override
    public void initData() {
        // Below API 21 the top bar is pushed down by the status bar height, for example a top
        // margin of 0 with a 24px status bar becomes 24.
        if (Build.VERSION.SDK_INT < 21) {
            navTopBar = (RelativeLayout) findViewById(R.id.ryNavTopBar);
            ViewGroup.MarginLayoutParams navTopParams = (ViewGroup.MarginLayoutParams) navTopBar.getLayoutParams();
            navTopParams.topMargin = navTopParams.topMargin + PhoneUtils.getStatusBarHeight(this);
        }

        quryGroupInfo();
    }

    @Override
    public void setListener() {
        // Marks the tapped row as selected, puts its name and id into the result with RESULT_OK
        // and closes the screen.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GroupInfoResp.DataBean.FamilysBean bean = (GroupInfoResp.DataBean.FamilysBean) adapterView.getItemAtPosition(i);
                groupAdapter.setSelectedId(bean.getId());
                groupAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("groupName", bean.getName());
                intent.putExtra("groupId",bean.getId());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // The retry button sits inside the retry layout that onError shows, and reloads the list.
        retryLayout.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quryGroupInfo();
            }
        });
    }

    public void quryGroupInfo(){

        // The body is a one-entry JSON object, serialized and sent as UTF-8 JSON.
        JSONObject requestJson = new JSONObject();
        requestJson.put("key","value");
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the callbacks below can touch views directly.
        $API.createDcbService(CnsFamilyApi.class)
                .listFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestJson.toJSONString())).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<GroupInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The dialog is shown as soon as the request is subscribed and is hidden
                        // in either onError or onComplete.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(GroupInfoResp groupInfoResp) {
                         handleGroupInfo(groupInfoResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // On failure the title and list are hidden and the retry layout is shown;
                        // handleGroupInfo reverses this when any response arrives.
                        titleView.setVisibility(View.GONE);
                        itemContainer.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();

                    }
                });
    }

    private void handleGroupInfo(GroupInfoResp groupInfoResp) {
        // Views are restored before the status check, so even a failed-status response clears the
        // retry layout.
        titleView.setVisibility(View.VISIBLE);
        itemContainer.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        // A non-success status shows the server's message and stops here, leaving the adapter and
        // footer unbuilt.
        if(groupInfoResp.getStatus() != BaseResp.SUCC){
             Toast.makeText(GroupSelectActvity.this,groupInfoResp.getMsg(),Toast.LENGTH_SHORT).show();
             return;
        }
        if(groupInfoResp.getStatus() == BaseResp.SUCC ){

            List<GroupInfoResp.DataBean.FamilysBean> groupInfos = groupInfoResp.getData().getFamilys();

            if(StringValidator.isNotEmpty(newFamilyName)) {
                //新加的组织数据
                GroupInfoResp.DataBean.FamilysBean groupBean = new GroupInfoResp.DataBean.FamilysBean();
                groupBean.setName(newFamilyName);
            }

            selectedGroupId = groupId;
            groupAdapter = new GroupAdapter(this, R.layout.list_select_group_v4, groupInfos,groupId);

            // The footer holds a select icon and a name field. It is added before setAdapter,
            // which ListView required before API 19.
            final View view = View.inflate(GroupSelectActvity.this, R.layout.footer_select_group_v4, null);
            groupListView.addFooterView(view);

            groupListView.setAdapter(groupAdapter);
            selectIcon = (ImageView) view.findViewById(R.id.imgSelectIcon);
            groupNameEdit = (EditText) view.findViewById(R.id.editGroupName);

            // This runs on both gaining and losing focus, because the flag is not checked. Each
            // time it moves the selection to the footer and reveals its icon and the save button.
            groupNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    //groupNameEdit焦点变化时，取消其它条目的选中状态
                    groupAdapter.setSelectedId("edit");
                    groupAdapter.notifyDataSetChanged();

                    selectIcon.setVisibility(View.VISIBLE);
                    selectIcon.setImageResource(R.drawable.group_btn_ok4);
                    saveButton.setVisibility(View.VISIBLE);
                }
            });


            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty field stops the save, so no request is sent.
                    if(StringValidator.isEmpty(groupNameEdit.getText().toString())){
                        Toast.makeText(GroupSelectActvity.this, "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    addGroupInfo(groupNameEdit.getText().toString());
                }
            });
        }
    }

    /**
     * Sends the typed name with the address and region fields left empty, then passes the response
     * and the same name to handleState.
     */
    public void addGroupInfo(final String groupName){
        JSONObject requestJson = new JSONObject();
        requestJson.put("name",groupName);
        requestJson.put("addr","");
        requestJson.put("provinceCode","");
        requestJson.put("provinceName","");
        requestJson.put("cityCode","");
        requestJson.put("cityName","");
        requestJson.put("districtCode","");
        requestJson.put("districtName","");

        $API.createDcbService(CnsFamilyApi.class)
                .addFamilyMember(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestJson.toJSONString())).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<StateResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(StateResp requestResult) {
                        handleState(requestResult, groupName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save only closes the dialog and logs the error; the screen
                        // stays open so Save can be pressed again.
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();

                    }
                });
    }

    private void handleState(StateResp requestResult, String groupName) {
        // A non-success status returns silently and leaves the screen open.
        if(requestResult.getStatus() != BaseResp.SUCC){
            return;
        }
        if(requestResult.getStatus() == BaseResp.SUCC){

            Intent intent = new Intent();
            intent.putExtra("addGroupName", groupName);
            // The flag is the string "true", not a boolean, so the caller has to read it as a
            // string extra.
            intent.putExtra("isAddGroupName","true");
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Leaving through the back area finishes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (view.getId() == R.id.lrLeft) {
            finish();
        }
    }
}
