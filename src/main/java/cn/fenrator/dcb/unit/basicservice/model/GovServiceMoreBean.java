/*
 * Bean holding a name and an Android target URL, both empty by default.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class GovServiceMoreBean {

    private String name = "";
    private String androidTargetUrl = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAndroidTargetUrl() {
        return androidTargetUrl;
    }

    public void setAndroidTargetUrl(String androidTargetUrl) {
        this.androidTargetUrl = androidTargetUrl;
    }
}
