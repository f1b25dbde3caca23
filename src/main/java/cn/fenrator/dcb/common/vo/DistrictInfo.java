/*
 * A flat location record that pairs a district with its city, storing a code, a full name and a
 * short name for each level; all six are empty strings by default. CityBean nests districts as a
 * separate type. Here both levels sit in one object, so a single instance carries a district
 * together with its city.
 */
package cn.fenrator.dcb.common.vo;

public class DistrictInfo {

    private String districtCode = "";
    private String districtName = "";
    private String cityCode = "";
    private String cityName = "";
    private String simpleCityName = "";
    private String simpleDistrictName = "";

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSimpleCityName() {
        return simpleCityName;
    }

    public void setSimpleCityName(String simpleCityName) {
        this.simpleCityName = simpleCityName;
    }

    public String getSimpleDistrictName() {
        return simpleDistrictName;
    }

    public void setSimpleDistrictName(String simpleDistrictName) {
        this.simpleDistrictName = simpleDistrictName;
    }
}
