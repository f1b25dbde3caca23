/*
 * Decides whether a scrollable view is at its top or bottom edge, and scrolls a view by a vertical
 * distance. The View-typed entry points check the runtime type and pass the view to an overload
 * for AbsListView, RecyclerView, WebView or plain ViewGroup. The generic top check and the WebView
 * bottom check allow a tolerance of twice the touch slop. The RecyclerView checks combine
 * layout-manager positions with the first child's geometry, reading decoration insets through
 * reflection. Every member is static and no state is kept between calls.
 */
package com.lcodecore.tkrefreshlayout.util;

import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A set of utilities related to scrollable targets
 */
public class ScrollingUtil {
    /**
     * Private so the class cannot be instantiated; it is used only through its static methods.
     */
    private ScrollingUtil() {
    }

    /**
     * Returns false for a null target, because the fallback check requires a non-null view.
     */
    public static boolean isAtTop(View target, int touchSlop) {
        if (target instanceof AbsListView) {
            return isAtTop(((AbsListView) target));
        }
        if (target instanceof RecyclerView) {
            return isAtTop(((RecyclerView) target));
        }
        // Views other than lists count as at the top within twice the slop: with touchSlop 8, any
        // scrollY from -16 to 16 passes.
        return target != null && Math.abs(target.getScrollY()) <= touchSlop * 2;
    }

    /**
     * The order of the checks matters, because AbsListView and RecyclerView are also ViewGroups
     * and must reach their own overloads first. Any view that is not a ViewGroup returns false.
     */
    public static boolean isAtBottom(View target, int touchSlop) {
        if (target instanceof AbsListView) {
            return isAtBottom(((AbsListView) target));
        }
        if (target instanceof RecyclerView) {
            return isAtBottom(((RecyclerView) target));
        }
        if (target instanceof WebView) {
            return isAtBottom((WebView) target, touchSlop);
        }
        if (target instanceof ViewGroup) {
            return isAtBottom(((ViewGroup) target));
        }
        return false;
    }

    /**
     * Returns true only when the first adapter position is showing and the first child sits
     * exactly at the top padding. For example, with paddingTop 10 and a child top of 10, the
     * offset is 0. With no children, the offset stays 0, so only the position test decides.
     */
    public static boolean isAtTop(AbsListView listView) {
        if (listView != null) {
            View firstView = listView.getChildAt(0);
            int top = 0;
            int childCount = listView.getChildCount();
            if (childCount > 0) {
                top = firstView.getTop() - listView.getPaddingTop();
            }
            return listView.getFirstVisiblePosition() == 0 && top == 0;
        }
        return false;
    }

