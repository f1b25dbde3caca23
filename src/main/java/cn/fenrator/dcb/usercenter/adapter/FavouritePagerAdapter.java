/*
 * Drives a favourites pager whose pages and custom tab headers both come from the TabType enum.
 * Position indexes TabType.values(), so page count, fragment and tab view stay aligned by
 * declaration order, with 0 for goods and 1 for articles. getItemTabView inflates a header that
 * carries its TabViewHolder as the view tag, so callers can fetch it later and call updateTextSize
 * when selection changes.
 */
package cn.fenrator.dcb.usercenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.fenrator.dcb.usercenter.fragment.FavouriteGoodsFragment;
import cn.fenrator.dcb.usercenter.fragment.FavouriteNewsFragment;
import cn.fenrator.useraccount.R;

public final class FavouritePagerAdapter extends FragmentPagerAdapter {
    private Context context;

    public FavouritePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie in 0..getCount()-1, or the array lookup throws
        // ArrayIndexOutOfBoundsException. Each call builds a new fragment instance.
        return TabType.values()[position].createFragment();
    }

    @Override
    public int getCount() {
        return TabType.values().length;
    }

    /**
     * Inflates a fresh tab view on every call and returns only the view; the holder is reachable
     * through view.getTag().
     */
    public View getItemTabView(int position) {
        return new TabViewHolder(context, TabType.values()[position].createTabInfo()).view;
    }


    /**
     * Holds a tab's title and two sizes that TextView.setTextSize(float) treats as scaled pixels.
     */
    private static class TabInfo {
        private CharSequence title;
        private float normalSize;
        private float selectedSize;

        public TabInfo(CharSequence title, float normalSize, float selectedSize) {
            this.title = title;
            this.normalSize = normalSize;
            this.selectedSize = selectedSize;
        }

        public CharSequence getTitle() {
            return title;
        }

        public float getNormalSize() {
            return normalSize;
        }

        public float getSelectedSize() {
            return selectedSize;
        }
    }


    public static class TabViewHolder {
        private View view;
        private TextView titleView;
        private TabInfo tabInfo;


        @SuppressLint("InflateParams")
        private TabViewHolder(Context context, TabInfo tabInfo) {
            this.tabInfo = tabInfo;
            // The view is inflated with no parent, so the root's layout params are not applied.
            // The holder is set as the tag right away so callers can recover it from the returned
            // view.
            view = LayoutInflater.from(context).inflate(R.layout.tablayout_favourite_title, null);
            view.setTag(this);
            titleView = view.findViewById(R.id.tvTitle);
            titleView.setText(tabInfo.getTitle());
        }

        /**
         * For both tabs, selected gives 23 and unselected gives 19. A null tabInfo returns early
         * and leaves the size as it was.
         */
        public void updateTextSize(boolean isSelect) {
            if (tabInfo == null) {
                return;
            }
            if (isSelect) {
                titleView.setTextSize(tabInfo.getSelectedSize());
            } else {
                titleView.setTextSize(tabInfo.getNormalSize());
            }

        }
    }

    /**
     * Declaration order fixes tab and page order, and each constant must supply both a fragment
     * and tab info. Adding a constant adds a page and a tab.
     */
    private enum TabType {
        GOODS("商品") {
            @Override
            Fragment createFragment() {
                return new FavouriteGoodsFragment();
            }

            @Override
            TabInfo createTabInfo() {
                // 19 is the normal title size and 23 the selected size.
                return new TabInfo(getTitle(), 19, 23);
            }
        },
        NEWS("文章") {
            @Override
            Fragment createFragment() {
                return new FavouriteNewsFragment();
            }

            @Override
            TabInfo createTabInfo() {
                return new TabInfo(getTitle(), 19, 23);
            }
        };

        private String title = "";

        TabType(String title) {
            this.title = title;
        }

        String getTitle() {
            return title;
        }

        abstract Fragment createFragment();

        abstract TabInfo createTabInfo();
    }
}
