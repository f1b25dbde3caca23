/*
 * Shows the refuel-card recharge screen: two tabs that each host a fragment, plus a scrolling
 * notice bar fed from the network. onCreate builds the views and tabs, opens the NoticeBean DAO,
 * and only then calls loadNotices, because the notice filter queries that DAO. A non-empty
 * response is kept in notice, and filterUnreadNotices copies every entry whose id is not yet
 * stored into unreadNotices. The marquee shows one title per unread notice, in the same order, so
 * its display index also indexes unreadNotices. Closing the bar stores every id in notice, so
 * later loads filter those notices out.
 */
package cn.fenrator.dcb.unit.basicservice.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseFragmentActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.widget.tablayout.SegmentTabLayout;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.click.ViewClickListener;
import cn.fenrator.dcb.unit.basicservice.fragment.ShihuaFragment;
import cn.fenrator.dcb.unit.basicservice.fragment.ShiyouFragment;
import cn.fenrator.dcb.unit.basicservice.model.NoticeBean;
import cn.fenrator.dcb.unit.basicservice.view.MarqueeTextView;
import cn.fenrator.dcb.unit.basicservice.vo.NoticeResp;
import cn.fenrator.thirdparty.db.DatabaseHelper;

import com.orhanobut.logger.Logger;
import com.j256.ormlite.dao.Dao;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 功能：加油卡充值类型选择
 */
@RouterActivity("oliOnline")
public class RefuelCardSelectActivityV4 extends BaseFragmentActivity
{

    private Context context;
    /**
     * DAO for NoticeBean rows, one per closed notice id. It stays null if getDao throws
     * SQLException.
     */
    private Dao                noticeDao;
    /**
     * Marquee strings built from unreadNotices in the same order, so position i here describes
     * unreadNotices.get(i).
     */
    private List<String>       noticeTitles = new ArrayList<>();
    private String placeholderOne = "";
    private String placeholderTwo = "";
    private View   retryView;
    /**
     * Tab fragments; their order must match the titles in initData, because index 0 is the first
     * title and index 1 the second.
     */
    private ArrayList<Fragment> fragments       = new ArrayList<>();

    /**
     * Entries of notice.getData() whose ids had no stored NoticeBean when filterUnreadNotices ran.
     */
    private List<NoticeResp.DataBean> unreadNotices = new ArrayList<>();

