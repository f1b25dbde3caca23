/*
 * Screen-side contract for OrderPresenter. The view supplies the query type, the paging values and
 * the activity used for lifecycle binding. It receives a loading signal plus the success or
 * failure result of loading, cancelling or deleting orders.
 */
package cn.fenrator.dcb.unit.basicservice.order.view;

import cn.fenrator.dcb.common.activity.ScreenshotActivity;
import cn.fenrator.dcb.unit.basicservice.model.OrderData;
import cn.fenrator.dcb.unit.basicservice.model.OrderInfo;

import java.util.LinkedHashMap;
import java.util.List;

public interface OrderView {
    ScreenshotActivity bindThis();

    void preLoad();

    String getQueryType();

    int getPageIndex();

    int getEveryPageCount();

    void loadFailed(String errorMsg);
    void setData(LinkedHashMap<OrderData.StatisticBean,List<OrderInfo>> map);

    void cancelOrderSuccess(int position,int expandPosition,String successMsg);
    void cancelOrderFailed(String errorMsg);
    void deleteOrderSuccess(int position,int expandPosition,String successMsg);
    void deleteOrderFailed(String errorMsg);
}
