/*
 * Shows the user's certificate cards as a vertical stack. It fetches the card list on an IO
 * thread, handles the result on the main thread, and renders each card image into cardLayout:
 * every card but the last is a short strip, and the last is shown at full card height. One tap
 * listener uses selectedPosition to decide whether to expand a strip, collapse the strip expanded
 * before it, or open the card's target route. animateHeight changes a card's height over 600 ms
 * and, when it ends, updates selectedPosition and the layout's clickable flag. Subscriptions are
 * kept in disposables and cleared in onDestroy, and the retry button repeats the fetch.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.NetworkUtils;
import cn.fenrator.dcb.common.utils.ScreenUtils;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.dcb.unit.basicservice.view.CardListLinearLayout;
import cn.fenrator.dcb.unit.basicservice.vo.CertificateCardListResp;
import cn.fenrator.thirdparty.fresco.ImageOptions;
import cn.fenrator.thirdparty.manager.$Image;

import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rxgalleryfinal.ui.widget.RecyclingImageView;

/**
 * 描述：我的证照
 */
@RouterActivity("dcb://govMyCard")
public class GovMyCardActivity extends BaseActivity {

    private ListView listView;
    private RelativeLayout leftLayout;
    private CardListLinearLayout cardLayout;
    private View networkRetryView;
    private View contentZone;
    private View retryButton;
    private ImageOptions imageOptions;
    /**
     * Set on each pass of the renderCards loop to mark the card that gets full height.
     */
    private boolean isLastItem = false;
    /**
     * Height of a collapsed strip, passed through dip2px before use both when rendering and when
     * animating.
     */
    private final int defaultHeight = 60;

    /**
     * Index of the card currently expanded or opened; -1 means none, so the first tap never starts
     * a collapse animation.
     */
    private int selectedPosition = -1;

