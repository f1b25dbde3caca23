/*
 * Event carrying one untyped payload, fixed at construction and returned unchanged.
 */
package cn.fenrator.dcb.common.event;

public class DcbAliveEvent {
    private Object data;

    public DcbAliveEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
