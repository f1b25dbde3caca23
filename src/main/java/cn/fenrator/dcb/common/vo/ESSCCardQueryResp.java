/*
 * Models a card query reply: status, msg and a DataBean of card and signing details on top of
 * BaseResp. The outer fields start non-null, with msg "" and an empty DataBean. Every DataBean
 * field is a String with no initializer, so any value not set reads as null.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

public class ESSCCardQueryResp extends BaseResp {

    /**
     * An unset status reads as 0, the same as a real status of 0.
     */
    private int status;
    private String msg = "";
    /**
     * Starts as an empty DataBean, so getData() is non-null unless setData(null) was called.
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
     * Flags such as signFlag, transFlag, historyFlag, manyCardFlag and isCheckSecret are Strings,
     * not booleans, so callers compare their text. A null check has to come first, since none of
     * them has a default.
     */
    public static class DataBean {

        private String cardStatus;
        private String signFlag;
        private String signNo;
        private String signLevel;
        /**
         * validDate and signDate are plain strings; nothing here parses them or checks their
         * format.
         */
        private String validDate;
        private String signDate;
        private String url;
        private String transFlag;
        private String regionName;
        private String phone;
        private String historyFlag;
        /**
         * This msg belongs to the data block and is separate from the outer response's msg; the
         * two can differ.
         */
        private String msg;
        private String manyCardFlag;
        /**
         * manyCardInfo is a single String, not a list, whatever it holds.
         */
        private String manyCardInfo;
        private String isCheckSecret;
        private String cardLibStatus;
        private String signType;
        private String aab301;
        /**
         * cardNo is stored and returned exactly as given; this class does not check or alter it.
         */
        private String cardNo;

        public String getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(String cardStatus) {
            this.cardStatus = cardStatus;
        }

        public String getSignFlag() {
            return signFlag;
        }

        public void setSignFlag(String signFlag) {
            this.signFlag = signFlag;
        }

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public String getSignLevel() {
            return signLevel;
        }

        public void setSignLevel(String signLevel) {
            this.signLevel = signLevel;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTransFlag() {
            return transFlag;
        }

        public void setTransFlag(String transFlag) {
            this.transFlag = transFlag;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHistoryFlag() {
            return historyFlag;
        }

        public void setHistoryFlag(String historyFlag) {
            this.historyFlag = historyFlag;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getManyCardFlag() {
            return manyCardFlag;
        }

        public void setManyCardFlag(String manyCardFlag) {
            this.manyCardFlag = manyCardFlag;
        }

        public String getManyCardInfo() {
            return manyCardInfo;
        }

        public void setManyCardInfo(String manyCardInfo) {
            this.manyCardInfo = manyCardInfo;
        }

        public String getIsCheckSecret() {
            return isCheckSecret;
        }

        public void setIsCheckSecret(String isCheckSecret) {
            this.isCheckSecret = isCheckSecret;
        }

        public String getCardLibStatus() {
            return cardLibStatus;
        }

        public void setCardLibStatus(String cardLibStatus) {
            this.cardLibStatus = cardLibStatus;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getAab301() {
            return aab301;
        }

        public void setAab301(String aab301) {
            this.aab301 = aab301;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }
}
