/*
 * Models a response listing family groups inside the status, msg and data envelope that the other
 * response types here also use. The response holds one DataBean, the DataBean holds the familys
 * list, each FamilysBean holds region and address fields plus its own cons list, and each ConsBean
 * holds flat String fields. Every String field starts as "" and every list as an empty ArrayList,
 * so a freshly built object can be read without null checks. The one exception is data, which
 * starts null.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoResp extends BaseResp {

    /**
     * status is a primitive int, so a value that was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int status;
    private String msg = "";
    /**
     * Unlike the lists below, data has no default, so getData returns null until setData is
     * called.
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
         * Starts as an empty list, so iterating over a fresh bean is harmless; setFamilys can
         * still replace it with null.
         */
        private List<FamilysBean> familys = new ArrayList<>();

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this bean.
         */
        public List<FamilysBean> getFamilys() {
            return familys;
        }

        public void setFamilys(List<FamilysBean> familys) {
            this.familys = familys;
        }

        /**
         * One family group holds an id, a name, an address and the code and name of its province,
         * city and district. These are kept as parallel code/name String pairs, and nothing checks
         * that a code matches its name.
         */
        public static class FamilysBean {

            private String id = "";
            private String name = "";
            private String addr = "";
            private String provinceCode = "";
            private String provinceName = "";
            private String cityCode = "";
            private String cityName = "";
            private String districtCode = "";
            private String districtName = "";
            /**
             * Follows the same rules as familys: it starts empty, getCons returns it by reference,
             * and setCons can replace it with null.
             */
            private List<ConsBean> cons = new ArrayList<>();

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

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

            public String getDistrictCode() {
                return districtCode;
            }

            public void setDistrictCode(String districtCode) {
                this.districtCode = districtCode;
            }

            public String getDistrictName() {
                return districtName;
            }

            public void setDistrictName(String districtName) {
                this.districtName = districtName;
            }

            public List<ConsBean> getCons() {
                return cons;
            }

            public void setCons(List<ConsBean> cons) {
                this.cons = cons;
            }

            /**
             * One cons entry inside a family group, made only of String fields.
             */
            public static class ConsBean {

                private String id = "";
                /**
                 * familyId and familyName are stored apart from the enclosing FamilysBean, and
                 * nothing here keeps them equal to that bean's id and name. Code that moves an
                 * entry between families must update them itself.
                 */
                private String familyId = "";
                private String familyName = "";
                private String type = "";
                private String consNo = "";
                private String consName = "";
                private String orgCode = "";
                private String orgName = "";
                private String unitOrgCode = "";
                private String unitOrgName = "";
                private String areaCode = "";
                /**
                 * status here is a String, unlike the int status on the outer response, so the two
                 * cannot be compared directly. statusColor sits beside it as a separate String
                 * that nothing here derives from status.
                 */
                private String status = "";
                private String statusColor = "";

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getFamilyId() {
                    return familyId;
                }

                public void setFamilyId(String familyId) {
                    this.familyId = familyId;
                }

                public String getFamilyName() {
                    return familyName;
                }

                public void setFamilyName(String familyName) {
                    this.familyName = familyName;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getConsNo() {
                    return consNo;
                }

                public void setConsNo(String consNo) {
                    this.consNo = consNo;
                }

                public String getConsName() {
                    return consName;
                }

                public void setConsName(String consName) {
                    this.consName = consName;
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

                public String getUnitOrgCode() {
                    return unitOrgCode;
                }

                public void setUnitOrgCode(String unitOrgCode) {
                    this.unitOrgCode = unitOrgCode;
                }

                public String getUnitOrgName() {
                    return unitOrgName;
                }

                public void setUnitOrgName(String unitOrgName) {
                    this.unitOrgName = unitOrgName;
                }

                public String getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getStatusColor() {
                    return statusColor;
                }

                public void setStatusColor(String statusColor) {
                    this.statusColor = statusColor;
                }
            }
        }
    }
}
