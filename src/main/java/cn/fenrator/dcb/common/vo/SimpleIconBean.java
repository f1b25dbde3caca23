/*
 * Holds three strings, name, icon and type, each starting empty.
 */
package cn.fenrator.dcb.common.vo;

public class SimpleIconBean {

    private String name = "";
    private String icon = "";
    private String type = "";

    public SimpleIconBean() {
    }

    /**
     * Stores the three values as given, so a null argument replaces the empty-string default; the
     * no-argument constructor keeps all three empty.
     */
    public SimpleIconBean(String name, String icon, String type) {
        this.name = name;
        this.icon = icon;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
