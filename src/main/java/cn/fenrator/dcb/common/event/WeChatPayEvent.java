/*
 * Immutable event that wraps one WeChat SDK BaseResp, stored and returned as the same reference.
 */
package cn.fenrator.dcb.common.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WeChatPayEvent {
    private BaseResp resp;

    public WeChatPayEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
