/*
 * Shows the households bound to one family, chosen by the "familyId" argument, together with that
 * family's address and an edit toggle. onCreateView binds the views, registers clicks and starts
 * quryGroupInfo. That request runs off the main thread; on the main thread the response picks out
 * the matching family, fills the address text and installs a ServiceManageAdapter. The editing
 * flag is shared by the edit button, onHiddenChanged and the reload path, which reapplies it to
 * each new adapter. Taps on the group button or the address zone open the manageGroup route and
 * then finish the current activity.
 */
package cn.fenrator.dcb.unit.basicservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.fragment.BaseFragment;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapterv3.ServiceManageAdapter;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.view.ServiceTypeDialog;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ServiceManagerFragmentV3 extends BaseFragment {
    ListView serviceList;
    RelativeLayout addMoreLayout;
    ImageView groupButton;
    RelativeLayout addressZone;
    TextView addressText;
    TextView editButton;
    List<GroupInfoResp.DataBean.FamilysBean.ConsBean> consList;
    private ServiceManageAdapter adapter;
    //统计绑定的户号个数
    private int consCount;
    /**
     * Set only when a successful response is handled, so it stays "" until then and a tap before
     * that sends an empty familyId.
     */
    private String familyId = "";
    /**
     * True while the list is in edit mode. It is read when a new adapter is built, so a reload
     * keeps the current mode, and onResume resets it to false.
     */
    private boolean editing = false;

    /**
     * Looks up every view this fragment uses from the inflated layout; it must run before any
     * listener or request touches these fields.
     */
    private void applyBackground(View view) {
        serviceList = (ListView) view.findViewById(R.id.serviceType);
        addMoreLayout = (RelativeLayout) view.findViewById(R.id.rlAddMoreAccount);
        groupButton = (ImageView) view.findViewById(R.id.btnGroup);
        addressZone = (RelativeLayout) view.findViewById(R.id.addressZone);
        addressText = (TextView) view.findViewById(R.id.txAddress);
        editButton = (TextView) view.findViewById(R.id.btnEdit);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_manager_v3, container, false);
        applyBackground(view);
        // Hands the two ids to BaseFragment's OnClick helper; onClick below branches on exactly
        // these ids.
        OnClick(view, R.id.btnGroup, R.id.addressZone);
        initState();
        // Because onResume follows onCreateView, on first display this request and the one in
        // onResume both run.
        loadData();
        createSwipeBackLayout();
        return view;
    }

    private void createSwipeBackLayout() {
        addMoreLayout.findViewById(R.id.rlAddMoreAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ServiceTypeDialog(getActivity()).create().setTitle("选择增加类型").setCancelable(true).setCanceledOnTouchOutside(true).show();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is created only by a successful response, so taps before data
                // arrives are ignored.
                if (adapter == null) {
                    return;
                }
                // Flips editing, the adapter's mode and the button label together, then redraws
                // the rows under the new mode.
                if(editing){
                    editing = false;
                    adapter.setEditMode(false);
                    editButton.setText("编辑");
                    adapter.notifyDataSetChanged();
                }else{
                    editing = true;
                    adapter.setEditMode(true);
                    editButton.setText("取消编辑");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initState() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the label is refreshed here to match editing; editing and the adapter's mode keep their values.
        editButton.setText(editing ? "取消编辑" : "编辑");
    }

    private void loadData() {
        quryGroupInfo();
    }

    @Override
    public void onResume() {
        // Resets the label and the flag before refetching, so each return to this screen starts
        // out of edit mode; the response then applies editing=false to the rebuilt adapter.
        editButton.setText("编辑");
        editing = false;
        quryGroupInfo();
        super.onResume();
    }

    public void quryGroupInfo() {
        // The body is the JSON object {"key":"value"}, sent as application/json. The request runs
        // on the io scheduler, results are delivered on the main thread, and bindToLifecycle ties
        // the subscription to this fragment's lifecycle.
        JSONObject json = new JSONObject();
        json.put("key", "value");
        $API.createDcbService(CnsFamilyApi.class)
                .listFamily(
                        okhttp3.RequestBody.create(
                                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                                json.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<GroupInfoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(GroupInfoResp infoResp) {
                        handleGroupInfo(infoResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    public void handleGroupInfo(GroupInfoResp resp) {

                        // A non-success status shows the server message in a toast and leaves the
                        // current list and address as they were.
                        if (resp.getStatus() != BaseResp.SUCC) {
                            Toast.makeText(getActivity(), resp.getMsg(), Toast.LENGTH_SHORT).show();

                            return;
                        }
                        if (resp.getStatus() != BaseResp.SUCC) {
                            return;
                        }

                        List<GroupInfoResp.DataBean.FamilysBean> familys = resp.getData().getFamilys();
                        String tempFamilyId = getArguments().getString("familyId");
                        familyId = tempFamilyId;
                        // Only the family whose id equals the familyId argument updates the
                        // screen; if none matches, adapter keeps its previous value.
                        for (GroupInfoResp.DataBean.FamilysBean item : familys) {
                            if (tempFamilyId.equals(item.getId())) {
                                addressText.setText(item.getProvinceName() + item.getCityName() + item.getDistrictName() + item.getAddr());
                                consList = item.getCons();
                                // Address fallback: a null addr shows a prompt to set the address;
                                // a missing city or district puts 许昌市 in front of addr; otherwise
                                // city, district and addr are joined, e.g. city "C", district "D",
                                // addr "A" give "CDA".
                                if (item.getAddr() == null) {
                                    addressText.setText("点击设置地址");
                                } else if (item.getCityName() == null || item.getDistrictName() == null) {
                                    addressText.setText("许昌市" + item.getAddr());
                                } else {
                                    addressText.setText(item.getCityName() + item.getDistrictName() + item.getAddr());
                                }
                                // A fresh adapter is built for the matching family from its id,
                                // its name and the edit button, replacing any earlier one on the
                                // list view.
                                adapter = new ServiceManageAdapter(getActivity(), R.layout.list_service_manager_v3, consList, item.getId(),item.getName(),editButton);
                                serviceList.setAdapter(adapter);
                            }
                        }
                        // Reapplies the current edit mode, so the rebuilt adapter matches the
                        // editing flag and the button label.
                        if (adapter != null) {
                            adapter.setEditMode(editing);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Adds one to consCount for each household in consList whose consNo is non-null; a null
     * consList adds nothing.
     */
    private void countCons() {
        if (consList != null) {
            for (int j = 0; j < consList.size(); j++) {
                if (consList.get(j).getConsNo() != null) {
                    consCount++;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        countCons();
        Log.i("cosCount", consCount + "");
        if (id == R.id.btnGroup) {
            String uri = URLUtils.appendParam("dcb://manageGroup", "familyId", familyId);
            uri = URLUtils.appendParam(uri, "consCount", consCount);
            com.rallaria.router.Router.startActivity(getActivity(), uri);
            getActivity().finish();
        } else if (id == R.id.addressZone) {
            String uri = URLUtils.appendParam("dcb://manageGroup", "familyId", familyId);
            uri = URLUtils.appendParam(uri, "consCount", consCount);
            com.rallaria.router.Router.startActivity(getActivity(), uri);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        consCount = 0;
    }

}
