/*
 * Shows the user's saved Sinopec refuel cards in a swipe-to-delete list and lets the user open,
 * add or delete a card. onCreateView binds the views and wires the button, row and swipe-menu
 * listeners. onResume schedules createSwipeBackLayout, which fetches the card list from
 * GasWaterApi and switches the screen between the list, an empty tip and a retry layout. Swiping a
 * row exposes a delete button that calls deleteRecord, and a successful delete fetches the list
 * again. Tapping a row or the add button opens the same routed screen, and only the row tap passes
 * card data along.
 */
package cn.fenrator.dcb.unit.basicservice.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.fragment.BaseFragment;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.adapter.SinopecOrderAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelOrderListResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShihuaFragment extends BaseFragment {
    /**
     * These three views are assigned in bindViews, which must run before any listener setup that
     * dereferences them.
     */
    SwipeMenuListView addressListView;
    Button addCardButton;
    RelativeLayout accountContentLayout;

    /**
     * Stays null until the first successful load and is replaced by a new adapter on every load.
     * Swipe deletes read rows from it.
     */
    private SinopecOrderAdapter adapter;


    /**
     * Holds the data part of the last successful list response.
     */
    private RefuelOrderListResp.DataBean refuelOrderData;
    /**
     * The row most recently tapped, kept after its JSON form has been sent to the card screen.
     */
    private RefuelOrderListResp.DataBean.SinopecBean selectedSinopecBean;

    /**
     * Looks up the list, the add button and the account layout.
     *
     * @param view
     */
    private void bindViews(View view) {
        addressListView = (SwipeMenuListView) view.findViewById(R.id.addressListView);
        addCardButton = (Button) view.findViewById(R.id.btnAddCard);
        accountContentLayout = (RelativeLayout) view.findViewById(R.id.acountContent);
    }

    private View rootView;
    private View emptyView;
    private View retryLayout;
    private View submitView;
    private TextView emptyTipText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refulecard_list, container, false);
        bindViews(rootView);
        // Registers the add and retry buttons. onClick below handles exactly these two ids.
        OnClick(rootView, R.id.btnAddCard, R.id.btnRetry);

        emptyView = rootView.findViewById(R.id.emptyDataTip);
        retryLayout = rootView.findViewById(R.id.retryGetData);
        submitView = rootView.findViewById(R.id.sumbitBut);
        emptyTipText = (TextView) rootView.findViewById(R.id.tvEmptyTip);
        addCardButton.setText("添加中石化加油卡");

        // Must come after bindViews, because initData sets a listener on addressListView.
        initData();

        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
                // create zero-width first item
                SwipeMenuItem firstItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // The zero-width, untitled first item is never visible. It keeps the visible
                // delete button at menu index 1, which is the index the click listener checks.
                firstItem.setWidth(dpToPx(0));
                firstItem.setTitle("");
                firstItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0xa5, 0x00)));

                firstItem.setTitleSize(12);
                firstItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(firstItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // dpToPx scales by screen density. For example, on a density 2.0 screen, 60 dp
                // becomes a 120 px wide button.
                deleteItem.setWidth(dpToPx(60));
                deleteItem.setTitle("");
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));

                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };

        addressListView.setMenuCreator(menuCreator);
        addressListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position_, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
                switch (index) {
                    // Index 1 is the delete button. Index 0 is the hidden zero-width item, which
                    // has no handler.
                    case 1:
                        RefuelOrderListResp.DataBean.SinopecBean addressItem = (RefuelOrderListResp.DataBean.SinopecBean) adapter.getItem(position_);
                        String refuelCardId = addressItem.getGasolineCardId();
                        // The delete request uses the card id. The list is refreshed only after
                        // the server reports success.
                        deleteRecord(refuelCardId);
                        break;
                }
                // In this swipe library, returning false lets the menu close after the click.
                return false;
            }
        });

        // set SwipeListener
        addressListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        addressListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });
        return rootView;
    }

    public void initData() {

        // A tap opens the card screen with the tapped card attached, so that screen can show or
        // edit that account.
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedSinopecBean = (RefuelOrderListResp.DataBean.SinopecBean) adapterView.getItemAtPosition(position);
                String url = URLUtils.appendParam("dcb://refuelCardAccount", "cardType", "sinopec");
                try {
                    // The card is serialized to JSON and URL-encoded so that it travels as one
                    // query value. If encoding throws, the url keeps only cardType and navigation
                    // still happens.
                    url = URLUtils.appendParam(url, "accountInfo", URLEncoder.encode(JSON.toJSONString(selectedSinopecBean), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                com.rallaria.router.Router.startActivity(getActivity(), url);
            }
        });
    }


    @Override
    public void onResume() {
        // The Handler is created on the main thread during onResume, so the load starts there 200
        // ms later. The list is fetched again on every resume, which includes returning from the
        // add or card screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createSwipeBackLayout();
            }
        }, 200L);
        super.onResume();
    }

    /**
     * Fetches the card list on an io thread and handles results on the main thread. It is called
     * from onResume, from the retry button and after a successful delete.
     */
    void createSwipeBackLayout() {
        $API.createDcbService(GasWaterApi.class).fetchRefuelOrderList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<RefuelOrderListResp>() {
                    @Override
                    public void onNext(RefuelOrderListResp refuelOrderListResp) {
                        onRecordsLoaded(refuelOrderListResp);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request resets the screen to the list state, so an earlier empty
                        // tip or retry layout does not linger while loading.
                        showLoadingDialog();
                        retryLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        addressListView.setVisibility(View.VISIBLE);
                        submitView.setVisibility(View.VISIBLE);
                        Logger.d("refuelCard.refreshToken()");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.d("refuelCard.onError()");
                        throwable.printStackTrace();
                        hideLoadingDialog();
                        // A network failure shows only the retry layout. Its btnRetry button calls
                        // createSwipeBackLayout again.
                        addressListView.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        submitView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("refuelCard.onCompleted()");
                        hideLoadingDialog();
                    }

                    public void onRecordsLoaded(RefuelOrderListResp response) {
                        Logger.d("refuelCard.onNext()");
                        // A response whose status is not SUCC changes no views, so the list state
                        // set in onSubscribe stays.
                        if (response.getStatus() == BaseResp.SUCC) {
                            retryLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            addressListView.setVisibility(View.VISIBLE);

                            refuelOrderData = response.getData();
                            List<RefuelOrderListResp.DataBean.SinopecBean> datas = refuelOrderData.getSinopec();
                            // An empty list swaps the list for the empty tip. The adapter is still
                            // set below, with zero rows.
                            if (datas.size() == 0) {
                                retryLayout.setVisibility(View.GONE);
                                emptyTipText.setText("暂无中石化卡号记录");
                                emptyView.setVisibility(View.VISIBLE);
                                addressListView.setVisibility(View.GONE);
                            }
                            // A fresh adapter replaces the old rows on each load, so a deleted
                            // card disappears once the reload succeeds.
                            adapter = new SinopecOrderAdapter(getActivity(), R.layout.list_item_refuelcard_account, datas);
                            addressListView.setAdapter(adapter);
                        }
                    }
                });
    }

    private int dpToPx(int dp) {
        // applyDimension multiplies by the display density and the cast truncates. For example, 60
        // dp at density 1.5 gives 90 px, and 0 dp always gives 0.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void deleteRecord(String refuelCardId) {
        // The request body is a single-field JSON object, such as {"gasolineCardId": "<id>"}.
        JSONObject requestJson = new JSONObject();
        requestJson.put("gasolineCardId", refuelCardId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;chartset=utf-8"), requestJson.toJSONString());
        $API.createDcbService(GasWaterApi.class).deleteRefuelHistory(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<GasAddAddressResp>() {
                    @Override
                    public void onNext(GasAddAddressResp gasAddGasUseListResp) {
                        onDeleteResult(gasAddGasUseListResp);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed delete leaves the current list as it is and does not reload.
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("删除address发生错误");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("");
                    }

                    public void onDeleteResult(GasAddAddressResp response) {
                        if (response.getStatus() == BaseResp.SUCC) {
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                            // Success triggers a full reload rather than removing the row locally,
                            // so the list matches the server.
                            createSwipeBackLayout();
                        } else {
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add button opens the same route as a row tap, but without accountInfo, so the card
        // screen gets no existing card.
        if (id == R.id.btnAddCard) {
            String url = URLUtils.appendParam("dcb://refuelCardAccount", "cardType", "sinopec");
            com.rallaria.router.Router.startActivity(getActivity(), url);
        } else if (id == R.id.btnRetry) {
            createSwipeBackLayout();
        }
    }

}
