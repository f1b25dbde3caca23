package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to deleting a coupon: callers read status and msg only.
 */
public class CouponDeleteResp extends BaseResponse<Object> {
}
