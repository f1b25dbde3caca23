/*
 * Shows a floating image ad tied to a screen router, and lets another view slide it aside while
 * that view is touched. loadPopupAds hides the float and posts the device id. For each returned
 * popup whose androidRouter equals the given router, it shows the float and passes that popup's ad
 * to showFloatAd. showFloatAd loads the image and installs a click handler that opens the ad's
 * Android URL and then reports the click. setTouchEffect does not depend on loading; it only moves
 * the float through translationX.
 */
package cn.fenrator.dcb.common.adv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.api.AdvApi;
import cn.fenrator.dcb.common.model.Adv;
import cn.fenrator.dcb.common.model.AdvPop;
import cn.fenrator.dcb.common.utils.DeviceUtil;
import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.utils.DisplayUtils;
import rxgalleryfinal.ui.widget.RecyclingImageView;

// 浮标
public class AdvFloat extends RecyclingImageView {

    public AdvFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadPopupAds(String router) {
        // Hidden first, so the float stays GONE unless a returned popup matches the router.
        setVisibility(GONE);

        HashMap map = new HashMap<String, Object>();
        map.put("deviceId", DeviceUtil.getDeviceId(getContext()));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));

        AdvApi hApi = $API.createDcbService(AdvApi.class);
        ((SwipeBackActivity) getContext()).$(hApi.getPopupAdList(body), list -> {
            for (AdvPop advPop : (List<AdvPop>) list) {
                // router must be non-null, since equals is called on it. When several popups
                // match, each is shown in turn, and the click handler of the last match replaces
                // the earlier ones.
                if (router.equals(advPop.getAndroidRouter())) {
                    setVisibility(VISIBLE);
                    showFloatAd(getContext(), advPop.getAdInfo());
                }
            }
        }, false, false);
    }

    public void showFloatAd(Context context, Adv adv) {
        // The image is treated as animated only when its URL ends with the lowercase .gif suffix;
        // getImageUrl must be non-null.
        $Image.$(this, adv.getImageUrl(), adv.getImageUrl().endsWith(".gif"));

        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Navigation starts before the click report is built; the report carries the ad's
                // place id and its own id as adPlanId.
                com.rallaria.router.Router.startActivity(getContext(), adv.getAndroidUrl());

                HashMap map = new HashMap<String, Object>();
                map.put("placeId", adv.getPlaceId());
                map.put("adPlanId", adv.getId());
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
                ((SwipeBackActivity) getContext()).$($API.createDcbService(AdvApi.class).adClick(body), response -> onAdClickResponse(response), false, false);
            }

            private void onAdClickResponse(Object id) {

            }
        });
    }

    /**
     * While targetView is touched, the float slides right by DisplayUtils.dip2px(context, 35) px. 500 ms after
     * release it slides back. A non-null tag on targetView marks the slid-out state.
     */
    public void setTouchEffect(View targetView) {
        // 朝右边伸出(in) 缩回(out)
        targetView.setOnTouchListener(new OnTouchListener() {
            // outAnimating and inAnimating are set while a 500 ms slide runs and are cleared by a
            // delayed post of the same length, so no new slide starts mid-animation.
            boolean outAnimating;
            boolean inAnimating;
            // Kept so that a pending slide-back can be cancelled with removeCallbacks.
            Runnable run;
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        // Created once and then reused. Each later release removes the pending
                        // post before reposting it, so the slide-back comes 500 ms after the last
                        // release.
                        if (run == null) run = () -> slideBack(v); else v.removeCallbacks(run);
                        v.postDelayed(run, 500);
                    }
                } else {
                    Object tag = v.getTag();
                    // Any action other than release, cancel or outside, moves included, slides the
                    // float out, but only when it is not already out.
                    if (tag == null) {
                        if (run != null) v.removeCallbacks(run);

                        if (outAnimating || inAnimating) {
                            // Returning false here and below leaves the touch unconsumed, so
                            // targetView still handles it.
                            return false;
                        }

                        // The tag is set before the animation starts, so further moves during the
                        // same touch do not start it again.
                        v.setTag(1);
                        AnimatorSet set = new AnimatorSet();
                        // inAnimating marks this outward slide from 0 to the offset; slideBack
                        // runs the reverse and sets outAnimating.
                        Animator animator = ObjectAnimator.ofFloat(AdvFloat.this, "translationX", 0, DisplayUtils.dip2px(AdvFloat.this.getContext(), 35)).setDuration(500);
                        set.play(animator);
                        set.setInterpolator(new DecelerateInterpolator());
                        set.start();
                        inAnimating = true;
                        v.postDelayed(() -> clearInAnimation(), 500);
                    }
                }

                return false;
            }

            private void slideBack(View v) {
                // Skipped while either slide is running.
                if (outAnimating || inAnimating) {
                    return;
                }

                v.setTag(null);
                AnimatorSet set = new AnimatorSet();
                Animator animator = ObjectAnimator.ofFloat(AdvFloat.this, "translationX", DisplayUtils.dip2px(AdvFloat.this.getContext(), 35), 0).setDuration(500);
                set.play(animator);
                set.setInterpolator(new DecelerateInterpolator());
                set.start();
                outAnimating = true;
                v.postDelayed(() -> clearOutAnimation(), 500);
            }

            private void clearOutAnimation() {
                this.outAnimating = false;
            }

            private void clearInAnimation() {
                this.inAnimating = false;
            }
        });
    }
}
