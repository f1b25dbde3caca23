/*
 * Holds four string references for a photo: its id, a receipt picture, the photo itself and a
 * print version. All start empty; unlike most sibling models here, the class is not Serializable.
 */
package cn.fenrator.dcb.usercenter.model;

/**
 * Description :手机端拍照信息
 */
public class PhotoIdInfo {

    private String photoId = "";
    private String photoReceiptPic = "";//凭证
    private String photoPic = "";//拍摄里面的photo
    private String photoPrintPic = "";

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoReceiptPic() {
        return photoReceiptPic;
    }

    public void setPhotoReceiptPic(String photoReceiptPic) {
        this.photoReceiptPic = photoReceiptPic;
    }

    public String getPhotoPic() {
        return photoPic;
    }

    public void setPhotoPic(String photoPic) {
        this.photoPic = photoPic;
    }

    public String getPhotoPrintPic() {
        return photoPrintPic;
    }

    public void setPhotoPrintPic(String photoPrintPic) {
        this.photoPrintPic = photoPrintPic;
    }
}
