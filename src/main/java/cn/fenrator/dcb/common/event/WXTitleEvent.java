/*
 * Immutable event carrying one title string, fixed at construction.
 */
package cn.fenrator.dcb.common.event;

public class WXTitleEvent {
    private String title;

    public WXTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
