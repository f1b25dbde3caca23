/*
 * Holds a status, a message and a two-level list: a data object lists cities by name and code, and
 * each city lists areas by name and area code. Unlike the entries of AreaResp, none of these
 * classes is Serializable.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class GasCityResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Null until setData is called; check it before getCities.
     */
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
         * Starts empty; setCities stores the caller's list by reference.
         */
        private List<CitiesBean> cities = new ArrayList<>();

        public List<CitiesBean> getCities() {
            return cities;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public static class CitiesBean {

            private String name = "";
            private String cityCode = "";
            /**
             * Starts empty for each city; a city with no areas returns an empty list unless
             * setAreas was given null.
             */
            private List<AreasBean> areas = new ArrayList<>();

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public List<AreasBean> getAreas() {
                return areas;
            }

            public void setAreas(List<AreasBean> areas) {
                this.areas = areas;
            }

            /**
             * Shares its simple name with AreaResp.DataBean.AreasBean but is a different class
             * with only two fields, so code using both must refer to them through their enclosing
             * classes.
             */
            public static class AreasBean {

                private String name = "";
                private String areaCode = "";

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
            }
        }
    }
}
