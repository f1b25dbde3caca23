/*
 * Shows the signed-in user's payment accounts for one service type, grouped by family in an
 * always-expanded list, and routes each tap to the matching bill, no-arrears or wrong-account
 * page. onCreate binds the views, registers for EventBus, opens the notice DAO, then runs initData
 * (which builds the adapter and makes the first list request), loadNotices and setListener. The
 * group lists are shared by reference with the adapter and rebuilt in place by populateGroups
 * after each list response. Later resumes reload the list silently, and a long press deletes an
 * account before reloading. Notices come from the server, and a local table of dismissed ids
 * decides whether the banner shows.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.event.AccountEditEvent;
import cn.fenrator.dcb.common.listener.ItemClickListener;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.vo.SimpleIconBean;
import cn.fenrator.dcb.common.vo.TopMenuListResp;
import cn.fenrator.dcb.common.widget.DcbScrollView;
import cn.fenrator.dcb.common.widget.NetWorkTipTextView;
import cn.fenrator.dcb.common.widget.ShowTopDialog;
import cn.fenrator.dcb.unit.basicservice.adapter2.AccountSelectAdapterV4;
import cn.fenrator.dcb.unit.basicservice.config.ServiceConfigCache;
import cn.fenrator.dcb.unit.basicservice.model.ChargeOrgResp;
import cn.fenrator.dcb.unit.basicservice.model.NoticeBean;
import cn.fenrator.dcb.unit.basicservice.model.Org;
import cn.fenrator.dcb.unit.basicservice.portal.CnsFamilyApi;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.vo.NoticeResp;
import cn.fenrator.dcb.unit.basicservice.vo.ServiceBean;
import cn.fenrator.dcb.unit.basicservice.vo3.AreaResp;
import cn.fenrator.dcb.unit.basicservice.vo3.GroupInfoResp;
import cn.fenrator.dcb.unit.basicservice.vo3.QueryBillResp;
import cn.fenrator.dcb.unit.basicservice.vo3.StateResp;
import cn.fenrator.dcb.unit.basicservice.vo3.TradeHeader;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.db.DatabaseHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static cn.fenrator.dcb.common.utils.URLUtils.appendParam;

/**
 * 选择缴费账户
 *
 */
@RouterActivity("dcb://recharge/common")
public class AccountSelectActivityV4 extends BaseActivity implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, ItemClickListener<GroupInfoResp.DataBean.FamilysBean.ConsBean> {

    /**
     * View fields filled by bindViews; they are null until onCreate has called it after
     * setContentView.
     */
    RelativeLayout backLayout;
    ImageButton rightButton;
    TextView typeText;
    TextView addAccountText;
    ExpandableListView expandableList;
    LinearLayout listZone;
    ImageView networkErrorIcon;
    TextView errorText;
    Button retryButton;
    NetWorkTipTextView networkTipText;
    View loadingView;
    View retryView;//刷新
    TextView titleText;
    DcbScrollView contentScroll;
    View topLine;
    ImageView emptyIcon;
    ImageView addButton;
    RelativeLayout loadLayout;
    TextView noticeTopText;
    ImageView noticeTopClose;
    LinearLayout noticeTopLayout;//置顶公告
    TextView noticeText;
    ImageView noticeCloseIcon;
    LinearLayout noticeLayout;//公告

    /**
     * Last successful notice response; both close listeners iterate over its data to mark every
     * notice as read.
     */
    NoticeResp noticeResp;
    //选中的缴费号
    private GroupInfoResp.DataBean.FamilysBean.ConsBean selectedCons = new GroupInfoResp.DataBean.FamilysBean.ConsBean();
    //组织列表
    private List<Org> orgList;
    //标识添加缴费账户按钮是否可点击
    private boolean addEnabled = true;
    //分类所有组名
    private List<String> groupNames;
    //分类编号
    private List<String> groupIds;
    //分类所有缴费号
    private HashMap<String, List<GroupInfoResp.DataBean.FamilysBean.ConsBean>> consByGroup;
    //适配器
    private AccountSelectAdapterV4 adapter;


