/*
 * Plain mutable bean of fourteen string fields describing an order: organization and area codes,
 * customer number and name, amounts, source, query transaction number, quantity and pay type.
 * Every field starts as an empty string, so an unset field reads as empty, not null.
 */
package cn.fenrator.dcb.common.model;

public class CreateOrderInfo {

    /**
     * The default of an empty string applies to this field and to every field below it.
     */
    private String type = "";
    private String unitOrgCode = "";
    private String orgCode = "";
    private String areaCode = "";
    private String consNo = "";
    private String unitOrgName = "";
    private String consName = "";
    /**
     * The amounts are strings and are not parsed or checked here, so any text passes through
     * unchanged.
     */
    private String amt = "";
    private String payAmt = "";
    /**
     * Nothing here ties discountedAmt to amt or payAmt; each value is stored independently.
     */
    private String discountedAmt = "";
    private String source = "";
    private String queryTranNo = "";
    /**
     * Stored as a string like the amounts, so it is never parsed or validated here.
     */
    private String quantity = "";
    private String payType = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getConsNo() {
        return consNo;
    }

    public void setConsNo(String consNo) {
        this.consNo = consNo;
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

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getDiscountedAmt() {
        return discountedAmt;
    }

    public void setDiscountedAmt(String discountedAmt) {
        this.discountedAmt = discountedAmt;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getQueryTranNo() {
        return queryTranNo;
    }

    public void setQueryTranNo(String queryTranNo) {
        this.queryTranNo = queryTranNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
