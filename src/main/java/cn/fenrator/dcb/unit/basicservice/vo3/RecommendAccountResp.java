/*
 * Models a recommendation response whose DataBean holds recommendContent text and a consList of
 * ConsListBean entries. Each entry holds a type, consNo, consName, orgCode, orgName, unitOrgCode
 * and areaCode. Every String starts as "" and consList as an empty ArrayList, so on a fresh object
 * only data, which starts null, needs a null check.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class RecommendAccountResp extends BaseResp {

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

        private String recommendContent = "";
        /**
         * getConsList returns this list itself, so callers that add or remove entries change the
         * bean; setConsList can swap in another list or null.
         */
        private List<ConsListBean> consList = new ArrayList<>();

        public String getRecommendContent() {
            return recommendContent;
        }

        public void setRecommendContent(String recommendContent) {
            this.recommendContent = recommendContent;
        }

        public List<ConsListBean> getConsList() {
            return consList;
        }

        public void setConsList(List<ConsListBean> consList) {
            this.consList = consList;
        }

        /**
         * Carries the same type, consNo, consName, orgCode, orgName, unitOrgCode and areaCode
         * fields as GroupInfoResp's ConsBean, but none of its id, family, unitOrgName or status
         * fields. The two are unrelated types, so values must be copied field by field between
         * them.
         */
        public static class ConsListBean {

            private String type = "";
            private String consNo = "";
            private String consName = "";
            private String orgCode = "";
            private String orgName = "";
            private String unitOrgCode = "";
            private String areaCode = "";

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

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }
        }
    }
}
