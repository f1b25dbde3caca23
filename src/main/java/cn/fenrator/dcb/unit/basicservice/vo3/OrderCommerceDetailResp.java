/*
 * Models an order detail response whose DataBean gathers the status name, pay amount, remaining
 * pay time, coupon flag, receiver info, action buttons, goods and several lists of free-form
 * String maps. Typed parts (ButtonListBean, GoodListBean and OrderReceiverInfoBean) sit beside
 * untyped parts: two fastjson JSONObject fields and three List<Map<String,String>> fields, whose
 * keys this code does not fix. Collections and JSON objects start empty and Strings start as "",
 * while data and orderReceiverInfo start null.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderCommerceDetailResp extends BaseResp {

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

        private String statusName = "";
        /**
         * payAmt is text, not a number, so any arithmetic needs parsing by the caller, and an
         * empty string means no value was set.
         */
        private String payAmt = "";
        /**
         * A primitive long defaulting to 0, so a remaining time that was never set cannot be told
         * apart from one that has run out; its unit is not fixed here.
         */
        private long remainPayTime;
        /**
         * Defaults to false. The getter is isUserCoupon, the JavaBean form for a primitive
         * boolean, so a bean-based mapper sees the property as userCoupon.
         */
        private boolean userCoupon;
        /**
         * JSONObject is a map of String to Object, so orderParam and searchOweMap accept any keys
         * and value types; both start as empty objects, not null.
         */
        private JSONObject orderParam = new JSONObject();
        private JSONObject searchOweMap = new JSONObject();
        /**
         * The only nested bean without a default, so getOrderReceiverInfo returns null until it is
         * set; check it before reading the receiver fields.
         */
        private OrderReceiverInfoBean orderReceiverInfo;
        private List<ButtonListBean> buttonList = new ArrayList<>();
        private List<GoodListBean> goodList = new ArrayList<>();
        /**
         * Each of these three lists holds maps with String keys and values, and this class neither
         * defines nor checks the key set. They start empty, and their getters return the stored
         * lists, so changes made through them affect the bean.
         */
        private List<Map<String,String>> detailList = new ArrayList<>();
        private List<Map<String,String>> orderConsInfo = new ArrayList<>();
        private List<Map<String,String>> orderTrailList = new ArrayList<>();

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(String payAmt) {
            this.payAmt = payAmt;
        }

        public long getRemainPayTime() {
            return remainPayTime;
        }

        public void setRemainPayTime(long remainPayTime) {
            this.remainPayTime = remainPayTime;
        }

        public boolean isUserCoupon() {
            return userCoupon;
        }

        public void setUserCoupon(boolean userCoupon) {
            this.userCoupon = userCoupon;
        }

        public JSONObject getOrderParam() {
            return orderParam;
        }

        public void setOrderParam(JSONObject orderParam) {
            this.orderParam = orderParam;
        }

        public JSONObject getSearchOweMap() {
            return searchOweMap;
        }

        public void setSearchOweMap(JSONObject searchOweMap) {
            this.searchOweMap = searchOweMap;
        }

        public OrderReceiverInfoBean getOrderReceiverInfo() {
            return orderReceiverInfo;
        }

        public void setOrderReceiverInfo(OrderReceiverInfoBean orderReceiverInfo) {
            this.orderReceiverInfo = orderReceiverInfo;
        }

        public List<ButtonListBean> getButtonList() {
            return buttonList;
        }

        public void setButtonList(List<ButtonListBean> buttonList) {
            this.buttonList = buttonList;
        }

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        public void setGoodList(List<GoodListBean> goodList) {
            this.goodList = goodList;
        }

        public List<Map<String,String>> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<Map<String,String>> detailList) {
            this.detailList = detailList;
        }

        public List<Map<String,String>> getOrderConsInfo() {
            return orderConsInfo;
        }

        public void setOrderConsInfo(List<Map<String,String>> orderConsInfo) {
            this.orderConsInfo = orderConsInfo;
        }

        public List<Map<String,String>> getOrderTrailList() {
            return orderTrailList;
        }

        public void setOrderTrailList(List<Map<String,String>> orderTrailList) {
            this.orderTrailList = orderTrailList;
        }

        /**
         * One action button, holding its label and a target URL for Android as plain Strings.
         */
        public static class ButtonListBean {

            private String buttonName = "";
            private String androidTargetUrl = "";

            public String getButtonName() {
                return buttonName;
            }

            public void setButtonName(String buttonName) {
                this.buttonName = buttonName;
            }

            public String getAndroidTargetUrl() {
                return androidTargetUrl;
            }

            public void setAndroidTargetUrl(String androidTargetUrl) {
                this.androidTargetUrl = androidTargetUrl;
            }
        }

        /**
         * One line of goods in the order.
         */
        public static class GoodListBean {

            private String name = "";
            private String icon = "";
            private String standard = "";
            /**
             * amount is an int count while amt is a String, and nothing here multiplies one by the
             * other or checks that they agree.
             */
            private int amount;
            private String amt = "";
            /**
             * Each good keeps its own androidTargetUrl, separate from any button's.
             */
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

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public String getAndroidTargetUrl() {
                return androidTargetUrl;
            }

            public void setAndroidTargetUrl(String androidTargetUrl) {
                this.androidTargetUrl = androidTargetUrl;
            }
        }

        /**
         * Holds the receiver's name, phone and address, each a String defaulting to "".
         */
        public static class OrderReceiverInfoBean {

            private String receiver = "";
            private String receiverPhone = "";
            private String receiverAddress = "";

            public String getReceiver() {
                return receiver;
            }

            public void setReceiver(String receiver) {
                this.receiver = receiver;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }

            public void setReceiverPhone(String receiverPhone) {
                this.receiverPhone = receiverPhone;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }
        }
    }
}
