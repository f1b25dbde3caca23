package cn.fenrator.dcb.usercenter.model;

import java.io.Serializable;

/**
 * Description : 照片配置信息
 */
public class PhotoConfigInfo implements Serializable {
    //身份证提示信息
    private String idCardNotice="";
    /**
     * A long that is 0 until set; this class gives it no unit or range.
     */
    private long idCardCompressSize;

    public String getIdCardNotice() {
        return idCardNotice;
    }

    public void setIdCardNotice(String idCardNotice) {
        this.idCardNotice = idCardNotice;
    }

    public long getIdCardCompressSize() {
        return idCardCompressSize;
    }

    public void setIdCardCompressSize(long idCardCompressSize) {
        this.idCardCompressSize = idCardCompressSize;
    }
}
