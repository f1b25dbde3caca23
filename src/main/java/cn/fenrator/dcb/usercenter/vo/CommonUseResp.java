package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to the log-in check: callers read status and msg only.
 */
public class CommonUseResp extends BaseResponse<Object> {
}
