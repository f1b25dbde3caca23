/*
 * Shows favourite goods. Each refresh posts a JSON page request to the favourites service, and a
 * success status puts a fixed list of five generated Goods into the adapter. The request runs on
 * the IO scheduler and results arrive on the main thread. bindToLifecycle ties the subscription to
 * the fragment's lifecycle.
 */
package cn.fenrator.dcb.usercenter.fragment;

import android.support.v7.widget.RecyclerView;

import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.usercenter.adapter.FavouriteGoodsSwipeAdapter;
import cn.fenrator.dcb.usercenter.api.FavouriteApi;
import cn.fenrator.dcb.usercenter.model.Goods;
import cn.fenrator.dcb.usercenter.vo.FavourateRespV3;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class FavouriteGoodsFragment extends BaseFavouriteFragment<Goods> {
    @Override
    protected BaseItemDraggableAdapter<Goods, BaseViewHolder> createAdapter() {
        return new FavouriteGoodsSwipeAdapter(null);
    }

    @Override
    protected void loadData(final RefreshLayout refreshLayout, final RecyclerView recyclerView) {
        FavouriteApi api = $API.createDcbService(FavouriteApi.class);
        JSONObject object = new JSONObject();
        // Both paging values are sent as JSON strings, giving the body
        // {"pageIndex":"0","pageSize":"1000"}.
        object.put("pageIndex", "0");
        object.put("pageSize", "1000");
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

        // The raw Observer type means onNext receives a plain Object, which is cast to
        // FavourateRespV3 below; onSubscribe keeps no Disposable because bindToLifecycle handles
        // disposal.
        api.listFavourites(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer() {
                              @Override
                              public void onError(Throwable e) {
                                  // Errors are not shown; the refresh indicator on the base
                                  // class's field is simply closed, as it is on completion.
                                  FavouriteGoodsFragment.this.refreshLayout.finishRefresh();
                              }

                              @Override
                              public void onComplete() {
                                  FavouriteGoodsFragment.this.refreshLayout.finishRefresh();
                              }

                              @Override
                              public void onSubscribe(Disposable d) {

                              }

                              @Override
                              public void onNext(Object o) {
                                  handleResponse((FavourateRespV3) o);
                              }

                              public void handleResponse(FavourateRespV3 resp) {

                                  // Only the status is read: on success the adapter's list is
                                  // replaced with items named "Goods--> 1" to "Goods--> 5", and
                                  // any other status leaves the list as it was.
                                  if (resp.getStatus() == BaseResp.SUCC) {
                                      List<Goods> goods = new ArrayList<>();
                                      for (int i = 0 ; i < 5; i++){
                                          goods.add(new Goods("Goods--> " + (i + 1)));
                                      }
                                      adapter.setNewData(goods);
                                  }
                              }
                          });
    }
}
