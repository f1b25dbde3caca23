/*
 * Declares a single Retrofit POST that sends a caller-built RequestBody to the chat endpoint and
 * emits the reply as SmartChatInfo inside a BaseResponse.
 */
package cn.fenrator.dcb.unit.basicservice.api;

import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.unit.basicservice.model.SmartChatInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmartChatApi {

    @POST("v3/ai-bot/chat")
    Observable<BaseResponse<SmartChatInfo>> chatWithSmartBot(@Body RequestBody body);

}
