/*
 * Describes a city by code, full name and short name, all empty strings by default. The nested
 * DistrictsBean is static and does not depend on an enclosing instance. It holds a district's
 * name, area code and short name. CityBean itself keeps no list of districts.
 */
package cn.fenrator.dcb.common.vo;

public class CityBean {

    private String cityCode = "";
    private String cityName = "";
    private String simpleCityName = "";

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

    /**
     * Static, so it can be created without a CityBean. It has the same name and areaCode pair as
     * AreaResp's district class, plus simpleName.
     */
    public static class DistrictsBean {

        private String name = "";
        private String areaCode = "";
        private String simpleName = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }
    }
}
