/*
 * Plain holder for three strings from a live-stream license: expiration, sn and file. The setters
 * store values as given, with no parsing or validation.
 */
package cn.fenrator.dcb.vo;

/**
 * 直播秘钥对象
 */
public class LiveLicenseInfo {

    /**过期日期*/
    private String expiration;

    private String sn;

    private String file;

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
