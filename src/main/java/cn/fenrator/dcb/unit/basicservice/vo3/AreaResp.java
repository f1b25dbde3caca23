/*
 * Holds an area reply with an int status, a message and a DataBean that nests AreasBean, which
 * nests CityBean. DataBean and AreasBean declare no properties, so the content sits in CityBean: a
 * city code, name and simple name plus a list of DistrictsBean, each with six strings. CityBean
 * and DistrictsBean implement Serializable, so a city and its districts can be serialized
 * together, while the outer beans cannot.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaResp extends BaseResp {

    private int status;
    private String msg = "";
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * AreasBean only holds the CityBean type. Because CityBean is static nested, it can be
         * built without any AreasBean or DataBean instance.
         */
        public static class AreasBean {

            /**
             * Serializing a CityBean also serializes its districts list, which works for the
             * default ArrayList of DistrictsBean. A list passed to setDistricts must itself be
             * serializable, or writing the city fails.
             */
            public static class CityBean implements Serializable {

                private String cityCode = "";
                private String cityName = "";
                private String simpleCityName = "";
                private List<DistrictsBean> districts = new ArrayList<>();

                public String getCityCode() {
                    return cityCode;
                }

                public void setCityCode(String cityCode) {
                    this.cityCode = cityCode;
                }

                public String getCityName() {
                    return cityName;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public String getSimpleCityName() {
                    return simpleCityName;
                }

                public void setSimpleCityName(String simpleCityName) {
                    this.simpleCityName = simpleCityName;
                }

                public List<DistrictsBean> getDistricts() {
                    return districts;
                }

                public void setDistricts(List<DistrictsBean> districts) {
                    this.districts = districts;
                }

                public static class DistrictsBean implements Serializable {

                    private String name = "";
                    private String areaCode = "";
                    private String simpleName = "";
                    /**
                     * A district has three name forms, name, simpleName and fullName. Each is an
                     * independent string with "" as the unset value, and nothing in this class
                     * derives one from another.
                     */
                    private String fullName = "";
                    private String orgCode = "";
                    /**
                     * orgCode and orgName are kept apart from areaCode, so a district can be
                     * matched by either code, and nothing in this class makes the two agree.
                     */
                    private String orgName = "";

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getAreaCode() {
                        return areaCode;
                    }

                    public void setAreaCode(String areaCode) {
                        this.areaCode = areaCode;
                    }

                    public String getSimpleName() {
                        return simpleName;
                    }

                    public void setSimpleName(String simpleName) {
                        this.simpleName = simpleName;
                    }

                    public String getFullName() {
                        return fullName;
                    }

                    public void setFullName(String fullName) {
                        this.fullName = fullName;
                    }

                    public String getOrgCode() {
                        return orgCode;
                    }

                    public void setOrgCode(String orgCode) {
                        this.orgCode = orgCode;
                    }

                    public String getOrgName() {
                        return orgName;
                    }

                    public void setOrgName(String orgName) {
                        this.orgName = orgName;
                    }
                }
            }
        }
    }
}
