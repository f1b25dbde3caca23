/*
 * Holds an address-list reply: an int status, a message and a DataBean listing UserAddressBean
 * entries. Each entry has ids, a type, an area code, a full area, the address text, a distribution
 * id, a contact name and mobile, and a default flag. Only UserAddressBean implements Serializable,
 * so single entries can be serialized on their own while the enclosing beans cannot. data starts
 * null, and the list and every string start non-null.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaterAddressResp extends BaseResp {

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
         * Finding the default address means scanning this list for isIsdefault() == true. Nothing
         * in this class stops zero or several entries from carrying the flag, so the scan should
         * handle both cases.
         */
        private List<UserAddressBean> userAddress = new ArrayList<>();

        public List<UserAddressBean> getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(List<UserAddressBean> userAddress) {
            this.userAddress = userAddress;
        }

        /**
         * Being static nested, a UserAddressBean keeps no reference to its DataBean, which lets it
         * serialize without the outer classes that are not serializable. Its fields are only
         * Strings and a boolean, and all of these are serializable.
         */
        public static class UserAddressBean implements Serializable {

            private String addressId = "";
            private String userId = "";
            private String addressType = "";
            private String areaCode = "";
            private String fullArea = "";
            private String address = "";
            private String distributionId = "";
            private String memberName = "";
            private String memberMobile = "";
            /**
             * A primitive boolean starting false, so an entry reads as non-default until it is
             * set. By JavaBeans naming, isIsdefault and setIsdefault expose a property called
             * isdefault.
             */
            private boolean isdefault;

            public String getAddressId() {
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getAddressType() {
                return addressType;
            }

            public void setAddressType(String addressType) {
                this.addressType = addressType;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getFullArea() {
                return fullArea;
            }

            public void setFullArea(String fullArea) {
                this.fullArea = fullArea;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDistributionId() {
                return distributionId;
            }

            public void setDistributionId(String distributionId) {
                this.distributionId = distributionId;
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

            public boolean isIsdefault() {
                return isdefault;
            }

            public void setIsdefault(boolean isdefault) {
                this.isdefault = isdefault;
            }
        }
    }
}
