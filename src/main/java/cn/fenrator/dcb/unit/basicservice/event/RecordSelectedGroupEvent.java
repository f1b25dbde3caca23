/*
 * Carries the list of selected group detail entries from PersonalOrdersResp as one object. The
 * constructor and the setter store the caller's list reference, so later changes to that list show
 * through getSelectedGroupDetailsBeans.
 */
package cn.fenrator.dcb.unit.basicservice.event;

import cn.fenrator.dcb.unit.basicservice.vo3.PersonalOrdersResp;

import java.util.ArrayList;

/**
 * 用来记录选择的户号缴费数据
 */
public class RecordSelectedGroupEvent {
    /**
     * The getter hands out this same list, shared with whoever built the event.
     */
    ArrayList<PersonalOrdersResp.DataBean.GroupListBean.GroupDetailsBean> selectedGroupDetailsBeans;

    public RecordSelectedGroupEvent(ArrayList<PersonalOrdersResp.DataBean.GroupListBean.GroupDetailsBean> selectedGroupDetailsBeans) {
        this.selectedGroupDetailsBeans = selectedGroupDetailsBeans;
    }

    public ArrayList<PersonalOrdersResp.DataBean.GroupListBean.GroupDetailsBean> getSelectedGroupDetailsBeans() {
        return selectedGroupDetailsBeans;
    }

    public void setSelectedGroupDetailsBeans(ArrayList<PersonalOrdersResp.DataBean.GroupListBean.GroupDetailsBean> selectedGroupDetailsBeans) {
        this.selectedGroupDetailsBeans = selectedGroupDetailsBeans;
    }
}
