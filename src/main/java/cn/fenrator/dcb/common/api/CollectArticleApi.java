/*
 * Retrofit declarations that check whether an article is collected and send a collect click.
 */
package cn.fenrator.dcb.common.api;

import cn.fenrator.dcb.common.vo.CollectArticleBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CollectArticleApi {

    // /unifiedCollect/api/client/exist
    @POST("/unifiedCollect/api/client/exist")
    Observable<CollectArticleBean> checkIsCollection(@Body RequestBody collectArticleBody);

    /**
     * The leading slash makes Retrofit resolve these paths from the host root, dropping any path
     * in the base URL.
     */
    @POST("/unifiedCollect/api/client/click")
    Observable<CollectArticleBean> collectArticle(@Body RequestBody collectArticleBody);

}
