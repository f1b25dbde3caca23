/*
 * Generic response carrying a status code, a message and a payload of type T that starts null.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

public class ResultResponse<T> extends BaseResp {

    private int status;
    private String msg = "";
    private T data;

    /**
     * Success means status equals the SUCC constant from BaseResp; since status defaults to 0, a
     * fresh instance counts as successful only if SUCC is 0.
     */
    public boolean isSuccess() {
        return status == SUCC;
    }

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
