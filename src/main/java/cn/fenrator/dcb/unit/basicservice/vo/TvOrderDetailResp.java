/*
 * Describes a TV order detail reply made of an int code, a message and a DataBean. The DataBean
 * holds a group count plus a list of named groups, each listing product entries. Data is reached
 * top-down, from getData() to getGroupList() to each group's getGroupDetailList(). Each level
 * starts with an empty list, so that walk never hits null on a new instance. The class does
 * nothing beyond storing and returning the values it is given.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class TvOrderDetailResp extends BaseResp {

    /**
     * A primitive int that defaults to 0; unlike TrafficDetailResp, this reply names the field
     * code rather than status.
     */
    private int code;
    private String msg = "";
    private DataBean data = new DataBean();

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

        /**
         * groupCount is set independently and is not derived from groupList, so the two can
         * disagree. Iterating groupList itself avoids relying on them matching.
         */
        private int groupCount;
        private List<groupListBean> groupList = new ArrayList<>();

        public int getGroupCount() {
            return groupCount;
        }

        public void setGroupCount(int groupCount) {
            this.groupCount = groupCount;
        }

        public List<groupListBean> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<groupListBean> groupList) {
            this.groupList = groupList;
        }

        /**
         * Each group pairs a display name with its own entry list. The list is returned by
         * reference, so edits made through the getter change this group.
         */
        public static class groupListBean {

            private String groupName = "";
            private List<groupDetailListBean> groupDetailList = new ArrayList<>();

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public List<groupDetailListBean> getGroupDetailList() {
                return groupDetailList;
            }

            public void setGroupDetailList(List<groupDetailListBean> groupDetailList) {
                this.groupDetailList = groupDetailList;
            }

            public static class groupDetailListBean {

                /**
                 * id is a primitive int that reads 0 when absent. Every other field of the entry
                 * is a string defaulting to empty, including the unit price, which callers must
                 * parse before doing arithmetic.
                 */
                private int id;
                private String pruUnit = "";
                private String pruImg = "";
                private String pruUnitPrice = "";
                private String pruName = "";
                private String pruDetail = "";
                private String pruLoveType = "";

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getPruUnit() {
                    return pruUnit;
                }

                public void setPruUnit(String pruUnit) {
                    this.pruUnit = pruUnit;
                }

                public String getPruImg() {
                    return pruImg;
                }

                public void setPruImg(String pruImg) {
                    this.pruImg = pruImg;
                }

                public String getPruUnitPrice() {
                    return pruUnitPrice;
                }

                public void setPruUnitPrice(String pruUnitPrice) {
                    this.pruUnitPrice = pruUnitPrice;
                }

                public String getPruName() {
                    return pruName;
                }

                public void setPruName(String pruName) {
                    this.pruName = pruName;
                }

                public String getPruDetail() {
                    return pruDetail;
                }

                public void setPruDetail(String pruDetail) {
                    this.pruDetail = pruDetail;
                }

                public String getPruLoveType() {
                    return pruLoveType;
                }

                public void setPruLoveType(String pruLoveType) {
                    this.pruLoveType = pruLoveType;
                }
            }
        }
    }
}
