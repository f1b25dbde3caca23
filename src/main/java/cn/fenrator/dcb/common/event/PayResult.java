/*
 * Mutable bean of payment details (account number, quantity, recharge type, order number and order
 * id) plus a success flag. Every string field starts as an empty string, so a getter returns null
 * only if a setter was given null. The quantity is kept as a string and is never parsed here.
 */
package cn.fenrator.dcb.common.event;

public class PayResult {

    private String accountNo = "";
    private String quantity = "";
    private String rechargeType = "";
    private String orderNo = "";
    private String orderId = "";
    /**
     * False until setSucc(true) is called, so a newly built PayResult reads as unsuccessful.
     */
    private boolean succ;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }
}
