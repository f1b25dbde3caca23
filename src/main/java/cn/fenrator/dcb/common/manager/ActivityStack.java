/*
 * Process-wide singleton that keeps activities in push order, with the newest at the end of the
 * list. Most lookups scan from the end backwards, so "topmost" means the most recently pushed
 * entry. A page name matches an entry when the entry is a SwipeBackActivity whose getPageId equals
 * it, or otherwise when the entry's simple class name equals it. Finishing an activity does not
 * remove it here; only remove() shrinks the list. Every public method synchronizes on the
 * instance, so index-based loops are not disturbed by concurrent push or remove calls.
 */
package cn.fenrator.dcb.common.manager;

import android.app.Activity;

import cn.fenrator.dcb.common.widget.SwipeBack.SwipeBackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityStack {

    /**
     * Synchronized wrapper for single calls; the method-level locks below additionally guard whole
     * scans.
     */
    private transient List<Activity> activities = Collections.synchronizedList(new ArrayList<Activity>());

    private static ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Returns the newest entry that is not destroyed. If every entry is destroyed, it falls back
     * to the last entry, so the list must hold at least one activity when this is called.
     */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isDestroyed()) {
                return activity;
            }
        }
        return activities.get(activities.size() - 1);
    }

    public synchronized void push(Activity act) {
        activities.add(act);
    }

    public synchronized void remove(Activity act) {
        activities.remove(act);
    }

    /**
     * Walks from newest to oldest and passes each entry through finish(), which skips entries that
     * are already finishing or destroyed.
     */
    public synchronized void finishAll() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            finish(act);
        }
    }

    /**
     * Uses exact class equality, so subclasses do not match, and stops after finishing the newest
     * match only.
     */
    public synchronized void finishByClass(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            if (act.getClass().equals(cls)) {
                finish(act);
                break;
            }
        }
    }

    /**
     * Ignores null, finishing or destroyed activities, so calling it twice on the same activity
     * finishes it once.
     */
    public synchronized void finish(Activity act) {
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            act.finish();
        }
    }

    // if not found, then keeps all
    public synchronized boolean finishToPage(String page) {
        List<String> pages = new ArrayList<>();
        // First pass only checks whether any entry matches. Without a match the second pass never
        // runs and nothing is finished.
        boolean isFinishLevel = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                isFinishLevel = true;
            } else if (act.getClass().getSimpleName().equals(page)) {
                isFinishLevel = true;
            }
        }
        if (isFinishLevel) {
            // Finishes entries from the top down until it reaches the newest match, which is kept.
            // Example: with [A, B, C, D] and page "B", D and C are finished, while B and A stay.
            // Here finish() is called directly, without the isFinishing check.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity act = activities.get(i);
                if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                    break;
                } else if (act.getClass().getSimpleName().equals(page)) {
                    break;
                } else {
                    act.finish();
                }
            }
            return true;
        }
        return false;
    }

    // if not found, then keeps all
    public synchronized boolean finishToPageBelowTop(String page) {
        List<String> pages = new ArrayList<>();
        boolean isFinishLevel = false;
        // Starts at size minus 2, so the top entry is neither searched nor finished. Example: with
        // [A, B, C, D] and "B", only C is finished and D stays. With one entry or none, the loop
        // never runs and the method returns false.
        for (int i = activities.size() - 1 - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                isFinishLevel = true;
            } else if (act.getClass().getSimpleName().equals(page)) {
                isFinishLevel = true;
            }
        }
        if (isFinishLevel) {
            // Same top-down finishing as finishToPage, but it skips the top entry, so the current
            // screen survives even though it sits above the match.
            for (int i = activities.size() - 1 - 1; i >= 0; i--) {
                Activity act = activities.get(i);
                if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                    break;
                } else if (act.getClass().getSimpleName().equals(page)) {
                    break;
                } else {
                    act.finish();
                }
            }
            return true;
        }
        return false;
    }

    // if not found, then do not finish any one
    public synchronized boolean finishPage(String page) {
        List<String> pages = new ArrayList<>();
        boolean isFinishLevel = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                isFinishLevel = true;
            } else if (act.getClass().getSimpleName().equals(page)) {
                isFinishLevel = true;
            }
        }
        if (isFinishLevel) {
            // Finishes only the newest matching entry and returns at once; older duplicates of the
            // same page stay.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity act = activities.get(i);
                if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                    act.finish();
                    return true;
                } else if (act.getClass().getSimpleName().equals(page)) {
                    act.finish();
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized boolean hasPage(String page) {
        List<String> pages = new ArrayList<>();
        boolean hasPage = false;
        // Scans the whole list with no early exit; the result is true when at least one entry
        // matches by page id or by simple class name.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                hasPage = true;
            } else if (act.getClass().getSimpleName().equals(page)) {
                hasPage = true;
            }
        }
        return hasPage;
    }

    // if not found, then do not finish any one
    public synchronized boolean finishPageBelowTop(String page) {
        List<String> pages = new ArrayList<>();
        boolean isFinishLevel = false;
        // Like finishPage but excludes the top entry from both the search and the finishing.
        // Example: with [A, B] and "B", nothing matches, so it returns false.
        for (int i = activities.size() - 1 - 1; i >= 0; i--) {
            Activity act = activities.get(i);
            if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                isFinishLevel = true;
            } else if (act.getClass().getSimpleName().equals(page)) {
                isFinishLevel = true;
            }
        }
        if (isFinishLevel) {
            for (int i = activities.size() - 1 - 1; i >= 0; i--) {
                Activity act = activities.get(i);
                if (act instanceof SwipeBackActivity && ((SwipeBackActivity) act).getPageId().equals(page)) {
                    act.finish();
                    return true;
                } else if (act.getClass().getSimpleName().equals(page)) {
                    act.finish();
                    return true;
                }
            }
        }
        return false;
    }
}
