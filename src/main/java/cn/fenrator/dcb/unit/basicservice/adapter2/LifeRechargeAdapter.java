/*
 * Shows accounts grouped by name in an expandable list, with a per-group edit mode that adds edit
 * and delete controls to each account row. Group labels come from the groups list, and each
 * group's accounts are found by using that label as the key into childrenByGroup. Tapping a
 * group's edit label flips that group position's entry in editStates and calls
 * notifyDataSetChanged, so getChildView rebinds every row and shows or hides the controls. Delete
 * either forwards to the listener or confirms in a dialog and then calls deleteAccount.
 * deleteAccount posts JSON through Rx, shows the reply, opens the lifeRecharge route with the
 * saved rechargeType and finishes the hosting Activity, so context must be an Activity.
 */
package cn.fenrator.dcb.unit.basicservice.adapter2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.listener.ItemClickListener;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class LifeRechargeAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * When set, row taps and long presses go here, and the delete button forwards to
     * onItemLongClick instead of opening the dialog; handlers are attached only at bind time.
     */
    private ItemClickListener<GroupInfoResp.DataBean.FamilysBean.ConsBean> listener;
    private String groupName = "";
    /**
     * The order of this list defines group positions; each entry is also the key into
     * childrenByGroup, so two groups with the same label share one child list.
     */
    private List<String> groups = new ArrayList<>();
    /**
     * Read by the same index as groups; if it is shorter, the lookup in getChildView throws and
     * the exception is caught.
     */
    private List<String> groupIds = new ArrayList<>();
    private HashMap<String, List<GroupInfoResp.DataBean.FamilysBean.ConsBean>> childrenByGroup = new HashMap<>();
    private boolean editMode = false;
    private String groupId = "";
    /**
     * Set just before deleteAccount and read only when the delete response arrives, to build the
     * return route.
     */
    private String rechargeType = "";
    private boolean deleteEnabled = false;
    /**
     * Keys are group positions, and a missing key counts as not editing, so every group starts
     * with its controls hidden.
     */
    private HashMap<Integer, Boolean> editStates; // 存储每个位置的编辑状态的 HashMap
    private int editingPosition = -1; // 用于跟踪正在编辑的项的位置

    @Override
    public Object getChild(int groupPositon, int childPosition) {
        // Goes through getCons, so a bad position gives an empty bean rather than an exception.
        return getCons(groupPositon, childPosition);
    }

    /**
     * Only the references are stored, so later changes the caller makes to these lists or the map
     * show after notifyDataSetChanged.
     */
    public LifeRechargeAdapter(Context context, List<String> groups, List<String> groupIds, HashMap<String, List<GroupInfoResp.DataBean.FamilysBean.ConsBean>> childrenByGroup) {
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
        this.groupIds = groupIds;
        this.editStates = new HashMap<Integer, Boolean>(); // 初始化编辑状态的 HashMap
    }

    public GroupInfoResp.DataBean.FamilysBean.ConsBean getCons(int i, int j) {

        try {
            // Any failure is caught and gives a fresh empty bean: a missing key or index, for
            // example groups ["A"] with A mapped to one account and getCons(0, 1), which throws
            // IndexOutOfBoundsException.
            return this.childrenByGroup.get(this.groups.get(i)).get(j);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new GroupInfoResp.DataBean.FamilysBean.ConsBean();
    }

    public long getChildId(int i, int j) {
        // The id is only the position inside the group, so ids repeat across groups; hasStableIds
        // reports false.
        return j;
    }

    public View getChildView(int i, int j, boolean flag, View view, ViewGroup viewGroup) {
        final GroupInfoResp.DataBean.FamilysBean.ConsBean cons = this.getCons(i, j);
        View v = view;
        if (view == null) {
            // A recycled row is reused as is; a new one is inflated without a parent.
            v = ((LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_account_select_v4, null);
        }
        RecyclingImageView imgService = (RecyclingImageView) v.findViewById(R.id.serviceIcon);
        TextView dataServiceName = (TextView) v.findViewById(R.id.dataServiceName);
        TextView textServiceName = (TextView) v.findViewById(R.id.txServiceName);
        TextView textAccountName = (TextView) v.findViewById(R.id.txAccountName);
        TextView orgUniteName = (TextView) v.findViewById(R.id.orgUniteName);
        TextView cnsNoState = (TextView) v.findViewById(R.id.cnsState);
        RelativeLayout rlEditShow = (RelativeLayout) v.findViewById(R.id.rlEditShow);
        RelativeLayout rlDeleteTV = (RelativeLayout) v.findViewById(R.id.rlDeleteBtn);
        RelativeLayout reEdit = (RelativeLayout) v.findViewById(R.id.rlEditBtn);
        RelativeLayout rlZone = (RelativeLayout) v.findViewById(R.id.rlZone);
        // 长按监听
        if (listener != null) {
            rlZone.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LifeRechargeAdapter.this.listener.onItemLongClick(cons);
                    // Returning true consumes the long press so no click follows on release.
                    return true;
                }
            });
        }
        // 单击监听
        if (listener != null) {
            rlZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops taps that come too quickly after the last one, so the listener is not
                    // called twice.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    LifeRechargeAdapter.this.listener.onItemClick(cons);
                }
            });
        }
        //获取当前服务图标
        imgService.setImageDrawable(null);
        // Icon and name are cleared first because a recycled row still holds the previous
        // account's values; if no type matches, both stay blank.
        textServiceName.setText("");
        ServiceBean servideBean = ServiceConfigCache.getInstance().getServiceBean();
        if (servideBean != null) {
            List<SimpleIconBean> tradeRecordIcons = servideBean.getTradeRecordList();
            if (tradeRecordIcons != null) {
                for (SimpleIconBean simpleIconBean : tradeRecordIcons) {
                    // The loop does not stop at a match, so when several icons share a type the
                    // last one wins; cons.getType() must be non-null.
                    if (cons.getType().equals(simpleIconBean.getType())) {
                        $Image.$(imgService, simpleIconBean.getIcon());
                        textServiceName.setText(simpleIconBean.getName());
                    }
                }
            }
        }
        //业务列表名字显示
        String accountNameInfo = cons.getConsNo() + "|" + cons.getConsName();
        // The split takes a regex, so the pipe is escaped. "123|Home" gives ["123", "Home"]; an
        // empty name gives "123|", which split trims to ["123"], so the else branch clears the
        // account name.
        String[] s = accountNameInfo.split("\\|");
        StringValidator.split("|", accountNameInfo);
        dataServiceName.setText(s[0]);
        if (s.length > 1) {
            String name = s[1];
            // Names over 18 characters keep their first 17 characters plus "...", so a
            // 20-character name shows as 20 characters.
            if (name.length() > 18) {
                name = name.substring(0, 17) + "...";
            }
            textAccountName.setText(name);
        } else {
            textAccountName.setText("");
        }
        String orgUniteNameString = cons.getOrgName();
        // Org names over 15 characters keep their first 14 characters plus "..."; getOrgName must
        // not return null.
        if (orgUniteNameString.length() > 15) {
            orgUniteNameString = orgUniteNameString.substring(0, 14) + "...";
        }
        orgUniteName.setText(orgUniteNameString);
        //添加业务动态显示状态
        if (StringValidator.isEmpty(cons.getStatus())) {
            cnsNoState.setVisibility(View.GONE);
        } else {
            cnsNoState.setVisibility(View.VISIBLE);
            cnsNoState.setText(cons.getStatus());
            // The status color must be a string Color.parseColor accepts, such as "#RRGGBB", or it
            // throws IllegalArgumentException.
            cnsNoState.setBackgroundColor(Color.parseColor(cons.getStatusColor()));
        }
        // 检查当前组的编辑状态
        if (editStates.get(i) != null) {
            // Only a stored true shows the controls; a stored false and a missing key both end
            // with the row hidden.
            if (editStates.get(i)) {
                rlEditShow.setVisibility(View.VISIBLE);
                rlDeleteTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a listener present, deleting is handed to it through the long-click
                        // callback and no dialog appears.
                        if (LifeRechargeAdapter.this.listener != null) {
                            LifeRechargeAdapter.this.listener.onItemLongClick(cons);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("\u786e\u8ba4\u5220\u9664\u5417\uff1f");
                            builder.setTitle("\u63d0\u793a");
                            builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stored on the adapter because handleResponse runs later,
                                    // after the network call, and needs the deleted account's
                                    // type.
                                    rechargeType = cons.getType();
                                    deleteAccount(cons.getId(), cons.getFamilyId());
                                    // Saves the deleteOver key with value true through $SP as soon
                                    // as the request starts, whatever its result.
                                    new $SP("deleteOver", "true").save();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            // getButton returns the buttons only after show(), so the recoloring
                            // has to come after it.
                            Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btn1.setTextColor(Color.parseColor("#4981EE"));
                            Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            btn2.setTextColor(Color.parseColor("#4981EE"));
                        }
                    }
                });
                groupName = (String) this.getGroup(i);
                try {
                    // Uses the same group index as groups; a shorter groupIds only logs the
                    // exception and keeps the previous groupId.
                    groupId = groupIds.get(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //编辑跳转
                reEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the account page in update mode with the row's fields as query
                        // parameters; accountInfo is the whole bean as JSON, URL-encoded in UTF-8.
                        String url = URLUtils.appendParam("dcb://addAccount", "selectedCity", cons.getAreaCode());
                        url = URLUtils.appendParam(url, "selectedDistrict", cons.getUnitOrgName());
                        url = URLUtils.appendParam(url, "rechargeType", cons.getType());
                        url = URLUtils.appendParam(url, "cnsId", cons.getId());
                        url = URLUtils.appendParam(url, "groupId", cons.getFamilyId());
                        url = URLUtils.appendParam(url, "groupName", cons.getFamilyName());
                        url = URLUtils.appendParam(url, "accountNo", cons.getConsNo());
                        url = URLUtils.appendParam(url, "resource", "update");
                        try {
                            // UTF-8 is a required Java charset, so the catch does not fire in
                            // practice; if it did, the URL would still open without accountInfo.
                            url = URLUtils.appendParam(url, "accountInfo", URLEncoder.encode(JSON.toJSONString(cons), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        com.rallaria.router.Router.startActivity(context, url);
                    }

                });
            } else {
                rlEditShow.setVisibility(View.GONE); // 非编辑状态下隐藏编辑和删除按钮
            }
        } else {
            rlEditShow.setVisibility(View.GONE); // 初始状态下隐藏编辑和删除按钮

        }

        return v;
    }

    private void deleteAccount(String id, String familyId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("familyId", familyId);
        CnsFamilyApi cnsFamilyApi = $API.createDcbService(CnsFamilyApi.class);
        // The request runs on the io scheduler and its callbacks on the main thread, so the Toast
        // and navigation happen on the UI thread.
        cnsFamilyApi.deleteCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StateResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StateResp stateResp) {

                        handleResponse(stateResp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed delete is logged and shown in a Toast; the screen stays open
                        // and no route is opened.
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(t));
                        Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Opens the lifeRecharge route before finishing the current screen; the cast
                    // throws ClassCastException if the adapter was built with a non-Activity
                    // context.
                    public void handleResponse(StateResp stateResp) {
                        Toast.makeText(context, stateResp.getMsg(), Toast.LENGTH_SHORT).show();
                        String url = URLUtils.appendParam("dcb://lifeRecharge", "type", rechargeType);
                        com.rallaria.router.Router.startActivity(context, url);
                        ((Activity) context).finish();
                    }

                });
    }

    @Override
    public int getChildrenCount(int i) {
        try {
            // A missing group label or missing map entry throws inside the try and is reported as
            // zero children.
            return this.childrenByGroup.get(this.groups.get(i)).size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int i) {
        // A position past the end gives an empty label, which then finds no children in
        // getGroupView.
        if (this.groups.size() > i) {
            return this.groups.get(i);
        } else {
            return "";
        }
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int i) {
        // The group id is just its position, so ids change when groups are inserted or removed.
        return i;
    }

    @Override
    public View getGroupView(final int i, boolean flag, View view, ViewGroup viewGroup) {
        String groupName = (String) this.getGroup(i);
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_header_life_recharge4, null);
        }
        final TextView textView = (TextView) view.findViewById(R.id.lblListHeader);
        final TextView txEdit = (TextView) view.findViewById(R.id.txEditTip);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.lrListHeader);
        //判断集合List是否为空，不为空，则显示受控制器，默认显示
        List<GroupInfoResp.DataBean.FamilysBean.ConsBean> accounts = this.childrenByGroup.get(groupName);
        final ImageView imageEdit = (ImageView) view.findViewById(R.id.imgEdit);
        // Groups with no accounts keep their header view but hide its content.
        if (accounts == null || accounts.size() == 0) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setText(groupName);
            if (i == 0) {
                txEdit.setVisibility(View.VISIBLE);
            } else {
                txEdit.setVisibility(View.VISIBLE);
            }
        }
        // Label, color and icon are recomputed from editStates at every bind, so a recycled header
        // shows the state of the group it now shows.
        boolean editing = Boolean.TRUE.equals(editStates.get(i));
        txEdit.setTextColor(Color.parseColor(editing ? "#4981EE" : "#FF6C7C9C"));
        txEdit.setText(editing ? "\u5b8c\u6210" : "\u7f16\u8f91");
        imageEdit.setImageResource(editing ? R.drawable.icon_editing : R.drawable.icon_edit4);
        //编辑按钮
        txEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换编辑模式
                if (Boolean.TRUE.equals(editStates.get(i))) {
                    editMode = false;
                    txEdit.setTextColor(Color.parseColor("#FF6C7C9C"));
                    txEdit.setText("\u7f16\u8f91");
                    imageEdit.setImageResource(R.drawable.icon_edit4);
                    editStates.put(i, editMode);
                    // Rebinding the rows is what hides this group's edit and delete controls; the
                    // header changes alone would not.
                    notifyDataSetChanged(); // 通知适配器数据已更改，以便刷新视图
                } else {
                    editMode = true;
                    editingPosition = i; // 设置当前编辑的项的位置
                    editStates.put(i, editMode); // 更新编辑状态
                    txEdit.setTextColor(Color.parseColor("#4981EE"));
                    txEdit.setText("\u5b8c\u6210");
                    imageEdit.setImageResource(R.drawable.icon_editing);
                    // Rebinding makes getChildView show the controls for every row of this group.
                    notifyDataSetChanged(); // 通知适配器数据已更改，以便刷新视图
                }
            }
        });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;

    }

    public boolean isChildSelectable(int i, int j) {
        // Every row is selectable, so the list's own child click handling can still fire alongside
        // the row listeners.
        return true;
    }

    /**
     * Takes effect only for rows bound after the call, because getChildView attaches handlers only
     * when a listener is already present.
     */
    public void setListener(ItemClickListener<GroupInfoResp.DataBean.FamilysBean.ConsBean> _listener) {
        this.listener = _listener;
    }
}
