/*
 * Immutable event whose only content is a success flag set at construction.
 */
package cn.fenrator.dcb.common.event;

public class JsPayResult {
    private boolean success;

    public JsPayResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
