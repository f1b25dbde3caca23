/*
 * Holds the pay options for one order and a summary of the coupons it can use; unlike the other
 * response types it extends nothing and is the data object itself. Every list and nested object
 * starts non-null and every string starts empty, so a freshly built object can be read without
 * null checks until a setter is given null.
 */
package cn.fenrator.dcb.payment.vo;

import cn.fenrator.dcb.common.vo.RechargeTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of v3/trade/prePayment: the pay methods offered for an order and the coupons it can use.
 */
public class PayConfigRespEx {

    private List<PayMethodListBean> payMethodList = new ArrayList<>();
    /**
     * Built eagerly, so getConcessionalCapacity returns an object with count 0 and an empty label
     * unless replaced.
     */
    private ConcessionalCapacityBean concessionalCapacity = new ConcessionalCapacityBean();

    public List<PayMethodListBean> getPayMethodList() {
        return payMethodList;
    }

    public void setPayMethodList(List<PayMethodListBean> payMethodList) {
        this.payMethodList = payMethodList;
    }

    public ConcessionalCapacityBean getConcessionalCapacity() {
        return concessionalCapacity;
    }

    public void setConcessionalCapacity(ConcessionalCapacityBean concessionalCapacity) {
        this.concessionalCapacity = concessionalCapacity;
    }

    public static class ConcessionalCapacityBean {
        /**
         * The count and its label are separate fields and nothing here keeps them in step: setting
         * one leaves the other unchanged.
         */
        private int availableCouponsCount;
        private String availableCouponsCountLabel = "";

        public int getAvailableCouponsCount() {
            return availableCouponsCount;
        }

        public void setAvailableCouponsCount(int availableCouponsCount) {
            this.availableCouponsCount = availableCouponsCount;
        }

        public String getAvailableCouponsCountLabel() {
            return availableCouponsCountLabel;
        }

        public void setAvailableCouponsCountLabel(String availableCouponsCountLabel) {
            this.availableCouponsCountLabel = availableCouponsCountLabel;
        }
    }

    public static class PayMethodListBean {
        /**
         * type is a plain string; no allowed values are defined in this class.
         */
        private String type = "";
        private String icon = "";
        private String name = "";
        private String desc = "";
        /**
         * Starts as an empty list of RechargeTypeBean.Info items.
         */
        private List<RechargeTypeBean.Info> infos = new ArrayList<>();
        /**
         * Starts false until set.
         */
        private boolean recommed;
        private String tips = "";
        private String goPayUrl = "";
        /**
         * The amount is kept as text and never parsed or formatted here, so any arithmetic needs a
         * conversion by the caller.
         */
        private String amount = "";

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<RechargeTypeBean.Info> getInfos() {
            return infos;
        }

        public void setInfos(List<RechargeTypeBean.Info> infos) {
            this.infos = infos;
        }

        public boolean isRecommed() {
            return recommed;
        }

        public void setRecommed(boolean recommed) {
            this.recommed = recommed;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getGoPayUrl() {
            return goPayUrl;
        }

        public void setGoPayUrl(String goPayUrl) {
            this.goPayUrl = goPayUrl;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
