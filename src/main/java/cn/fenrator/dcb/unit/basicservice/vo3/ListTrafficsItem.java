/*
 * Pairs a list of ServiceTypesResp.DataBean.TrafficBean entries with one ProfilesBean. Both are
 * constructed up front, so neither getter returns null on a new instance.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import java.util.ArrayList;
import java.util.List;

public class ListTrafficsItem {
    /**
     * These fields are package-private, so code in the same package can change them without going
     * through the setters.
     */
    List<ServiceTypesResp.DataBean.TrafficBean> listTraffic = new ArrayList<>();
    ServiceTypesResp.DataBean.ProfilesBean profilesBean = new ServiceTypesResp.DataBean.ProfilesBean();

    public List<ServiceTypesResp.DataBean.TrafficBean> getListTraffic() {
        return listTraffic;
    }

    public void setListTraffic(List<ServiceTypesResp.DataBean.TrafficBean> listTraffic) {
        this.listTraffic = listTraffic;
    }

    public ServiceTypesResp.DataBean.ProfilesBean getProfilesBean() {
        return profilesBean;
    }

    public void setProfilesBean(ServiceTypesResp.DataBean.ProfilesBean profilesBean) {
        this.profilesBean = profilesBean;
    }
}
