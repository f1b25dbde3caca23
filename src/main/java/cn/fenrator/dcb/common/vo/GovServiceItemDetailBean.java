/*
 * Details of one service item: a name, an open state, a description of that state, and a target
 * URL; the strings default to empty.
 */
package cn.fenrator.dcb.common.vo;

public class GovServiceItemDetailBean {

    private String name = "";
    /**
     * A boxed Boolean, so it stays null when unset, which is different from false. Unboxing a null
     * value into a boolean throws NullPointerException.
     */
    private Boolean open;
    private String openingStatusDesc = "";
    private String targetUrl = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public String getOpeningStatusDesc() {
        return openingStatusDesc;
    }

    public void setOpeningStatusDesc(String openingStatusDesc) {
        this.openingStatusDesc = openingStatusDesc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
