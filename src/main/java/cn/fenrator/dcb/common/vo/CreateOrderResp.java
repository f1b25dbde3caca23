/*
 * Models the reply to an order-creation call: status, msg and data on top of BaseResp. data
 * carries the order fields and, under the JSON key "icbcOrderResult", a JFTBean whose
 * DisplayDataBean lists PayTypeSupportBean entries. The outer response and DataBean start with
 * non-null defaults. JFTBean and everything below it start with nulls, zero and false, so code
 * reading the deeper fields must check for null. Gson's SerializedName maps two JSON keys onto
 * differently named fields.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateOrderResp extends BaseResp {

    /**
     * An unset status reads as 0, which cannot be told apart from a real status of 0.
     */
    private int status;
    private String msg = "";
    /**
     * Starts as an empty DataBean, so getData() is non-null on a new instance; only setData(null)
     * clears it.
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

    /**
     * Every string starts as "" rather than null, and jftBean starts as an empty JFTBean, so a
     * fresh DataBean can be read without null checks. Only a setter passed null undoes this.
     */
    public static class DataBean {

        private String orderPayTitle = "";
        private String orderPayRemark = "";
        private String platSerial = "";
        private String orderNo = "";
        private String orderParams = "";
        private String sign = "";
        private String orgCode = "";
        private String tn = "";
        /**
         * Gson reads and writes this field under the JSON key "icbcOrderResult", not "jftBean".
         * Renaming the Java field leaves the wire name unchanged.
         */
        @SerializedName("icbcOrderResult")
        private JFTBean jftBean = new JFTBean();

        /**
         * Returns the live nested object, so a caller that changes it changes this response too.
         */
        public JFTBean getJftBean() {
            return jftBean;
        }

        public void setJftBean(JFTBean jftBean) {
            this.jftBean = jftBean;
        }

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPlatSerial() {
            return platSerial;
        }

        public void setPlatSerial(String platSerial) {
            this.platSerial = platSerial;
        }

        public String getOrderParams() {
            return orderParams;
        }

        public void setOrderParams(String orderParams) {
            this.orderParams = orderParams;
        }

        public String getOrderPayRemark() {
            return orderPayRemark;
        }

        public void setOrderPayRemark(String orderPayRemark) {
            this.orderPayRemark = orderPayRemark;
        }

        public String getOrderPayTitle() {
            return orderPayTitle;
        }

        public void setOrderPayTitle(String orderPayTitle) {
            this.orderPayTitle = orderPayTitle;
        }

    }

    /**
     * Unlike DataBean, none of these fields has an initializer. The strings and displayData are
     * null, returnCode is 0 and success is false until set.
     */
    public static class JFTBean {


        private DisplayDataBean displayData;
        private String msgId;
        /**
         * An unset bean also reports returnCode 0 and success false, so these values alone do not
         * prove a reply was filled in.
         */
        private int returnCode;
        private String returnMsg;
        private String signData;
        private boolean success;
        private String tranData;
        private String version;

        public DisplayDataBean getDisplayData() {
            return displayData;
        }

        public void setDisplayData(DisplayDataBean displayData) {
            this.displayData = displayData;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMsg() {
            return returnMsg;
        }

        public void setReturnMsg(String returnMsg) {
            this.returnMsg = returnMsg;
        }

        public String getSignData() {
            return signData;
        }

        public void setSignData(String signData) {
            this.signData = signData;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getTranData() {
            return tranData;
        }

        public void setTranData(String tranData) {
            this.tranData = tranData;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * All fields, both lists included, are null until set.
         */
        public static class DisplayDataBean {

            private String jftGetItemUrl;
            private String outOrderId;
            private String subMerName;
            private String appBankUrl;
            /**
             * payAmount and isDiscount are kept as text; any numeric or boolean reading is left to
             * the caller.
             */
            private String payAmount;
            private String isDiscount;
            private String couponDetail;
            private String payPaltformUrl;
            private List<PayTypeSupportBean> payTypeSupport;
            /**
             * The element type is unspecified, so Gson fills this list with its untyped values
             * (maps, lists, strings, numbers) rather than a bean class.
             */
            private List<?> couponList;

            public String getPayAmount() {
                return payAmount;
            }

            public void setPayAmount(String payAmount) {
                this.payAmount = payAmount;
            }

            public String getJftGetItemUrl() {
                return jftGetItemUrl;
            }

            public void setJftGetItemUrl(String jftGetItemUrl) {
                this.jftGetItemUrl = jftGetItemUrl;
            }

            public String getOutOrderId() {
                return outOrderId;
            }

            public void setOutOrderId(String outOrderId) {
                this.outOrderId = outOrderId;
            }

            public String getSubMerName() {
                return subMerName;
            }

            public void setSubMerName(String subMerName) {
                this.subMerName = subMerName;
            }

            public String getAppBankUrl() {
                return appBankUrl;
            }

            public void setAppBankUrl(String appBankUrl) {
                this.appBankUrl = appBankUrl;
            }

            public String getIsDiscount() {
                return isDiscount;
            }

            public void setIsDiscount(String isDiscount) {
                this.isDiscount = isDiscount;
            }

            public String getCouponDetail() {
                return couponDetail;
            }

            public void setCouponDetail(String couponDetail) {
                this.couponDetail = couponDetail;
            }

            public String getPayPaltformUrl() {
                return payPaltformUrl;
            }

            public void setPayPaltformUrl(String payPaltformUrl) {
                this.payPaltformUrl = payPaltformUrl;
            }

            public List<PayTypeSupportBean> getPayTypeSupport() {
                return payTypeSupport;
            }

            public void setPayTypeSupport(List<PayTypeSupportBean> payTypeSupport) {
                this.payTypeSupport = payTypeSupport;
            }

            public List<?> getCouponList() {
                return couponList;
            }

            public void setCouponList(List<?> couponList) {
                this.couponList = couponList;
            }

            /**
             * Describes one supported pay method as three strings, all null until set.
             */
            public static class PayTypeSupportBean {

                /**
                 * class is a Java keyword, so the field is named classX and mapped back to the
                 * JSON key "class".
                 */
                @SerializedName("class")
                private String classX;
                private String payMethodDict;
                private String payMethodText;

                public String getPayMethodDict() {
                    return payMethodDict;
                }

                public void setPayMethodDict(String payMethodDict) {
                    this.payMethodDict = payMethodDict;
                }

                public String getPayMethodText() {
                    return payMethodText;
                }

                public void setPayMethodText(String payMethodText) {
                    this.payMethodText = payMethodText;
                }

                public String getClassX() {
                    return classX;
                }

                public void setClassX(String classX) {
                    this.classX = classX;
                }
            }
        }
    }
}
