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

import io.reactivex.l;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Most paths here are relative to the base URL. The two that start with "/" resolve differently.
 */
public interface UserApi {

    @POST("v3/user/profile")
    l<BaseResponse<ProfileResp>> getProfile();

    /**
     * The Java name sideType is sent under the query name "type".
     */
    @POST("v3/user/uploadIdCard")
    l<UploadIdCardResp> uploadIdCard(@Query("type") int sideType, @Body RequestBody body);

    /**
     * Returns BaseResponse without a type argument, so its data is untyped.
     */
    @POST("v3/user/applyArtificialReview")
    l<BaseResponse> applyArtificialReview(@Query("authToken") String authToken);

    @POST("v3/user/realNameCheck")
    l<BaseResponse<String>> checkRealName(@Query("cardNo") String cardNo, @Query("name") String name, @Body RequestBody body);

    /**
     * faceLogin, verifyOneClickMobile, loginBySms, register and passLogin all return LoginResp, so
     * a change to that class affects every login path.
     */
    @POST("v3/user/faceLogin")
    l<LoginResp> faceLogin(@Query("phone") String phone, @Body RequestBody body);

    @POST("v3/user/realNameRegistered")
    l<BaseResponse<PhoneExiteResp>> checkRealNameRegistered(@Body RequestBody body);

    @POST("v3/cnsNo/list")
    l<AccountListResp> listCnsNo();

    //校验身份证是否一致
    @POST("v3/user/idCheck")
    l<BaseResponse<String>> checkIdCard(@Query("purpose") String purpose, @Body RequestBody body);

    @POST("v3/user/sendVoiceSms")
    l<BaseResponse<Object>> sendVoiceSms(@Body RequestBody body);

    /**
     * The leading "/" makes Retrofit drop any path in the base URL and resolve from the host root,
     * unlike the "v3/..." paths.
     */
    @POST("/unifiedCollect/api/client/myCollections")
    l<AccountCollectArticleBean> listMyCollections();

    //一键登录
    @POST("v3/user/oneClickLogin/verifyMobile")
    l<LoginResp> verifyOneClickMobile(@Body RequestBody body);


    @POST("v3/user/loginBySmsV5")
    l<LoginResp> loginBySms(@Body RequestBody body);

    @POST("v3/user/sms/sendFourDigits")
    l<ValidateCodeResp> sendFourDigitsSms(@Body RequestBody body);

    //修改绑定手机号
    @POST("v3/user/profile/modifyPhone")
    l<BaseResponse<ChangePhoneResp>> modifyPhone(@Body RequestBody body);

    @POST("v3/user/registerV5")
    l<LoginResp> register(@Body RequestBody body);


    //重置密码
    @POST("v3/user/pass/reset")
    l<ResetPasswordResp> resetPassword(@Body RequestBody body);

    //通用登录接口校验
    @POST("v3/user/login-check")
    l<CommonUseResp> loginCheck(@Body RequestBody body);

    @POST("v3/user/pass-login")
    l<LoginResp> passLogin(@Body RequestBody body);

    // 上传头像
    @Multipart
    @POST("v3/user/profile/avatar")
    l<UploadAvatarResp> uploadAvatar(@Part("avatar\"; filename=\"image.png\"") RequestBody body);

    @POST("v3/cnsNo/delete")
    l<AccountDeleteResp> deleteCnsNo(@Body RequestBody body);

    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/cnsNo/reminder/query")
    l<QueryReminderResp> queryReminder(@Body RequestBody body);

    /**
     * Forces the same JSON headers as queryReminder.
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/cnsNo/reminder/setting")
    l<GetReminderResp> setReminder(@Body RequestBody body);

    /**
     * Resolves from the host root, like myCollections, and also reuses that response type.
     */
    @POST("/unifiedCollect/api/client/cancelByIdList")
    l<AccountCollectArticleBean> cancelCollections(@Body RequestBody body);

    /**
     * 上传头像
     */
    @POST("v3/user/uploadImage")
    l<UpdataPersonPicResp> uploadImage(@Body RequestBody file);

    /**
     * 完善用户信息 V3 个人 个人认证
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("v3/user/applyPersonalAuth")
    l<StateResp> applyPersonalAuth(@Body RequestBody body);

    @POST("v3/fdb/readAnswer")
    l<StateResp> readAnswer(@Body RequestBody body);

    //获取认证信息
    @POST("v3/user/authInfo")
    l<UserAuthInfoResp> getAuthInfo(@Body RequestBody body);

    /**
     * Raw BaseResponse, like applyArtificialReview, so its data is untyped.
     */
    @POST("v3/user/needCallFaceAuth")
    l<BaseResponse> needFaceAuth(@Body RequestBody body);


    /**
     * 证件照 V3 领取数字签名
     */

    @POST("v3/idPhoto/receiptSignature")
    l<BaseResponse<Object>> receiptSignature(@Body RequestBody body);

    @POST("v3/idPhoto/config")
    l<BaseResponse<PhotoConfigInfo>> getPhotoConfig(@Body RequestBody body);

    @POST("v3/idPhoto/canTakePhoto")
    l<BaseResponse<ICTackPhoto>> canTakePhoto(@Body RequestBody body);

    //推送
    @POST("v3/notification/api/addUserPushToken")
    l<BaseResponse> addPushToken(@Body RequestBody body);

}
