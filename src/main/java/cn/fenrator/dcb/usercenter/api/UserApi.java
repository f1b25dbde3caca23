/*
 * Declares the user-account endpoints as a Retrofit interface, each method issuing a POST and
 * emitting its decoded reply through an RxJava Observable. Most calls carry a RequestBody built by
 * the caller, some add URL query parameters, and a few take no arguments. Replies come either as
 * dedicated response classes or wrapped in BaseResponse; the raw BaseResponse form leaves the data
 * untyped. Paths without a leading slash resolve under the base URL's path, while the two that
 * start with a slash resolve from the host root.
 */
package cn.fenrator.dcb.usercenter.api;

import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.dcb.usercenter.model.AccountCollectArticleBean;
import cn.fenrator.dcb.usercenter.model.ICTackPhoto;
import cn.fenrator.dcb.usercenter.model.PhoneExiteResp;
import cn.fenrator.dcb.usercenter.model.PhotoConfigInfo;
import cn.fenrator.dcb.usercenter.model.UploadIdCardResp;
import cn.fenrator.dcb.usercenter.vo.AccountDeleteResp;
import cn.fenrator.dcb.usercenter.vo.AccountListResp;
import cn.fenrator.dcb.usercenter.vo.ChangePhoneResp;
import cn.fenrator.dcb.usercenter.vo.CommonUseResp;
import cn.fenrator.dcb.usercenter.vo.GetReminderResp;
import cn.fenrator.dcb.usercenter.vo.LoginResp;
import cn.fenrator.dcb.usercenter.vo.QueryReminderResp;
import cn.fenrator.dcb.usercenter.vo.ResetPasswordResp;
import cn.fenrator.dcb.usercenter.vo.UpdataPersonPicResp;
import cn.fenrator.dcb.usercenter.vo.UploadAvatarResp;
import cn.fenrator.dcb.usercenter.vo.UserAuthInfoResp;
import cn.fenrator.dcb.usercenter.vo.ValidateCodeResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApi {

    @POST("v3/user/profile")
    Observable<BaseResponse<ProfileResp>> getProfile();

    /**
     * The int argument is sent as the query parameter named type, and the body travels separately.
     */
    @POST("v3/user/uploadIdCard")
    Observable<UploadIdCardResp> uploadIdCard(@Query("type") int sideType, @Body RequestBody body);

    /**
     * Returns a raw BaseResponse, so any data in the reply is not bound to a concrete type.
     */
    @POST("v3/user/applyArtificialReview")
    Observable<BaseResponse> applyArtificialReview(@Query("authToken") String authToken);

    /**
     * The cardNo and name arguments go into the query string while the body is sent separately.
     * Retrofit drops a query parameter whose value is null.
     */
    @POST("v3/user/realNameCheck")
    Observable<BaseResponse<String>> checkRealName(@Query("cardNo") String cardNo, @Query("name") String name, @Body RequestBody body);

    @POST("v3/user/faceLogin")
    Observable<LoginResp> faceLogin(@Query("phone") String phone, @Body RequestBody body);

    @POST("v3/user/realNameRegistered")
    Observable<BaseResponse<PhoneExiteResp>> checkRealNameRegistered(@Body RequestBody body);

    @POST("v3/cnsNo/list")
    Observable<AccountListResp> listCnsNo();

    //校验身份证是否一致
    @POST("v3/user/idCheck")
    Observable<BaseResponse<String>> checkIdCard(@Query("purpose") String purpose, @Body RequestBody body);

    @POST("v3/user/sendVoiceSms")
    Observable<BaseResponse<Object>> sendVoiceSms(@Body RequestBody body);

    /**
     * The leading slash makes this path resolve from the host root, skipping any path segment of
     * the base URL. For example, with a base path of api/, the request goes to
     * /unifiedCollect/api/client/myCollections, not /api/unifiedCollect/api/client/myCollections.
     */
    @POST("/unifiedCollect/api/client/myCollections")
    Observable<AccountCollectArticleBean> listMyCollections();

    //一键登录
    @POST("v3/user/oneClickLogin/verifyMobile")
    Observable<LoginResp> verifyOneClickMobile(@Body RequestBody body);


    @POST("v3/user/loginBySmsV5")
    Observable<LoginResp> loginBySms(@Body RequestBody body);

    @POST("v3/user/sms/sendFourDigits")
    Observable<ValidateCodeResp> sendFourDigitsSms(@Body RequestBody body);

    //修改绑定手机号
    @POST("v3/user/profile/modifyPhone")
    Observable<BaseResponse<ChangePhoneResp>> modifyPhone(@Body RequestBody body);

    @POST("v3/user/registerV5")
    Observable<LoginResp> register(@Body RequestBody body);


    //重置密码
    @POST("v3/user/pass/reset")
    Observable<ResetPasswordResp> resetPassword(@Body RequestBody body);

    //通用登录接口校验
    @POST("v3/user/login-check")
    Observable<CommonUseResp> loginCheck(@Body RequestBody body);

    @POST("v3/user/pass-login")
    Observable<LoginResp> passLogin(@Body RequestBody body);

    // 上传头像
    @Multipart
    @POST("v3/user/profile/avatar")
    Observable<UploadAvatarResp> uploadAvatar(@Part("avatar\"; filename=\"image.png\"") RequestBody body);

    @POST("v3/cnsNo/delete")
    Observable<AccountDeleteResp> deleteCnsNo(@Body RequestBody body);

    /**
     * The fixed JSON Content-Type header declared here applies to this request, so the body should
     * be built as JSON to match it.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/cnsNo/reminder/query")
    Observable<QueryReminderResp> queryReminder(@Body RequestBody body);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/cnsNo/reminder/setting")
    Observable<GetReminderResp> setReminder(@Body RequestBody body);

    /**
     * Also resolves from the host root, and decodes into the same type as listMyCollections.
     */
    @POST("/unifiedCollect/api/client/cancelByIdList")
    Observable<AccountCollectArticleBean> cancelCollections(@Body RequestBody body);

    /**
     * 上传头像
     */
    @POST("v3/user/uploadImage")
    Observable<UpdataPersonPicResp> uploadImage(@Body RequestBody file);

    /**
     * 完善用户信息 V3 个人 个人认证
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/user/applyPersonalAuth")
    Observable<StateResp> applyPersonalAuth(@Body RequestBody body);

    /**
     * Shares the StateResp reply type with applyPersonalAuth.
     */
    @POST("v3/fdb/readAnswer")
    Observable<StateResp> readAnswer(@Body RequestBody body);

    //获取认证信息
    @POST("v3/user/authInfo")
    Observable<UserAuthInfoResp> getAuthInfo(@Body RequestBody body);

    /**
     * Returns a raw BaseResponse, so callers read whatever the data field holds without a declared
     * type.
     */
    @POST("v3/user/needCallFaceAuth")
    Observable<BaseResponse> needFaceAuth(@Body RequestBody body);


    /**
     * 证件照 V3 领取数字签名
     */

    @POST("v3/idPhoto/receiptSignature")
    Observable<BaseResponse<Object>> receiptSignature(@Body RequestBody body);

    /**
     * Wraps the reply in BaseResponse with PhotoConfigInfo as its data type.
     */
    @POST("v3/idPhoto/config")
    Observable<BaseResponse<PhotoConfigInfo>> getPhotoConfig(@Body RequestBody body);

    @POST("v3/idPhoto/canTakePhoto")
    Observable<BaseResponse<ICTackPhoto>> canTakePhoto(@Body RequestBody body);

    //推送
    @POST("v3/notification/api/addUserPushToken")
    Observable<BaseResponse> addPushToken(@Body RequestBody body);

}
