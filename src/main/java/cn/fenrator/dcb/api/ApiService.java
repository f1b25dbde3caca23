/*
 * Declares the app's HTTP endpoints for Retrofit, each returning an RxJava Observable that
 * performs the request when subscribed. Paths are relative and resolve against the base URL of the
 * Retrofit instance that builds this interface. The home, affairs, life and "my" config calls
 * share one shape: a districtCode query answered with BaseResponse<ConfigBean>. The red-packet,
 * pop-up ad and message calls return their own response types.
 */
package cn.fenrator.dcb.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.ConfigBean;
import cn.fenrator.dcb.common.vo.ResultVo;
import cn.fenrator.dcb.vo.CouponInfoResp;
import cn.fenrator.dcb.vo.NewUserInfoResp;
import cn.fenrator.dcb.vo.OfflineMessageListResp;
import cn.fenrator.dcb.vo.PopWindowAdResp;
import cn.fenrator.dcb.vo.WeatherBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getWeather takes its arguments as districtCode, lat, lng; the query names, not the argument
 * order, decide what the server receives.
 */
public interface ApiService {

    /**
     * 首页Banner等配置数据
     */
    @GET("appConfigService/api/home")
    Observable<BaseResponse<ConfigBean>> getHomeConfig(@Query("districtCode") String code);

    /**
     * Takes no parameters; the pop-up ad response comes back without the BaseResponse wrapper.
     */
    @GET("v3/noticeAd/client/popWindowAd/getInfo")
    Observable<PopWindowAdResp> getPopWindowAd();

    /**
     *获取天气信息
     * districtCode, lng, lat
     */
    @GET("appConfigService/api/weather")
    Observable<BaseResponse<WeatherBean>> getWeather(@Query("districtCode")String districtCode,@Query("lat") String lat,@Query("lng") String lng);

    /**
     * 某个兑换码的基本信息
     */
    @POST("v3/redpacket/couponinfo")
    Observable<CouponInfoResp> getCouponInfo(@Body RequestBody body);

    /**
     * 办事首页URL
     */
    @GET("appConfigService/api/affairs")
    Observable<BaseResponse<ConfigBean>> getAffairs(@Query("districtCode") String code);

    /**
     * 生活首页URL
     */
    @GET("appConfigService/api/life")
    Observable<BaseResponse<ConfigBean>> getLife(@Query("districtCode") String code);

    /**
     * 我的首页URL
     */
    @GET("appConfigService/api/my")
    Observable<BaseResponse<ConfigBean>> getMyConfig(@Query("districtCode") String code);

    /**
     * 新人红包信息
     */
    @GET("v3/redpacket/newuserinfo")
    Observable<NewUserInfoResp> getNewUserInfo(@Query("id") String id);

    /**
     * 离线消息列表，参数phoneNumber；按消息ID标记已读，参数messageId
     */
    @GET("v3/userCenter/offlineMessage/list")
    Observable<OfflineMessageListResp> getOfflineMessages(@Query("phoneNumber") String phoneNumber);

    /**
     * Marks one message read by its ID through a GET query and returns a plain ResultVo.
     */
    @GET("v3/userCenter/offlineMessage/flagHasRead")
    Observable<ResultVo> markMessageRead(@Query("messageId") String messageId);

}
