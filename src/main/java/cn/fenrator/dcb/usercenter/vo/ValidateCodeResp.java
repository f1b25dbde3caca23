package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to sending a verification code: callers read status and msg only.
 */
public class ValidateCodeResp extends BaseResponse<Object> {
}
