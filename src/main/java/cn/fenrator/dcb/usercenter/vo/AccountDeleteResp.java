package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to deleting a utility account: callers read status and msg only.
 */
public class AccountDeleteResp extends BaseResponse<Object> {
}
