/*
 * Feeds an expandable list in which each group name maps, through childrenMap, to a list of
 * account entries. Headers show a title and an edit toggle. Children show the service icon,
 * account number, name, organisation and status. A tap on a header toggle flips that group's flag
 * in editStates and calls notifyDataSetChanged, so getChildView then shows delete and edit
 * controls on that group's rows. Delete posts the removal to the server, and edit opens an
 * add-account route prefilled with the entry.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.listener.ItemClickListener;
import cn.fenrator.dcb.common.utils.ClickThrottle;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class AccountSelectAdapterV4 extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groupNames;
	/**
	 * Keyed by the names in groupNames. Each name must map to a non-null list, or the count and
	 * lookup methods throw.
	 */
	private HashMap<String,List<GroupInfoResp.DataBean.FamilysBean.ConsBean>> childrenMap;
	/**
	 * Read at the same index as groupNames whenever a group is in edit mode.
	 */
	private List<String> groupDescriptions;
	/**
	 * Optional. When it is null, rows get no click handlers and delete falls back to a
	 * confirmation dialog.
	 */
	private ItemClickListener<GroupInfoResp.DataBean.FamilysBean.ConsBean> itemListener;
	private String selectedGroup="",selectedType = "";
	/**
	 * Holds the edit flag for each group position, and a missing entry counts as not editing. The
	 * keys are positions, so reordering the groups moves the flags onto other groups.
	 */
	private HashMap<Integer,Boolean> editStates;
	/**
	 * One flag for all groups. A tap on any header loads that group's state into it, inverts it
	 * and stores the result for that header's group only.
	 */
	private boolean editMode = false;
	private String groupDescription = "";
	private boolean editable = false;
	
	public AccountSelectAdapterV4(Context context, List<String> groups,List<String> groupDescriptions, HashMap<String,
			List<GroupInfoResp.DataBean.FamilysBean.ConsBean>> childrenMap) {
		this.context = context;
		this.groupNames = groups;
		this.childrenMap = childrenMap;
		this.groupDescriptions = groupDescriptions;
		this.editStates = new HashMap<Integer,Boolean>();
	}

	/**
	 * Sets only the shared field. Rendering reads editStates, and the next header tap overwrites
	 * this value.
	 */
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition,childPosition);
	}

	public GroupInfoResp.DataBean.FamilysBean.ConsBean getChildItem(int groupPosition, int childPosition){
		// Throws if the group name has no entry in childrenMap or the child position is out of
		// range.
		return childrenMap.get(groupNames.get(groupPosition)).get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are unique only within a group.
		return childPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final GroupInfoResp.DataBean.FamilysBean.ConsBean cons = getChildItem(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_account_select_v4, null);
		}

		//控件
		RecyclingImageView serviceIcon = (RecyclingImageView) convertView.findViewById(R.id.serviceIcon);
		TextView dataServiceName = (TextView) convertView.findViewById(R.id.dataServiceName);
		TextView txServiceName = (TextView) convertView.findViewById(R.id.txServiceName);
		TextView txAccountName = (TextView) convertView.findViewById(R.id.txAccountName);
		TextView orgUniteName = (TextView) convertView.findViewById(R.id.orgUniteName);
		TextView cnsState = (TextView) convertView.findViewById(R.id.cnsState);
		RelativeLayout rlEditShow = (RelativeLayout) convertView.findViewById(R.id.rlEditShow);
		RelativeLayout rlDeleteBtn = (RelativeLayout) convertView.findViewById(R.id.rlDeleteBtn);
		RelativeLayout rlEditBtn = (RelativeLayout) convertView.findViewById(R.id.rlEditBtn);
		//事件
		RelativeLayout rlZone = (RelativeLayout) convertView.findViewById(R.id.rlZone);
		if (itemListener != null) {
			rlZone.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					itemListener.onItemLongClick(cons);
					// Returning true consumes the long press so no click follows on release.
					return true;
				}
			});
		}
		if (itemListener != null) {
			rlZone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps that ClickThrottle reports as too fast are dropped, so no click reaches
					// the listener for them.
					if (!ClickThrottle.isFastClick()) {
						itemListener.onItemClick(cons);
					}
				}
			});
		}

		//设置服务名称等
		serviceIcon.setImageDrawable(null);
		txServiceName.setText("");
		ServiceBean sgb = ServiceConfigCache.getInstance().getServiceBean();
		if (sgb != null) {
			List<SimpleIconBean> recordsGroups = sgb.getTradeRecordList();
			if(recordsGroups != null){
				SimpleIconBean sib;
				// The loop has no break, so when several entries share the type the last match
				// sets the icon and name.
				for(int i=0;i<recordsGroups.size();i++){
					sib = recordsGroups.get(i);
					if (cons.getType().equals(sib.getType())) {
						$Image.$(serviceIcon,sib.getIcon());
						txServiceName.setText(sib.getName());
					}
				}
			}
		}
		//设置序号,名称
		String cnsInfo = cons.getConsNo() + "|" + cons.getConsName();
		// Example: consNo "123" and name "Li" give ["123","Li"]. An empty name gives ["123",""]
		// because the negative limit keeps trailing empty strings.
		String[] CnsNames = cnsInfo.split("\\|", -1);
		StringValidator.split("|", cnsInfo);
		dataServiceName.setText(CnsNames[0]);
		if(CnsNames.length>1){
			txAccountName.setText(CnsNames[1]);
		}
		String orgUnitName = cons.getOrgName();
		// Names longer than 16 characters are shortened with StringValidator.substring over 0 to
		// 15, and an ellipsis is appended. A name of exactly 16 characters is shown whole.
		if (orgUnitName.length() > 16){
			orgUniteName.setText(StringValidator.substring(orgUnitName,0,15)+"...");
		}
		else{
			orgUniteName.setText(orgUnitName);
		}

		//赋值
		if(StringValidator.isEmpty(cons.getStatus())) {
			cnsState.setVisibility(View.GONE);
		}else {
			cnsState.setVisibility(View.VISIBLE);
			cnsState.setText(cons.getStatus());
			// Color.parseColor throws IllegalArgumentException for an unparseable string, so any
			// non-empty status needs a valid color.
			cnsState.setBackgroundColor(Color.parseColor(cons.getStatusColor()));
		}

		// Only rows of a group whose flag is true get delete and edit controls, and every other
		// row hides them.
		if(editStates.get(groupPosition)!=null) {
			if (editStates.get(groupPosition).booleanValue()) {//已点中编辑
				rlEditShow.setVisibility(View.VISIBLE);
												//删除
				rlDeleteBtn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if(itemListener!=null){
							// When a listener is set, the delete button reuses the long-click
							// callback and skips the dialog.
							itemListener.onItemLongClick(cons);
						}else {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage("确认删除吗？");
							builder.setTitle("提示");

							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The type is stored in the field before the request, because
									// the success handler reads it later to build the next page's
									// URL.
									selectedType = cons.getType();
									deleteAccount(cons.getId(), cons.getFamilyId());
									// Saves the deleteOver marker with $SP as soon as the request
									// is started, before any result arrives.
									new $SP("deleteOver", "true").save();
									dialog.dismiss();
								}
							});

							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

							AlertDialog alert = builder.create();
							alert.show();
							// AlertDialog.getButton returns the buttons only after show, so the
							// colors are set here.
							alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4981EE"));
							alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4981EE"));
						}

					}
				});
				//编辑
				selectedGroup = (String) getGroup(groupPosition);
				groupDescription = groupDescriptions.get(groupPosition);
				rlEditBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String url = "dcb://addAccount";
						url = URLUtils.appendParam(url, "selectedCity", cons.getAreaCode());
						url = URLUtils.appendParam(url, "selectedDistrict", cons.getUnitOrgName());
						url = URLUtils.appendParam(url, "rechargeType", cons.getType());
						url = URLUtils.appendParam(url, "cnsId", cons.getId());
						url = URLUtils.appendParam(url, "groupId", cons.getFamilyId());
						url = URLUtils.appendParam(url, "groupName", cons.getFamilyName());
						url = URLUtils.appendParam(url, "accountNo", cons.getConsNo());
						url = URLUtils.appendParam(url, "resource", "update");
						try {
							// The whole entry is serialized with fastjson and URL-encoded so that
							// it travels as one query parameter. If encoding fails, the route is
							// opened without it.
							url = URLUtils.appendParam(url, "accountInfo", URLEncoder.encode(JSON.toJSONString(cons), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						com.rallaria.router.Router.startActivity(context, url);
					}
				});
			}
			else {
				rlEditShow.setVisibility(View.GONE);
			}
		}
		else{
			rlEditShow.setVisibility(View.GONE);
		}

		return convertView;

	}

	private void deleteAccount(String id, String groupId) {
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("familyId", groupId);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
		// The request runs on the io scheduler and its result returns on the main thread, which
		// the Toast and activity start in the handlers need.
		$API.createDcbService(CnsFamilyApi.class).deleteCons(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StateResp>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(StateResp stateResp) {
				handleResponse(stateResp);
			}

			// Every response that reaches onNext is handled the same way whatever its status: it
			// shows the message, opens the recharge page for selectedType and finishes the host.
			// The context must therefore be an Activity, or the cast throws.
			public void handleResponse(StateResp response){
				Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();

				String url = "dcb://recharge/common";
				url = URLUtils.appendParam(url, "type", selectedType);
				com.rallaria.router.Router.startActivity(context, url);
				((Activity)context).finish();
			}

			@Override
			public void onError(Throwable e) {
				// On failure the host stays open and only a generic error toast appears.
				com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));

				Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenMap.get(groupNames.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_header_account_select_v4, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView imgEdit = (ImageView) convertView
				.findViewById(R.id.imgEdit);
		TextView txEditTip = (TextView) convertView
				.findViewById(R.id.txEditTip);
		RelativeLayout lrHead = (RelativeLayout) convertView.findViewById(R.id.lrListHeader);
		// Groups with no entries keep their header view but hide its contents.
		if(childrenMap.get(headerTitle).size()==0){
			lrHead.setVisibility(View.GONE);
		}
		else{
			lrHead.setVisibility(View.VISIBLE);
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(headerTitle);

			if (groupPosition == 0) {
				txEditTip.setVisibility(View.VISIBLE);
				imgEdit.setVisibility(View.GONE);
			} else {
				txEditTip.setVisibility(View.VISIBLE);
				imgEdit.setVisibility(View.VISIBLE);
			}
		}

		// The header's look is rebuilt from editStates on every render, so a recycled header shows
		// the state of its current group.
		boolean editing = Boolean.TRUE.equals(editStates.get(groupPosition));
		txEditTip.setTextColor(Color.parseColor(editing ? "#4981EE" : "#FF6C7C9C"));
		txEditTip.setText(editing ? "完成" : "编辑");
		imgEdit.setImageResource(editing ? R.drawable.icon_editing : R.drawable.icon_edit4);
		txEditTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editMode = Boolean.TRUE.equals(editStates.get(groupPosition));
				if(editMode){
					editMode = false;
					txEditTip.setTextColor(Color.parseColor("#FF6C7C9C"));
					txEditTip.setText("编辑");
					imgEdit.setImageResource(R.drawable.icon_edit4);
					// The widget updates show the change at once. notifyDataSetChanged then
					// redraws the children so that their edit controls appear or disappear.
					editStates.put(groupPosition, editMode);
					notifyDataSetChanged();
				}
				else{
					editMode = true;
					txEditTip.setTextColor(Color.parseColor("#4981EE"));
					txEditTip.setText("完成");
					imgEdit.setImageResource(R.drawable.icon_editing);
					editStates.put(groupPosition, editMode);
					notifyDataSetChanged();
				}
				
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because the ids are plain positions, which change whenever the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setItemListener(ItemClickListener<GroupInfoResp.DataBean.FamilysBean.ConsBean> itemListener) {
		this.itemListener = itemListener;
	}
}
