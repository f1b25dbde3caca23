/*
 * Describes a traffic-detail reply made of an int status, a message and one DataBean. The DataBean
 * carries account and amount fields as strings, a nested PreOrderParamsBean and a grouped list of
 * key/value records. The class extends BaseResp and adds only plain fields with getters and
 * setters, with no checks or conversions. Every string starts empty and every object or list
 * starts constructed, so a new instance can be walked from getData() down to its records without
 * null checks until a setter stores null.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class TrafficDetailResp extends BaseResp {

    /**
     * A primitive int, so it reads 0 when never set; this class does not say which values mean
     * success.
     */
    private int status;
    private String msg = "";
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

        /**
         * Every field in this block is a String, including those whose names suggest counts,
         * amounts or flags. Any arithmetic or test on them therefore needs parsing by the caller,
         * which must also cope with the empty default.
         */
        private String unitOrgCode = "";
        private String penalty = "";
        /**
         * recordCount is stored on its own, and nothing here keeps it equal to the size of
         * recordDetails.
         */
        private String recordCount = "";
        private String penaltyDate = "";
        private String consName = "";
        private String receivable = "";
        private String consNo = "";
        /**
         * queryTranNo and consNo also appear in PreOrderParamsBean. The two copies are separate
         * fields, and setting one never updates the other.
         */
        private String queryTranNo = "";
        private String minPrepayableAmt = "";
        private String balance = "";
        private String decisionNo = "";
        private String prepayable = "";
        private String unitOrgName = "";
        private String penaltyAmt = "";
        private PreOrderParamsBean preOrderParams = new PreOrderParamsBean();
        /**
         * A list of lists in which each inner list is one group of RecordDetailsBean key/value
         * pairs. Reading one value takes two indexes: for example,
         * getRecordDetails().get(1).get(0) gives the first pair of the second group.
         */
        private List<List<RecordDetailsBean>> recordDetails = new ArrayList<>();

        public String getUnitOrgCode() {
            return unitOrgCode;
        }

        public void setUnitOrgCode(String unitOrgCode) {
            this.unitOrgCode = unitOrgCode;
        }

        public String getPenalty() {
            return penalty;
        }

        public void setPenalty(String penalty) {
            this.penalty = penalty;
        }

        public String getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(String recordCount) {
            this.recordCount = recordCount;
        }

        public String getPenaltyDate() {
            return penaltyDate;
        }

        public void setPenaltyDate(String penaltyDate) {
            this.penaltyDate = penaltyDate;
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

        public String getQueryTranNo() {
            return queryTranNo;
        }

        public void setQueryTranNo(String queryTranNo) {
            this.queryTranNo = queryTranNo;
        }

        public String getMinPrepayableAmt() {
            return minPrepayableAmt;
        }

        public void setMinPrepayableAmt(String minPrepayableAmt) {
            this.minPrepayableAmt = minPrepayableAmt;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getDecisionNo() {
            return decisionNo;
        }

        public void setDecisionNo(String decisionNo) {
            this.decisionNo = decisionNo;
        }

        public String getPrepayable() {
            return prepayable;
        }

        public void setPrepayable(String prepayable) {
            this.prepayable = prepayable;
        }

        public String getUnitOrgName() {
            return unitOrgName;
        }

        public void setUnitOrgName(String unitOrgName) {
            this.unitOrgName = unitOrgName;
        }

        public String getPenaltyAmt() {
            return penaltyAmt;
        }

        public void setPenaltyAmt(String penaltyAmt) {
            this.penaltyAmt = penaltyAmt;
        }

        public PreOrderParamsBean getPreOrderParams() {
            return preOrderParams;
        }

        public void setPreOrderParams(PreOrderParamsBean preOrderParams) {
            this.preOrderParams = preOrderParams;
        }

        public List<List<RecordDetailsBean>> getRecordDetails() {
            return recordDetails;
        }

        public void setRecordDetails(List<List<RecordDetailsBean>> recordDetails) {
            this.recordDetails = recordDetails;
        }

        /**
         * This PreOrderParamsBean is a separate type from the one nested in QueryBillResp and has
         * only three fields, so code importing one does not get the other.
         */
        public static class PreOrderParamsBean {

            private String queryTranNo = "";
            private String amt = "";
            private String consNo = "";

            public String getQueryTranNo() {
                return queryTranNo;
            }

            public void setQueryTranNo(String queryTranNo) {
                this.queryTranNo = queryTranNo;
            }

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public String getConsNo() {
                return consNo;
            }

            public void setConsNo(String consNo) {
                this.consNo = consNo;
            }
        }

        /**
         * Holds one key/value pair as strings. Nothing enforces unique keys within a group, so
         * duplicate keys are kept in list order.
         */
        public static class RecordDetailsBean {

            private String key = "";
            private String value = "";

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
