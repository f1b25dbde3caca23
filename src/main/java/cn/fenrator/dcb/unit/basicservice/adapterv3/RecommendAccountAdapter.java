/*
 * Lists recommended payment accounts with checkboxes and keeps the checked ones in selectedList,
 * which is also set into dataBean for getDataBean. For each row, convert finds the service icon
 * and name by matching the account type against the app items in ConfigDataManagerV3's service
 * types. It then fills in the account fields and restores the checkbox from selectedList. The
 * first item is selected automatically on its first bind. Each tap toggles a row, and
 * refreshButton enables the caller's button only while at least one account is selected.
 */
package cn.fenrator.dcb.unit.basicservice.adapterv3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.adpater.AdapterViewHolder;
import cn.fenrator.dcb.common.adpater.BaseViewHolderAdapter;
import cn.fenrator.dcb.unit.basicservice.config.ConfigDataManagerV3;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendAccountResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐缴费账户
 */
public class RecommendAccountAdapter extends BaseViewHolderAdapter<RecommendAccountResp.DataBean.ConsListBean> {

    /**
     * Increased only by the automatic selection of the first item, so it goes from 0 to 1 once;
     * convert uses it to allow that selection a single time, and clicks on other rows require it
     * to be above zero.
     */
    private int selectedCount = 0;

    /**
     * The caller's submit button; refreshButton sets its enabled state and background color from
     * the selection.
     */
    private final Button button;
    //选择的数据
    private RecommendAccountResp.DataBean dataBean = new RecommendAccountResp.DataBean();
    /**
     * Accounts the user has checked, kept apart from the row views so the check state survives
     * view recycling.
     */
    private List<RecommendAccountResp.DataBean.ConsListBean> selectedList = new ArrayList<>();

    public RecommendAccountAdapter(Context context, int layoutResId,
                                   List<RecommendAccountResp.DataBean.ConsListBean> items, Button btnChecked) {
        super(context, layoutResId, items);
        this.button = btnChecked;
    }

    @Override
    protected void convert(final AdapterViewHolder helper, RecommendAccountResp.DataBean.ConsListBean item) {
        // Each level of the cached config is null-checked; if any level is missing, the icon and
        // service name are left unset for this row.
        if (null != ConfigDataManagerV3.getInstance().getServiceTypesResp() && null != ConfigDataManagerV3.getInstance().getServiceTypesResp().getData() && null != ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getAllApps()) {
            for (ServiceTypesResp.DataBean.AllAppsBean allAppsBean : ConfigDataManagerV3.getInstance().getServiceTypesResp().getData().getAllApps()) {
                for (ServiceTypesResp.DataBean.AllAppsBean.AppItemsBean appItemsBean : allAppsBean.getAppItems()) {
                    // The loop does not stop at a match, so when several app items share this type
                    // the last one's icon and name are shown.
                    if (item.getType().equals(appItemsBean.getType())) {
                        helper.loadImage2(R.id.orgIcon, appItemsBean.getMiniIcon());
                        helper.setText(R.id.txServiceName, appItemsBean.getName());
                    }
                }

            }
        }
        helper.setText(R.id.txConsNum, item.getConsNo());
        helper.setText(R.id.txOrgName, item.getOrgName());
        helper.setText(R.id.txConsName, item.getConsName());

        View view = helper.getConvertView();

        CheckBox checkBox = view.findViewById(R.id.ckbSelect);
        // The checkbox is restored from selectedList because the row view may be recycled from
        // another account.
        checkBox.setChecked(selectedList.contains(item));
        // 首次绑定时默认选中第一项
        if (items.get(0) == item) {
            // selectedCount is still 0 only before the first automatic selection, so rebinding the
            // first row after the user cleared it does not check it again.
            if (0 == selectedCount) {
                checkBox.setChecked(true);
                selectedList.add(item);
                selectedCount += 1;
                //设置选择的内容
                dataBean.setConsList(selectedList);
                refreshButton();
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked row is cleared and removed; an unchecked row is checked and added. The
                // first item returns early; other rows change only when selectedCount > 0 and then
                // fall through to update dataBean.
                if (checkBox.isChecked()) {
                    if (items.get(0) == item) {
                        checkBox.setChecked(false);
                        selectedList.remove(item);
                        refreshButton();
                        return;
                    }
                    if (selectedCount > 0) {
                        if (items.get(0) != item) {
                            checkBox.setChecked(false);
                            selectedList.remove(item);
                            refreshButton();
                        }
                    }
                } else {
                    if (items.get(0) == item) {
                        checkBox.setChecked(true);
                        selectedList.add(item);
                        refreshButton();
                        return;
                    }
                    if (selectedCount > 0) {
                        if (items.get(0) != item) {
                            checkBox.setChecked(true);
                            selectedList.add(item);
                            refreshButton();
                        }
                    }
                }
                // The current selection is stored in dataBean so getDataBean reflects it.
                dataBean.setConsList(selectedList);
                refreshButton();
            }
        });
    }

    //获取选择的账户数据
    public RecommendAccountResp.DataBean getDataBean() {
        // Returns the object whose account list was last set by the first automatic selection or
        // by a tap on a row other than the first.
        return dataBean;
    }

    /**
     * Posts the button update 100 ms later on a Handler tied to the calling thread's Looper. An
     * empty selection disables the button with a gray background; any selection enables it with
     * the submit color.
     */
    public void refreshButton() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedList.size() == 0) {
                    button.setEnabled(false);
                    button.setBackgroundColor(context.getResources().getColor(R.color.colorNameGray));
                } else {
                    button.setEnabled(true);
                    button.setBackgroundColor(context.getResources().getColor(R.color.colorSubmitBtnBg));
                }
            }
        }, 100);

    }
}
