package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to changing the bound phone: callers read status and msg only.
 */
public class ChangePhoneResp extends BaseResponse<Object> {
}
