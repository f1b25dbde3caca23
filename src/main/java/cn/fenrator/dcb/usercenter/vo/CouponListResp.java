/*
 * Response model for the coupon list screen: data holds a list of unexpired and a list of expired
 * coupons, both typed as empty subclasses of CouponBean. Because the subclasses add nothing, the
 * list activity reads every item as a CouponBean, and CouponSelectResp builds on the same bean.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons, still valid and expired.
 */
public class CouponListResp extends BaseResponse<CouponListResp.DataBean> {

    public static class DataBean {

        /**
         * Both lists start empty, so unless a setter replaces them a response lacking either still
         * gives a count of 0.
         */
        private List<NotExpiredCouponsBean> notExpiredCoupons = new ArrayList<>();
        private List<ExpiredCouponsBean> expiredCoupons = new ArrayList<>();

        public List<NotExpiredCouponsBean> getNotExpiredCoupons() {
            return notExpiredCoupons;
        }

        public void setNotExpiredCoupons(List<NotExpiredCouponsBean> notExpiredCoupons) {
            this.notExpiredCoupons = notExpiredCoupons;
        }

        public List<ExpiredCouponsBean> getExpiredCoupons() {
            return expiredCoupons;
        }

        public void setExpiredCoupons(List<ExpiredCouponsBean> expiredCoupons) {
            this.expiredCoupons = expiredCoupons;
        }

        /**
         * Empty subclasses that only give each list its own element type.
         */
        public static class NotExpiredCouponsBean extends CouponBean {
        }

        public static class ExpiredCouponsBean extends CouponBean {
        }
    }

    /** One coupon as every coupon list carries it; activeTime and expireTime in milliseconds. */
    public static class CouponBean implements Serializable {

        private String couponId = "";
        /**
         * A double, so an amount such as 10.5 keeps its fraction; unset it reads 0.0.
         */
        private double amount;
        private String name = "";
        private String couponType = "";
        private String explain = "";
        /**
         * Boxed Long, so null when the time was never set; unboxing it to long would then throw.
         */
        private Long activeTime;
        private Long expireTime;
        /**
         * willExpired and latest default to false when never set.
         */
        private boolean willExpired;
        private boolean latest;
        /**
         * Not transient: the coupon list screen flips it on taps, and as part of a Serializable
         * bean it travels with the coupon when serialized.
         */
        private boolean checked;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public Long getActiveTime() {
            return activeTime;
        }

        public void setActiveTime(Long activeTime) {
            this.activeTime = activeTime;
        }

        public Long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
        }

        public boolean isWillExpired() {
            return willExpired;
        }

        public void setWillExpired(boolean willExpired) {
            this.willExpired = willExpired;
        }

        public boolean isLatest() {
            return latest;
        }

        /**
         * Reads the same field as isLatest, so both names return one value.
         */
        public boolean getLatest() {
            return latest;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
