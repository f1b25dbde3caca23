/*
 * Shows the details of one certificate in the card wallet, chosen by the typeId router field. Each
 * onResume fetches the certificate through GovServiceApi on an IO thread, delivers it on the main
 * thread and ties the subscription to the activity lifecycle; a loading dialog shows on subscribe
 * and hides on completion or error. handleResponse fills an image pager, a list of name and value
 * rows and an about link, and switches between the content, empty and retry panels. The retry
 * button repeats the same request with the current typeId.
 */
package cn.fenrator.dcb.unit.basicservice.activityv3;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrator.basicservice.R;
import cn.fenrator.dcb.common.activity.NavBaseActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.manager.AuthTokenManager;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.vo.BaseResponse;
import cn.fenrator.dcb.unit.basicservice.model.CerificateInfo;
import cn.fenrator.dcb.unit.basicservice.portal.GovServiceApi;
import cn.fenrator.thirdparty.manager.$Image;

import com.orhanobut.logger.Logger;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.tmall.ultraviewpager.UltraViewPager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rxgalleryfinal.ui.widget.RecyclingImageView;

import java.util.ArrayList;

/**
 * 卡包-证件详情
 */
@RouterActivity("dcb://certificateInfo")
public class GovCardInfoActivity extends NavBaseActivity {

