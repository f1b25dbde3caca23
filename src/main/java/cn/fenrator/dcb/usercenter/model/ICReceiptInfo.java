/*
 * Holds the text fields of a receipt, all strings that default to empty. Gson's SerializedName
 * annotations bind three fields to JSON keys with different names, so JSON barCode fills
 * receiptNo, barCodeImage fills receiptBaeCode and photoPic fills receiptUrl. Every other field
 * uses its own name as its key. The getters and setters only read and write fields, with no checks
 * or conversion.
 */
package cn.fenrator.dcb.usercenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description :  领卡receipt
 */
public class ICReceiptInfo implements Serializable
{
    private String title="";
    /**
     * A JSON key named receiptNo is not read into this field; only barCode is.
     */
    @SerializedName("barCode")
    private String receiptNo = "";
    /**
     * Filled from barCodeImage; the getter and setter keep the field's spelling,
     * getReceiptBaeCode.
     */
    @SerializedName("barCodeImage")
    private String receiptBaeCode = "";
    private String receiptType = "";
    private String applicant="";
    private String centerUrl = "";
    private String desc = "";
    /**
     * Kept as the raw string received; nothing here parses it as a time.
     */
    private String endTime = "";
    private String idNo = "";
    private String linkPhone = "";
    private String makePlatform = "";
    /**
     * Also a raw string, with no format enforced.
     */
    private String makeTime = "";
    private String paperReceiptUrl = "";
    private String photoId = "";
     /**
      * Filled from the JSON key photoPic, so callers read that value through getReceiptUrl, not
      * through a photo getter.
      */
     @SerializedName("photoPic")
    private String receiptUrl = "";
    /**
     * Stored and returned unchanged; this class does not compute or check it.
     */
    private String signature = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getReceiptBaeCode() {
        return receiptBaeCode;
    }

    public void setReceiptBaeCode(String receiptBaeCode) {
        this.receiptBaeCode = receiptBaeCode;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public void setCenterUrl(String centerUrl) {
        this.centerUrl = centerUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getMakePlatform() {
        return makePlatform;
    }

    public void setMakePlatform(String makePlatform) {
        this.makePlatform = makePlatform;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public String getPaperReceiptUrl() {
        return paperReceiptUrl;
    }

    public void setPaperReceiptUrl(String paperReceiptUrl) {
        this.paperReceiptUrl = paperReceiptUrl;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
