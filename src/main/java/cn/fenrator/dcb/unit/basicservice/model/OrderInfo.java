/*
 * Bean for one order. It holds the order number, month, time, type name and icon, status name and
 * color, two description strings, a list of goods and a list of functions. Each good carries a
 * name, icon, standard, unit price, count field and Android target URL. Each function is a name
 * paired with an Android target URL.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo {

    private String orderNo = "";
    /**
     * The month, time and status color are free strings, and no parsing or format is enforced
     * here.
     */
    private String month = "";
    private String orderTime = "";
    private String typeName = "";
    private String typeIcon = "";
    private String statusName = "";
    private String statusColor = "";
    /**
     * amtDesc and amountDesc are two separate strings with their own accessors, and nothing here
     * derives one from the other.
     */
    private String amtDesc = "";
    private String amountDesc = "";
    /**
     * Both lists start empty, so an order with no goods or functions yields empty lists unless a
     * setter stores null.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private List<Function> functionList = new ArrayList<>();

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getAmtDesc() {
        return amtDesc;
    }

    public void setAmtDesc(String amtDesc) {
        this.amtDesc = amtDesc;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public void setAmountDesc(String amountDesc) {
        this.amountDesc = amountDesc;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public List<Function> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<Function> functionList) {
        this.functionList = functionList;
    }

    /**
     * Nested type for each entry of goodsList.
     */
    public static class Goods {

        private String name = "";
        private String icon = "";
        private String standard = "";
        /**
         * Uses BigDecimal for exact decimal values. Unlike the strings, it starts null, so callers
         * must check it before doing arithmetic.
         */
        private BigDecimal unitPrice;
        /**
         * A plain int that defaults to 0. No code here ties it to unitPrice.
         */
        private int amount;
        private String androidTargetUrl = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public BigDecimal getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(BigDecimal unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getAndroidTargetUrl() {
            return androidTargetUrl;
        }

        public void setAndroidTargetUrl(String androidTargetUrl) {
            this.androidTargetUrl = androidTargetUrl;
        }
    }

    /**
     * Only a name and an Android target URL, with no behavior of its own.
     */
    public static class Function {

        private String name = "";
        private String androidTargetUrl = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAndroidTargetUrl() {
            return androidTargetUrl;
        }

        public void setAndroidTargetUrl(String androidTargetUrl) {
            this.androidTargetUrl = androidTargetUrl;
        }
    }
}