    /**
     * Filled by the router from the route parameter of the same name; stays empty when none is
     * given and is sent as is.
     */
    @RouterField("typeId")
    String typeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_card_info);

        // 配置重试事件
        findViewById(R.id.retryGetData).findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCertificate(typeId);
            }
        });


        // Reads the same key as an int extra with default 0; the value only goes to the debug log,
        // while requests use the String field.
        int test = getIntent().getIntExtra("typeId", 0);
        Log.d("", "test:" + test);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here means the data is fetched again whenever the screen returns to the
        // foreground, such as after coming back from the about page.
        loadCertificate(typeId);
    }

    private void loadCertificate(String typeId) {

        $API.createDcbService(GovServiceApi.class)
                .fetchCertificateInfo(typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<BaseResponse<CerificateInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog appears before the request is made; onComplete or onError
                        // hides it.
                        Logger.d("loadCertificate.onStart()...");
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<CerificateInfo> cerificateInfoBaseResponse) {
                        // Successful or not, each delivered response goes to handleResponse, which
                        // picks the panel to show.
                        handleResponse(cerificateInfoBaseResponse);

                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();

                        hideLoadingDialog();
                        // Both the content and the empty panel are hidden, so only the retry panel
                        // is left visible.
                        findViewById(R.id.total_container).setVisibility(View.GONE);
                        findViewById(R.id.empty).setVisibility(View.GONE);
                        findViewById(R.id.retryGetData).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        Logger.d("loadCertificate.onCompleted()...");
                        hideLoadingDialog();
                    }
                });
    }

    public void handleResponse(BaseResponse<CerificateInfo> infoRes) {

        // Any delivered response hides the retry panel; a non-success status falls through to the
        // empty panel at the end.
        findViewById(R.id.retryGetData).setVisibility(View.GONE);

        if (infoRes.getStatus() == BaseResp.SUCC) {
            CerificateInfo item = infoRes.getData();
            // Null data becomes a blank info with an empty type, so the reads of the type name and
            // about URL below have an object to call.
            if (null == item) {
                item = new CerificateInfo();
                item.setCerificateType(new CerificateInfo.CerificateTypeBean());
            }

            final UltraViewPager viewPager = fv(R.id.viewPager);
            final View add = fv(R.id.add);
            // Both are hidden first and exactly one is shown again, since this runs on every
            // resume and must clear the last state.
            viewPager.setVisibility(View.GONE);
            add.setVisibility(View.GONE);

            if (item.getImages().size() == 0) {
                add.setVisibility(View.VISIBLE);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.rallaria.router.Router.startActivity(GovCardInfoActivity.this, "");
                    }
                });
            } else {
                viewPager.setVisibility(View.VISIBLE);
            }

            ((TextView) fv(R.id.name)).setText(item.getCerificateType().getTypeName());

            // A final copy lets the anonymous adapter and click listener read the item.
            final CerificateInfo finalItem = item;

            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // With no images the pager still has one page, left blank because position 0
                    // fails the bounds check below; 3 images give 3 pages.
                    if (finalItem.getImages().size() == 0) {
                        return 1;
                    } else {
                        return finalItem.getImages().size();
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View cardImg = getLayoutInflater().inflate(R.layout.item_gov_cardimg, null);
                    RecyclingImageView icon = (RecyclingImageView) cardImg.findViewById(R.id.icon);
                    if (position < finalItem.getImages().size()) {
                        // The access token is added to the image URL as an X-Access-Token query
                        // parameter, joined with '&'.
                        $Image.$f(icon,
                                finalItem.getImages().get(position).getImageUrl()
                                        + "&X-Access-Token=" + AuthTokenManager.getInstance().getAuthToken().getToken(), 10);
                        // Posting waits until the icon has been laid out, so its measured width is
                        // known when the height is computed.
                        icon.post(() -> adjustPagerHeight(icon, viewPager));
                    }
                    container.addView(cardImg);
                    return cardImg;
                }

                // Keep the card image and the pager at a 4:3 width-to-height ratio
                private void adjustPagerHeight(RecyclingImageView icon, UltraViewPager viewPager) {
                    ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                    int finalHeight;
                    int measuredWidth = icon.getMeasuredWidth();
                    // Height is three quarters of the width in integer math: 800 px gives 600, and
                    // 1001 gives 60060 / 80 = 750, truncated.
                    finalHeight = measuredWidth * 60 / 80;
                    layoutParams.height = finalHeight;
                    // requestLayout is needed for the new heights to take effect on the next
                    // layout pass.
                    icon.requestLayout();
                    ViewGroup.LayoutParams vpParams = viewPager.getLayoutParams();
                    vpParams.height = finalHeight;
                    viewPager.requestLayout();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object o) {

                }
            });
            // Both branches set up the same indicator; without images the dot radius is 0 dp, with
            // images 4 dp.
            if (item.getImages().size() == 0) {
                viewPager.initIndicator();
                viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                        .setFocusColor(0xffffa809)
                        .setNormalColor(0xffd8d8d8)
                        .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                        .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                viewPager.getIndicator().build();
            } else {
                viewPager.initIndicator();
                viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                        .setFocusColor(0xffffa809)
                        .setNormalColor(0xffd8d8d8)
                        .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                        .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
                viewPager.getIndicator().build();
            }

            LinearLayout container = (LinearLayout) fv(R.id.container);
            // Cleared first because this runs on every resume; otherwise field rows would repeat.
            container.removeAllViews();
            // A null field list is treated as empty and adds no rows.
            for (CerificateInfo.Field field : item.getFields() == null ? new ArrayList<CerificateInfo.Field>() : item.getFields()) {
                View view = getLayoutInflater().inflate(R.layout.list_gov_card_info_item, null);
                container.addView(view);

                TextView tvKey = (TextView) view.findViewById(R.id.tvDetailKey);
                TextView tvValue = (TextView) view.findViewById(R.id.tvDetailValue);

                tvKey.setText(field.getName());
                tvValue.setText(field.getValue());
            }

            // The total container shows only when there is at least one field; otherwise the empty
            // panel replaces it.
            if (item.getFields() != null && item.getFields().size() > 0) {
                findViewById(R.id.total_container).setVisibility(View.VISIBLE);
                findViewById(R.id.empty).setVisibility(View.GONE);
            } else {
                findViewById(R.id.total_container).setVisibility(View.GONE);
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }

            TextView aboutView = fv(R.id.relative);
            // The about link is hidden when the type has no about URL; a tap routes to that URL.
            aboutView.setVisibility(StringValidator.isEmpty(item.getCerificateType().getAboutUrl()) ? View.GONE : View.VISIBLE);
            aboutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.rallaria.router.Router.startActivity(view.getContext(), finalItem.getCerificateType().getAboutUrl());
                }
            });
        } else {
            // A non-success status shows the empty panel; the retry panel was already hidden
            // above.
            findViewById(R.id.total_container).setVisibility(View.GONE);
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
    }
}
