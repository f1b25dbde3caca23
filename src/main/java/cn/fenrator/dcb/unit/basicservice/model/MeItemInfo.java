/*
 * Bean for one item with a type, name, icon and target URL, all plain strings that default to
 * empty. Nothing in this class limits the type's values, and the icon is a string rather than a
 * drawable.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class MeItemInfo {

    private String type = "";
    private String name = "";
    private String icon = "";
    private String targetUrl = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
