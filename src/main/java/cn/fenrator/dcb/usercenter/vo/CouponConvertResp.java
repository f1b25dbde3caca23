package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

/**
 * Answer to exchanging a coupon code: callers read status and msg only.
 */
public class CouponConvertResp extends BaseResponse<Object> {
}
