/*
 * Event object carrying the single boolean isNeedRefresh, set by the constructor and exposed
 * through an accessor pair.
 */
package cn.fenrator.dcb.common.event;

public class RefreshProfileEvent {
    private boolean isNeedRefresh;

    public RefreshProfileEvent(boolean isNeedRefresh){
        this.isNeedRefresh = isNeedRefresh;
    }
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }
}
