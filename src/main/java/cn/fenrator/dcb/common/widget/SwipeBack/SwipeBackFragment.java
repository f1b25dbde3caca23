/*
 * Fragment base that keeps its hidden or shown state across recreation, builds a transparent
 * SwipeBackLayout for gesture control, and gives its root view a background when it has none.
 * onSaveInstanceState stores isHidden under a fixed key, and onCreate replays it through a show or
 * hide transaction before creating the layout. onActivityCreated then takes the background from a
 * host SwipeBackActivity or from the theme and makes the root clickable. A package flag lets
 * transitions swap in a no-op animation.
 */
package cn.fenrator.dcb.common.widget.SwipeBack;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.fenrator.dcb.common.R;

public class SwipeBackFragment extends Fragment {
    private SwipeBackLayout swipeBackLayout;
    protected Activity activity;
    protected View contentView;

    private Animation noAnimation;

    boolean useNoAnimation = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reapplies the visibility saved by onSaveInstanceState through a committed
            // transaction.
            boolean isSupportHidden = savedInstanceState.getBoolean(SUPPORT_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }

        noAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.no_anim);
        // Built here, before any view exists, so getSwipeBackLayout and setSwipeBackEnable work
        // only from onCreate onward; before that the field is null.
        createSwipeBackLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        onViewReady();
    }

    private static final String SUPPORT_HIDDEN = "SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SUPPORT_HIDDEN, isHidden());
    }

    private void createSwipeBackLayout() {
        swipeBackLayout = new SwipeBackLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        swipeBackLayout.setLayoutParams(layoutParams);
        swipeBackLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && swipeBackLayout != null) {
            // Only hiding is forwarded to the layout; showing again makes no call.
            swipeBackLayout.onFragmentHidden();
        }
    }

    private void onViewReady() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        applyBackground(view);
        if (view != null) {
            // A clickable root consumes touch events so they are not passed to views lying behind
            // this fragment.
            view.setClickable(true);
        }
    }

    private void applyBackground(View view) {
        // When the root is a SwipeBackLayout, the background goes on its first child, the actual
        // content.
        if (view instanceof SwipeBackLayout) {
            View childView = ((SwipeBackLayout) view).getChildAt(0);
            setBackgroundIfNeeded(childView);
        } else {
            setBackgroundIfNeeded(view);

        }


    }


    private void setBackgroundIfNeeded(View view) {
        // Existing backgrounds are left alone. Example: a host SwipeBackActivity with id 0 leads
        // to the theme's windowBackground; a non-zero id is applied directly.
        if (view != null && view.getBackground() == null) {
            Activity activity = this.activity;
            int backgroundColor = 0;
            if (activity instanceof SwipeBackActivity) {
                backgroundColor = ((SwipeBackActivity) activity).getBackgroundColor();

            }
            if (backgroundColor == 0) {
                view.setBackgroundResource(getWindowBackground());
            } else {
                view.setBackgroundResource(backgroundColor);
            }

        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Setting useNoAnimation before a transaction makes this fragment use the no_anim resource
        // instead of the default transition.
        if (useNoAnimation) {
            return noAnimation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    protected int getWindowBackground() {
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // Yields 0 when the theme defines no window background, and setBackgroundResource(0) then
        // leaves the view without one.
        int background = a.getResourceId(0, 0);
        a.recycle();
        return background;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * 启用或禁用滑动返回操作
     */
    public void setSwipeBackEnable(boolean enable) {
        // Needs onCreate to have run, since swipeBackLayout is created there.
        swipeBackLayout.setEnableGesture(enable);
    }

}
