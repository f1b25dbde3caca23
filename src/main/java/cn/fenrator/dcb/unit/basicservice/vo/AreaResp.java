/*
 * Holds a status, a message and a three-level tree: a data object lists top-level entries, each
 * with a list of cities, each with a list of districts. Every level repeats the same group of
 * fields (area code, org code, support phone, tip, input hint, input type and a list of integer
 * input lengths), and nothing in these classes ties a child's values to its parent's, so each
 * level is read on its own. The three entry classes implement Serializable while the response and
 * its data object do not, so only single entries or their subtrees can pass through Java
 * serialization.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaResp extends BaseResp {

    /**
     * Defaults to 0 until setStatus is called; no range is checked here.
     */
    private int status;
    private String msg = "";
    /**
     * Null until setData is called, while the other fields of this response start non-null;
     * callers must check it before reading the areas.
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
         * Starts empty; setAreas keeps the caller's list reference, so later changes to that list
         * show through getAreas, and a null argument is stored as null.
         */
        private List<AreasBean> areas = new ArrayList<>();

        public List<AreasBean> getAreas() {
            return areas;
        }

        public void setAreas(List<AreasBean> areas) {
            this.areas = areas;
        }

        /**
         * Serializing an entry writes its whole subtree, since its cities and their districts are
         * Serializable too; any list passed to a setter must itself be serializable, or
         * writeObject throws NotSerializableException. No serialVersionUID is declared, so the
         * runtime derives one from the class shape, and adding, removing or retyping a field makes
         * entries serialized before that change unreadable after it.
         */
        public static class AreasBean implements Serializable {

            /**
             * Type and level are free text with no fixed set of values enforced here; both start
             * empty.
             */
            private String type = "";
            private String level = "";
            /**
             * From here the same seven fields recur in CitiesBean and DistrictsBean, each with its
             * own empty default; these classes never copy values between levels.
             */
            private String areaCode = "";
            private String orgCode = "";
            private String supportTel = "";
            private String tip = "";
            private String inputHint = "";
            private String inputType = "";
            /**
             * Integers are boxed, so an element can be null if one was put there, and unboxing
             * such an element into an int throws NullPointerException.
             */
            private List<Integer> inputLengths = new ArrayList<>();
            /**
             * Starts empty; an entry with no cities keeps an empty list, not null, unless
             * setCities is given null.
             */
            private List<CitiesBean> cities = new ArrayList<>();

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public void setOrgCode(String orgCode) {
                this.orgCode = orgCode;
            }

            public String getSupportTel() {
                return supportTel;
            }

            public void setSupportTel(String supportTel) {
                this.supportTel = supportTel;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public String getInputHint() {
                return inputHint;
            }

            public void setInputHint(String inputHint) {
                this.inputHint = inputHint;
            }

            public String getInputType() {
                return inputType;
            }

            public void setInputType(String inputType) {
                this.inputType = inputType;
            }

            public List<Integer> getInputLengths() {
                return inputLengths;
            }

            public void setInputLengths(List<Integer> inputLengths) {
                this.inputLengths = inputLengths;
            }

            public List<CitiesBean> getCities() {
                return cities;
            }

            public void setCities(List<CitiesBean> cities) {
                this.cities = cities;
            }

            /**
             * Same serialization rules as its parent entry; it adds a city code and name ahead of
             * the shared field group.
             */
            public static class CitiesBean implements Serializable {

                private String cityCode = "";
                private String cityName = "";
                private String areaCode = "";
                private String orgCode = "";
                private String supportTel = "";
                private String tip = "";
                private String inputHint = "";
                private String inputType = "";
                /**
                 * Held per city, separate from the parent entry's list; an empty list here says
                 * nothing about the parent's values.
                 */
                private List<Integer> inputLengths = new ArrayList<>();
                /**
                 * Starts empty and is the last level of lists in the tree.
                 */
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

                public String getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }

                public String getOrgCode() {
                    return orgCode;
                }

                public void setOrgCode(String orgCode) {
                    this.orgCode = orgCode;
                }

                public String getSupportTel() {
                    return supportTel;
                }

                public void setSupportTel(String supportTel) {
                    this.supportTel = supportTel;
                }

                public String getTip() {
                    return tip;
                }

                public void setTip(String tip) {
                    this.tip = tip;
                }

                public String getInputHint() {
                    return inputHint;
                }

                public void setInputHint(String inputHint) {
                    this.inputHint = inputHint;
                }

                public String getInputType() {
                    return inputType;
                }

                public void setInputType(String inputType) {
                    this.inputType = inputType;
                }

                public List<Integer> getInputLengths() {
                    return inputLengths;
                }

                public void setInputLengths(List<Integer> inputLengths) {
                    this.inputLengths = inputLengths;
                }

                public List<DistrictsBean> getDistricts() {
                    return districts;
                }

                public void setDistricts(List<DistrictsBean> districts) {
                    this.districts = districts;
                }

                /**
                 * Leaf of the tree: it holds no further list of children, only an org number and
                 * name plus the shared field group, and it is Serializable on the same terms as
                 * its parents.
                 */
                public static class DistrictsBean implements Serializable {

                    private String orgNo = "";
                    private String orgName = "";
                    private String areaCode = "";
                    private String orgCode = "";
                    private String supportTel = "";
                    private String tip = "";
                    private String inputHint = "";
                    private String inputType = "";
                    /**
                     * Same default and boxing rules as the inputLengths lists of the two levels
                     * above.
                     */
                    private List<Integer> inputLengths = new ArrayList<>();

                    public String getOrgNo() {
                        return orgNo;
                    }

                    public void setOrgNo(String orgNo) {
                        this.orgNo = orgNo;
                    }

                    public String getOrgName() {
                        return orgName;
                    }

                    public void setOrgName(String orgName) {
                        this.orgName = orgName;
                    }

                    public String getAreaCode() {
                        return areaCode;
                    }

                    public void setAreaCode(String areaCode) {
                        this.areaCode = areaCode;
                    }

                    public String getOrgCode() {
                        return orgCode;
                    }

                    public void setOrgCode(String orgCode) {
                        this.orgCode = orgCode;
                    }

                    public String getSupportTel() {
                        return supportTel;
                    }

                    public void setSupportTel(String supportTel) {
                        this.supportTel = supportTel;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }

                    public String getInputHint() {
                        return inputHint;
                    }

                    public void setInputHint(String inputHint) {
                        this.inputHint = inputHint;
                    }

                    public String getInputType() {
                        return inputType;
                    }

                    public void setInputType(String inputType) {
                        this.inputType = inputType;
                    }

                    public List<Integer> getInputLengths() {
                        return inputLengths;
                    }

                    /**
                     * Stores the reference given, so a caller that keeps and edits its list also
                     * changes this district's lengths.
                     */
                    public void setInputLengths(List<Integer> inputLengths) {
                        this.inputLengths = inputLengths;
                    }
                }
            }
        }
    }
}
