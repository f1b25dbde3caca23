/*
 * Carries a refuel-card list result: an int status, a message and a DataBean. The DataBean holds
 * two card lists, each with its own count, plus a commodity name. The two card entry classes have
 * identical string fields but remain distinct types, so each list is typed on its own. DataBean
 * and both entry classes implement Serializable, and their fields are Strings, ints and
 * ArrayLists, so a DataBean can go through Java serialization on its own.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefuelOrderListResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Non-null by default, so getData() and both of its lists can be read on a fresh instance
     * without null checks.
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
     * No serialVersionUID is declared, so Java derives one from the class structure. Adding,
     * removing or retyping a field changes it, and serialized copies of the older shape then fail
     * to deserialize.
     */
    public static class DataBean implements Serializable {
        /**
         * The two counts are plain ints set independently of the lists. They default to 0, and
         * nothing here keeps them equal to the list sizes; for example, a count of 3 can sit
         * beside an empty list.
         */
        private int cnpcCount;
        private int sinopecCount;
        private String commodityName = "";
        /**
         * Initialized as ArrayList, which is Serializable. A setter that stores a non-serializable
         * List implementation makes serializing this DataBean fail.
         */
        private List<CnpcBean> cnpc = new ArrayList<>();
        private List<SinopecBean> sinopec = new ArrayList<>();

        public int getCnpcCount() {
            return cnpcCount;
        }

        public void setCnpcCount(int cnpcCount) {
            this.cnpcCount = cnpcCount;
        }

        public int getSinopecCount() {
            return sinopecCount;
        }

        public void setSinopecCount(int sinopecCount) {
            this.sinopecCount = sinopecCount;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public List<CnpcBean> getCnpc() {
            return cnpc;
        }

        public void setCnpc(List<CnpcBean> cnpc) {
            this.cnpc = cnpc;
        }

        public List<SinopecBean> getSinopec() {
            return sinopec;
        }

        public void setSinopec(List<SinopecBean> sinopec) {
            this.sinopec = sinopec;
        }

        /**
         * Card entry with six strings, all empty by default. Its fields match the other card class
         * one for one, so the two lists stay alike only if a change is made in both classes.
         */
        public static class CnpcBean implements Serializable {
            private String province = "";
            private String cardType = "";
            private String consName = "";
            private String gasolineCardId = "";
            private String mobileNo = "";
            private String consNo = "";

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getConsName() {
                return consName;
            }

            public void setConsName(String consName) {
                this.consName = consName;
            }

            public String getGasolineCardId() {
                return gasolineCardId;
            }

            public void setGasolineCardId(String gasolineCardId) {
                this.gasolineCardId = gasolineCardId;
            }

            public String getMobileNo() {
                return mobileNo;
            }

            public void setMobileNo(String mobileNo) {
                this.mobileNo = mobileNo;
            }

            public String getConsNo() {
                return consNo;
            }

            public void setConsNo(String consNo) {
                this.consNo = consNo;
            }
        }

        /**
         * Separate type with the same six fields; Gson fills it from its own JSON array,
         * independently of the other card list.
         */
        public static class SinopecBean implements Serializable {
            private String province = "";
            private String cardType = "";
            private String consName = "";
            private String gasolineCardId = "";
            private String mobileNo = "";
            private String consNo = "";

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getConsName() {
                return consName;
            }

            public void setConsName(String consName) {
                this.consName = consName;
            }

            public String getGasolineCardId() {
                return gasolineCardId;
            }

            public void setGasolineCardId(String gasolineCardId) {
                this.gasolineCardId = gasolineCardId;
            }

            public String getMobileNo() {
                return mobileNo;
            }

            public void setMobileNo(String mobileNo) {
                this.mobileNo = mobileNo;
            }

            public String getConsNo() {
                return consNo;
            }

            public void setConsNo(String consNo) {
                this.consNo = consNo;
            }
        }
    }
}
