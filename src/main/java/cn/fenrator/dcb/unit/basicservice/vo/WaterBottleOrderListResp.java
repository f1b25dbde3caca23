/*
 * Holds an order-list reply: an int status, a message and a DataBean listing OrderInfoListBean
 * rows. Each row gives an order number, creation time, goods name and count, price and status
 * name, all as strings. data starts null, and the list and every string start non-null, so a
 * DataBean with no rows gives an empty list, not null.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WaterBottleOrderListResp extends BaseResp {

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

        private List<OrderInfoListBean> orderInfoList = new ArrayList<>();

        public List<OrderInfoListBean> getOrderInfoList() {
            return orderInfoList;
        }

        public void setOrderInfoList(List<OrderInfoListBean> orderInfoList) {
            this.orderInfoList = orderInfoList;
        }

        public static class OrderInfoListBean {

            private String orderNo = "";
            /**
             * createTime is kept as text, so sorting by time is only correct if its format sorts
             * by character order, which this class doesn't check.
             */
            private String createTime = "";
            private String goodsName = "";
            /**
             * goodsCount and price are strings, so a total needs parsing: count "3" at price
             * "5.00" gives 15.00, while an unset "" fails numeric parsing.
             */
            private String goodsCount = "";
            private String price = "";
            /**
             * statusName is text, not a numeric code, so status checks must compare strings.
             */
            private String statusName = "";

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsCount() {
                return goodsCount;
            }

            public void setGoodsCount(String goodsCount) {
                this.goodsCount = goodsCount;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }
        }
    }
}
