/*
 * Finds children of one wrapped view by id with an unchecked typed cast, and returns null when no
 * view is wrapped.
 */
package cn.fenrator.dcb.common.adpater;

import android.view.View;

public class ViewFinder {

    public View itemView;

    public ViewFinder(View item) {
        this.itemView = item;
    }

    /**
     * Because of erasure, a wrong type throws ClassCastException at the caller's assignment, not
     * here.
     */
    public final <T extends View> T find(int id) throws ClassCastException {
        return itemView != null ? (T) itemView.findViewById(id) : null;
    }

}
