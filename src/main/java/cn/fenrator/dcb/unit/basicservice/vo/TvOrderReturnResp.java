/*
 * Holds a flat reply: an int code, a message and data as a plain string, with both strings
 * starting as "" and code at 0 until set.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

public class TvOrderReturnResp extends BaseResp {

    private int code;
    private String msg = "";
    private String data = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
