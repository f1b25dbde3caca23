/*
 * Shows favourite news items. Each refresh posts the same JSON page request as the goods list and,
 * on a success status, replaces the adapter's items with the content list from the response's
 * page. The request is subscribed on the IO scheduler and observed on the main thread.
 * bindToLifecycle limits the subscription to the fragment's lifecycle.
 */
package cn.fenrator.dcb.usercenter.fragment;

import android.support.v7.widget.RecyclerView;

import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.usercenter.adapter.FavouriteNewsSwipeAdapter;
import cn.fenrator.dcb.usercenter.api.FavouriteApi;
import cn.fenrator.dcb.usercenter.vo.FavourateRespV3;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class FavouriteNewsFragment extends BaseFavouriteFragment<FavourateRespV3.DataBean.PageBean.ContentBean> {
    @Override
    protected BaseItemDraggableAdapter<FavourateRespV3.DataBean.PageBean.ContentBean, BaseViewHolder> createAdapter() {
        return new FavouriteNewsSwipeAdapter(null);
    }

    @Override
    protected void loadData(final RefreshLayout refreshLayout, final RecyclerView recyclerView) {
        FavouriteApi api = $API.createDcbService(FavouriteApi.class);
        JSONObject object = new JSONObject();
        // Both paging values are sent as JSON strings, not numbers:
        // {"pageIndex":"0","pageSize":"1000"}.
        object.put("pageIndex", "0");
        object.put("pageSize", "1000");
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

        // The raw Observer delivers Object, so onNext casts each emission to FavourateRespV3; any
        // other emitted type would throw ClassCastException there.
        api.listFavourites(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer() {
                              @Override
                              public void onError(Throwable e) {
                                  // On error the refresh ends quietly and the current list is
                                  // kept.
                                  FavouriteNewsFragment.this.refreshLayout.finishRefresh();
                              }

                              @Override
                              public void onComplete() {
                                  // Completion ends the refresh after onNext has updated the list.
                                  FavouriteNewsFragment.this.refreshLayout.finishRefresh();
                              }

                              @Override
                              public void onSubscribe(Disposable d) {

                              }

                              @Override
                              public void onNext(Object o) {
                                  handleResponse((FavourateRespV3) o);
                              }

                              public void handleResponse(FavourateRespV3 resp) {

                                  // A non-success status leaves the list unchanged; on success the
                                  // page's content list replaces all rows, in the order it
                                  // arrives.
                                  if (resp.getStatus() == BaseResp.SUCC) {
                                      FavourateRespV3.DataBean.PageBean data = resp.getData().getPage();
                                      List<FavourateRespV3.DataBean.PageBean.ContentBean> news = data.getContent();
                                      adapter.setNewData(news);
                                  }
                              }
                          });
    }
}
