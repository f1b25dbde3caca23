/*
 * Event object with a no-argument constructor whose BaseResponse<WXOpenIdInfo> payload stays null
 * until setData is called.
 */
package cn.fenrator.dcb.common.event;

import cn.fenrator.dcb.common.model.WXOpenIdInfo;
import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * 获取微信open_id
 *
 */
public class WXOpenIdEvent {
    private BaseResponse<WXOpenIdInfo> mData;

    public BaseResponse<WXOpenIdInfo> getData() {
        return mData;
    }

    public void setData(BaseResponse<WXOpenIdInfo> data) {
        mData = data;
    }
}
