/*
 * Fetches a top-menu list for one router from OrderApi on an IO thread and stores its titles,
 * icons and URLs in three parallel lists on the main thread. It shows them in an indicator popup
 * anchored to anchorView. reload() clears the lists and refetches. A response is used only if its
 * Android router equals this instance's router, and the anchor is hidden when no items arrive.
 * show() builds a new popup on each call and only shows it when titles is non-empty. Clicking an
 * item adds type and itemName parameters to its URL and routes there.
 */
package cn.fenrator.dcb.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.common.R;
import cn.fenrator.dcb.common.adpater.BaseAdapter;
import cn.fenrator.dcb.common.adpater.BaseViewHolder;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.OrderApi;
import cn.fenrator.dcb.common.dialog.IndicatorBuilder;
import cn.fenrator.dcb.common.dialog.IndicatorDialog;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.thirdparty.manager.$Image;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class ShowTopDialog {
    /**
     * Parallel to icons and urls: index i in all three is the same menu item, and the adapter
     * reads all three by the title position.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> icons = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    private final View anchorView;
    private Context context;
    private IndicatorDialog indicatorDialog;
    private String router = "";
    private String platform = "";
    private String itemName = "";
    /**
     * Taken from the last accepted response; null until one arrives.
     */
    private TopMenuListResp.DataBean.QaInfoBean qaInfo;

    /**
     * Does not fetch anything; the lists stay empty until reload() is called and its response
     * arrives.
     */
    public ShowTopDialog(Context context, View anchorView, String router, String platform,
                         String itemName) {
        this.context = context;
        this.router = router;
        this.platform = platform;
        this.itemName = itemName;
        this.anchorView = anchorView;
    }

    /**
     * Clears right away, so a show() call made before the response arrives finds no titles and
     * stays hidden.
     */
    public void reload() {
        titles.clear();
        icons.clear();
        urls.clear();
        fetchTopMenu();
    }

    private void fetchTopMenu() {
        OrderApi orderApi = $API.createDcbService(OrderApi.class);
        // Sends the fixed client value "android" together with the router and platform given to
        // the constructor.
        orderApi.getTopMenuList(router, "android", platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TopMenuListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TopMenuListResp value) {
                        handleResponse(value);
                    }

                    public void handleResponse(TopMenuListResp resp) {
                        // A failed status or null data leaves the lists as reload() cleared them,
                        // with anchor visibility unchanged.
                        if (resp.getStatus() == BaseResp.SUCC) {
                            if (resp.getData() != null) {
                                // The lists are cleared before the router check, so a response for
                                // another router leaves them empty without hiding the anchor.
                                titles.clear();
                                icons.clear();
                                urls.clear();
                                TopMenuListResp.DataBean data = resp.getData();
                                List<TopMenuListResp.DataBean.MenuItemsBean> menuItemsBeans = data.getMenuItems();
                                if (resp.getData() == null || resp.getData().getAndroidRouter() == null) {
                                    return;
                                }
                                // Drops a response whose router differs from this instance's
                                // router, for example one meant for another screen.
                                if (!resp.getData().getAndroidRouter().equals(router)) {
                                    return;
                                }

                                for (TopMenuListResp.DataBean.MenuItemsBean itemsBean : menuItemsBeans) {
                                    titles.add(itemsBean.getTitle());
                                    icons.add(itemsBean.getIcon());
                                    urls.add(itemsBean.getAndroidUrl());
                                }

                                qaInfo = resp.getData().getQaInfo();
                                // Hides the anchor when the accepted response had no items and
                                // shows it otherwise.
                                anchorView.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void show() {

        // The cast needs the context to be an Activity. The width is 110dp converted to pixels.
        indicatorDialog = new IndicatorBuilder((Activity) context)
                .width(com.hanks.htextview.util.DisplayUtils.dp2px(110))
                .bgColor(0xffffffff)
                .radius(12)
                .dimColor(0xff000000)
                .gravity(688)
                .dimEnabled(true)
                .arrowRatio(0.9f)
                .layoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {

                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        TextView textView = holder.getView(R.id.item_add);
                        RecyclingImageView rdv = holder.getView(R.id.iconMenu);
                        $Image.$(rdv, icons.get(position));
                        textView.setText(titles.get(position));
                    }

                    @Override
                    public int getLayoutID(int position) {
                        return R.layout.button_menu_item;
                    }

                    @Override
                    public void onItemClick(View v, int position) {
                        //路由地址需要组合两个参数，type和itemName
                        String afterType = URLUtils.appendParam(urls.get(position), "type", platform);
                        String afterIten = URLUtils.appendParam(afterType, "itemName", itemName);
                        com.rallaria.router.Router.startActivity(context, afterIten);

                        // Closes the popup after starting navigation.
                        if (indicatorDialog != null) {
                            indicatorDialog.dismiss();
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return titles.size();
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }


                })
                .create();
        indicatorDialog.setOutsideTouchCancelable(true);
        // The popup is built even when empty, but it is only shown when at least one title has
        // loaded.
        if (titles.size() != 0) {
            indicatorDialog.showAt(anchorView);
        }

    }

    /**
     * Exceptions from dismissing are swallowed, so calling this when the popup is not showing does
     * not crash.
     */
    public void dismiss() {
        if (indicatorDialog != null) {
            try {
                indicatorDialog.dismiss();
            } catch (Exception ex) {

            }

        }
    }

    public List<String> getTitleList() {
        // Returns a new empty list on each call; the loaded titles are not exposed through it.
        return new ArrayList<>();
    }

    public TopMenuListResp.DataBean.QaInfoBean getQaInfo() {
        return qaInfo;
    }

    public TopMenuListResp.DataBean.QaInfoBean getQaInfo2() {
        // Returns the same value as getQaInfo().
        return getQaInfo();
    }
}
