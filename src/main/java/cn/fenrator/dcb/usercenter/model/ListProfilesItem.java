/*
 * Wraps a list of ServiceTypesResp.DataBean.ProfilesBean; the constructor replaces the empty
 * default with the passed list, and the getter returns that same list.
 */
package cn.fenrator.dcb.usercenter.model;

import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :ListProfilesItem
 */
public class ListProfilesItem
{
    private List<ServiceTypesResp.DataBean.ProfilesBean> listProfile = new ArrayList<>();

    public ListProfilesItem(List<ServiceTypesResp.DataBean.ProfilesBean> listProfile) {
        this.listProfile = listProfile;
    }

    public List<ServiceTypesResp.DataBean.ProfilesBean> getListProfile() {
        return listProfile;
    }
}
