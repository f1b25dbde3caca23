/*
 * Holds the strings for a taken photo: the picture, a cut print version, a notice, a picture id,
 * an androidTarget value and an ID card name and number. Every field starts as an empty string.
 */
package cn.fenrator.dcb.usercenter.model;

import java.io.Serializable;

/**
 * Description :iCTackPhoto
 */
public class ICTackPhoto implements Serializable
{
    private String cutPhotoPrintPic="";//打印照片
    private String photoPic="";//照片
    private String notice="";

    public String getAndroidTarget() {
        return androidTarget;
    }

    public void setAndroidTarget(String androidTarget) {
        this.androidTarget = androidTarget;
    }

    /**
     * Declared after its accessors; Java field order does not affect use, so the field still
     * starts as "".
     */
    private String  androidTarget = "";
    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    private String picId = "";

    public String getPhotoPic() {
        return photoPic;
    }

    public void setPhotoPic(String photoPic) {
        this.photoPic = photoPic;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCutPhotoPrintPic() {
        return cutPhotoPrintPic;
    }

    public void setCutPhotoPrintPic(String cutPhotoPrintPic) {
        this.cutPhotoPrintPic = cutPhotoPrintPic;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    /**
     * These two fields back getIdCardName and getIdCardNo above, declared at the end of the class.
     */
    private String idCardName = "";
    private String idCardNo = "";

}
