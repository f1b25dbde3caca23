/*
 * Holds a grouped reply: an int code rather than a status, a message, and a DataBean with a list
 * of GroupListBean. Each GroupListBean names a group and lists GroupDetailList entries, each with
 * an int id and four pru-prefixed strings. Reading goes data, then groupList, then each group's
 * groupDetailList. Every list and string starts non-null, while data starts null and code starts
 * at 0.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class TvsetResp extends BaseResp {

    private int code;
    private String msg = "";
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

        private List<GroupListBean> groupList = new ArrayList<>();

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupListBean> groupList) {
            this.groupList = groupList;
        }

        public static class GroupListBean {

            private String groupName = "";
            /**
             * Entries are held per group, so a flat list of all entries means joining each group's
             * list: 2 groups of 4 and 3 entries give 7 entries in total.
             */
            private List<GroupDetailList> groupDetailList = new ArrayList<>();

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public List<GroupDetailList> getGroupDetailList() {
                return groupDetailList;
            }

            public void setGroupDetailList(List<GroupDetailList> groupDetailList) {
                this.groupDetailList = groupDetailList;
            }

            public static class GroupDetailList {

                /**
                 * id is a primitive int, so an absent id reads as 0 and can't be told apart from a
                 * real 0.
                 */
                private int id;
                private String pruName = "";
                private String pruImg = "";
                private String pruUnit = "";
                /**
                 * The unit price is a string, so arithmetic needs parsing first, and "" is the
                 * unset value, which fails numeric parsing.
                 */
                private String pruUnitPrice = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getPruName() {
                    return pruName;
                }

                public void setPruName(String pruName) {
                    this.pruName = pruName;
                }

                public String getPruImg() {
                    return pruImg;
                }

                public void setPruImg(String pruImg) {
                    this.pruImg = pruImg;
                }

                public String getPruUnit() {
                    return pruUnit;
                }

                public void setPruUnit(String pruUnit) {
                    this.pruUnit = pruUnit;
                }

                public String getPruUnitPrice() {
                    return pruUnitPrice;
                }

                public void setPruUnitPrice(String pruUnitPrice) {
                    this.pruUnitPrice = pruUnitPrice;
                }
            }
        }
    }
}
