/*
 * Describes a floating view item: an int key, an image URL and a target URL. The URLs are empty
 * and the key is 0 when unset.
 */
package cn.fenrator.dcb.common.vo;

public class FloatViewResp {

    private int key;
    private String imgUrl = "";
    private String url = "";

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
