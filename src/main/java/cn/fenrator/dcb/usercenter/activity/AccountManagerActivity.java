/*
 * Shows the user's accounts in a swipeable list, lets a row be deleted through the service, and
 * opens a reminder route for a tapped row. onCreate binds the views, installs the swipe menu and
 * listeners, then loads the list 200 ms later. loadAccounts flattens the server's grouped rows
 * into one list and replaces the adapter. deleteAccount posts the chosen row as JSON and reloads
 * the whole list on success. The adapter field is shared state: the swipe menu reads rows from it
 * by position.
 */
package cn.fenrator.dcb.usercenter.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.unit.basicservice.model.AccountDeleteInfo;
import cn.fenrator.dcb.usercenter.adapter.AccountNoAdapter;
import cn.fenrator.dcb.usercenter.api.UserApi;
import cn.fenrator.dcb.usercenter.vo.AccountDeleteResp;
import cn.fenrator.dcb.usercenter.vo.AccountListResp;
import cn.fenrator.useraccount.R;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 账号管理列表
 */
@RouterActivity("accountManager")
public class AccountManagerActivity extends NavBaseActivity {

    /**
     * Rows come from adapter; each row carries the swipe menu built in setlisten.
     */
    private SwipeMenuListView listView;
    /**
     * Replaced with a new instance on every successful load; the delete handler looks up rows in
     * it by position, so positions always refer to the latest flattened list.
     */
    private AccountNoAdapter adapter;
    /**
     * Shown only when the server returns no groups, while the list is hidden.
     */
    private View emptyDataTip;
    /**
     * Shown after a failed load; the next load's onSubscribe hides it again.
     */
    private View retryGetData;
    private TextView emptyTipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_account);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        emptyDataTip = findViewById(R.id.emptyDataTip);
        retryGetData = findViewById(R.id.retryGetData);
        // Retrying reruns the same request, which resets this view and the list visibility before
        // fetching.
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccounts();
            }
        });
        emptyTipText = (TextView) findViewById(R.id.tvEmptyTip);
        emptyTipText.setText("您还未进行任何缴费");
        findViewById(R.id.ibLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerActivity.this.finish();
            }
        });

        // setlisten needs listView already bound, and initNavWidgets must run before initData
        // because initData writes to navTitle.
        setlisten();
        initNavWidgets();
        initData();
    }


    public void setlisten() {
        // Each row gets two menu items in order: index 0 has zero width, so only index 1, the
        // delete item, can be tapped, which is why the click handler acts on index 1.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(dpToPx(0));
                // set item title
                openItem.setTitle("Open");
                // set item title fontsize
                openItem.setTitleSize(0);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dpToPx(60));
                // set a icon
                deleteItem.setIcon(R.drawable.delete_opacity);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        listView.setMenuCreator(creator);

// listen for menu item clicks
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the item's position in the order create added it: 0 for the open item,
                // 1 for delete.
                switch (index) {
                    case 1:
                        // position indexes the adapter's flattened list, so the row matches what
                        // the user swiped.
                        AccountListResp.DataBean.CnsNosBean item = (AccountListResp.DataBean.CnsNosBean) adapter.getItem(position);
                        AccountDeleteInfo deleteInfo = new AccountDeleteInfo();
                        deleteInfo.setCnsNo(item.getCnsNo());
                        deleteInfo.setType(item.getType());
                        // delete
                        deleteAccount(deleteInfo);
                        break;
                }
                // false asks SwipeMenuListView to close the menu after the click.
                return false;
            }
        });

// set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

