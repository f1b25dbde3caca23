/*
 * Event object carrying four strings: an area code and name, and a city code and name. All four
 * fields are public and are also reachable through getter and setter pairs.
 */
package cn.fenrator.dcb.common.event;

public class LookUpOpenedCityEvent {
    /**
     * The empty-string initialisers are always overwritten by the only constructor, so a null
     * argument leaves its field null rather than empty.
     */
    public String exampleAreaCode = "";
    public String exampleAreaName = "";
    public String exampleCityCode = "";
    public String exampleCityName = "";

    /**
     * All four parameters are strings, so swapping area and city arguments still compiles; the
     * order is area code, area name, city code, city name.
     */
    public LookUpOpenedCityEvent(String exampleAreaCode, String exampleAreaName, String exampleCityCode, String exampleCityName) {
        this.exampleAreaCode = exampleAreaCode;
        this.exampleAreaName = exampleAreaName;
        this.exampleCityCode = exampleCityCode;
        this.exampleCityName = exampleCityName;
    }

    public String getExampleCityCode() {
        return exampleCityCode;
    }

    public void setExampleCityCode(String exampleCityCode) {
        this.exampleCityCode = exampleCityCode;
    }

    public String getExampleCityName() {
        return exampleCityName;
    }

    public void setExampleCityName(String exampleCityName) {
        this.exampleCityName = exampleCityName;
    }

    public String getExampleAreaCode() {
        return exampleAreaCode;
    }

    public void setExampleAreaCode(String exampleAreaCode) {
        this.exampleAreaCode = exampleAreaCode;
    }

    public String getExampleAreaName() {
        return exampleAreaName;
    }

    public void setExampleAreaName(String exampleAreaName) {
        this.exampleAreaName = exampleAreaName;
    }
}
