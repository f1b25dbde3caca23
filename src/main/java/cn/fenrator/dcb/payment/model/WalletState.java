/*
 * Holds the wallet banner's two flags, its link and its texts; both flags start false and every
 * string starts empty.
 */
package cn.fenrator.dcb.payment.model;

/**
 * The wallet banner on the pay screen: shown while show is set and the account is not open yet.
 */
public class WalletState {
    /**
     * show and open are separate flags: the banner needs show true and open false at the same
     * time.
     */
    private boolean show;
    private boolean open;
    /**
     * Strings start empty, so a getter returns null only after its setter is given null.
     */
    private String url = "";
    private String icon = "";
    private String title = "";
    private String des = "";

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
