/*
 * Immutable event carrying one tip string, fixed at construction.
 */
package cn.fenrator.dcb.common.event;

public class WXEmptyEvent {
    private String tip;

    public WXEmptyEvent(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
