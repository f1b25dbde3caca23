/*
 * Shows the user's collected articles in a pull-to-refresh list and lets them select and remove
 * some in a manage mode. onCreate looks up views, builds the adapter, attaches click handlers and
 * sets up refreshing; the refresh listener calls initData, which replaces the shared articles list
 * and hands it to the adapter. Each DataBean carries an edit flag and a select flag. The manage
 * button, the select-all row, the per-item buttons and the refresh listener all change these flags
 * and then redraw the adapter. Removing sends the selected ids as a JSON array, and a successful
 * reply starts another auto refresh that reloads the list.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.unit.basicservice.view.IosRemindDialog;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.adapter.MineCollectArticleListAdapter;
import cn.fenrator.dcb.usercenter.model.AccountCollectArticleBean;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The router annotation gives this screen a route string, so router calls elsewhere can start it
 * by that route instead of by class.
 */
@RouterActivity("dcb://mineArticleCollect")
public class AccountCollectArticleActivity extends BaseActivity {

  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  LinearLayoutManager layoutManager;
  private TextView manageButton;
  private TextView cancelCollectButton;
  private LinearLayout editLayout;
  private ImageView selectAllIcon;
  private LinearLayout noResultLayout;
  private LinearLayout selectAllLayout;

  private MineCollectArticleListAdapter adapter;

