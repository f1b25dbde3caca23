/*
 * Mutable bean for one address record. It holds ids for the record and its user, city and area
 * codes, a store name, a recipient name, address and phone number, and a default flag. All strings
 * start empty rather than null.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class GasAddressBean {

    private String id = "";
    private String userId = "";
    /**
     * The codes are kept as strings, so leading zeros and non-numeric codes stay exactly as given.
     */
    private String cityCode = "";
    private String areaCode = "";
    private String storeName = "";
    /**
     * The recipient name, address and phone are separate strings, and nothing here checks their
     * format.
     */
    private String recvName = "";
    private String recvAddress = "";
    private String recvPhoneNumber = "";
    /**
     * A primitive boolean, so a record that never sets it reads as false rather than missing.
     */
    private boolean defaultAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getRecvName() {
        return recvName;
    }

    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }

    public String getRecvAddress() {
        return recvAddress;
    }

    public void setRecvAddress(String recvAddress) {
        this.recvAddress = recvAddress;
    }

    public String getRecvPhoneNumber() {
        return recvPhoneNumber;
    }

    public void setRecvPhoneNumber(String recvPhoneNumber) {
        this.recvPhoneNumber = recvPhoneNumber;
    }

    public boolean isDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
