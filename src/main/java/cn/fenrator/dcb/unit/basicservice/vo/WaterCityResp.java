/*
 * Holds a region-tree reply: an int status, a message and a DataBean whose areaList holds
 * AreaListBean provinces. Each province has a cityList of CityListBean, and each city has a
 * districtList of DistrictListBean. Every level pairs a name with a code, and districts add an
 * areaCode. Lookups walk data, then areaList, then cityList, then districtList. Every list and
 * string starts non-null, while data starts null and must be checked first.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WaterCityResp extends BaseResp {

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

        private List<AreaListBean> areaList = new ArrayList<>();

        public List<AreaListBean> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<AreaListBean> areaList) {
            this.areaList = areaList;
        }

        public static class AreaListBean {

            private String province = "";
            private String provinceCode = "";
            /**
             * A tree of 2 provinces with 3 cities each and 4 districts per city holds 2 × 3 × 4 =
             * 24 districts. Finding one by code means checking every level, because no index is
             * kept in this class.
             */
            private List<CityListBean> cityList = new ArrayList<>();

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public List<CityListBean> getCityList() {
                return cityList;
            }

            public void setCityList(List<CityListBean> cityList) {
                this.cityList = cityList;
            }

            public static class CityListBean {

                private String city = "";
                private String cityCode = "";
                /**
                 * Setters store the passed list itself and getters return it, so edits made
                 * through either change the same list that the city holds.
                 */
                private List<DistrictListBean> districtList = new ArrayList<>();

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getCityCode() {
                    return cityCode;
                }

                public void setCityCode(String cityCode) {
                    this.cityCode = cityCode;
                }

                public List<DistrictListBean> getDistrictList() {
                    return districtList;
                }

                public void setDistrictList(List<DistrictListBean> districtList) {
                    this.districtList = districtList;
                }

                /**
                 * Static nested, so a district keeps no link to its city or province, and callers
                 * that need the parent's code must carry it during the walk.
                 */
                public static class DistrictListBean {

                    private String district = "";
                    private String districtCode = "";
                    /**
                     * districtCode and areaCode are separate strings that nothing in this class
                     * ties together, so code must pick the one its caller expects. Both default to
                     * "".
                     */
                    private String areaCode = "";

                    public String getDistrict() {
                        return district;
                    }

                    public void setDistrict(String district) {
                        this.district = district;
                    }

                    public String getDistrictCode() {
                        return districtCode;
                    }

                    public void setDistrictCode(String districtCode) {
                        this.districtCode = districtCode;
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
}