  /**
   * Item positions reported by adapter callbacks are used as indices into this list, so it must
   * match what the adapter shows. It starts empty, so every loop over it does nothing until the
   * first load arrives.
   */
  private ArrayList<AccountCollectArticleBean.DataBean> articles = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_collect_article);

    // Order matters here: the listeners and the refresh callback use the views and the adapter
    // created by the first two calls, so those calls must run before setListener and initRefresh.
    initView();
    initRecyclerView();
    setListener();
    initRefresh();
  }

  public void initView() {
    noResultLayout = $(R.id.noResult);
    manageButton = $(R.id.tvCollectRight);
    selectAllLayout = $(R.id.select_all_article);
    cancelCollectButton = $(R.id.cancel_select_article);
    editLayout = $(R.id.editCollectArticle);
    selectAllIcon = $(R.id.img_select_icon);
  }

  public void initRecyclerView() {
    recyclerView = $(R.id.collectContent);
    layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(OrientationHelper.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MineCollectArticleListAdapter(this);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new MineCollectArticleListAdapter.OnItemActionListener() {
      @Override
      public void onItemClick(MineCollectArticleListAdapter.MineCollectArticleViewHoder holder, int index) {
        // Tapping a row opens that article's openUrl through the router rather than starting a
        // fixed activity.
        com.rallaria.router.Router.startActivity(AccountCollectArticleActivity.this, articles.get(index).getOpenUrl());
      }

      @Override
      public void onItemButtonClick(MineCollectArticleListAdapter.MineCollectArticleViewHoder holder, int index) {
        // Flips the tapped item's select flag, then recounts across the whole list. For example,
        // with 3 articles and all 3 selected, the select-all icon turns on; with 2 selected, the
        // icon turns off and the remove button's label gets the count (2) appended.
        boolean isSelect = articles.get(index).isSelect();
        articles.get(index).setSelect(!isSelect);
        adapter.notifyDataSetChanged();
        int selectCount = 0;
        for (int i = 0; i < articles.size(); i++) {
          if (articles.get(i).isSelect()) {
            selectCount++;
          }
        }
        if (selectCount == articles.size()) {
          selectAllIcon.setSelected(true);
        } else {
          selectAllIcon.setSelected(false);
        }
        if (selectCount == 0) {
          cancelCollectButton.setText("取消收藏");
        } else {
          cancelCollectButton.setText("取消收藏(" + selectCount + ")");
        }
      }

      @Override
      public void onItemLongClick(MineCollectArticleListAdapter.MineCollectArticleViewHoder holder, int index) {

      }
    });
  }

  @Override
  public void setListener() {
    super.setListener();

    manageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @SuppressLint("ResourceAsColor")
      public void onClick(View v) {
        // The button's selected state is what marks manage mode. Edit mode is entered only when
        // the new state is selected and there is at least one article; every other case takes the
        // exit path, which clears both flags on every item.
        manageButton.setSelected(!manageButton.isSelected());
        if (articles.size() != 0 && manageButton.isSelected()) {
          for (int i = 0; i < articles.size(); i++) {
            articles.get(i).setEdit(true);
          }
          manageButton.setText("取消");
          manageButton.setTextColor(manageButton.getResources().getColor(R.color.black));
          editLayout.setVisibility(View.VISIBLE);
          cancelCollectButton.setText("取消收藏");
          adapter.notifyDataSetChanged();
        } else {
          for (int i = 0; i < articles.size(); i++) {
            articles.get(i).setEdit(false);
            articles.get(i).setSelect(false);
          }
          manageButton.setText("管理");
          manageButton.setTextColor(manageButton.getResources().getColor(R.color.text_color_blue));
          // This mirrors the manage button's state, which is normally unselected on this path, so
          // the select-all icon is cleared along with the item selections.
          selectAllIcon.setSelected(manageButton.isSelected());
          editLayout.setVisibility(View.GONE);
          adapter.notifyDataSetChanged();
        }
      }
    });

    $(R.id.collect_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    selectAllLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggles the icon first and then reads its new state. When turning on, every item is
        // selected and the label shows the full count, e.g. "(5)" for five articles. When turning
        // off, every item is cleared and the plain label returns.
        selectAllIcon.setSelected(!selectAllIcon.isSelected());
        boolean isSelected = selectAllIcon.isSelected();
        if (isSelected) {
          for (int i = 0; i < articles.size(); i++) {
            articles.get(i).setSelect(true);
          }
          cancelCollectButton.setText("取消收藏(" + articles.size() + ")");
        } else {
          for (int i = 0; i < articles.size(); i++) {
            articles.get(i).setSelect(false);
          }
          cancelCollectButton.setText("取消收藏");
        }
        adapter.notifyDataSetChanged();
      }
    });

    cancelCollectButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Gathers the ids of the selected items. With nothing selected the handler returns before
        // any dialog is shown or any request is made.
        final JSONArray array = new JSONArray();
        for (int i = 0; i < articles.size(); i++) {
          if (articles.get(i).isSelect()) {
            array.add(articles.get(i).getId());
          }
        }
        if(array.size() == 0){
          return;
        }

        final IosRemindDialog dialog = new IosRemindDialog(AccountCollectArticleActivity.this);
        dialog.setDetail("提示");
        // The confirmation text includes how many ids will be sent, which is the size of the array
        // just built.
        dialog.setMessage("确认要取消收藏这"+array.size()+"条消息么?");

        dialog.setOnCancelListener(new IosRemindDialog.CancelListener() {
          @Override
          public void onCancel() {

          }
        });
        dialog.setOnCancelListener(new IosRemindDialog.CancelListener() {
          @Override
          public void onCancel() {
            dialog.dismiss();
          }
        });
        dialog.setOnConfirmListener(new IosRemindDialog.ConfirmListener() {
          @Override
          @SuppressLint("ResourceAsColor")
          public void onConfirm() {
            // On confirm, the manage UI is put back to its normal look before the request is sent.
            // The list itself is reloaded only after the server replies with success.
            manageButton.setText("管理");
            selectAllIcon.setSelected(manageButton.isSelected());
            editLayout.setVisibility(View.GONE);
            CancelAccountCelectArticle(array);
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });

  }

  public void initRefresh() {
    refreshLayout = $(R.id.collectSmartRefreshLayout);
    // Within this class, nothing calls initData directly; the first load and every later one go
    // through the refresh listener attached below.
    refreshLayout.autoRefresh();
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Before reloading, every item's edit and select flags are cleared and the manage controls
        // are reset. This keeps selections on the old data from showing up as edit mode on the new
        // list.
        for (int i = 0; i < articles.size(); i++) {
          articles.get(i).setEdit(false);
          articles.get(i).setSelect(false);
        }
        manageButton.setText("管理");
        manageButton.setTextColor(manageButton.getResources().getColor(R.color.text_color_blue));
        selectAllIcon.setSelected(manageButton.isSelected());
        editLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        initData();
      }
    });

    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override public void onLoadmore(RefreshLayout refreshlayout) {
      }
    });
  }

  @Override
  public void initData() {
    UserApi userApi = $API.createDcbService(UserApi.class);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
    Observable<AccountCollectArticleBean> call = userApi.listMyCollections();
    // The request runs on the IO scheduler and its results are delivered on the main thread, so
    // handleData and onError can update views directly.
    call.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<AccountCollectArticleBean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(AccountCollectArticleBean getCollectArticle) {
            handleData(getCollectArticle);
          }

          public void handleData(AccountCollectArticleBean getCollectArticle) {
            $(R.id.network_error_tips).setVisibility(View.GONE);
            // A successful reply stops the refresh spinner and hides any earlier network-error
            // tip.
            refreshLayout.finishRefresh();
            // The whole list is replaced by the response data. The cast requires getData to return
            // an ArrayList; any other List type throws ClassCastException here. An empty result
            // shows the empty-state layout and hides the manage button, so edit mode can't be
            // entered on an empty list.
            articles = (ArrayList<AccountCollectArticleBean.DataBean>) getCollectArticle.getData();
            if (articles.size() == 0) {
              noResultLayout.setVisibility((View.VISIBLE));
              ((TextView) $(cn.fenrator.basicservice.R.id.tvSearchEmptyTip)).setText("暂无收藏内容");
              manageButton.setVisibility(View.GONE);
            } else {
              noResultLayout.setVisibility((View.GONE));
              manageButton.setVisibility(View.VISIBLE);
            }
            adapter.setArticleData(articles);
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Throwable e) {
            // On failure the error tip appears and articles keeps its previous contents, so the
            // adapter goes on showing the last loaded list.
            $(R.id.network_error_tips).setVisibility(View.VISIBLE);
          }

          @Override
          public void onComplete() {
            Toast.makeText(AccountCollectArticleActivity.this, "", Toast.LENGTH_LONG);
          }
        });
  }

  /**
   * Sends the selected ids as a JSON array request body, for example [12,15], and calls the cancel
   * endpoint. When the reply reports success, it calls autoRefresh, which reloads the list and
   * clears all flags through the refresh listener.
   */
  public void CancelAccountCelectArticle(JSONArray array) {
    UserApi userApi = $API.createDcbService(UserApi.class);
    Log.d("jdoe",array.toJSONString());
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
        array.toJSONString());
    Observable<AccountCollectArticleBean> call = userApi.cancelCollections(body);
    call.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<AccountCollectArticleBean>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(  AccountCollectArticleBean getCollectArticle) {
            handleCancelResult(getCollectArticle);
          }

          public void handleCancelResult(AccountCollectArticleBean getCollectArticle) {
            // Only a reply whose isSuccess is true starts the reload. The toast below is shown for
            // every reply that arrives, whatever isSuccess says.
            if (getCollectArticle.isSuccess()) {
              refreshLayout.autoRefresh();
            }
            Toast.makeText(AccountCollectArticleActivity.this, "取消成功", Toast.LENGTH_LONG).show();
          }

          @Override
          public void onError(Throwable e) {
            Toast.makeText(AccountCollectArticleActivity.this, "", Toast.LENGTH_LONG);
          }

          @Override
          public void onComplete() {
            Toast.makeText(AccountCollectArticleActivity.this, "", Toast.LENGTH_LONG);
          }
        });
  }
}