    /**
     * Injected by the router from the "type" parameter; it is sent with every request and compared
     * with the codes "01", "02", "03" and "05".
     */
    @RouterField("type")
    private String serviceType = "";
    /**
     * Stays null if getDao throws in onCreate; used to look up and store dismissed notice ids.
     */
    private Dao noticeDao;
    @RouterField("parentUriName")
    private String parentUri = "";
    /**
     * Injected by the router; when empty, initData fills it from stored preferences, and
     * handleChargeOrg matches it against each city's district list.
     */
    @RouterField("selectedDistrict")
    private String districtCode = "";
    @RouterField("selectedCity")
    private String cityCode = "";
    /**
     * Menu dialog anchored to the right button; it is built in initData and dismissed in onPause.
     */
    private ShowTopDialog topMenu;
    private TopMenuListResp.DataBean.QaInfoBean qaInfo;
    /**
     * Incremented once per account in populateGroups and not reset there, so its count grows
     * across reloads.
     */
    private int consCount = 0;
    private RelativeLayout emptyLayout;
    /**
     * Set by the edit event and cleared on every onResume.
     */
    private boolean accountEdited = false;
    private String queryText = "";
    private List<String> recentItems = new ArrayList<>();
    private String tempText = "";
    private List<NoticeResp.DataBean> noticeList;
    /**
     * Passed to ShowTopDialog; nothing in this class assigns it after the empty initial value.
     */
    private String pageName = "";
    private ImageView arrowView;
    /**
     * Position of the notice shown next; showNoticeBanner wraps it with modulo and then advances
     * it by one.
     */
    private int noticeIndex = 0;
    /**
     * True while undismissed notices exist; the scroll listener shows the pinned banner only when
     * this is set.
     */
    private boolean hasNotice;
    /**
     * Written by the scroll listener so updateNoticeVisibility can match the pinned banner to the
     * current scroll position.
     */
    private boolean scrolledPastTop = false;
    /**
     * False until the first onResume; quryCnsNoInfo shows its loading views only while this is
     * false, which makes the first load visible and later reloads silent.
     */
    private boolean firstResumeDone = false;
    /**
     * Notices with no stored dismissal row; any entry here makes the banner visible.
     */
    private List<NoticeResp.DataBean> unreadNotices = new ArrayList<>();

    //绑定界面控件
    private void bindViews() {
        // findViewById only finds these ids once the layout has been inflated, which is why
        // onCreate calls this right after setContentView.
        backLayout = findViewById(R.id.lrLeft);
        rightButton = findViewById(R.id.ibRight);
        typeText = findViewById(R.id.txType);
        addAccountText = findViewById(R.id.btnAddAccount);
        expandableList = findViewById(R.id.expandableListView);
        listZone = findViewById(R.id.rlListViewZone);
        networkErrorIcon = findViewById(R.id.ivNetworkErrorTip);
        errorText = findViewById(R.id.tvErrorWorkErrorTip);
        retryButton = findViewById(R.id.btnRetry);
        networkTipText = findViewById(R.id.tvSetNetTip);
        loadingView = findViewById(R.id.duoDuoRun);
        retryView = findViewById(R.id.retryGetData);
        titleText = findViewById(R.id.navTitle);
        contentScroll = findViewById(R.id.sLayoutContent);
        topLine = findViewById(R.id.topLine);
        emptyIcon = findViewById(R.id.ivMyFavouriteEmptyTip);
        addButton = findViewById(R.id.btnAdd);
        loadLayout = findViewById(R.id.rlBaiWanLoad);
        noticeTopText = findViewById(R.id.tvNoticeTop);
        noticeTopClose = findViewById(R.id.closeTop);
        noticeTopLayout = findViewById(R.id.noticeLLTop);
        noticeText = findViewById(R.id.tvNotice);
        noticeCloseIcon = findViewById(R.id.close);
        noticeLayout = findViewById(R.id.noticeLL);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_select_v4);
        bindViews();
        // Passes the four ids that the onClick override below handles: back, the add-account text,
        // the top-right menu button and retry.
        OnClick(R.id.lrLeft, R.id.btnAddAccount, R.id.ibRight, R.id.btnRetry);
        // Registration pairs with the unregister in onDestroy, and the two @Subscribe handlers
        // receive events only between them.
        EventBus.getDefault().register(this);
        // If the DAO cannot be created the exception is only printed and noticeDao stays null.
        try {
            //noinspection unchecked
            noticeDao = DatabaseHelper.getInstance().getDao(NoticeBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // initData must run before loadNotices and the first list response, because it resolves
        // the district and city codes, binds emptyLayout and creates the adapter that those
        // responses update.
        initData();
        loadNotices();
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the menu on pause so it is not left showing over another screen.
        if (topMenu != null) {
            topMenu.dismiss();
        }
    }

    //已支付将本页关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // A payment-finished broadcast with this exact string closes the page; every other string
        // event is ignored.
        if (event.equals("isPayResult")) {
            finish();
        }
    }

