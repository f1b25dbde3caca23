/*
 * Shows the user's saved refuel cards in a swipe list and lets them open, add or delete a card.
 * Each resume reloads the list from the card service after a short delay, and the two card groups
 * in the response are merged into one list. A successful delete triggers the same reload. The view
 * states (list, empty tip, retry panel, submit area) are switched by the load callbacks, and the
 * retry button calls the loader again.
 */
package cn.fenrator.dcb.unit.basicservice.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import cn.fenrator.dcb.unit.basicservice.adapter.CnpcOrderAdapter;
import cn.fenrator.dcb.unit.basicservice.api.GasWaterApi;
import cn.fenrator.dcb.unit.basicservice.vo.GasAddAddressResp;
import cn.fenrator.dcb.unit.basicservice.vo.RefuelOrderListResp;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShiyouFragment extends BaseFragment {


    SwipeMenuListView swipeListView;
    Button addCardButton;
    RelativeLayout acountContent;
    /**
     * Rebuilt on every successful load; the long-click and swipe-menu handlers look items up in it
     * by list position, so they always act on the most recently loaded list.
     */
    private CnpcOrderAdapter adapter;

    /**
     * Kept as a field so the negative button's listener, created before the dialog exists, can
     * dismiss it.
     */
    private AlertDialog confirmDialog;
    private View submitView;
    private View emptyTipView;
    private TextView emptyTipText;
    private View retryView;
    /**
     * Response data from the last successful load; its cnpc list also ends up holding the merged
     * sinopec cards.
     */
    private RefuelOrderListResp.DataBean refuelData;
    /**
     * Set on each item tap, just before the card's details are put into the route URL.
     */
    private RefuelOrderListResp.DataBean.CnpcBean selectedCard;
    private View rootView;

    /**
     * Must run before anything else touches these three views, since they are only assigned here.
     */
    private void bindViews(View view) {
        swipeListView = (SwipeMenuListView) view.findViewById(R.id.addressListView);
        addCardButton = (Button) view.findViewById(R.id.btnAddCard);
        acountContent = (RelativeLayout) view.findViewById(R.id.acountContent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are bound before the listeners below are attached, and initData needs
        // swipeListView already set.
        rootView = inflater.inflate(R.layout.fragment_refulecard_list, container, false);
        bindViews(rootView);
        // Registers the two button ids that onClick at the end of this class handles.
        OnClick(rootView, R.id.btnAddCard, R.id.btnRetry);
        emptyTipView = rootView.findViewById(R.id.emptyDataTip);
        retryView = rootView.findViewById(R.id.retryGetData);
        submitView = rootView.findViewById(R.id.sumbitBut);
        emptyTipText = (TextView) rootView.findViewById( R.id.tvEmptyTip );
        addCardButton.setText("添加中石油加油卡");

        // Attaches only the item-tap listener; the list stays empty until onResume triggers the
        // first load.
        initData();

        // Builds two menu items per row. The index each one is added at matches the index switched
        // on in the menu click handler: 0 does nothing and 1 deletes. Both use dpToPx(0), so they
        // get a width of 0 px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu swipeMenu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setWidth(dpToPx(0));
                deleteItem.setTitle("");
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 165, 0)));
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(0xffffffff);
                swipeMenu.addMenuItem(deleteItem);

                SwipeMenuItem deleteItem2 = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem2.setWidth(dpToPx(0));
                deleteItem2.setTitle("");
                deleteItem2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem2.setTitleSize(12);
                deleteItem2.setTitleColor(0xffffffff);
                swipeMenu.addMenuItem(deleteItem2);
            }
        };
        // set creator
        swipeListView.setMenuCreator(creator);
        // A long press offers the same delete as swipe index 1, but only after the user confirms
        // in a dialog.
        swipeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("");
                builder.setMessage("");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is captured when the dialog opens, so the card is looked up
                        // in whatever adapter is current when the button is pressed.
                        RefuelOrderListResp.DataBean.CnpcBean item = (RefuelOrderListResp.DataBean.CnpcBean) adapter.getItem(position);
                        String gasolineCardId = item.getGasolineCardId();
                        deleteRecord(gasolineCardId);
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = builder.create();
                confirmDialog.show();
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(""));
                confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(""));
                // Returning true consumes the long press, so the item-tap route is not also
                // started for the same touch.
                return true;
            }
        });

        // 侧滑菜单处理函数
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index is the menu item's order within the row, as added in the creator above.
                switch (index) {
                    case 0:
                        break;
                    case 1: // 删除
                        RefuelOrderListResp.DataBean.CnpcBean item = (RefuelOrderListResp.DataBean.CnpcBean) adapter.getItem(position);
                        String gasolineCardId = item.getGasolineCardId();
                        deleteRecord(gasolineCardId);
                        break;
                }
                // For this swipe list library, returning false closes the row's menu after the
                // click.
                return false;
            }
        });

        // 侧滑的处理函数
        swipeListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });


        // 侧滑菜单状态改变的处理函数
        swipeListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        return rootView;
    }

    /**
     * Tapping a card routes to the card query screen, passing the tapped card's fields as URL
     * parameters.
     */
    public void initData() {
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCard = (RefuelOrderListResp.DataBean.CnpcBean) parent.getItemAtPosition(position);
                String url = "dcb://refuelCardQuery?rechargeType=12";
                url = URLUtils.appendParam(url, "unitOrgCode", "");
                url = URLUtils.appendParam(url, "orgCode", "");
                url = URLUtils.appendParam(url, "gasolineCardId", selectedCard.getGasolineCardId());
                // Only consNo is percent-encoded here before it is appended. UTF-8 is a charset
                // every Java platform must support, so the catch branch, which would drop the
                // consNo parameter, does not run in practice.
                try {
                    url = URLUtils.appendParam(url, "consNo", URLEncoder.encode(selectedCard.getConsNo(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = URLUtils.appendParam(url, "activityResource", "refuelCardAccountActivity");
                url = URLUtils.appendParam(url, "consName", selectedCard.getConsName());
                url = URLUtils.appendParam(url, "cardType", selectedCard.getCardType());
                url = URLUtils.appendParam(url, "mobileNo", selectedCard.getMobileNo());
                url = URLUtils.appendParam(url, "province", selectedCard.getProvince());
                url = URLUtils.appendParam(url, "discount", "0.00");
                url = URLUtils.appendParam(url, "discountedAmt", "0.00");
                url = URLUtils.appendParam(url, "areaCode", "");
                url = URLUtils.appendParam(url, "orgName", "");
                // The routed URL carries fixed values as well as the card's fields:
                // rechargeType=12 and zero discount amounts.
                com.rallaria.router.Router.startActivity(getActivity(), url);
            }
        });
    }

    @Override
    public void onResume() {
        // 延迟200ms后加载列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRefuelData();
            }
        }, 200);
        super.onResume();
    }

    /**
     * 加载加油卡列表，并把中石化卡合并到中石油卡列表中显示
     */
    void loadRefuelData() {
        // The request runs on the io scheduler and the results come back on the main thread, so
        // every callback below may touch views directly.
        $API.createDcbService(GasWaterApi.class).fetchRefuelOrderList()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .compose(bindToLifecycle()).subscribe(new Observer<RefuelOrderListResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Before the result arrives, the view is reset to its normal list state and a
                // loading dialog is shown; the callbacks below then override this state.
                showLoadingDialog();
                retryView.setVisibility( View.GONE );
                emptyTipView.setVisibility( View.GONE );
                swipeListView.setVisibility( View.VISIBLE );
                submitView.setVisibility( View.VISIBLE );
                com.orhanobut.logger.Logger.d("refuelCard.refreshToken()");
            }

            @Override
            public void onNext(RefuelOrderListResp t) {
                com.orhanobut.logger.Logger.d("refuelCard.onNext()");
                // A response that arrives but is not SUCC is handled like a network error below:
                // the list hides and retry shows. The loading dialog is still closed by
                // onComplete.
                if (t.getStatus() == BaseResp.SUCC) {
                    retryView.setVisibility( View.GONE );
                    emptyTipView.setVisibility( View.GONE );
                    swipeListView.setVisibility( View.VISIBLE );
                    refuelData = t.getData();

                    List<RefuelOrderListResp.DataBean.CnpcBean> mergeDate = new ArrayList<>();
                    // The initial ArrayList is discarded. The sinopec cards are appended directly
                    // to the list returned by getCnpc, so that list becomes the combined list. For
                    // example, 2 cnpc cards and 1 sinopec card give 3 rows, with the sinopec card
                    // last.
                    mergeDate = refuelData.getCnpc();
                    for (RefuelOrderListResp.DataBean.SinopecBean item : refuelData.getSinopec()) {
                        // Only these six fields are copied across; any other field of the sinopec
                        // item is left at the CnpcBean default.
                        RefuelOrderListResp.DataBean.CnpcBean unitItem = new RefuelOrderListResp.DataBean.CnpcBean();
                        unitItem.setCardType(item.getCardType());
                        unitItem.setConsName(item.getConsName());
                        unitItem.setConsNo(item.getConsNo());
                        unitItem.setGasolineCardId(item.getGasolineCardId());
                        unitItem.setMobileNo(item.getMobileNo());
                        unitItem.setProvince(item.getProvince());
                        mergeDate.add(unitItem);
                    }

                    // An empty result hides the list and shows the tip text, but the submit area
                    // stays visible from onSubscribe, and the empty adapter is still set below.
                    if (mergeDate.size() == 0) {
                        retryView.setVisibility( View.GONE );
                        emptyTipText.setText( "您还没有添加加油卡" );
                        emptyTipView.setVisibility( View.VISIBLE );
                        swipeListView.setVisibility( View.GONE );
                    }

                    // A new adapter replaces the old one on each load, so the position lookups in
                    // the click handlers match the rows now shown.
                    adapter = new CnpcOrderAdapter(getActivity(), R.layout.list_item_refuelcard_account, mergeDate);
                    swipeListView.setAdapter(adapter);

                } else {
                    // Hiding submitView here and in onError is the only way it disappears; the
                    // next onSubscribe shows it again.
                    swipeListView.setVisibility( View.GONE );
                    retryView.setVisibility( View.VISIBLE );
                    emptyTipView.setVisibility( View.GONE );
                    submitView.setVisibility( View.GONE );
                }

            }

            @Override
            public void onError(Throwable e) {
                com.orhanobut.logger.Logger.d("refuelCard.onError()");
                e.printStackTrace();
                hideLoadingDialog();
                // Errors take the same view path as a non-SUCC status. onComplete does not follow
                // an error, so the loading dialog is hidden here.
                swipeListView.setVisibility( View.GONE );
                retryView.setVisibility( View.VISIBLE );
                emptyTipView.setVisibility( View.GONE );
                submitView.setVisibility( View.GONE );
            }

            @Override
            public void onComplete() {
                com.orhanobut.logger.Logger.d("refuelCard.onCompleted()");
                hideLoadingDialog();
            }
        });
    }

    private int dpToPx(int dp) {
        // Scales dp by the display density; for example, 10 dp at a density of 2.0 gives 20 px,
        // and 0 gives 0 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 删除加油卡
     */
    public void deleteRecord(String gasolineCardId) {
        // The request body is a single-field JSON object, {"gasolineCardId": id}.
        JSONObject json = new JSONObject();
        json.put( "gasolineCardId", gasolineCardId );
        RequestBody body = RequestBody.create(MediaType.parse("application/json;chartset=utf-8"), json.toJSONString());
        $API.createDcbService(GasWaterApi.class).deleteRefuelHistory(body)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .compose(bindToLifecycle()).subscribe(new Observer<GasAddAddressResp>() {

            @Override
            public void onSubscribe(Disposable d) {
                showLoadingDialog();

            }

            @Override
            public void onNext(GasAddAddressResp addressResp) {
                // Only a SUCC status reloads the list. A failed status just shows a toast, and the
                // rows stay as they were.
                if (addressResp.getStatus() == BaseResp.SUCC) {
                    Toast.makeText( getActivity(), "", Toast.LENGTH_SHORT ).show();
                    loadRefuelData();
                } else {
                    Toast.makeText( getActivity(), "", Toast.LENGTH_SHORT ).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On an error the list is not reloaded, so the row stays until the next resume or
                // retry.
                hideLoadingDialog();
                e.printStackTrace();
                com.orhanobut.logger.Logger.d("删除address发生错误");

            }

            @Override
            public void onComplete() {
                hideLoadingDialog();
                com.orhanobut.logger.Logger.d("");
            }
        } );

    }

    @Override
    public void onClick(View v) {
        // btnAddCard routes to the card account screen with an empty cardType parameter; btnRetry
        // runs the same load that onResume schedules, without the delay.
        int id = v.getId();
        if (id == R.id.btnAddCard) {
            String url = "dcb://refuelCardAccount";
            url = URLUtils.appendParam(url, "cardType", "");
            com.rallaria.router.Router.startActivity(getActivity(), url);
        } else if (id == R.id.btnRetry) {
            loadRefuelData();
        }
    }


}
