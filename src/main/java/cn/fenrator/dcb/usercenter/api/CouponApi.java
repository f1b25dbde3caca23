/*
 * Declares the coupon endpoints as a Retrofit interface. Every method sends a POST to a path under
 * v3/couponCenter/coupon and emits the decoded response through an RxJava Observable. Only the
 * listing call sends no body; the other three take a RequestBody built by the caller.
 */
package cn.fenrator.dcb.usercenter.api;

import cn.fenrator.dcb.usercenter.vo.CouponConvertResp;
import cn.fenrator.dcb.usercenter.vo.CouponDeleteResp;
import cn.fenrator.dcb.usercenter.vo.CouponListResp;
import cn.fenrator.dcb.usercenter.vo.CouponSelectResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CouponApi {

    @POST("v3/couponCenter/coupon/listByUserId")
    Observable<CouponListResp> listCouponsByUserId();

    @POST("v3/couponCenter/coupon/getAvailableCoupons")
    Observable<CouponSelectResp> getAvailableCoupons(@Body RequestBody body);

    @POST("v3/couponCenter/coupon/exchange")
    Observable<CouponConvertResp> exchangeCoupon(@Body RequestBody body);

    @POST("v3/couponCenter/coupon/delete")
    Observable<CouponDeleteResp> deleteCoupon(@Body RequestBody body);

}
