package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to submitting feedback: callers read status and msg only.
 */
public class FeedbackResp extends BaseResponse<Object> {
}
