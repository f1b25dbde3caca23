/*
 * Shows the accounts of one group as rows, where each row is either an empty slot for a service
 * type or a bound account. convert looks up the service's icon and name in the cached service-type
 * config. For an empty slot it links to the add-account page; for a bound account it shows the
 * account details, the edit controls and a bill query. groupId and groupName go into every add or
 * update link, and editMode decides at bind time whether the delete and update controls appear.
 * queryBill and deleteAccount post JSON to the family API off the main thread, then route to a
 * page or show a toast on it.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ServiceManageAdapter extends BaseViewHolderAdapter<GroupInfoResp.DataBean.FamilysBean.ConsBean> {
    /**
     * Copied as groupId into every add and update link built in convert, together with groupName
     * below.
     */
    public String groupId = "";
    public String groupName = "";
    /**
     * Read during each bind, so a change affects a row only when that row is bound again.
     */
    public boolean editMode = false;
    /**
     * Its visibility is set from boundCount at the end of every convert call.
     */
    private final TextView emptyTipView;
    /**
     * Counts binds of rows that have an account number. It is only ever incremented, so a row
     * bound twice counts twice.
     */
    private int boundCount = 0;
    public ServiceManageAdapter(Context context, int layoutId, List<GroupInfoResp.DataBean.FamilysBean.ConsBean> mDatas, String groupId, String groupName,TextView emptyTipView) {
        super(context, layoutId, mDatas);
        this.groupId = groupId;
        this.groupName = groupName;

        this.emptyTipView = emptyTipView;
    }

    /**
     * Only stores the flag and does not rebind any rows; the new mode appears on the next convert
     * call.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(AdapterViewHolder holder, GroupInfoResp.DataBean.FamilysBean.ConsBean cons) {

        // Reaches the service-type list through a chain of getters, so the config must already be
        // loaded before any row is bound.
        List<ServiceTypesResp.DataBean.AllAppsBean> allApps = ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getAllApps();

        // Scans every app item in every category. Each item whose type equals the account's type
        // overwrites the icon and both name views, so the last match wins. With no match, these
        // views are not set here. cons.getType() must be non-null, or the equals call throws.
        for (ServiceTypesResp.DataBean.AllAppsBean allAppsBean : allApps) {
            List<ServiceTypesResp.DataBean.AllAppsBean.AppItemsBean> appItems = allAppsBean.getAppItems();
            for (ServiceTypesResp.DataBean.AllAppsBean.AppItemsBean appItem : appItems) {
                if(cons.getType().equals(appItem.getType())) {
                    holder.loadImage(R.id.serviceIcon, appItem.getMiniIcon());
                    holder.setText(R.id.serviceName, appItem.getName());
                    holder.setText(R.id.dataServiceName, appItem.getName());
                }
            }
        }

        // Each bind gives the zone a new pressed-state background and re-enables it.
        RelativeLayout rlZone = (RelativeLayout) holder.findView(R.id.rlZone);
        rlZone.setBackgroundDrawable(name.gudong.statebackground.StateBackground.create(context, R.color.white, 0.6f));
        rlZone.setEnabled(true);

        // A null account number marks an empty slot: only the initial-state view is shown, and
        // tapping it opens the add-account page.
        if (cons.getConsNo() == null) {
            holder.setVisible(R.id.iniState, true);
            holder.setVisible(R.id.dataState, false);

            holder.setOnClickListener(R.id.iniState, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps inside the throttle window are dropped, so the page is not
                    // opened twice.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    // The add link carries the type, the slot id, the group, and empty city and
                    // district values, and is marked with resource addAccount.
                    String url = "dcb://addAccount";
                    url = URLUtils.appendParam(url, "rechargeType", cons.getType());
                    url = URLUtils.appendParam(url, "cnsId", cons.getId());
                    url = URLUtils.appendParam(url, "groupId", groupId);
                    url = URLUtils.appendParam(url, "groupName", groupName);
                    url = URLUtils.appendParam(url, "resource", "addAccount");
                    url = URLUtils.appendParam(url, "selectedCity", "");
                    url = URLUtils.appendParam(url, "selectedDistrict", "");
                    com.rallaria.router.Router.startActivity(context, url);
                }
            });


        } else {

            // Bound account: the data view replaces the initial view, and the row counts toward
            // boundCount.
            holder.setVisible(R.id.iniState, false);
            holder.setVisible(R.id.dataState, true);

            boundCount++;

            // Joins the name and the number with " | ", so a consumer named A with number 123
            // shows "A | 123".
            holder.setText(R.id.accountInfo, cons.getConsName() + " | " + cons.getConsNo());

            // The status label is hidden when there is no status text.
            if (cons.getStatus() != null) {
                holder.setVisible(R.id.cnsState,true);
                holder.setText(R.id.cnsState,cons.getStatus());
            } else {
                holder.setVisible(R.id.cnsState,false);
            }
            // Color.parseColor needs a form such as #RRGGBB and throws on anything else. A null
            // color leaves the label background as it was.
            if(cons.getStatusColor()!=null) {
                holder.setBackgroundColor(R.id.cnsState, Color.parseColor(cons.getStatusColor()));
            }


            // In edit mode the delete and update controls take the place of the arrow icon.
            if (editMode) {
                holder.setVisible(R.id.editZone, true);
                holder.setVisible(R.id.nextDataIcon, false);

                holder.setOnClickListener(R.id.txDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Deletion asks for confirmation first. Only the positive button calls
                        // deleteAccount, passing the slot id and the family id.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("确认删除吗？");
                        builder.setTitle("提示");

                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteAccount(cons.getId(), cons.getFamilyId());
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });
                // Update opens the same add-account page as adding, but it is marked resource
                // update and carries the account number and the whole account object as
                // URL-encoded JSON.
                holder.setOnClickListener(R.id.txUpdate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "dcb://addAccount";
                        url = URLUtils.appendParam(url, "rechargeType", cons.getType());
                        url = URLUtils.appendParam(url, "cnsId", cons.getId());
                        url = URLUtils.appendParam(url, "groupId", groupId);
                        url = URLUtils.appendParam(url, "groupName", groupName);
                        url = URLUtils.appendParam(url, "accountNo", cons.getConsNo());
                        url = URLUtils.appendParam(url, "resource", "update");
                        // If encoding fails, the accountInfo parameter is left out and the link
                        // still opens.
                        try {
                            url = URLUtils.appendParam(url, "accountInfo",URLEncoder.encode(JSON.toJSONString(cons),"UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        com.rallaria.router.Router.startActivity(context, url);

                    }
                });

            } else {
                // Outside edit mode the edit zone is hidden and the arrow icon is shown.
                holder.setVisible(R.id.editZone, false);
                holder.setVisible(R.id.nextDataIcon, true);
            }

            // Tapping a bound account queries its bill, with the same throttle as the add link.
            holder.setOnClickListener(R.id.dataState, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    queryBill(cons.getType(), cons.getConsNo(),
                            cons.getOrgCode(), cons.getAreaCode(),
                            cons.getUnitOrgName(), cons.getConsName(),cons.getUnitOrgCode());

                }
            });

        }

        // Runs after both branches, so the tip stays hidden until a row with an account number has
        // been bound, and stays visible from then on because boundCount never decreases.
        if (boundCount == 0) {
            emptyTipView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sends the account's type, area, organisation, number and names as a JSON body, then routes
     * by the response status. type and consNo are also reused in the links it builds.
     */
    private void queryBill(final String type, String consNo,
                           String orgCode, String areaCode,
                           String unitOrgName, String consName, String unitOrgCode
    ) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("areaCode", areaCode);
        jsonObject.put("orgCode", orgCode);
        jsonObject.put("consNo", consNo);
        jsonObject.put("unitOrgName", unitOrgName);
        jsonObject.put("consName", consName);

        // The request runs on the IO scheduler, and its result is delivered on the main thread,
        // where toasts and page starts happen.
        $API.createDcbService(CnsFamilyApi.class).queryBill(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is untyped, so the item is cast here and must be a
                        // QueryBillResp.
                        QueryBillResp resp = (QueryBillResp) o;
                        handleBillResponse(resp);
                    }

                    public void handleBillResponse(final QueryBillResp resp) {

                        // Non-success statuses are handled as follows: NOACCOUNT opens the
                        // wrong-account page, SERVICEERROR shows the server message, NOARREARS and
                        // ORGMAINTAIN open the no-arrears page with the server's title and
                        // description, and any other status shows the message.
                        if (resp.getStatus() != BaseResp.SUCC) {
                            String msg = resp.getMsg();

                            if (resp.getStatus() == BaseResp.NOACCOUNT) {
                                com.rallaria.router.Router.startActivity(context, "dcb://inputWrongAccNoQuery");
                                return;
                            } else if (resp.getStatus() == BaseResp.SERVICEERROR) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                return;
                            } else if (resp.getStatus() == BaseResp.NOARREARS || resp.getStatus() == BaseResp.ORGMAINTAIN || resp.getStatus() == BaseResp.SERVICEERROR) {

                                String result = "";
                                try {
                                    // The whole response is encoded so the target page can read it
                                    // from a single URL parameter. If encoding fails, result stays
                                    // empty.
                                    result = URLEncoder.encode(JSON.toJSONString(resp), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                String url = "dcb://noArrearsQuery";
                                url = URLUtils.appendParam(url, "rechargeType", type);
                                url = URLUtils.appendParam(url, "orgQueryTitle", resp.getData().getOrgQueryTitle());
                                url = URLUtils.appendParam(url, "orgQueryDesc", resp.getData().getOrgQueryDesc());
                                url = URLUtils.appendParam(url, "billResp", result);
                                com.rallaria.router.Router.startActivity(context, url);

                                return;

                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } else {

                            // 统一处理当result 里面是否有receivable字段 为0
                            // 不能预存的 receivable 或者receivable:"0",  或者receivable 为空字符串
                            //暂未查询到欠费的页面
                            if ((resp.getData().isPrepayable() ||
                                    !StringValidator.isEmpty(resp.getData().getReceivable()) &&
                                            !resp.getData().getReceivable().equals("0") &&
                                            !resp.getData().getReceivable().equals("0.0") &&
                                            !resp.getData().getReceivable().equals("0.00"))) {
                                //可以预存 或者 欠费不为0 以上情况中进入查询结果页面

                                String result = "";
                                // Reached when the account is prepayable, or when receivable is
                                // non-empty and not "0", "0.0" or "0.00". A value like "0.000"
                                // still counts as owing.
                                try {
                                    // Only the data part is encoded here, and it is placed
                                    // straight into the link as billData before the other
                                    // parameters are appended. For example, a non-prepayable
                                    // account with receivable 12.50 takes this path, and so does a
                                    // prepayable account with receivable 0.
                                    result = URLEncoder.encode(JSON.toJSONString(resp.getData()), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                String url = "dcb://queryBillResult?billData=" + result;
                                url = URLUtils.appendParam(url, "rechargeType", type);
                                url = URLUtils.appendParam(url, "orgCode", orgCode);
                                url = URLUtils.appendParam(url, "areaCode", areaCode);
                                // unitOrgCode and queryTranNo come from the response's pre-order
                                // params, which must be present whenever this path is taken.
                                url = URLUtils.appendParam(url, "unitOrgCode", resp.getData().getPreOrderParams().getUnitOrgCode());
                                url = URLUtils.appendParam(url, "queryTranNo", resp.getData().getPreOrderParams().getQueryTranNo());
                                com.rallaria.router.Router.startActivity(context, url);
                                return;

                            } else {   //暂未查询到欠费的页面
                                // Reached when the account is not prepayable and receivable is
                                // empty or exactly 0, 0.0 or 0.00, for example receivable 0.00
                                // with prepayable false. The title is fixed here, and the account
                                // number is passed as userNo.
                                String result = "";
                                try {
                                    result = URLEncoder.encode(JSON.toJSONString(resp), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                String url = "dcb://noArrearsQuery";
                                url = URLUtils.appendParam(url, "rechargeType", type);
                                url = URLUtils.appendParam(url, "orgQueryTitle", "暂未查询到欠费");
                                url = URLUtils.appendParam(url, "userNo", consNo);
                                url = URLUtils.appendParam(url, "billResp", result);
                                com.rallaria.router.Router.startActivity(context, url);
                                return;
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors are logged with their stack trace and reported
                        // with the generic request-error text.
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Deletes one account by its id within its family. Whatever status comes back, the handler
     * shows the message, opens the service manager page and finishes the current screen.
     */
    private void deleteAccount(String id, String familyId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("familyId", familyId);
        $API.createDcbService(CnsFamilyApi.class).deleteCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The untyped item must be a StateResp, or this cast throws.
                        StateResp resp = (StateResp) o;
                        handleStateResponse(resp);
                    }

                    public void handleStateResponse(StateResp resp) {
                        Toast.makeText(context, resp.getMsg(), Toast.LENGTH_SHORT).show();
                        // context must be an Activity here, otherwise the cast throws.
                        Activity activity = (Activity) context;
                        // Opens the manager page before finishing, so this screen is replaced by a
                        // new manager page.
                        com.rallaria.router.Router.startActivity(context, "dcb://serviceManager");
                        activity.finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error handling matches queryBill: the error is logged, a toast is shown,
                        // and the screen stays open.
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
