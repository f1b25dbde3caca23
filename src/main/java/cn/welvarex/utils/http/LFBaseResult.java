/*
 * Shared result fields that subclasses such as LFBankCardResult extend with a parsed payload; data
 * is held as raw text and is the only field with a getter.
 */
package cn.welvarex.utils.http;

/**
 * 服务端返回的公共部分
 */
public class LFBaseResult {
    private String requestId;
    private String status;
    private String imageId;
    private String data;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
