/*
 * Bundles a chosen city and district from AreaResp, plus an optional activityResource string, into
 * one object. The two constructors differ only in whether activityResource is supplied, and each
 * field can later be replaced through its setter.
 */
package cn.fenrator.dcb.unit.basicservice.event;

import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;

public class SelectAreaEvent {
    private AreaResp.DataBean.AreasBean.CityBean cityList;
    private AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districts;
    /**
     * Starts as the empty string, so the two-argument constructor leaves it "" rather than null;
     * only the three-argument constructor or the setter changes it.
     */
    private String activityResource="";
    public SelectAreaEvent(AreaResp.DataBean.AreasBean.CityBean cityList, AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districts){
        this.cityList = cityList;
        this.districts = districts;
    }
    public SelectAreaEvent(AreaResp.DataBean.AreasBean.CityBean cityList, AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districts,String activityResource){
        this.cityList = cityList;
        this.districts = districts;
        this.activityResource=activityResource;
    }

    public String getActivityResource() {
        return activityResource;
    }

    public void setActivityResource(String activityResource) {
        this.activityResource = activityResource;
    }

    public AreaResp.DataBean.AreasBean.CityBean getCityList() {
        return cityList;
    }

    public void setCityList(AreaResp.DataBean.AreasBean.CityBean cityList) {
        this.cityList = cityList;
    }

    public AreaResp.DataBean.AreasBean.CityBean.DistrictsBean getDistricts() {
        return districts;
    }

    public void setDistricts(AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districts) {
        this.districts = districts;
    }
}
