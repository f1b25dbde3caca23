/*
 * Response model splitting a user's coupons into availableCoupons and disableCoupons lists, both
 * built on CouponListResp.CouponBean so one bean type describes a coupon in both places.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons for one payment: those that apply to it and those that don't.
 */
public class CouponSelectResp extends BaseResponse<CouponSelectResp.DataBean> {

    public static class DataBean {

        /**
         * Both start as empty lists, so iterating either before data arrives runs zero times.
         */
        private List<AvailableCouponsBean> availableCoupons = new ArrayList<>();
        private List<DisableCouponsBean> disableCoupons = new ArrayList<>();

        public List<AvailableCouponsBean> getAvailableCoupons() {
            return availableCoupons;
        }

        public void setAvailableCoupons(List<AvailableCouponsBean> availableCoupons) {
            this.availableCoupons = availableCoupons;
        }

        public List<DisableCouponsBean> getDisableCoupons() {
            return disableCoupons;
        }

        public void setDisableCoupons(List<DisableCouponsBean> disableCoupons) {
            this.disableCoupons = disableCoupons;
        }

        /**
         * Adds nothing to CouponBean; it only names the element type of each list.
         */
        public static class AvailableCouponsBean extends CouponListResp.CouponBean {
        }

        public static class DisableCouponsBean extends CouponListResp.CouponBean {
        }
    }
}
