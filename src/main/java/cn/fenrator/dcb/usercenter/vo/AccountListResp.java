/*
 * Response model for the user's utility accounts: data wraps a list of lists of CnsNosBean, each
 * with cnsNo, type, consName and unitOrgName strings that start empty.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's utility accounts, grouped by type.
 */
public class AccountListResp extends BaseResponse<AccountListResp.DataBean> {

    public static class DataBean {

        /**
         * Each inner list is one group, so accounts of two types arrive as two inner lists; it
         * starts empty and a setter may replace it with null.
         */
        private List<List<CnsNosBean>> cnsNos = new ArrayList<>();

        public List<List<CnsNosBean>> getCnsNos() {
            return cnsNos;
        }

        public void setCnsNos(List<List<CnsNosBean>> cnsNos) {
            this.cnsNos = cnsNos;
        }

        /**
         * All four fields default to an empty string, so an unset value reads as "" and string
         * calls on it do not throw.
         */
        public static class CnsNosBean {

            private String cnsNo = "";
            private String type = "";
            private String consName = "";
            private String unitOrgName = "";

            public String getCnsNo() {
                return cnsNo;
            }

            public void setCnsNo(String cnsNo) {
                this.cnsNo = cnsNo;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getConsName() {
                return consName;
            }

            public void setConsName(String consName) {
                this.consName = consName;
            }

            public String getUnitOrgName() {
                return unitOrgName;
            }

            public void setUnitOrgName(String unitOrgName) {
                this.unitOrgName = unitOrgName;
            }
        }
    }
}
