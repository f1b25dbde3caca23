/*
 * Retrofit interface for wallet and trade endpoints; every method is a POST whose reply arrives as
 * an RxJava Observable. All methods except isOpenAccount send a prebuilt RequestBody as the raw
 * body. Under Retrofit's rules, paths beginning with a slash resolve from the base URL's host
 * root, while the v3 paths without one are appended to the base URL's path.
 */
package cn.fenrator.dcb.payment.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.common.vo.ServiceBean;
import cn.fenrator.dcb.payment.model.WalletState;
import cn.fenrator.dcb.payment.vo.InvoiceResp;
import cn.fenrator.dcb.payment.vo.PayConfigResp;
import cn.fenrator.dcb.payment.vo.PayConfigRespEx;
import cn.fenrator.dcb.unit.basicservice.vo3.OrderDetailResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;

import com.icbc.ndf.jft.contants.PayResultVO;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WalletApi {

    /**
     * Takes no arguments, so this POST carries no request body.
     */
    @POST("/icbcWallet/outApi/isOpenAccount")
    Observable<BaseResponse<WalletState>> isOpenAccount();

    @POST("/icbcWallet/outApi/getForgetPasswordUrl")
    Observable<BaseResponse<ServiceBean>> getForgetPasswordUrl(@Body RequestBody requestBody);

    //    支付参数统一接口
    @POST("v3/trade/payArgumentV2")
    Observable<PayConfigResp> payArgument(@Body RequestBody requestBody);

    //    钱包支付
    @POST("/icbcWallet/outApi/pay")
    Observable<BaseResponse<PayResultVO>> pay(@Body RequestBody requestBody);

    @POST("v3/dcbConfig/invoice/agent")
    Observable<InvoiceResp> invoiceAgent(@Body RequestBody requestBody);

    //支付处理统一接口, 返回有支付配置详情
    @POST("v3/trade/prePayment")
    Observable<BaseResponse<PayConfigRespEx>> prePayment(@Body RequestBody requestBody);

    @POST("v3/noticeAd/client/common/click")
    Observable<StateResp> noticeClick(@Body RequestBody requestBody);

    @POST("v3/orderCenter/findByOrderNo")
    Observable<OrderDetailResp> findOrderByNo(@Body RequestBody requestBody);
}
