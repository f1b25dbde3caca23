/*
 * Carries a bill query result: an int status, a message and a DataBean of account, organization,
 * amount and record fields. Amounts and the record count are stored as strings, so any arithmetic
 * on them needs parsing first. All object fields start non-null, so reading a fresh instance
 * yields no null until a setter stores one.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class BillResp extends BaseResp {

    /**
     * Defaults to 0 when never set; the code here attaches no meaning to particular values.
     */
    private int status;
    private String msg = "";
    /**
     * Starts as an empty DataBean, so a chain such as getData().getBalance() returns an empty
     * string on a fresh instance.
     */
    private DataBean data = new DataBean();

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
        private String queryTranNo = "";
        private String unitOrgCode = "";
        private String balance = "";
        private String penalty = "";
        /**
         * Primitive, so it defaults to false and can never hold null, although its accessors use
         * Boolean.
         */
        private boolean prepayable;
        /**
         * A count kept as text; nothing here checks it against the size of recordDetails.
         */
        private String recordCount = "";
        private String unitOrgName = "";
        private String consName = "";
        private String receivable = "";
        private String consNo = "";
        /**
         * Plain strings, empty by default; the getter returns this same list object.
         */
        private List<String> recordDetails = new ArrayList<>();
        private String orgQueryTitle = "";
        private String orgQueryDesc = "";

        public String getOrgQueryDesc() {
            return orgQueryDesc;
        }

        public void setOrgQueryDesc(String orgQueryDesc) {
            this.orgQueryDesc = orgQueryDesc;
        }

        public String getOrgQueryTitle() {
            return orgQueryTitle;
        }

        public void setOrgQueryTitle(String orgQueryTitle) {
            this.orgQueryTitle = orgQueryTitle;
        }

        public String getQueryTranNo() {
            return queryTranNo;
        }

        public void setQueryTranNo(String queryTranNo) {
            this.queryTranNo = queryTranNo;
        }

        public String getUnitOrgCode() {
            return unitOrgCode;
        }

        public void setUnitOrgCode(String unitOrgCode) {
            this.unitOrgCode = unitOrgCode;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getPenalty() {
            return penalty;
        }

        public void setPenalty(String penalty) {
            this.penalty = penalty;
        }

        /**
         * Boxes the primitive field, so the result is never null.
         */
        public Boolean getPrepayable() {
            return prepayable;
        }

        /**
         * The argument is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public void setPrepayable(Boolean prepayable) {
            this.prepayable = prepayable;
        }

        public String getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(String recordCount) {
            this.recordCount = recordCount;
        }

        public String getUnitOrgName() {
            return unitOrgName;
        }

        public void setUnitOrgName(String unitOrgName) {
            this.unitOrgName = unitOrgName;
        }

        public String getConsName() {
            return consName;
        }

        public void setConsName(String consName) {
            this.consName = consName;
        }

        public String getReceivable() {
            return receivable;
        }

        public void setReceivable(String receivable) {
            this.receivable = receivable;
        }

        public String getConsNo() {
            return consNo;
        }

        public void setConsNo(String consNo) {
            this.consNo = consNo;
        }

        public List<String> getRecordDetails() {
            return recordDetails;
        }

        public void setRecordDetails(List<String> recordDetails) {
            this.recordDetails = recordDetails;
        }
    }
}