    /**
     * An empty list, or one with no layout manager, counts as at the top. This is the opposite of
     * the bottom check, which returns false in both cases.
     */
    public static boolean isAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm == null) {
                return true;
            }
            if (lm.getItemCount() == 0) {
                return true;
            }
            // 判定条件1的变量
            boolean isReachFirstItem;
            // 判定条件2的变量
            boolean isReachTopItemTop = false;

            int topItemY = 0;
            int childCount = recyclerView.getChildCount();
            if (childCount > 0) {
                View firstVisibleItem = recyclerView.getChildAt(0);
                // When the first child is at least as tall as the list, item offsets cannot
                // decide, so the result depends only on whether the list can still scroll up.
                // Below API 14, it also requires scrollY to be at most 0.
                if (firstVisibleItem != null && firstVisibleItem.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                    // 如果首个元素一开始就充满了RecyclerView, 则不需要定制滚动距离
                    if (Build.VERSION.SDK_INT < 14) {
                        return (!ViewCompat.canScrollVertically(recyclerView, -1) && recyclerView.getScrollY() <= 0);
                    } else {
                        return (!ViewCompat.canScrollVertically(recyclerView, -1));
                    }
                }
                // 第一个条目的顶部对于RecyclerView的Padding值为0
                View topChild = recyclerView.getChildAt(0);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) topChild.getLayoutParams();
                // Removes the margin, the decoration inset and the padding, so 0 means the item is
                // flush. For example, top 24, margin 8, inset 6 and padding 10 give 0.
                topItemY = topChild.getTop() - lp.topMargin - getDecorInsetTop(lp) - recyclerView.getPaddingTop();
            }
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                // Compares with less than 1, so a result of -1 (no completely visible item) also
                // satisfies this condition; the offset test still has to pass.
                isReachFirstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition() < 1;
                isReachTopItemTop = topItemY == 0;
            } else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
                // Only the first span's position is consulted.
                isReachFirstItem = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null)[0] < 1;
                isReachTopItemTop = topItemY == 0;
            } else {
                // For other layout managers, isReachTopItemTop stays false, so the result is
                // always false.
                isReachFirstItem = false;
            }
            return isReachFirstItem && isReachTopItemTop;
        }
        return false;
    }

    /**
     * Reads RecyclerView's private mDecorInsets field. Any failure, such as a missing field or a
     * null Rect, is printed and yields 0, so the offset is then computed without the decoration.
     */
    private static int getDecorInsetTop(RecyclerView.LayoutParams lp) {
        try {
            Field decorInsetField = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            decorInsetField.setAccessible(true);
            Rect decorInsets = (Rect) decorInsetField.get(lp);
            return decorInsets.top;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isAtBottom(WebView webView, int touchSlop) {
        // Scales the content height to pixels before comparing. For example, content height 1000
        // at scale 2.0 gives 2000; with height 800 and scrollY 1190, the gap is 10, which is at
        // most 16 for touchSlop 8, so the result is true.
        return webView != null && (webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()) <= touchSlop * 2);
    }

    public static boolean isAtBottom(ViewGroup viewGroup) {
        // 第一个子View
        View lastChild = viewGroup.getChildAt(0);
        // Measures against child 0 only. With a child of height 2000, height 800 and scrollY 1200,
        // 2000 <= 2000 gives true. With no children, the result is false.
        return lastChild != null && lastChild.getMeasuredHeight() <= viewGroup.getScrollY() + viewGroup.getHeight();
    }

    public static boolean isAtBottom(AbsListView listView) {
        if (listView != null && listView.getAdapter() != null) {
            int count = listView.getChildCount();
            // Needs at least one laid-out child, and the last visible position must be the
            // adapter's last index.
            if (count > 0 && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                // 最后一个可见条目
                View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
                // The last child must also end inside the list's measured height.
                return lastVisibleChild.getBottom() <= listView.getMeasuredHeight();
            }
        }
        return false;
    }

    /**
     * An empty list, or one with no layout manager, counts as not at the bottom.
     */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm == null) {
                return false;
            }
            if (lm.getItemCount() == 0) {
                return false;
            }

            // 判定条件的变量
            boolean isReachLastItem;

            if (lm instanceof LinearLayoutManager) {
                // 最后一个可见条目
                View lastVisibleItem = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                // This mirrors the top check: a last child that fills the list is judged only by
                // whether the list can scroll down.
                if (lastVisibleItem != null && lastVisibleItem.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                    // 如果最后一个可见元素充满了RecyclerView, 则不需要定制滚动距离
                    if (Build.VERSION.SDK_INT < 14) {
                        return (!ViewCompat.canScrollVertically(recyclerView, 1) && recyclerView.getScrollY() >= 0);
                    } else {
                        return (!ViewCompat.canScrollVertically(recyclerView, 1));
                    }
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                // True only when the last adapter item is completely visible.
                isReachLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1;
            } else if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
                int[] lastItems = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                int lastItemPos = staggeredGridLayoutManager.getItemCount() - 1;
                isReachLastItem = false;
                // Unlike the top check, this looks at every span: one span showing the last item
                // completely is enough.
                for (int aLastItem : lastItems) {
                    if (aLastItem == lastItemPos) {
                        isReachLastItem = true;
                        break;
                    }
                }
            } else {
                isReachLastItem = false;
            }

            return isReachLastItem;
        }
        return false;
    }

    /**
     * RecyclerView scrolls at once, while ScrollView scrolls smoothly. For AbsListView, movement
     * is passed as the first argument of smoothScrollBy.
     */
    public static void scrollViewBy(View target, int movement) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).scrollBy(0, movement);
        } else if (target instanceof ScrollView) {
            ((ScrollView) target).smoothScrollBy(0, movement);
        } else if (target instanceof AbsListView) {
            ((AbsListView) target).smoothScrollBy(movement, 0);
        } else {
            try {
                // Matches only a method declared on the target's own class with Integer parameter
                // types. If none is found or the call throws, View.scrollBy is used instead.
                Method scrollMethod = target.getClass().getDeclaredMethod("smoothScrollBy", Integer.class, Integer.class);
                scrollMethod.invoke(target, 0, movement);
            } catch (Exception e) {
                target.scrollBy(0, movement);
            }
        }
    }
}
