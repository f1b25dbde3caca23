/*
 * Shows a draggable floating image button on MainActivity and X5WebViewActivity screens, driven by
 * JSON stored under "FLOAT_VIEW". showFloatView parses that config and adds the view to the
 * activity's content frame. createFloatView builds at most one view per activity and caches it in
 * viewsByActivity until the view detaches. Dragging changes the right and bottom margins, and
 * releasing snaps the view to the nearest side with an animation. The last position lives in
 * static fields shared by all activities; updateLayout applies it to an existing view, and a tap
 * opens the configured URL through the router.
 */
package cn.fenrator.dcb.common.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.fenrator.dcb.common.vo.FloatViewResp;
import cn.fenrator.thirdparty.db.$SP;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class FloatViewUtil {

  /**
   * -1 means "not computed yet". The first created view sets them to 16dp and 66dp in pixels;
   * after that they track the latest dragged or animated position for every activity.
   */
  private static int rightMargin = -1;
  private static int bottomMargin = -1;
  private static int iconSizeDp = 64;

  /**
   * Holds one float view per activity; an entry is removed when its view detaches from the window.
   */
  private static HashMap<Activity, RecyclingImageView> viewsByActivity = new HashMap<>();

  public static void showFloatView(Activity activity) {

    // This matches exact simple class names, so subclasses or other names never get the button.
    if (activity.getClass().getSimpleName().equals("MainActivity")
        || activity.getClass().getSimpleName().equals("X5WebViewActivity")) {

      try {
        String data = $SP.$("FLOAT_VIEW").getJsonValue();

        FloatViewResp resp = JSON.parseObject(data, FloatViewResp.class);

        // A key of 0 or an empty image URL turns the button off. Missing or malformed JSON throws
        // and is swallowed by the catch below.
        if (resp.getKey() == 0 || StringValidator.isEmpty(resp.getImgUrl())) {
          return;
        }

        // Assumes the decor view's first child is a group whose second child is a FrameLayout. Any
        // other hierarchy throws a cast or null error, which the catch absorbs.
        ViewGroup contentParent = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView())
            .getChildAt(0);
        FrameLayout rootView = (FrameLayout) contentParent.getChildAt(1);

        // A repeat call for the same activity gets the cached view back; it already has a parent,
        // so addView throws and the catch keeps a second copy from being added.
        rootView.addView(createFloatView(activity, resp));

      } catch (Exception e) {

      }

    }
  }

  /**
   * Copies the shared margins onto this activity's view, for example after the user dragged the
   * button in a different activity.
   */
  public static void updateLayout(Activity activity) {

    RecyclingImageView floatView = viewsByActivity.get(activity);
    if (floatView != null) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.getLayoutParams();
      params.rightMargin = rightMargin;
      params.bottomMargin = bottomMargin;
      floatView.requestLayout();
    }
  }

  public static void setFloatViewVisible(Activity activity, boolean visible) {
    RecyclingImageView floatView = viewsByActivity.get(activity);
    if (floatView != null) {
      floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  private static RecyclingImageView createFloatView(final Activity activity, final FloatViewResp resp) {

    RecyclingImageView existingView = viewsByActivity.get(activity);
    if (existingView != null) {
      return existingView;
    }
    final RecyclingImageView floatView = new RecyclingImageView(activity);

    $Image.$(floatView, resp.getImgUrl());

    // A 64dp square anchored bottom-right, so the margins measure distance from the right and
    // bottom edges.
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rxgalleryfinal.utils.DisplayUtils.dip2px(activity, iconSizeDp), rxgalleryfinal.utils.DisplayUtils.dip2px(activity, iconSizeDp));
    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

    if (rightMargin == -1) {
      rightMargin = rxgalleryfinal.utils.DisplayUtils.dip2px(DeviceUtil.getContext(), 16.0F);
    }
    if (bottomMargin == -1) {
      bottomMargin = rxgalleryfinal.utils.DisplayUtils.dip2px(DeviceUtil.getContext(), 66.0F);
    }

    params.rightMargin = rightMargin;
    params.bottomMargin = bottomMargin;
    floatView.setLayoutParams(params);

    floatView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        com.rallaria.router.Router.startActivity(activity, resp.getUrl());
      }
    });

    floatView.setOnTouchListener(new View.OnTouchListener() {

      int downX;
      int downY;
      int initialRightMargin;
      int initialBottomMargin;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          downX = (int) event.getRawX();
          downY = (int) event.getRawY();
          // The margins are captured at touch-down, so each later event applies the total finger
          // movement since then rather than adding up steps.
          initialRightMargin = params.rightMargin;
          initialBottomMargin = params.bottomMargin;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatView.getLayoutParams();

          // Moving the finger left increases the right margin. Starting at margin 48 with the
          // finger down at x=500, moving to x=450 gives 48 - 450 + 500 = 98.
          params.rightMargin = (int) (initialRightMargin - event.getRawX() + downX);
          params.bottomMargin = (int) (initialBottomMargin - event.getRawY() + downY);

          if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {

            // A right margin above half the screen width means the view is on the left half. It
            // snaps to width - (64+16)dp, which puts it 16dp from the left edge; otherwise it
            // snaps 16dp from the right. At width 1080px and density 3, a margin of 600 is above
            // 540, so the target is 1080 - 240 = 840.
            int targetRightMarginX = params.rightMargin > ScreenUtils.getScreenWidth(activity) / 2 ? ScreenUtils.getScreenWidth(activity) - rxgalleryfinal.utils.DisplayUtils.dip2px(activity, iconSizeDp + 16) : rxgalleryfinal.utils.DisplayUtils.dip2px(activity, 16.0F);

            animateToMargin(floatView, params.rightMargin, targetRightMarginX);
          }
          // These values are stored even mid-drag, so newly created views and updateLayout pick up
          // the latest position. On release the animator keeps updating rightMargin toward the
          // snap target.
          rightMargin = params.rightMargin;
          bottomMargin = params.bottomMargin;
          floatView.requestLayout();

          // A move of more than 2px on either axis consumes the event, so no click fires after a
          // drag. Smaller moves and the down event return false, so the view still handles them as
          // taps.
          if (Math.max(Math.abs(params.rightMargin - initialRightMargin), Math.abs(params.bottomMargin - initialBottomMargin)) > 2) {
            return true;
          }
        }
        return false;
      }
    });

    floatView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        // The entry is removed only if it still maps to this view, so a newer view registered for
        // the same activity is not dropped.
        if (viewsByActivity.get(activity) == floatView) {
          viewsByActivity.remove(activity);
        }
      }
    });

    viewsByActivity.put(activity, floatView);

    return floatView;
  }

  /**
   * Only the right margin is animated, and the bottom margin stays where the finger was released.
   * Each frame also writes the shared rightMargin, so the final snapped value is what other
   * activities pick up.
   */
  private static void animateToMargin(final View view, int start, int finish) {
    ValueAnimator animator = ValueAnimator.ofInt(start, finish);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = (Integer) animation.getAnimatedValue();
        rightMargin = params.rightMargin;
        view.requestLayout();
      }
    });
    animator.start();
  }
}
