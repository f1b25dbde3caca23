/*
 * Holds a single-order detail reply: an int status, a message and a DataBean wrapping one
 * OrderInfoBean. That bean carries sixteen string fields covering address parts, creation and
 * scheduled times, goods name and count, price, free-text info, contact name and mobile, payment
 * type, a station user mobile, a status list and a status name. Reads go data, then orderInfo,
 * then the fields. Both data and orderInfo start null, while every string starts as "".
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

public class WaterOrderDetailResp extends BaseResp {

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

        /**
         * Unlike the list replies, the order is a single object with no default, so a DataBean
         * with no order reads null here. Check it before reading any field.
         */
        private OrderInfoBean orderInfo;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public static class OrderInfoBean {

            /**
             * The address is split into province, city, district and address, and a full line is
             * built by joining them. For example, "P", "C", "D" and "No. 1" joined give one
             * string, and unset parts add "" rather than the text null.
             */
            private String province = "";
            private String city = "";
            private String district = "";
            private String address = "";
            private String createTime = "";
            private String goodsName = "";
            private String goodsCount = "";
            /**
             * price and goodsCount are strings, so any arithmetic needs parsing first, and "" is
             * the unset value, which fails numeric parsing.
             */
            private String price = "";
            private String info = "";
            private String memberName = "";
            private String memberMobile = "";
            private String payType = "";
            /**
             * Both times are text in whatever format the sender used, so comparing or sorting them
             * needs parsing with that format.
             */
            private String scheduledTime = "";
            private String stationUserMobile = "";
            /**
             * statusList is a single String, not a List, so any series of statuses in it must be
             * split by the reader. statusName is separate text.
             */
            private String statusList = "";
            private String statusName = "";

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getMemberMobile() {
                return memberMobile;
            }

            public void setMemberMobile(String memberMobile) {
                this.memberMobile = memberMobile;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getScheduledTime() {
                return scheduledTime;
            }

            public void setScheduledTime(String scheduledTime) {
                this.scheduledTime = scheduledTime;
            }

            public String getStationUserMobile() {
                return stationUserMobile;
            }

            public void setStationUserMobile(String stationUserMobile) {
                this.stationUserMobile = stationUserMobile;
            }

            public String getStatusList() {
                return statusList;
            }

            public void setStatusList(String statusList) {
                this.statusList = statusList;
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
