package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to saving a bill reminder: callers read status and msg only.
 */
public class GetReminderResp extends BaseResponse<Object> {
}
