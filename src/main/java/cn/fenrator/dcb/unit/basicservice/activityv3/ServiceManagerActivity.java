/*
 * Fetches the user's family groups, builds one tab per group, and shows one group's page at a time
 * in a fragment container. onCreate starts the request. showGroups turns a successful reply into
 * tabs and opens the first group. Every tab click goes through showGroup, which swaps in a new
 * fragment for that group id.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.rallaria.router.RouterActivity;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.unit.basicservice.fragment.ServiceManagerFragmentV3;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 户号管理：每个分组一页（ServiceManagerFragmentV3），顶部按组名切换
 */
@RouterActivity("dcb://serviceManager")
public class ServiceManagerActivity extends BaseActivity {

    private LinearLayout groupTabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_manager);
        groupTabs = (LinearLayout) findViewById(R.id.groupTabs);
        OnClick(R.id.lrLeft, R.id.btnAddGroup);
        // Called only after groupTabs is bound, because the reply handler fills it.
        quryGroupInfo();
    }

    private void quryGroupInfo() {
        JSONObject json = new JSONObject();
        json.put("key", "value");
        // The call runs on the io scheduler and answers on the main thread, so views can be
        // changed. bindToLifecycle ends the subscription along with the activity. Any error only
        // shows a short toast and leaves the tabs as they were.
        $API.createDcbService(CnsFamilyApi.class)
                .listFamily(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GroupInfoResp>bindToLifecycle())
                .subscribe(this::showGroups, e -> Toast.makeText(this, R.string.requestError, Toast.LENGTH_SHORT).show());
    }

    private void showGroups(GroupInfoResp resp) {
        // On a non-success status the server message is shown and the existing tabs stay.
        if (resp.getStatus() != BaseResp.SUCC) {
            showMessage(resp.getMsg());
            return;
        }
        // Cleared first so that a repeated reply does not duplicate the tabs.
        groupTabs.removeAllViews();
        for (GroupInfoResp.DataBean.FamilysBean family : resp.getData().getFamilys()) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_service_manager_group, groupTabs, false);
            tab.setText(family.getName());
            tab.setOnClickListener(v -> showGroup(family.getId()));
            groupTabs.addView(tab);
        }
        // With zero groups the empty label is shown and no page opens. With one or more groups the
        // label is hidden and the first group opens.
        findViewById(R.id.txNoGroup).setVisibility(resp.getData().getFamilys().isEmpty() ? View.VISIBLE : View.GONE);
        if (!resp.getData().getFamilys().isEmpty()) {
            showGroup(resp.getData().getFamilys().get(0).getId());
        }
    }

    private void showGroup(String familyId) {
        ServiceManagerFragmentV3 fragment = new ServiceManagerFragmentV3();
        Bundle args = new Bundle();
        args.putString("familyId", familyId);
        fragment.setArguments(args);
        // Each call replaces the container with a new fragment. commitAllowingStateLoss avoids the
        // exception a plain commit throws if a late reply arrives after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.groupContent, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.lrLeft) {
            finish();
        } else if (view.getId() == R.id.btnAddGroup) {
            com.rallaria.router.Router.startActivity(this, "dcb://addGroup");
        }
    }
}
