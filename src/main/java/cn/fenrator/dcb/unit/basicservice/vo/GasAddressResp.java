/*
 * Holds a status, a message and a data object whose list holds address entries, each with text
 * ids, an area code, full and receiver addresses, receiver name and phone, a store name and a
 * default flag. Only the entry class is Serializable, so single entries can go through Java
 * serialization while the response and its data object cannot.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GasAddressResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Null until setData is called; the other response fields start non-null.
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
         * Starts empty; setAddresses keeps the caller's list reference, and a null argument is
         * stored as null.
         */
        private List<AddressesBean> addresses = new ArrayList<>();

        public List<AddressesBean> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<AddressesBean> addresses) {
            this.addresses = addresses;
        }

        /**
         * All fields are String or boolean, so Java serialization of an entry needs nothing else;
         * without a declared serialVersionUID, changing the fields makes entries serialized
         * earlier unreadable.
         */
        public static class AddressesBean implements Serializable {

            private String addressId = "";
            private String userId = "";
            private String areaCode = "";
            /**
             * Full and receiver addresses are separate strings with no link kept between them
             * here; both default to empty.
             */
            private String fullAddress = "";
            private String recvAddress = "";
            private String recvName = "";
            private String recvPhoneNumber = "";
            private String storeName = "";
            /**
             * False until setDefaultAddress(true); nothing here stops several entries in one list
             * from all being true.
             */
            private boolean defaultAddress;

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

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getFullAddress() {
                return fullAddress;
            }

            public void setFullAddress(String fullAddress) {
                this.fullAddress = fullAddress;
            }

            public String getRecvAddress() {
                return recvAddress;
            }

            public void setRecvAddress(String recvAddress) {
                this.recvAddress = recvAddress;
            }

            public String getRecvName() {
                return recvName;
            }

            public void setRecvName(String recvName) {
                this.recvName = recvName;
            }

            public String getRecvPhoneNumber() {
                return recvPhoneNumber;
            }

            public void setRecvPhoneNumber(String recvPhoneNumber) {
                this.recvPhoneNumber = recvPhoneNumber;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public boolean isDefaultAddress() {
                return defaultAddress;
            }

            public void setDefaultAddress(boolean defaultAddress) {
                this.defaultAddress = defaultAddress;
            }
        }
    }
}
