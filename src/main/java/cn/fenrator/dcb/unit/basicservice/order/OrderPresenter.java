/*
 * Loads, cancels and deletes the user's orders through GasWaterApi on behalf of an OrderView, and
 * reports each outcome back to it. Each of the three calls builds a JSON body, runs the request on
 * the io scheduler, moves to the main thread and binds to the lifecycle of the view's activity.
 * view.preLoad is called on subscribe, then a success or failure callback follows. loadOrders also
 * regroups the order records under the monthly statistic entries before handing them to
 * view.setData.
 */
package cn.fenrator.dcb.unit.basicservice.order;

import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.vo.ResultResponse;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.model.OrderData;
import cn.fenrator.dcb.unit.basicservice.model.OrderInfo;
import cn.fenrator.dcb.unit.basicservice.order.view.OrderView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderPresenter {
    private OrderView view;
    /**
     * Sentinel returned by the map step when the response is unusable. RxJava 2 does not allow
     * null items, so onNext compares against this instance by identity and turns it into the null
     * that leads to loadFailed. Nothing is ever put into it.
     */
    private static final LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>> UNKNOWN_RESULT = new LinkedHashMap<>();

    public OrderPresenter(OrderView view) {
        this.view = view;
    }

    /**
     * 加载订单信息
     */
    public void loadOrders() {
        // Type and paging come from the view at call time (type, pageIndex, pageSize), so the view
        // must have them set before loadOrders runs.
        JsonObject json = new JsonObject();
        json.addProperty("type", view.getQueryType());
        json.addProperty("pageIndex", view.getPageIndex());
        json.addProperty("pageSize", view.getEveryPageCount());
        $API.createDcbService(GasWaterApi.class)
                .fetchUserOrders(
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"),
                                json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindThis().bindToLifecycle())
                .map(new Function<ResultResponse<OrderData>, LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>>>() {
                    // Runs after observeOn, so the Gson parsing below happens on the main thread.
                    @Override
                    public LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>> apply(ResultResponse<OrderData> orderDataResultResponse) throws Exception {
                        // Outcomes: a null or unsuccessful response yields UNKNOWN_RESULT. Success
                        // without data or record yields an empty map, which the view receives as
                        // normal data. A record that parses to null also falls through to
                        // UNKNOWN_RESULT.
                        if (orderDataResultResponse != null && orderDataResultResponse.isSuccess()) {
                            OrderData data = orderDataResultResponse.getData();
                            if (data == null || data.getRecord() == null) {
                                return new LinkedHashMap<>();
                            }
                            LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>> map = new LinkedHashMap<>();
                            List<OrderInfo> orderInfoList = new Gson().fromJson(data.getRecord(), new TypeToken<List<OrderInfo>>() {}.getType());
                            List<OrderData.StatisticBean> statistic = data.getStatistic();
                            // Each non-null statistic entry becomes a key with an empty list, in
                            // the order the statistic list gives, so the LinkedHashMap keeps the
                            // months in that order.
                            if (statistic != null) {
                                for (int i = 0; i < statistic.size(); i++) {
                                    OrderData.StatisticBean bean = statistic.get(i);
                                    if (bean != null) {
                                        map.put(bean, new ArrayList<>());
                                    }
                                }
                            }
                            if (orderInfoList != null) {
                                // Each order is appended to every key whose month equals its own;
                                // orders whose month matches no key are dropped. Example: keys for
                                // months M1 and M2 and orders in M1, M1, M3 give M1 two orders and
                                // M2 an empty list, and the M3 order is not shown.
                                for (int i = 0; i < orderInfoList.size(); i++) {
                                    OrderInfo orderInfo = orderInfoList.get(i);
                                    if (orderInfo != null) {
                                        Set<OrderData.StatisticBean> keySet = map.keySet();
                                        for (OrderData.StatisticBean statisticBean : keySet) {
                                            if (statisticBean.getMonth().equals(orderInfo.getMonth())) {
                                                List<OrderInfo> orderInfos = map.get(statisticBean);
                                                orderInfos.add(orderInfo);
                                            }
                                        }
                                    }
                                }
                                return map;
                            }
                        }
                        return UNKNOWN_RESULT;
                    }
                })
                .subscribe(new Observer<LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.preLoad();
                    }

                    @Override
                    public void onNext(LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>> map) {
                        // Identity check against the sentinel; an empty map still goes to setData.
                        showOrders(map == UNKNOWN_RESULT ? null : map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures, and exceptions thrown inside the map step, end here
                        // with the network-error message.
                        view.loadFailed("网络异常，请稍候再试！");
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void showOrders(LinkedHashMap<OrderData.StatisticBean, List<OrderInfo>> map) {
                        if (map != null) {
                            view.setData(map);
                        } else {
                            view.loadFailed("发生未知错误，请稍候再试！");
                        }
                    }
                });
    }

    /**
     * position and expandPosition are not sent; they are only passed back unchanged to
     * cancelOrderSuccess.
     */
    public void cancelOrder(final int position,final int expandPosition, String orderNo) {
        JsonObject object = new JsonObject();
        object.addProperty("orderNo", orderNo);
        $API.createDcbService(GasWaterApi.class)
                .cancelOrder(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindThis().bindToLifecycle())
                .subscribe(new Observer<ResultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.preLoad();
                    }

                    @Override
                    public void onNext(ResultResponse respBean) {
                        handleCancelResult(respBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.cancelOrderFailed("取消订单失败！请刷新后再次尝试操作");
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleCancelResult(ResultResponse respBean) {
                        // Success reports the server message. A failed response reports its own
                        // message, and a null response falls back to the fixed cancel-failure
                        // text.
                        if (respBean != null && respBean.isSuccess()) {
                            view.cancelOrderSuccess(position,expandPosition, respBean.getMsg());
                        } else {
                            if (respBean!=null){
                                view.cancelOrderFailed(respBean.getMsg());
                            }else {
                                view.cancelOrderFailed("取消订单失败！请刷新后再次尝试操作");
                            }
                        }
                    }
                });
    }

    public void deleteOrder(final int position,final int expandPosition,String orderNo) {
        JsonObject object = new JsonObject();
        // The id is wrapped in a list and serialized to a JSON string, which is then stored as a
        // string property: orderNo "A1" gives the body {"orderIds":"[\"A1\"]"}, not a nested
        // array.
        List<String> orderIds=new ArrayList<>();
        orderIds.add(orderNo);
        Gson gson=new Gson();
        String orderIdString=gson.toJson(orderIds);
        object.addProperty("orderIds",orderIdString );
        $API.createDcbService(GasWaterApi.class)
                .deleteUserOrders(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindThis().bindToLifecycle())
                .subscribe(new Observer<ResultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.preLoad();
                    }

                    @Override
                    public void onNext(ResultResponse respBean) {
                        handleDeleteResult(respBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.deleteOrderFailed("删除订单失败！请刷新后再次尝试");
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleDeleteResult(ResultResponse respBean) {
                        // Same pattern as handleCancelResult: the server message on success or
                        // failure, and the fixed delete-failure text when the response is null.
                        if (respBean != null && respBean.isSuccess()) {
                            view.deleteOrderSuccess(position,expandPosition, respBean.getMsg());
                        } else {
                            if (respBean!=null){
                                view.deleteOrderFailed(respBean.getMsg());
                            }else {
                                view.deleteOrderFailed("删除订单失败！请刷新后再次尝试");
                            }
                        }
                    }
                });
    }
}
