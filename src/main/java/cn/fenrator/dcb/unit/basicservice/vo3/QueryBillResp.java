/*
 * Describes a bill query reply made of an int status, a message and a DataBean. The DataBean holds
 * strings for amounts and labels, a details map, a list of record lines, a list of amount notes
 * and a nested PreOrderParamsBean. Like the other reply classes, it only stores values: getters
 * return the held objects themselves, and setters replace them without copying or checking. Every
 * reference field starts non-null and prepayable starts true, so an instance that is never filled
 * reports a prepayable bill with empty amounts.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryBillResp extends BaseResp {

    /**
     * Defaults to 0 when never set; this class does not define what each value means.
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
         * This type field and the type field in PreOrderParamsBean are separate and are never
         * copied between each other.
         */
        private String type = "";
        /**
         * 应交金额
         */
        private String receivable = "";
        /**
         * 余额
         */
        private String balance = "";
        /**
         * penalty, like receivable and balance, is a String, so callers that compare or sum these
         * values must parse them and handle the empty default.
         */
        private String penalty = "";
        /**
         * This is the only field whose default is not empty: a fresh instance reports true, so
         * code that gates payment on isPrepayable() lets payment through unless false is set.
         */
        private boolean prepayable = true;
        /**
         * Starts as a HashMap, which does not iterate in insertion order. If display order
         * matters, a caller must supply an ordered Map, such as a LinkedHashMap, through
         * setConsDetails.
         */
        private Map<String, String> consDetails = new HashMap<>();
        private PreOrderParamsBean preOrderParams = new PreOrderParamsBean();
        /**
         * Unlike the same-named field in TrafficDetailResp, each entry here is a single string
         * rather than a group of key/value pairs.
         */
        private List<String> recordDetails = new ArrayList<>();
        /**
         * 实体营业厅网点查询 标题
         */
        private String orgQueryTitle = "";

        /**
         * 实体营业厅网点查询 描述
         */
        private String orgQueryDesc = "";

        /**
         * 路由
         */
        private String recordDetailTarget = "";

        /**
         * 最低缴费金额
         */
        private String minPay = "";

        /**
         * 最低缴费金额提示
         */
        private String minPayToast = "";

        /**
         * 单位机构名称
         */
        private String unitOrgName = "";

        /**
         * 总欠费
         */
        private String totalOwe = "";

        /**
         * Declared as ArrayList rather than List, so setAmtDetailNote accepts only an ArrayList or
         * a subclass of it, unlike the other list setters.
         */
        private ArrayList<String> amtDetailNote = new ArrayList<>();

        /**
         * 联系电话
         */
        private String contactInfo = "";

        /**
         * 发票title
         */
        private String invoicingTitle = "";

        /**
         * 发票url
         */
        private String invoicingUrl = "";

        public String getInvoicingTitle() {
            return invoicingTitle;
        }

        public void setInvoicingTitle(String invoicingTitle) {
            this.invoicingTitle = invoicingTitle;
        }

        public String getInvoicingUrl() {
            return invoicingUrl;
        }

        public void setInvoicingUrl(String invoicingUrl) {
            this.invoicingUrl = invoicingUrl;
        }

        public String getRecordDetailTarget() {
            return recordDetailTarget;
        }

        public void setRecordDetailTarget(String recordDetailTarget) {
            this.recordDetailTarget = recordDetailTarget;
        }

        public String getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public String getUnitOrgName() {
            return unitOrgName;
        }

        public void setUnitOrgName(String unitOrgName) {
            this.unitOrgName = unitOrgName;
        }

        /**
         * totalOwe is kept apart from receivable and penalty and is not computed from them here.
         */
        public String getTotalOwe() {
            return totalOwe;
        }

        public void setTotalOwe(String totalOwe) {
            this.totalOwe = totalOwe;
        }

        public ArrayList<String> getAmtDetailNote() {
            return amtDetailNote;
        }

        public void setAmtDetailNote(ArrayList<String> amtDetailNote) {
            this.amtDetailNote = amtDetailNote;
        }

        /**
         * minPay and minPayToast are stored side by side but independently, and nothing here
         * checks that any amount meets minPay.
         */
        public String getMinPay() {
            return minPay;
        }

        public void setMinPay(String minPay) {
            this.minPay = minPay;
        }

        public String getMinPayToast() {
            return minPayToast;
        }

        public void setMinPayToast(String minPayToast) {
            this.minPayToast = minPayToast;
        }

        /**
         * Returns the live map, so entries put through this getter change the bean's details.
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

        /**
         * Uses an is-prefixed getter, following the JavaBeans convention for boolean properties.
         */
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
         * This PreOrderParamsBean carries eight string fields and is a different type from the
         * three-field one in TrafficDetailResp. unitOrgName and type also exist on the enclosing
         * DataBean, and nothing here keeps the two copies in step.
         */
        public static class PreOrderParamsBean {

            /**
             * All eight fields default to empty strings, so a new instance holds no null values
             * until a setter is called with null.
             */
            private String areaCode = "";
            private String unitOrgCode = "";
            private String orgCode = "";
            private String unitOrgName = "";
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