    //缴费账户编辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountEdit(AccountEditEvent event) {
        // Switches the adapter to edit mode and redraws; onResume clears accountEdited but does
        // not switch the adapter back.
        accountEdited = true;
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Router values win; stored location preferences are read only when no district was passed
        // in.
        if (districtCode.isEmpty()) {
            $SP THItem = $SP.$("districtCode");
            if (!THItem.getValue().isEmpty()) {
                // The district JSON is parsed, but the code itself is taken from the separate
                // "districtCodeStr" preference.
                AreaResp.DataBean.AreasBean.CityBean.DistrictsBean districtList = JSONObject.parseObject(THItem.getValue(), AreaResp.DataBean.AreasBean.CityBean.DistrictsBean.class);
                $SP THItem1 = $SP.$("districtCodeStr");
                districtCode = THItem1.getValue();
            }
            $SP THItem2 = $SP.$("cityCode");
            if (!THItem2.getValue().isEmpty()) {
                // The city code comes from the stored city JSON; if that preference is empty,
                // cityCode keeps the router value.
                AreaResp.DataBean.AreasBean.CityBean cityList = JSONObject.parseObject(THItem2.getValue(), AreaResp.DataBean.AreasBean.CityBean.class);
                cityCode = cityList.getCityCode();
            }
        }
        // Bound here instead of in bindViews; it must be set before quryCnsNoInfo runs, since both
        // its onSubscribe and its result handler toggle it.
        emptyLayout = findViewById(R.id.relativeLayoutTradeHistoryEmpty);
        expandableList.setGroupIndicator(null);
        //重点 取消不能点击时候的点击事件
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops taps from collapsing groups, so the groups
                // opened by expandAllGroups stay open.
                return true;
            }
        });
        // Places the indicator area 40 to 10 px in from the right edge, so a 1080 px wide display
        // gives bounds 1040 to 1070.
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        expandableList
                .setIndicatorBounds(width - 40, width - 10);
        // These three collections are handed to the adapter by reference; populateGroups clears
        // and refills the same instances, and assigning new ones here later would leave the
        // adapter holding the old data.
        groupNames = new ArrayList<>();
        consByGroup = new LinkedHashMap<>();
        groupIds = new ArrayList<>();
        adapter = new AccountSelectAdapterV4(AccountSelectActivityV4.this, groupNames, groupIds, consByGroup);
        adapter.setItemListener(this);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupExpandListener(this);//组展开监听
        expandableList.setOnGroupCollapseListener(this);//组收齐监听
        // Takes the label for this service type from the cached service list; if several entries
        // match, the last one wins.
        ServiceBean service = ServiceConfigCache.readServiceFromCache();
        if (service != null) {
            List<SimpleIconBean> list = service.getTradeRecordList();
            for (SimpleIconBean serviceItem : list) {
                if (serviceType.equals(serviceItem.getType())) {
                    typeText.setText(serviceItem.getName());
                }
            }
        }
        // For codes "03", "01" and "05" a fixed label replaces any label from the cache.
        if ("03".equals(serviceType)) {
            typeText.setText("水费");
        } else if ("01".equals(serviceType)) {
            typeText.setText("电费");
        } else if ("05".equals(serviceType)) {
            typeText.setText("燃气费");
        }
        // The menu button is shown only when the dialog has at least one title entry.
        topMenu = new ShowTopDialog(context, rightButton, getActivityUril(), serviceType, pageName);
        topMenu.reload();
        qaInfo = topMenu.getQaInfo2();
        if (topMenu.getTitleList().size() != 0) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        // First account-list request; at this point firstResumeDone is still false, so the loading
        // views are shown.
        quryCnsNoInfo();
    }

    @Override
    public void onResume() {
        // The first resume follows the request already made by initData and only sets the flag;
        // every later resume, such as returning from the add, pay or wrong-account pages, reloads
        // the list after a 400 ms delay posted on the main thread.
        if(!firstResumeDone){
            firstResumeDone = true;
        }else{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quryCnsNoInfo();
                }
            }, 400);
        }
        // Edit state from an AccountEditEvent lasts only until the next resume.
        accountEdited = false;
        super.onResume();
    }

    private void expandAllGroups() {
        // Expands indexes 0 to size-1; populateGroups notifies the adapter first so the list
        // already has that many groups.
        int groupCount = groupNames.size();
        for (int i = 0; i < groupCount; ++i) {
            expandableList.expandGroup(i);
        }
    }

    @Override
    public void setListener() {
        // The floating add button opens the add-account route directly with the current codes,
        // unlike the bind button and the add text, which first look up charge organisations.
        View.OnClickListener addAccount = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = appendParam("dcb://addAccount", "rechargeType", serviceType);
                url = appendParam(url, "selectedDistrict", districtCode);
                url = appendParam(url, "selectedCity", cityCode);
                com.rallaria.router.Router.startActivity(AccountSelectActivityV4.this, url);
            }
        };
        addButton.setOnClickListener(addAccount);
        findViewById(R.id.btnBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChargeOrgResp(serviceType);
            }
        });
        contentScroll.setOnScrollChanged(new DcbScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldL, int oldT) {
                // This flag records whether the current offset is past 240 px.
                scrolledPastTop = t > 240;
                // Past 240 px of scroll the header shows the type label as its title, the divider
                // and the add button; for example t = 300 shows them and t = 200 hides them.
                if (t > 240) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(typeText.getText().toString());
                    topLine.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                    // The pinned notice appears only while hasNotice is true, so dismissing a
                    // notice keeps it hidden on later scrolls.
                    if (hasNotice) {
                        noticeTopLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleText.setVisibility(View.GONE);
                    topLine.setVisibility(View.GONE);
                    addButton.setVisibility(View.GONE);
                    // Below the threshold the pinned notice is hidden whether or not notices
                    // exist.
                    noticeTopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadNotices() {
        // Requests notices for the service type on the IO scheduler, delivers results on the main
        // thread, and binds the stream to the activity lifecycle so it is disposed with the page.
        $API.createDcbService(GovServiceApi.class).fetchNotice(serviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        com.orhanobut.logger.Logger.d("loadnotice.onStart()...");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleNotice((NoticeResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and both notice layouts keep whatever
                        // visibility they already had.
                        com.orhanobut.logger.Logger.d("loadnotice:" + ExceptionUtil2.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                        com.orhanobut.logger.Logger.d("loadnotice.onCompleted()...");
                    }

                    public void handleNotice(NoticeResp noticeResp) {
                        // Responses without a success status are ignored; a success stores the
                        // response that the close listeners later read.
                        if (noticeResp.getStatus() == BaseResp.SUCC) {
                            AccountSelectActivityV4.this.noticeResp = noticeResp;
                            noticeList = noticeResp.getData();
                            // showNoticeBanner does its work only for a non-empty list, while
                            // updateNoticeVisibility runs in every case, so an empty list hides
                            // both notice layouts.
                            showNoticeBanner();
                            updateNoticeVisibility();

                        }
                    }
                });
    }

    private void updateNoticeVisibility() {
        // A notice counts as unread when the local table has no row with its id in the noticeId
        // column.
        for (NoticeResp.DataBean notice : noticeResp.getData()) {
            String noticeId = notice.getId();
            try {
                List<NoticeBean> items = noticeDao.queryBuilder().where().eq("noticeId", noticeId).query();
                if (items == null || items.size() <= 0) {
                    unreadNotices.add(notice);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Any unread notice shows the whole banner, which rotates through noticeList whether or
        // not each entry was dismissed.
        if (unreadNotices.size() > 0) {
            hasNotice = true;
            noticeLayout.setVisibility(View.VISIBLE);
            // The pinned copy is shown only if the page is scrolled past 240 px, matching what
            // the scroll listener would show.
            if (scrolledPastTop) {
                noticeTopLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
            noticeTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 公告
     */
    private void showNoticeBanner() {
        // Wires the close and text listeners and shows one notice, but only when the list has
        // entries.
        if (noticeList != null && noticeList.size() > 0) {
            updateNoticeVisibility();
            // Closing writes a row for every notice in the response through createOrUpdate, so
            // later loads find them all and updateNoticeVisibility hides the banner; hasNotice is
            // cleared so the scroll listener stops showing the pinned copy.
            noticeCloseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (NoticeResp.DataBean noticeItem : noticeResp.getData()) {
                        NoticeBean noticeBean = new NoticeBean();
                        noticeBean.setNoticeId(noticeItem.getId());
                        try {
                            noticeDao.createOrUpdate(noticeBean);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    hasNotice = false;
                    noticeLayout.setVisibility(View.GONE);
                    noticeTopLayout.setVisibility(View.GONE);
                }
            });
            // The pinned copy's close does the same as the inline close, marking all notices as
            // read and hiding both layouts.
            noticeTopClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (NoticeResp.DataBean noticeItem : noticeResp.getData()) {
                        NoticeBean noticeBean = new NoticeBean();
                        noticeBean.setNoticeId(noticeItem.getId());
                        try {
                            noticeDao.createOrUpdate(noticeBean);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    hasNotice = false;
                    noticeLayout.setVisibility(View.GONE);
                    noticeTopLayout.setVisibility(View.GONE);
                }
            });
            if (noticeList != null) {
                // The modulo keeps the index inside the list after a reload changes its size; for
                // example with 3 notices an index of 4 becomes 1, and after display it moves on to
                // 2.
                noticeIndex = noticeIndex % noticeList.size();
                final NoticeResp.DataBean notice = noticeList.get(noticeIndex);
                // Builds HTML with the title and the bracketed link tip in two fixed colours,
                // which Html.fromHtml renders into both the inline and pinned text views.
                String text = "<font color='#676767' size='13'>" + notice.getTitle()
                        + "</font>&emsp <font  color='#467EEA' size='13'>[" + notice.getLinkTip() + "]</font>";
                noticeText.setText(Html.fromHtml(text));
                noticeText.requestFocus();
                noticeTopText.setText(Html.fromHtml(text));
                noticeIndex++;
                // The click listener captures the notice shown at this moment and opens the web
                // client route with its link, its title and sharing enabled; only the close
                // buttons store notices as read.
                noticeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (NoticeResp.DataBean noticeItem : noticeList) {
                            NoticeBean noticeBean = new NoticeBean();
                            noticeBean.setNoticeId(noticeItem.getId());
                        }
                        String url = appendParam("dcb://webClient", "targetUrl", notice.getLinkUrl());
                        url = appendParam(url, "pageTitle", notice.getTitle());
                        url = appendParam(url, "shareEnable", true);
                        com.rallaria.router.Router.startActivity(context, url);
                    }
                });
                noticeTopText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (NoticeResp.DataBean noticeItem : noticeList) {
                            NoticeBean noticeBean = new NoticeBean();
                            noticeBean.setNoticeId(noticeItem.getId());
                        }
                        String url = appendParam("dcb://webClient", "targetUrl", notice.getLinkUrl());
                        url = appendParam(url, "pageTitle", notice.getTitle());
                        url = appendParam(url, "shareEnable", true);
                        com.rallaria.router.Router.startActivity(context, url);
                    }
                });
            }
        }
    }

    public void quryCnsNoInfo() {
        // The request body is a JSON object holding only the service type.
        JSONObject parms = new JSONObject();
        parms.put("type", serviceType);
        $API.createDcbService(CnsFamilyApi.class).listCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parms.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each attempt first hides the retry view; the loading dialog and loading
                        // layout appear only on the first load, before the first onResume.
                        retryView.setVisibility(View.GONE);
                        if (!firstResumeDone) {
                            showLoadingDialog();
                            loadingView.setVisibility(View.GONE);
                            loadLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            addAccountText.setVisibility(View.VISIBLE);
                            // The arrow is captured from inside the loading view during the first
                            // load only.
                            arrowView = loadingView.findViewById(R.id.iv_arrow);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleGroupInfo((GroupInfoResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list and the empty state are hidden and the retry view is
                        // shown; its button calls this method again.
                        hideLoadingDialog();
                        loadingView.setVisibility(View.GONE);
                        loadLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        addAccountText.setVisibility(View.VISIBLE);
                        expandableList.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Loading views are hidden on completion as well as on error, which covers
                        // the early return for a non-success status.
                        hideLoadingDialog();
                        loadLayout.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                    }

                    // A non-success status leaves the list, the empty state and the retry view as
                    // they were.
                    public void handleGroupInfo(GroupInfoResp groupInfo) {
                        if (groupInfo.getStatus() != BaseResp.SUCC) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        loadLayout.setVisibility(View.GONE);
                        boolean empty = false;
                        if (groupInfo.getStatus() == BaseResp.SUCC) {
                            if (groupInfo.getStatus() == BaseResp.SUCC) {
                                retryView.setVisibility(View.GONE);
                                expandableList.setVisibility(View.VISIBLE);
                                // populateGroups rebuilds the shared group data from this family
                                // list before the empty check.
                                List<GroupInfoResp.DataBean.FamilysBean> groupList = groupInfo.getData().getFamilys();
                                populateGroups(groupList);
                                // The page counts as empty when there are no families or every
                                // family has null or zero accounts; for example families with 0
                                // and 2 accounts set the flag to true, then false, and break, so
                                // the list is shown.
                                if (groupList.size() != 0) {
                                    for (GroupInfoResp.DataBean.FamilysBean group : groupList) {
                                        if (group.getCons() == null || group.getCons().size() == 0) {
                                            empty = true;
                                        } else {
                                            empty = false;
                                            break;
                                        }
                                    }
                                } else {
                                    empty = true;
                                }
                            }
                        }
                        // The empty state replaces both the list and the add text, and the same
                        // drawable is used for all four service codes.
                        if (empty) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            addAccountText.setVisibility(View.GONE);
                            if (serviceType.equals("01")) {
                                emptyIcon.setBackgroundResource(R.drawable.nodata);
                            } else if (serviceType.equals("03")) {
                                emptyIcon.setBackgroundResource(R.drawable.nodata);
                            } else if (serviceType.equals("05")) {
                                emptyIcon.setBackgroundResource(R.drawable.nodata);
                            } else if (serviceType.equals("02")) {
                                emptyIcon.setBackgroundResource(R.drawable.nodata);
                            }
                            expandableList.setVisibility(View.GONE);
                            retryView.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            addAccountText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //查询缴费账户账单并跳转对应页面
    private void bindAccount(final String userType,
                             final String userNo,
                             final String numNo,
                             final String orgCode,
                             final String areaCode,
                             final String familyId,
                             final String byIDnNumber,
                             final String familyName,
                             final String prepaidInfo,
                             final String userName,
                             final String unitOrgCode
    ) {
        // Builds the bill query body; onItemClick passes null for userNo, familyId, byIDnNumber
        // and familyName, so id and familyId are null and the branch below writes newFamilyId as
        // null.
        JSONObject parms = new JSONObject();
        parms.put("id", userNo);
        parms.put("type", userType);
        parms.put("areaCode", areaCode);
        parms.put("orgCode", orgCode);
        parms.put("consNo", numNo);

        parms.put("familyId", familyId);
        parms.put("unitOrgCode", unitOrgCode);
        parms.put("unitOrgName", prepaidInfo);
        parms.put("consName", userName);
        // A non-empty family name is sent as newFamilyName; otherwise the value of byIDnNumber is
        // sent as newFamilyId.
        if (StringValidator.isNotEmpty(familyName)) {
            parms.put("newFamilyName", familyName);

        } else {
            parms.put("newFamilyId", byIDnNumber);
        }
        parms.put("unitOrgName", prepaidInfo);
        parms.put("consName", userName);

        // Unlike the list and notice requests, this stream is not bound to the lifecycle, so its
        // result is delivered even if the page is no longer showing.
        $API.createDcbService(CnsFamilyApi.class).queryBill(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parms.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleQueryBill((QueryBillResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // A network failure shows a generic error toast and does not navigate.
                        Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    // Routes on the response status: NOACCOUNT opens the wrong-account page using
                    // selectedCons, SERVICEERROR shows the server message, NOARREARS and
                    // ORGMAINTAIN open the no-arrears page, and any other failure shows the
                    // message.
                    public void handleQueryBill(QueryBillResp billData) {
                        if (billData.getStatus() != BaseResp.SUCC) {
                            String msg = billData.getMsg();
                            if (billData.getStatus() == BaseResp.NOACCOUNT) {
                                // selectedCons was assigned in onItemClick before this request, so
                                // these are the tapped account's type, id and family id.
                                String url = appendParam("dcb://inputWrongAccNoQuery", "type", selectedCons.getType());
                                url = appendParam(url, "cnsId", selectedCons.getId());
                                url = appendParam(url, "familyId", selectedCons.getFamilyId());
                                com.rallaria.router.Router.startActivity(context, url);
                            } else if (billData.getStatus() == BaseResp.SERVICEERROR) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else if (billData.getStatus() == BaseResp.NOARREARS || billData.getStatus() == BaseResp.ORGMAINTAIN || billData.getStatus() == BaseResp.SERVICEERROR) {
                                // The whole response is serialised to JSON and URL-encoded so it
                                // can travel as one route parameter; on an encoding error it is
                                // sent as an empty string.
                                String body = "";
                                try {
                                    body = java.net.URLEncoder.encode(JSON.toJSONString(billData), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String url = appendParam("dcb://noArrearsQuery", "rechargeType", userType);
                                url = appendParam(url, "orgQueryTitle", billData.getData().getOrgQueryTitle());
                                url = appendParam(url, "orgQueryDesc", billData.getData().getOrgQueryDesc());
                                url = appendParam(url, "billResp", body);
                                com.rallaria.router.Router.startActivity(context, url);
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A successful bill goes to the no-arrears page when it cannot be
                            // prepaid and the receivable is empty, "0", "0.0" or "0.00"; for
                            // example prepayable false with "0.00" lands here, while "12.50" goes
                            // to the bill result page.
                            if (!billData.getData().isPrepayable() && (StringValidator.isEmpty(billData.getData().getReceivable()) || billData.getData().getReceivable().equals("0") || billData.getData().getReceivable().equals("0.0") || billData.getData().getReceivable().equals("0.00"))) {
                                String body = "";
                                try {
                                    body = java.net.URLEncoder.encode(JSON.toJSONString(billData), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String url = appendParam("dcb://noArrearsQuery", "rechargeType", userType);
                                url = appendParam(url, "orgQueryTitle", "暂未查询到欠费");
                                url = appendParam(url, "userNo", numNo);
                                url = appendParam(url, "billResp", body);
                                com.rallaria.router.Router.startActivity(context, url);
                            } else {
                                String body = "";
                                try {
                                    // Only the data part of the response is encoded here, whereas
                                    // the no-arrears branches encode the whole response.
                                    body = java.net.URLEncoder.encode(JSON.toJSONString(billData.getData()), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // billData is written straight into the base URI's query string,
                                // and appendParam adds the remaining parameters after it,
                                // including the pre-order unit org code and query transaction
                                // number.
                                String url = appendParam("dcb://queryBillResult?billData=" + body, "rechargeType", userType);
                                url = appendParam(url, "orgCode", orgCode);
                                url = appendParam(url, "unitOrgCode", billData.getData().getPreOrderParams().getUnitOrgCode());
                                url = appendParam(url, "queryTranNo", billData.getData().getPreOrderParams().getQueryTranNo());
                                url = appendParam(url, "areaCode", areaCode);
                                url = appendParam(url, "userNo", numNo);
                                com.rallaria.router.Router.startActivity(context, url);
                            }
                        }
                    }
                });

    }

    //删除账户
    private void deleteAccount(String cnsId, String familyId) {
        // The delete body carries the account id and its family id.
        JSONObject parms = new JSONObject();
        parms.put("id", cnsId);
        parms.put("familyId", familyId);
        $API.createDcbService(CnsFamilyApi.class).deleteCons(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parms.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleState((StateResp) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        Toast.makeText(context, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }

                    // The server message is shown whatever the status, and the list is reloaded
                    // afterwards so the page matches the server.
                    public void handleState(StateResp resp) {
                        showMessage(resp.getMsg());
                        quryCnsNoInfo();
                    }
                });
    }

    // 分组
    private void populateGroups(List<GroupInfoResp.DataBean.FamilysBean> groupList) {
        // Clears the collections shared with the adapter in place so the adapter keeps seeing the
        // same instances.
        consByGroup.clear();
        groupNames.clear();
        groupIds.clear();
        for (GroupInfoResp.DataBean.FamilysBean group : groupList) {
            TradeHeader th = new TradeHeader();
            String groupName = group.getName();
            String groupId = group.getId();
            // Accounts are keyed by family name, so two families with the same name share one
            // list; groupIds still gets each distinct id, so the two lists can differ in length.
            List<GroupInfoResp.DataBean.FamilysBean.ConsBean> consList = consByGroup.get(groupName);
            if (consList == null) {
                consList = new ArrayList<>();
                consByGroup.put(groupName, consList);
            }
            // A family with null accounts is handled as an empty list and still gets a group.
            for (GroupInfoResp.DataBean.FamilysBean.ConsBean cons : group.getCons() != null ? group.getCons() : new ArrayList<GroupInfoResp.DataBean.FamilysBean.ConsBean>()) {
                consList.add(cons);
                consCount++;
                // Each account stored writes "false" to the "deleteOver" preference; the delete
                // confirmation writes "true".
                $SP THItem = new $SP("deleteOver", "false");
                THItem.save();
            }
            if (!groupNames.contains(groupName)) {
                groupNames.add(groupName);
            }
            if (!groupIds.contains(groupId)) {
                groupIds.add(groupId);
            }
            consByGroup.put(groupName, consList);
        }
        // The adapter is notified before expanding, so expandAllGroups works on the new group
        // count.
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @Override
    public void onClick(View view) {
        // Back closes the page, retry reloads the list, the add text looks up charge
        // organisations, and the right button opens the menu.
        if (view.getId() == R.id.lrLeft) {
            finish();
        } else if (view.getId() == R.id.btnRetry) {
            quryCnsNoInfo();
        } else if (R.id.btnAddAccount == view.getId()) {
            // addEnabled is false while an organisation request is in flight, so repeated taps do
            // not start more lookups.
            if (addEnabled) {
                getChargeOrgResp(serviceType);
            }
        } else if (view.getId() == R.id.ibRight) {
            if (topMenu != null) {
                topMenu.show();
            }
        }
    }

    public void getChargeOrgResp(final String serviceType) {
        // Looks up charge organisations for the service type and chooses the add path from the
        // stored city and district codes.
        JSONObject parms = new JSONObject();
        parms.put("serviceType", serviceType);
        $API.createDcbService(GovServiceApi.class).fetchChargeOrgs(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parms.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Blocks the add text for the duration of the request; onError and
                        // onComplete enable it again.
                        addEnabled = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleChargeOrg((ChargeOrgResp) o);
                    }

                    // On a network failure the add-account page still opens, only without a
                    // preselected organisation.
                    @Override
                    public void onError(Throwable e) {
                        addEnabled = true;
                        e.printStackTrace();
                        String url = appendParam("dcb://addAccount", "rechargeType", serviceType);
                        url = appendParam(url, "selectedDistrict", districtCode);
                        url = appendParam(url, "selectedCity", cityCode);
                        com.rallaria.router.Router.startActivity(AccountSelectActivityV4.this, url);
                    }

                    @Override
                    public void onComplete() {
                        addEnabled = true;
                    }

                    // Finds the city matching cityCode, then the district matching districtCode;
                    // exactly one organisation there opens the add page with it preselected, and
                    // anything else, including no match, opens organisation selection. For example
                    // orgs [A] adds with A, while [A, B] goes to selection.
                    public void handleChargeOrg(ChargeOrgResp chargeOrgResp) {
                        if (chargeOrgResp.getStatus() == BaseResp.SUCC) {
                            boolean addDirectly = false;
                            for (ChargeOrgResp.DataBean data : chargeOrgResp.getData()) {
                                if (data.getCityCode().equals(cityCode)) {
                                    for (ChargeOrgResp.DataBean.DistrictListBean districtItem : data.getDistrictList()) {
                                        if (districtItem.getDistrictCode().equals(districtCode)) {
                                            List<Org> orgs = districtItem.getOrgList();
                                            if (orgs.size() == 1) {
                                                addDirectly = true;
                                                orgList = orgs;
                                            } else {
                                                addDirectly = false;
                                            }
                                            // The break only leaves the district loop; later
                                            // cities are still scanned and can change addDirectly.
                                            break;
                                        }
                                    }
                                }
                            }
                            // A non-success status reaches neither branch, so nothing opens and
                            // onComplete re-enables the add text.
                            if (addDirectly) {
                                String url = appendParam("dcb://addAccount", "rechargeType", serviceType);
                                url = appendParam(url, "selectedDistrict", districtCode);
                                url = appendParam(url, "selectedCity", cityCode);
                                try {
                                    // The chosen organisation is sent as URL-encoded JSON; on an
                                    // encoding error selectedOrg is left off the URL.
                                    url = appendParam(url, "selectedOrg", java.net.URLEncoder.encode(JSON.toJSONString(orgList.get(0)), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                com.rallaria.router.Router.startActivity(AccountSelectActivityV4.this, url);
                            } else {
                                String url = appendParam("dcb://selectRechargeOrg", "rechargeType", serviceType);
                                url = appendParam(url, "distritCode", districtCode);
                                url = appendParam(url, "cityCode", cityCode);
                                // The resource value "recharge/common" matches this activity's own
                                // route.
                                url = appendParam(url, "resource", "recharge/common");
                                com.rallaria.router.Router.startActivity(AccountSelectActivityV4.this, url);
                            }
                        }
                    }
                });
    }


    /**
     * Registered in initData; expanding a group does nothing further.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void onItemClick(GroupInfoResp.DataBean.FamilysBean.ConsBean cons) {
        // Stores the tapped account before the request, because the NOACCOUNT branch of the bill
        // handler reads selectedCons.
        selectedCons = cons;
        bindAccount(cons.getType(), null, cons.getConsNo(), cons.getOrgCode(), cons.getAreaCode(), null, null, null, cons.getUnitOrgName(), cons.getConsName(), cons.getUnitOrgCode());
    }

    @Override
    public void onItemLongClick(final GroupInfoResp.DataBean.FamilysBean.ConsBean cons) {
        // Asks for confirmation before deleting the long-pressed account.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete request runs asynchronously, so "deleteOver" is saved as "true"
                // before the server answers.
                deleteAccount(cons.getId(), cons.getFamilyId());
                $SP THItem = new $SP("deleteOver", "true");
                THItem.save();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog creates its buttons only when shown, so they are fetched and recoloured
        // after show.
        Button actionButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        actionButton.setTextColor(Color.parseColor("#4981EE"));
        Button actionButton2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        actionButton2.setTextColor(Color.parseColor("#4981EE"));
    }
}
