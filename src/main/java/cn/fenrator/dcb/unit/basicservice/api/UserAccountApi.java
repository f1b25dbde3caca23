/*
 * Declares Retrofit calls for the user profile, the account list filtered by type, ticket scanning
 * and the share configuration. The profile and the share config arrive wrapped in BaseResponse.
 */
package cn.fenrator.dcb.unit.basicservice.api;

import cn.fenrator.dcb.common.model.ProfileResp;
import cn.fenrator.dcb.common.model.ShareConfig;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.unit.basicservice.vo.AccountListResp;
import cn.fenrator.dcb.unit.basicservice.vo.TicketScanResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserAccountApi {

    /**
     * This is a POST with no declared body, so Retrofit sends an empty request body.
     */
    @POST("v3/user/profile")
    Observable<BaseResponse<ProfileResp>> fetchProfile();

    @GET("v3/account/list")
    Observable<AccountListResp> fetchAccountList(@Query("type") String type);

    @POST("v3/trafficFine/ticketScan")
    Observable<TicketScanResp> scanTicket(@Body RequestBody body);


    @POST("v3/appConfigService/api/appShareInfo")
    Observable<BaseResponse<ShareConfig>> fetchShareConfig(@Body RequestBody body);

}
