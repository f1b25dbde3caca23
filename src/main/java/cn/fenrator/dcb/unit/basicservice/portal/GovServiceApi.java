/*
 * Declares Retrofit endpoints for government service categories, guides, notices, charging
 * organizations, certificates, short-link resolution, recommendations, area and configuration
 * data, and barcode scanning. Most paths resolve against the configured base URL, but some reach
 * other locations. The paths with a leading slash resolve from the host root, fetchRealUrl uses a
 * fixed absolute URL, and fetchNotice takes a full URL that its default overload builds.
 */
package cn.fenrator.dcb.unit.basicservice.portal;

import cn.fenrator.dcb.common.UrlConfig;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.GroupDetailServiceBean;
import cn.fenrator.dcb.unit.basicservice.model.CerificateInfo;
import cn.fenrator.dcb.unit.basicservice.model.ChargeOrgResp;
import cn.fenrator.dcb.unit.basicservice.model.GovServiceMoreBean;
import cn.fenrator.dcb.unit.basicservice.vo.AboutUsResp;
import cn.fenrator.dcb.unit.basicservice.vo.CertificateCardListResp;
import cn.fenrator.dcb.unit.basicservice.vo.NoticeResp;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceGovBean;
import cn.fenrator.dcb.unit.basicservice.vo3.RealUrlResp;
import cn.fenrator.dcb.unit.basicservice.vo3.RecommendServiceResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceTypesResp;
import cn.fenrator.dcb.unit.basicservice.vo3.ServiceUrlResp;
import cn.fenrator.dcb.unit.basicservice.vo3.TrafficInfoResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GovServiceApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment that the base URL carries.
     */
    @GET("/appConfigService/api/dcbV3")
    Observable<ServiceTypesResp> fetchServiceTypes();

    /**
     * The paging values pass straight through as pageIndex and pageSize, with no default or bounds
     * applied here.
     */
    @GET("v3/govServiceV5/api/guide/list")
    Observable<BaseResponse<List<GovServiceMoreBean>>> fetchGuideList(@Query("categoryId") int categoryId, @Query("areaCode") String areaCode, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * An absolute URL ignores the base URL, so this call goes to the notice host that
     * UrlConfig.noticeBaseUrl names.
     */
    @GET
    Observable<NoticeResp> fetchNotice(@Url String url, @Query("type") String type);

    /**
     * Joins the two strings with no separator, so noticeBaseUrl must end with a slash for the
     * result to form the intended path. The notice path is fixed here, so callers pass only type.
     */
    default Observable<NoticeResp> fetchNotice(String type) {
        return fetchNotice(UrlConfig.noticeBaseUrl + "v3/noticeAd/client/notice/getList", type);
    }

    @POST("v3/orgcenter/orgList")
    Observable<ChargeOrgResp> fetchChargeOrgs(@Body RequestBody body);

    @GET("v3/cert/cerificate/list")
    Observable<CertificateCardListResp> fetchCertificateList();

    /**
     * Because this URL is absolute, it bypasses the configured base URL, and shortLink is appended
     * as a query parameter.
     */
    @GET("http://shortlink.example/shortLink/info/")
    Observable<RealUrlResp> fetchRealUrl(@Query("shortLink") String shortLink);

    @POST("v3/userRecommendService/businessRecommend")
    Observable<RecommendServiceResp> fetchRecommendServices(@Body RequestBody body);

    @POST("appConfigService/api/areas")
    Observable<BaseResponse<ServiceGovBean.GuizhouMapBean>> fetchGovAreas();

    @GET("v3/cert/cerificate/info")
    Observable<BaseResponse<CerificateInfo>> fetchCertificateInfo(@Query("typeId") String typeId);

    @POST("v3/appConfigService/config/common")
    Observable<BaseResponse<ServiceBean>> fetchServiceConfig(@Body RequestBody body);

    @GET("v3/trafficFine/app/api")
    Observable<TrafficInfoResp> fetchTrafficInfo();

    @POST("v3/appConfigService/api/aboutUs")
    Observable<BaseResponse<AboutUsResp>> fetchAboutUs(@Body RequestBody body);

    @POST("v3/appConfiguration/moreServices")
    Observable<BaseResponse<GroupDetailServiceBean>> fetchMoreServices(@Body RequestBody body);

    /**
     * Like fetchServiceTypes, this path starts with a slash and so resolves from the host root
     * rather than under the base URL's path.
     */
    @POST("/v3/barcodeCenter/scan")
    Observable<ServiceUrlResp> scanBarcode(@Body RequestBody body);

}
