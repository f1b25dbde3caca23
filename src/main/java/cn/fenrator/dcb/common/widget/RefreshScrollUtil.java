/*
 * Static checks that tell whether a scrolling view sits at its top or bottom edge, plus helpers
 * that scroll one to its end. The views covered are a plain ScrollView or WebView, an AbsListView,
 * a RecyclerView, or a BGAStickyNavLayout. Top checks compare scroll offsets, or the first child's
 * position, against padding, margins and decoration insets. Bottom checks compare the last item's
 * edge with the container's. When a list sits inside a BGAStickyNavLayout, found by
 * findStickyNavLayout, bottom checks use that parent's on-screen coordinates, since the list
 * itself may extend past what is visible.
 */
package cn.fenrator.dcb.common.widget;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.lang.reflect.Field;

/**
 * 判断scrollView、webView、listView、RecyclerView是否在顶部、底部，以及处理滚动到底部的逻辑
 */
public class RefreshScrollUtil {
    /**
     * The private constructor keeps the class from being instantiated elsewhere.
     */
    private RefreshScrollUtil() {
    }

    /**
     * 判断scrollView、webView等类是否在顶部
     * <p>
     * 注意：此方法只能用于判断scrollView、webView等类
     *
     * @param view 视图
     * @return 返回view是否滚动到顶部
     */
    public static boolean isViewAtTop(View view) {
        // Null counts as not at top; otherwise only a zero scroll offset does.
        return view != null && view.getScrollY() == 0;
    }

