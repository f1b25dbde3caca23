/*
 * Builds a row of equal-width text tabs and keeps one fragment per tab inside a container view.
 * setTabData lays out the tabs, adds the new fragments and removes dropped ones in a single
 * immediate transaction, then selects tab 0. Tab clicks and setCurrentTab show the chosen
 * fragment, hide the rest and recolor the tabs. setTabData must run first, since it stores the
 * activity whose fragment manager setCurrentTab uses.
 */
package cn.fenrator.dcb.common.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Segmented tabs: one title per fragment; the chosen tab's fragment is shown in the container, the
 * others stay added but hidden.
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * Holds the caller's list itself, not a copy; tab i belongs to fragments.get(i), so titles and
     * fragments need the same length for the lookups and casts below.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentActivity activity;
    private int currentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles, FragmentActivity activity, int containerViewId, ArrayList<Fragment> fragments) {
        ArrayList<Fragment> oldFragments = this.fragments;
        this.activity = activity;
        this.fragments = fragments;
        removeAllViews();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment old : oldFragments) {
            // Fragments still in the new list are kept, so calling again with the same fragments
            // neither removes nor re-adds them.
            if (old.isAdded() && !fragments.contains(old)) {
                transaction.remove(old);
            }
        }
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            tab.setPadding(0, 16, 0, 16);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (!fragments.get(i).isAdded()) {
                transaction.add(containerViewId, fragments.get(i));
            }
        }
        // Committed at once so the fragments are added before the show and hide transaction of
        // setCurrentTab runs.
        transaction.commitNowAllowingStateLoss();
        setCurrentTab(0);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // An index outside the list hides every fragment and highlights no tab.
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
            ((TextView) getChildAt(i)).setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            getChildAt(i).setBackgroundColor(i == index ? Color.parseColor("#1FB0E8") : Color.TRANSPARENT);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