    /**
     * Holds the subscription from each loadCards call, retries included, so onDestroy can drop
     * them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_my_card);

        listView = (ListView) findViewById(R.id.lv);
        leftLayout = (RelativeLayout) findViewById(R.id.lrLeft);
        networkRetryView = (View) findViewById(R.id.netWorkRetry);
        contentZone = (View) findViewById(R.id.rlContentZone);
        retryButton = (View) findViewById(R.id.btnRetry);
        cardLayout = (CardListLinearLayout) $(R.id.card_layout);
        // initData must build imageOptions before loadCards can deliver cards to renderCards,
        // which passes it with every image.
        initData();
        setListener();
        loadCards();
    }

    private void loadCards() {
        $API.createDcbService(GovServiceApi.class)
                .fetchCertificateList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CertificateCardListResp>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   disposables.add(d);
                                   Logger.d("loadnotice.onStart()...");
                               }

                               @Override
                               public void onComplete() {
                                   Logger.d("loadnotice.onCompleted()...");
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   Logger.d("loadnotice:" + ExceptionUtil2.getStackTraceString(throwable));
                                   // The flag is true when the device reports a connection, and
                                   // then the content zone stays visible; only without a
                                   // connection is the retry view shown instead.
                                   boolean isNetworkError = NetworkUtils.isNetworkConnected(GovMyCardActivity.this);
                                   if (isNetworkError) {
                                       networkRetryView.setVisibility(View.GONE);
                                       contentZone.setVisibility(View.VISIBLE);
                                   } else {
                                       networkRetryView.setVisibility(View.VISIBLE);
                                       contentZone.setVisibility(View.GONE);
                                   }
                               }

                               @Override
                               public void onNext(CertificateCardListResp resp) {
                                   handleCards(resp);
                               }

                               public void handleCards(CertificateCardListResp resp) {
                                   // Only a successful status shows the content zone; any other
                                   // status just reveals the empty view and leaves the retry and
                                   // content views as they were.
                                   if (resp.getStatus() == BaseResp.SUCC) {
                                       networkRetryView.setVisibility(View.GONE);
                                       contentZone.setVisibility(View.VISIBLE);
                                       List<CertificateCardListResp.DataBean> datas = resp.getData();
                                       // A null card list is treated as empty, so renderCards
                                       // still clears the old cards and the empty view is shown.
                                       if(datas == null) {
                                           datas = new ArrayList<>();
                                       }
                                       renderCards(datas);
                                       findViewById(R.id.empty).setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE );
                                   } else {
                                       findViewById(R.id.empty).setVisibility(View.VISIBLE);
                                   }
                               }
                           }
                );
    }


    @Override
    protected void onDestroy() {
        // Disposing here keeps a pending fetch from touching the views of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void initData() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        // The MATRIX scale type reaches every card image through imageOptions in renderCards.
        builder.setImageScaleType(ImageView.ScaleType.MATRIX);
        imageOptions = builder.build();
    }


    private void renderCards(List<CertificateCardListResp.DataBean> datas) {
        // Card width is the screen width less dip2px(30). The same width is applied to cardLayout
        // below and is used for every height computation.
        int imageWidth = ScreenUtils.getScreenWidth(this) - rxgalleryfinal.utils.DisplayUtils.dip2px(this, 30.0F);

        cardLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            CertificateCardListResp.DataBean item = datas.get(i);
            RecyclingImageView iv = new RecyclingImageView(this);
            isLastItem = i == datas.size() - 1;
            // Example: with imageWidth 990, the last card is (int)(53460 / 85.6) = 624 px high,
            // which keeps an 85.6 to 54 width-to-height ratio. Every other card gets the dip2px
            // value of defaultHeight.
            int height = isLastItem ? (int) (imageWidth * 54 / 85.6) : rxgalleryfinal.utils.DisplayUtils.dip2px(this, defaultHeight);
            $Image.$(iv, item.getImage(), imageOptions);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, height);
            iv.setLayoutParams(params);
            // The tag records the card's index in datas.
            iv.setTag(i);
            cardLayout.addCard(iv, params);
        }
        // The layout is narrowed to the card width and laid out again so it matches the images.
        cardLayout.getLayoutParams().width = imageWidth;
        cardLayout.requestLayout();
        // The listener closes over this call's datas, so positions index the list from the latest
        // render.
        cardLayout.setOnItemListener((view, position) -> {
            // Tapping the card that is already selected opens its target route when it has one and
            // is related; otherwise a short toast is shown.
            if (selectedPosition == position) {
                cardLayout.setItemClickable(true);
                CertificateCardListResp.DataBean data = datas.get(position);
                if(data.getAndroidTargetUrl()!=null&&data.isRelated()){
                    com.rallaria.router.Router.startActivity(GovMyCardActivity.this, data.getAndroidTargetUrl());
                }else{
                    Toast.makeText(GovMyCardActivity.this, "数据建设中，敬请期待", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The last card is already full height. Tapping it collapses the strip expanded
                // before, opens its route if it has one, and makes it selected at once with no
                // animation; a last card without a usable route shows no toast.
                if (position == datas.size() - 1) {
                    cardLayout.setItemClickable(true);
                    // A strip is collapsed from full card height back to the default height only
                    // when the selected card is not the last one. With b true, the collapse
                    // neither locks clicks nor changes selectedPosition.
                    if (selectedPosition >= 0 && selectedPosition != datas.size() - 1) {
                        animateHeight(cardLayout.getItemView(selectedPosition), (int) (imageWidth * 54 / 85.6), rxgalleryfinal.utils.DisplayUtils.dip2px(GovMyCardActivity.this, defaultHeight), position, true);
                    }
                    CertificateCardListResp.DataBean data = datas.get(position);
                    if (data.getAndroidTargetUrl() != null&&data.isRelated()) {
                        com.rallaria.router.Router.startActivity(GovMyCardActivity.this, data.getAndroidTargetUrl());
                    }
                    selectedPosition = position;
                } else {
                    // Tapping another strip collapses the current one and expands the tapped one.
                    // Item clicks stay off during the expand, and selectedPosition changes only
                    // when the expand ends.
                    if (selectedPosition >= 0 && selectedPosition != datas.size() - 1) {
                        animateHeight(cardLayout.getItemView(selectedPosition), (int) (imageWidth * 54 / 85.6), rxgalleryfinal.utils.DisplayUtils.dip2px(GovMyCardActivity.this, defaultHeight), position, true);
                    }
                    if (position != datas.size() - 1) {
                        animateHeight(view, rxgalleryfinal.utils.DisplayUtils.dip2px(GovMyCardActivity.this, defaultHeight), (int) (imageWidth * 54 / 85.6), position, false);
                    }
                }
            }
        });
    }


    /**
     * Animates the view's layout height from beginHeight to endHeight. With b true (a collapse),
     * clicks stay enabled and selectedPosition is untouched. With b false (an expand), item clicks
     * are disabled at the start and position is recorded as selected at the end. A null view is
     * skipped with no change of state.
     */
    private void animateHeight(final View view, float beginHeight, float endHeight, int position, boolean b) {
        if (view == null) {
            return;
        }
        // Layout height has no setter an ObjectAnimator could call, so this property writes each
        // animated value into the layout params and requests layout on every frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, new com.transitionseverywhere.utils.FloatProperty<View>() {
            @Override
            public void setValue(View view, float value) {
                view.getLayoutParams().height = (int) value;
                view.requestLayout();
            }
        }, beginHeight, endHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is forced on at the start so the card is shown while it grows or
                // shrinks.
                view.setVisibility(View.VISIBLE);
                if (!b)
                    cardLayout.setItemClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!b)
                    selectedPosition = position;
                // Clicks are enabled again after both kinds of animation, which undoes the lock
                // set at the start of an expand.
                cardLayout.setItemClickable(true);
            }
        });
        // Runs for 600 ms and plays once.
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(0);
        animator.start();
    }


    @Override
    public void setListener() {
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fetches the list again; the new subscription joins the same disposables
                // set.
                loadCards();
            }
        });
    }

}
