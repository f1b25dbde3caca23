/*
 * Models an order detail response whose DataBean holds only a pay amount and a bank discount, both
 * Strings defaulting to "", inside the shared status, msg and data envelope.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

public class OrderDetailResp extends BaseResp {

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

        private String payAmt = "";
        /**
         * Both amounts are text, so callers must parse them before doing arithmetic; an empty
         * string marks an unset value.
         */
        private String bankDiscount = "";

        public String getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(String payAmt) {
            this.payAmt = payAmt;
        }

        public String getBankDiscount() {
            return bankDiscount;
        }

        public void setBankDiscount(String bankDiscount) {
            this.bankDiscount = bankDiscount;
        }
    }
}
