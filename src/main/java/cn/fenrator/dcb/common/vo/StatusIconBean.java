/*
 * Holds the display data for one service tile: a name and label, normal, pressed and large icon
 * URLs, click targets for the tile and its left and right buttons, and an open flag with a status
 * text. Every string field starts as an empty string, so a getter returns "" for any field never
 * set, unless its setter was given null. getTitle and getSubTitle both read name, and getResIcon
 * always returns 0, so these three give no data beyond the name.
 */
package cn.fenrator.dcb.common.vo;

/**
 * StatusIconBean
 * 状态大图
 */
public final class StatusIconBean{

    private String  name = "";          //服务项的名称
    private String  icon = "";          //服务项未点击的图标
    private String  pressedIcon = "";       //服务项按下的图标
    private String  largeIcon = "";         //服务项大图标
    private String  pressedLargeIcon = "";      //服务项按下时候的大图标
    private String  label = "";         //服务项的文案
    private String  targetUrl = "";         //点击icon的时候跳转的url
    /**
     * Defaults to false until setOpen is called.
     */
    private boolean open;
    /**
     * 右边按钮跳转URL
     */
    private String rightTargetUrl = "";
    /**
     * 左边按钮跳转URL
     */
    private String leftTargetUrl = "";

    private String bottomOrder = "";
    private String  openingStatusDesc = "";
    private String image = "";

    public StatusIconBean(){}

    /**
     * Sets only the seven icon and link fields, so open stays false and the left and right target
     * URLs, bottomOrder, openingStatusDesc and image stay empty strings. The super() call reaches
     * Object's constructor and does nothing more.
     */
    public StatusIconBean(String name, String icon, String pressedIcon, String largeIcon, String pressedLargeIcon, String label, String targetUrl){
        super();
        this.name = name;
        this.icon = icon;
        this.pressedIcon = pressedIcon;
        this.largeIcon = largeIcon;
        this.pressedLargeIcon = pressedLargeIcon;
        this.label = label;
        this.targetUrl = targetUrl;
    }

    public String getImage() {return image;}

    public void setImage(String image) {this.image = image;}

    public String getOpeningStatusDesc() {
        return openingStatusDesc;
    }

    public void setOpeningStatusDesc(String openingStatusDesc) {
        this.openingStatusDesc = openingStatusDesc;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getBottomOrder() {
        return bottomOrder;
    }

    public void setBottomOrder(String bottomOrder) {
        this.bottomOrder = bottomOrder;
    }

    public String getRightTargetUrl() {
        return rightTargetUrl;
    }

    public void setRightTargetUrl(String rightTargetUrl) {
        this.rightTargetUrl = rightTargetUrl;
    }

    public String getLeftTargetUrl() {
        return leftTargetUrl;
    }

    public void setLeftTargetUrl(String leftTargetUrl) {
        this.leftTargetUrl = leftTargetUrl;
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

    /**
     * Title and subtitle both come from name, so setName changes both at once.
     */
    public String getTitle() {
        return name;
    }

    public String getSubTitle() {
        return name;
    }

    /**
     * 0 is not a valid Android resource id, so no drawable can be loaded from this value.
     */
    public int getResIcon() {
        return 0;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPressedIcon() {
        return pressedIcon;
    }

    public void setPressedIcon(String pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getPressedLargeIcon() {
        return pressedLargeIcon;
    }

    public void setPressedLargeIcon(String pressedLargeIcon) {
        this.pressedLargeIcon = pressedLargeIcon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