    ImageButton             backButton;
    TextView                titleText;
    RelativeLayout          noticeLayout;
    MarqueeTextView         marqueeView;
    Button                  retryButton;
    RelativeLayout          contentLayout;
    ImageView               rightImage;
    RecyclingImageView      answerBackground;
    TextView                answerNumText;
    RelativeLayout          rightLayout;
    RelativeLayout          leftLayout;
    SegmentTabLayout        tabLayout;
    FrameLayout             contentFrame;
    TextView                myAccountText;
    /**
     * Latest response with at least one entry. Both close handlers walk all of its entries, not
     * just the unread ones.
     */
    NoticeResp              notice;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        context = getApplicationContext();
        setContentView( R.layout.activity_refuelcard_select4 );
        initViews();
        OnClick( R.id.tvNoticeDetail, R.id.ivNoticeClose, R.id.btnRetry, R.id.lrLeft );
        // Tabs and the account-link listener are set up before the DAO lookup and the network
        // call.
        initData();
        // The DAO must exist before loadNotices, since filterUnreadNotices and the close handlers
        // use noticeDao. On failure the stack trace is printed and noticeDao remains null.
        try {
            noticeDao = DatabaseHelper.getInstance().getDao( NoticeBean.class );
        } catch ( SQLException e ) {
            e.printStackTrace();
        }
        loadNotices();
    }

    private void initViews() {
        findViews();
        bindBackButton();
    }

    private void findViews() {
        backButton = (ImageButton) findViewById( R.id.ibLeft );
        titleText = (TextView) findViewById( R.id.tvNavTitle );
        noticeLayout = (RelativeLayout) findViewById( R.id.rlNotice );
        marqueeView = (MarqueeTextView) findViewById( R.id.marqueeTextView );
        retryButton = (Button) findViewById( R.id.btnRetry );
        contentLayout = (RelativeLayout) findViewById( R.id.rlContentZone );
        rightImage = (ImageView) findViewById( R.id.tvRight );
        answerBackground = (RecyclingImageView) findViewById( R.id.answerBg );
        answerNumText = (TextView) findViewById( R.id.txAnswerNum );
        rightLayout = (RelativeLayout) findViewById( R.id.ibRight );
        leftLayout = (RelativeLayout) findViewById( R.id.lrLeft );
        tabLayout = (SegmentTabLayout) findViewById( R.id.viewpagertab );
        contentFrame = (FrameLayout) findViewById( R.id.fLcontent );
        myAccountText = (TextView) findViewById( R.id.txMyAccount );
    }

    public void initData() {
        String[] mTitles = { "中国石油", "中国石化" };
        fragments.add( new ShiyouFragment() );
        fragments.add( new ShihuaFragment() );

        retryView = findViewById( R.id.retryGetData );
        titleText.setText( "加油卡充值" );

        // Gives the layout the titles, the host activity, the container id for fragments and the
        // fragment list, matched by index.
        tabLayout.setTabData( mTitles, this, R.id.fLcontent, fragments );
        myAccountText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                String refuelCardAccountUrl = "";
                // The current tab picks the route. Tab 0 opens oilSelectType, the card-type
                // chooser in RefuelCardTypeActivityV4. Tab 1 goes straight to refuelCardAccount
                // with its card type. Any other index does nothing.
                if ( RefuelCardSelectActivityV4.this.tabLayout.getCurrentTab() == 0 ) {
                    refuelCardAccountUrl = URLUtils.appendParam( "dcb://oilSelectType", "cardType", "cnpc" );
                    Router.startActivity( RefuelCardSelectActivityV4.this, refuelCardAccountUrl );
                } else if ( 1 == RefuelCardSelectActivityV4.this.tabLayout.getCurrentTab() ) {
                    refuelCardAccountUrl = URLUtils
                            .appendParam( "dcb://refuelCardAccount", "cardType", "sinopec" );
                    Router.startActivity( RefuelCardSelectActivityV4.this,
                                    refuelCardAccountUrl );
                }
            }
        } );
    }

    private void bindBackButton() {
        findViewById( R.id.ibLeft ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ibLeftOnClick( v );
            }
        } );
    }

    public void ibLeftOnClick( View view ) {
        finish();
    }

    /**
     * Dispatches on the ids passed to OnClick in onCreate. The checks are separate ifs, but the
     * ids differ, so at most one branch runs per click.
     */
    @Override
    public void onClick( View view ) {
        int viewId = view.getId();
        if ( viewId == R.id.ivNoticeClose ) {
            // Remember closed notices so they are not shown again
            for ( NoticeResp.DataBean dataBean : notice.getData() ) {
                NoticeBean bean = new NoticeBean();
                bean.setNoticeId( dataBean.getId() );
                try {
                    noticeDao.createOrUpdate( bean );
                } catch ( SQLException e ) {
                    e.printStackTrace();
                }
            }
            noticeLayout.setVisibility( View.GONE );
        }
        if ( viewId == R.id.tvNoticeDetail ) {
            // getDisplayView gives the index of the title the marquee is showing. For example,
            // with unread notices [A, B] and the second title on screen, index is 1, so B's link
            // URL and title are used.
            int index = marqueeView.getDisplayView();
            // Chains three parameters onto the webClient route: the notice's link as targetUrl,
            // its title as pageTitle, and shareEnable set to true.
            String url = URLUtils.appendParam( "dcb://webClient", "targetUrl",
                                               unreadNotices.get( index ).getLinkUrl() );
            url = URLUtils.appendParam( url, "pageTitle", unreadNotices.get( index ).getTitle() );
            url = URLUtils.appendParam( url, "shareEnable", true );
            Router.startActivity( this, url );
        }
        if ( viewId == R.id.btnRetry ) {
            // Retry runs the same fetch as onCreate.
            loadNotices();
        }
        if ( viewId == R.id.lrLeft ) {
            finish();
        }
    }

    private void loadNotices() {
        // The request runs on the io scheduler and results come back on the main thread, because
        // handleNotices changes views. The stream is composed with the base class's
        // bindToLifecycle.
        $API.createDcbService( GovServiceApi.class ).fetchNotice( "12" ).subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() ).compose( bindToLifecycle() )
                .subscribe( new Observer<NoticeResp>() {
                    @Override
                    public void onSubscribe( Disposable d ) {
                        Logger.d( "loadnotice.onStart()..." );
                    }

                    @Override
                    public void onNext( NoticeResp result ) {

                        handleNotices( result );
                    }

                    public void handleNotices( NoticeResp result ) {
                        // An empty data list only hides the bar; notice keeps any earlier
                        // response.
                        if ( result.getData().size() > 0 ) {
                            notice = result;
                            filterUnreadNotices();


                            // Each line is the title, a run of spaces, then the link tip wrapped
                            // in a font tag. Titles are appended to noticeTitles, not replacing
                            // earlier ones.
                            for ( NoticeResp.DataBean dataBean : unreadNotices ) {
                                String linkTip = "<font  color='#1FB0E' size='12'>" + dataBean.getLinkTip() + "</font>";
                                noticeTitles.add( dataBean.getTitle() + "      " + linkTip );
                            }
                            // The marquee's own click listener does the same as the close button:
                            // it stores every notice id and hides the bar.
                            marqueeView.setTexts( noticeTitles.toArray( new String[0] ), new ViewClickListener() {
                                @Override
                                public void onClick( View view ) {
                                    for ( NoticeResp.DataBean dataBean : notice.getData() ) {
                                        NoticeBean bean = new NoticeBean();
                                        bean.setNoticeId( dataBean.getId() );
                                        try {
                                            noticeDao.createOrUpdate( bean );
                                        } catch ( SQLException e ) {
                                            e.printStackTrace();
                                        }
                                    }
                                    noticeLayout.setVisibility( View.GONE );
                                }
                            } );
                        } else {
                            noticeLayout.setVisibility( View.GONE );
                        }
                    }

                    @Override
                    public void onError( Throwable throwable ) {
                        // Errors are only logged; the bar's visibility and the stored notices are
                        // left as they were.
                        Logger.d( "loadnotice:" + ExceptionUtil2.getStackTraceString( throwable ) );
                    }

                    @Override
                    public void onComplete() {
                        Logger.d( "loadnotice.onCompleted()..." );
                    }
                } );
    }

    // Keeps only notices whose id has not been stored as closed
    private void filterUnreadNotices() {
        // Runs one query per notice, matching on the noticeId column. For example, if the ids are
        // [a, b, c] and only b is stored, then unreadNotices becomes [a, c] and the bar is shown.
        for ( NoticeResp.DataBean dataBean : notice.getData() ) {
            String noticeId = dataBean.getId();

            try {
                List<NoticeBean> list = noticeDao.queryBuilder().where().eq( "noticeId", noticeId ).query();
                // A null or empty result means the id was never closed. If the query throws, the
                // notice is skipped and not treated as unread.
                if ( list == null || list.size() <= 0 ) {
                    unreadNotices.add( dataBean );
                }
            } catch ( SQLException e ) {
                e.printStackTrace();
            }
        }
        // The bar is shown only when at least one unread notice exists.
        if ( unreadNotices.size() > 0 ) {
            noticeLayout.setVisibility( View.VISIBLE );
        } else {
            noticeLayout.setVisibility( View.GONE );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the marquee after the base class has done its teardown.
        marqueeView.release();
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns
     * whether the active network is available.
     */
    public boolean isNetworkConnected( Context context ) {
        if ( context != null ) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                                 .getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if ( mNetworkInfo != null ) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