// set MenuStateChangeListener
        listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }
            @Override
            public void onMenuClose(int position) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is serialized with fastjson and URL-encoded so quotes and braces survive
                // as the value of the accountData query parameter.
                AccountListResp.DataBean.CnsNosBean cnsNosBean = (AccountListResp.DataBean.CnsNosBean) parent.getAdapter().getItem(position);
                String url = "dcb://reminder";
                url = URLUtils.appendParam(url, "accountData", URLEncoder.encode(JSON.toJSONString(cnsNosBean)));
                com.rallaria.router.Router.startActivity(AccountManagerActivity.this, url);
            }
        });
    }

    /**
     * Serializes the row's number and type with Gson into a JSON request body.
     */
    private void deleteAccount(AccountDeleteInfo deleteInfo) {
        String json = new Gson().toJson(deleteInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        $API.createDcbService(UserApi.class).deleteCnsNo(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens on subscribe and is closed by whichever of
                        // onError or onComplete ends the stream.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the result is cast here; a value of another type
                        // would throw ClassCastException.
                        handleDeleteResult((AccountDeleteResp) o);


                    }

                    public void handleDeleteResult(AccountDeleteResp accountDeleteResp) {
                        // A non-success status shows the server message and leaves the list
                        // unchanged.
                        if (accountDeleteResp.getStatus() != BaseResp.SUCC) {
                            Toast.makeText(AccountManagerActivity.this, accountDeleteResp.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(AccountManagerActivity.this, "", Toast.LENGTH_SHORT).show();
                        // After a successful delete the list is fetched again rather than removing
                        // the row locally, so the adapter is rebuilt from server data.
                        loadAccounts();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        Logger.d("获取Profile发生错误");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("");
                    }
                });
    }

    /**
     * Fetches the grouped account rows and switches between list, empty tip and retry view
     * depending on the outcome.
     */
    private void loadAccounts() {
        $API.createDcbService(UserApi.class).listCnsNo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        // Clearing the retry view first means a retry starts from the list state,
                        // not the error state.
                        retryGetData.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAccountList((AccountListResp) o);


                    }

                    public void handleAccountList(AccountListResp accountListResp) {
                        // On a non-success status the views keep whatever visibility they had
                        // before.
                        if (accountListResp.getStatus() != BaseResp.SUCC) {
                            return;
                        }
                        List<List<AccountListResp.DataBean.CnsNosBean>> cnsNos = accountListResp.getData().getCnsNos();
                        // Only a null or zero-size outer list counts as empty; groups that are all
                        // empty still show the list with zero rows.
                        if (cnsNos == null || cnsNos.size() == 0) {
                            emptyDataTip.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            return;
                        }
                        emptyDataTip.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        List<AccountListResp.DataBean.CnsNosBean> list = new ArrayList<>();
                        // Groups are concatenated in order, e.g. [[a, b], [c]] becomes [a, b, c],
                        // and that order gives the positions used by both click handlers.
                        for (List<AccountListResp.DataBean.CnsNosBean> cns : cnsNos) {
                            for (AccountListResp.DataBean.CnsNosBean cno : cns) {
                                list.add(cno);
                            }
                        }
                        // A fresh adapter per load avoids mixing rows from an earlier response.
                        adapter = new AccountNoAdapter(AccountManagerActivity.this, R.layout.list_item_account_manager, list);
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failure hides the list and offers retry; the empty tip is not touched
                        // here.
                        hideLoadingDialog();
                        Logger.d("获取Profile发生错误");
                        Logger.d(throwable.getMessage());
                        retryGetData.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        Logger.d("");
                    }
                });
    }

    @Override
    public void initData() {
        navTitle.setText("");
        // The Handler is created on the main thread in onCreate, so loadAccounts starts there 200
        // ms later, after the views and listeners are in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAccounts();

            }
        }, 200);
    }

    @Override
    public void initNavWidgets() {
        // navTitle is assigned here and must be set before initData uses it.
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
    }

    @Override
    public void setListener() {

    }

    /**
     * Converts density-independent pixels to pixels for the current screen, e.g. 60 dp at a
     * density of 2.0 gives 120 px; the result is truncated to int.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item switches the swipe direction to left, and returning true marks the
        // selection as handled.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        return true;
    }



}
