/*
 * BaseResp subclass with its own status code, message and data object; its DataBean has no fields
 * of its own.
 */
package cn.fenrator.dcb.vo;

import cn.fenrator.dcb.common.model.BaseResp;

public class PopWindowAdResp extends BaseResp {

    private int status;
    /**
     * Starts as an empty string, so getMsg returns null only after setMsg(null).
     */
    private String msg = "";
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
    }
}
