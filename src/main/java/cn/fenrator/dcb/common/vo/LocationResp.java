/*
 * Location result: a status code; city, city code, district, street and full address strings; and
 * latitude and longitude as doubles. The strings default to empty and the numbers to 0.
 */
package cn.fenrator.dcb.common.vo;

public class LocationResp {

    /**
     * This class does not extend BaseResp and holds its status as a plain int.
     */
    private int status;
    private String city = "";
    private String citycode = "";
    private String district = "";
    private String street = "";
    private String address = "";
    /**
     * The doubles default to 0.0, so an unset position reads as 0,0 rather than as missing.
     */
    private double latitude;
    /**
     * The accessors follow the field's spelling, so the bean property is named lontitude.
     */
    private double lontitude;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }
}
