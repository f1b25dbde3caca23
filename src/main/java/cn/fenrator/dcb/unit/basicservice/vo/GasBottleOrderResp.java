/*
 * Holds a status, a message and a data object listing order entries, each with an amount, a
 * creation time, goods, payment type and order status; all but the time are strings, so sorting or
 * summing needs parsing by the caller.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class GasBottleOrderResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Null until setData is called; check it before getOrders.
     */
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

        /**
         * Starts empty; setOrders stores the caller's list by reference.
         */
        private List<OrdersBean> orders = new ArrayList<>();

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public static class OrdersBean {

            /**
             * Kept as text; converting the empty default with new BigDecimal or Double.parseDouble
             * throws NumberFormatException.
             */
            private String amount = "";
            /**
             * A long that stays 0 until setCreateTime is called, so entries never given a time
             * sort before all others in ascending order.
             */
            private long createTime;
            private String goods = "";
            private String orderPaymentType = "";
            private String orderStatus = "";

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getGoods() {
                return goods;
            }

            public void setGoods(String goods) {
                this.goods = goods;
            }

            public String getOrderPaymentType() {
                return orderPaymentType;
            }

            public void setOrderPaymentType(String orderPaymentType) {
                this.orderPaymentType = orderPaymentType;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }
        }
    }
}
