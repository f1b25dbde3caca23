package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to resetting the password: callers read status and msg only.
 */
public class ResetPasswordResp extends BaseResponse<Object> {
}
