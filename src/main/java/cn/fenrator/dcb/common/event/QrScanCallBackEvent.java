/*
 * Immutable event that wraps one fastjson JSONObject; the object passed in is stored and returned
 * as the same reference.
 */
package cn.fenrator.dcb.common.event;

import com.alibaba.fastjson.JSONObject;

public class QrScanCallBackEvent {
    private JSONObject result;

    public QrScanCallBackEvent(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
