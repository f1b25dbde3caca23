/*
 * Carries the outcome of a share: a message, a success flag, what was shared (title, image,
 * description and link) and where the share started. All fields start null or false, and each has
 * a plain getter and setter.
 */
package cn.fenrator.dcb.share.event;

/**
 * Posted on EventBus when a share succeeds; the web screen passes it to the page as JSON.
 */
public class ShareEventResult {
    private String msg;
    /**
     * Defaults to false, so a result built without setSucc reads as not successful.
     */
    private boolean succ;
    private String title;
    private String image;
    private String description;
    private String linkUrl;
    /**
     * Only NATIVE is declared in ShareFrom, so this holds NATIVE or null.
     */
    private ShareFrom shareFrom;
    private String fromResource;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public ShareFrom getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(ShareFrom shareFrom) {
        this.shareFrom = shareFrom;
    }

    public String getFromResource() {
        return fromResource;
    }

    public void setFromResource(String fromResource) {
        this.fromResource = fromResource;
    }
}
