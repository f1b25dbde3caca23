/*
 * Holds the reply to a bill query: a status code, a message and a DataBean with the amounts, a
 * prepay flag, pre-order parameters and detail lists. Each field starts at zero, false or a
 * non-null empty value (empty string, new list or map, new nested bean), so a freshly built object
 * reads as empty rather than null. Getters hand back the stored references themselves, and setters
 * store whatever they are given, including null, with no copying or checks.
 */
package cn.fenrator.dcb.dynamic.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryBillResp extends BaseResp {
    /**
     * Zero until set; nothing in this class interprets the value.
     */
    private int status;
    private String msg = "";
    /**
     * Starts as an empty DataBean, so getData() is non-null unless setData(null) has been called.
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
        private String type = "";
        /**
         * Receivable, balance and penalty are kept as text; nothing here parses them, so callers
         * convert them and handle the empty default themselves.
         */
        private String receivable = "";
        private String balance = "";
        private String penalty = "";
        /**
         * False until set.
         */
        private boolean prepayable;
        /**
         * Nested bean whose string fields all default to empty text, so it is never null unless
         * setPreOrderParams(null) is called.
         */
        private PreOrderParamsBean preOrderParams = new PreOrderParamsBean();
        /**
         * getRecordDetails returns this same list, so adding to or removing from the returned list
         * changes the response object itself.
         */
        private List<String> recordDetails = new ArrayList<>();
        private String orgQueryDesc = "";
        private String orgQueryTitle = "";
        /**
         * A HashMap keeps no insertion order, so iterating consDetails does not return the pairs
         * in the order they were put in.
         */
        private Map<String, String> consDetails = new HashMap<>();


        /**
         * Returns the live map, not a copy; changes made by a caller show up in every later read.
         */
        public Map<String, String> getConsDetails() {
            return consDetails;
        }

        public String getOrgQueryTitle() {
            return orgQueryTitle;
        }

        public void setOrgQueryTitle(String orgQueryTitle) {
            this.orgQueryTitle = orgQueryTitle;
        }

        public String getOrgQueryDesc() {
            return orgQueryDesc;
        }

        public void setOrgQueryDesc(String orgQueryDesc) {
            this.orgQueryDesc = orgQueryDesc;
        }


        /**
         * Stores the given reference as is; passing null makes getConsDetails return null from
         * then on.
         */
        public void setConsDetails(Map<String, String> consDetails) {
            this.consDetails = consDetails;
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReceivable() {
            return receivable;
        }

        public void setReceivable(String receivable) {
            this.receivable = receivable;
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

        public boolean isPrepayable() {
            return prepayable;
        }

        public void setPrepayable(boolean prepayable) {
            this.prepayable = prepayable;
        }

        public PreOrderParamsBean getPreOrderParams() {
            return preOrderParams;
        }

        public void setPreOrderParams(PreOrderParamsBean preOrderParams) {
            this.preOrderParams = preOrderParams;
        }

        public List<String> getRecordDetails() {
            return recordDetails;
        }

        public void setRecordDetails(List<String> recordDetails) {
            this.recordDetails = recordDetails;
        }


        /**
         * Plain holder for the pre-order values; every field starts as an empty string and setters
         * store values unchecked.
         */
        public static class PreOrderParamsBean {
            private String areaCode = "";
            private String unitOrgCode = "";
            private String orgCode = "";
            private String unitOrgName = "";
            /**
             * Separate from DataBean's own type field; setting one does not change the other.
             */
            private String type = "";
            private String consNo = "";
            private String queryTranNo = "";
            private String consName = "";

            public String getConsName() {
                return consName;
            }

            public void setConsName(String consName) {
                this.consName = consName;
            }

            public String getQueryTranNo() {
                return queryTranNo;
            }

            public void setQueryTranNo(String queryTranNo) {
                this.queryTranNo = queryTranNo;
            }


            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getUnitOrgCode() {
                return unitOrgCode;
            }

            public void setUnitOrgCode(String unitOrgCode) {
                this.unitOrgCode = unitOrgCode;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public void setOrgCode(String orgCode) {
                this.orgCode = orgCode;
            }


            public String getUnitOrgName() {
                return unitOrgName;
            }

            public void setUnitOrgName(String unitOrgName) {
                this.unitOrgName = unitOrgName;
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

        }
    }
}