    /**
     * 判断listView是否在顶部
     *
     * @param listView 列表控件
     * @return 返回listView是否滚动到顶部
     */
    public static boolean isListAtTop(AbsListView listView) {
        if (listView != null) {

            int offset = 0;
            if (listView.getChildCount() > 0) {
                // Offset is zero only when the first child sits right at the top padding, e.g.
                // padding 10 and child top 10.
                offset = listView.getChildAt(0).getTop() - listView.getPaddingTop();
            }
            // 判断listView是否滚动到了顶部
            if (listView.getFirstVisiblePosition() == 0 && offset == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断RecyclerView是否在顶部
     *
     * @param recyclerView 列表控件
     * @return 返回RecyclerView是否滚动到顶部
     */
    public static boolean isRecyclerAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Without a layout manager, or with no items, there is nothing to scroll, so this
            // counts as at top.
            if (layoutManager == null) {
                return true;
            }
            if (layoutManager.getItemCount() == 0) {
                return true;
            }
            int offset = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (recyclerView.getChildCount() > 0) {
                    View firstView = recyclerView.getChildAt(0);
                    // When the first item is at least as tall as the RecyclerView, its top
                    // position cannot show whether scrolling up is possible, so
                    // canScrollVertically(-1) decides; below API 14 a non-positive scrollY is also
                    // required.
                    if (firstView != null && firstView.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) { // item高度不小于控件高度时按能否继续滚动判断
                        if (Build.VERSION.SDK_INT < 14) {
                            return !ViewCompat.canScrollVertically(recyclerView, -1) && recyclerView.getScrollY() <= 0;
                        } else {
                            return !ViewCompat.canScrollVertically(recyclerView, -1);
                        }
                    }
                    int top = recyclerView.getChildAt(0).getTop();
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                    // Example: padding 8, top margin 4, decoration inset 2 and child top 14 give
                    // 14 - 4 - 2 - 8 = 0, which is at top.
                    offset = top - layoutParams.topMargin - getDecorInsetTop(layoutParams) - recyclerView.getPaddingTop();
                }
                // A first completely visible position below 1 covers both 0 and -1, the value
                // returned when no item is completely visible.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() < 1 && offset == 0) {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // 由于瀑布式有多行多列，所以需要判断第一行
                if (staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)[0] < 1) {
                    return true;
                }
            }
        }
        // Null views, and layout managers of other types, fall through to false.
        return false;
    }

    private static int getDecorInsetTop(RecyclerView.LayoutParams layoutParams) {
        try {
            // Reads the private mDecorInsets field of RecyclerView.LayoutParams by reflection, to
            // get the space that item decorations add above the item.
            Field declaredField = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            declaredField.setAccessible(true);
            Rect rect = (Rect) declaredField.get(layoutParams);
            return rect.top;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 根据sticky nav layout 判断scrollView、webView等类是否在顶部
     * <p>
     * 注意：如果没有使用BGAStickyNavLayout，请调用 {@link #isViewAtTop(View)}
     *
     * @return 返回sticky nav layout是否滚动到顶部
     */
    public static boolean isStickyNavAtTop(BGAStickyNavLayout stickyNavLayout) {
        // A null layout short-circuits to false in isViewAtTop before isContentAtTop is reached.
        return isViewAtTop(stickyNavLayout) && stickyNavLayout.isContentAtTop();
    }

    /**
     * 判断webView是否在底部
     *
     * @return 返回webView是否滚动到底部
     */
    public static boolean isWebViewAtBottom(WebView webView) {
        // Compares scaled content height with scroll offset plus visible height using exact
        // equality; e.g. content 1000 at scale 2 is 2000, which matches scrollY 1200 plus height
        // 800.
        return webView != null && (webView.getContentHeight() * webView.getScale() == (webView.getScrollY() + webView.getMeasuredHeight()));
    }

    /**
     * 判断scrollView是否在底部
     */
    public static boolean isScrollViewAtBottom(ScrollView scrollView) {
        // The ScrollView must have a child, since getChildAt(0) is dereferenced; example: scrollY
        // 500 plus height 1000 with no padding equals a 1500-tall child.
        return scrollView != null
                && (scrollView.getScrollY() + scrollView.getMeasuredHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getMeasuredHeight());
    }

    /**
     * 判断listView是否在底部
     *
     * @param listView 列表控件
     * @return 返回listView是否滚动到底部
     */
    public static boolean isListAtBottom(AbsListView listView) {
        if (listView != null && listView.getAdapter() != null) {

            // Only reached when the last adapter position is among the visible children; otherwise
            // the list is not at bottom.
            if (listView.getChildCount() > 0
                    && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {

                View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
                // Inside a BGAStickyNavLayout the list can extend past what is shown, so the last
                // item's screen bottom plus the list's bottom padding is compared with the
                // layout's screen bottom.
                BGAStickyNavLayout stickyNavLayout = findStickyNavLayout(listView);
                if (stickyNavLayout != null) {
                    int[] lastItemLocations = new int[2];
                    lastItemView.getLocationOnScreen(lastItemLocations);
                    int lastItemBottomY = lastItemLocations[1] + lastItemView.getMeasuredHeight();

                    int[] scrollingViewLocations = new int[2];
                    stickyNavLayout.getLocationOnScreen(scrollingViewLocations);
                    int scrollingViewBottomY = scrollingViewLocations[1] + stickyNavLayout.getMeasuredHeight();

                    // 底部view的底部Y值 + padding小于或等于滚动view的底部Y值
                    return lastItemBottomY + listView.getPaddingBottom() <= scrollingViewBottomY;
                } else {
                    // 判断底部view的bottom是否小于等于其父控件的高度
                    return lastItemView.getBottom() <= listView.getMeasuredHeight();
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断RecyclerView是否在底部
     *
     * @param recyclerView 列表控件
     * @return 返回RecyclerView是否滚动到底部
     */
    public static boolean isRecyclerAtBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Unlike the top check, a missing layout manager or an empty list is not treated as at
            // bottom.
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                return false;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                // A last item at least as tall as the RecyclerView is judged by whether the view
                // can still scroll down, mirroring the top check.
                if (lastView != null && lastView.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) { // item高度不小于控件高度时按能否继续滚动判断
                    if (Build.VERSION.SDK_INT < 14) {
                        return !ViewCompat.canScrollVertically(recyclerView, 1) && recyclerView.getScrollY() >= 0;
                    } else {
                        return !ViewCompat.canScrollVertically(recyclerView, 1);
                    }
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    BGAStickyNavLayout stickyNavLayout = findStickyNavLayout(recyclerView);

                    if (stickyNavLayout != null) {
                        // Inside a BGAStickyNavLayout, the completely visible last item's screen
                        // bottom must also lie within that layout; if its view cannot be found,
                        // the list counts as at bottom.
                        View lastItemView = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastCompletelyVisibleItemPosition());
                        if (lastItemView != null) {
                            int[] lastItemLocations = new int[2];
                            lastItemView.getLocationOnScreen(lastItemLocations);
                            int lastItemBottomY = lastItemLocations[1] + lastItemView.getMeasuredHeight();

                            int[] scrollingViewLocations = new int[2];
                            stickyNavLayout.getLocationOnScreen(scrollingViewLocations);
                            int scrollingViewBottomY = scrollingViewLocations[1] + stickyNavLayout.getMeasuredHeight();

                            // 底部view的底部Y值小于或等于滚动view的底部Y值
                            return lastItemBottomY <= scrollingViewBottomY;
                        } else {
                            return true;
                        }
                    }
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // 瀑布式有多列，任一列的最后完整可见项是最后一项即视为到底
                int[] bottoms = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                int lastItemPosition = staggeredGridLayoutManager.getItemCount() - 1;
                for (int i = 0; i < bottoms.length; i++) {
                    if (bottoms[i] == lastItemPosition) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 显示ScrollView底部
     */
    public static void scrollToBottom(final ScrollView scrollView) {
        if (scrollView != null) {
            // Posting runs the scroll on a later pass of the UI thread's message queue instead of
            // immediately.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * 显示ListView底部
     */
    public static void scrollListToBottom(final AbsListView listView) {
        // The count guard keeps setSelection from receiving -1 for an empty adapter.
        if (listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(listView.getAdapter().getCount() - 1);
                }
            });
        }
    }

    /**
     * 显示RecyclerView底部
     */
    public static void scrollRecyclerToBottom(final RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The count is read again when the runnable runs, so items added after posting
                    // are included.
                    recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            });
        }
    }

    /**
     * 查询当前滚动view是否有stickLayout
     *
     * @param scrollingView 滚动view
     * @return 返回最近的BGAStickyNavLayout父控件，没有则返回null
     */
    public static BGAStickyNavLayout findStickyNavLayout(View scrollingView) {
        // Walks up the parent chain and returns the nearest BGAStickyNavLayout ancestor;
        // scrollingView itself must not be null.
        ViewParent viewParent = scrollingView.getParent();
        while (viewParent != null) {
            if (viewParent instanceof BGAStickyNavLayout) {
                return (BGAStickyNavLayout) viewParent;
            } else {
                viewParent = viewParent.getParent();
            }
        }
        return null;
    }
}
