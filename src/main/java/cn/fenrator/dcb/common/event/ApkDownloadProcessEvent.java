/*
 * Mutable holder for one download progress value, set and read through its accessors.
 */
package cn.fenrator.dcb.common.event;

public class ApkDownloadProcessEvent {

    private int processValue;

    public int getProcessValue() {
        return processValue;
    }

    public void setProcessValue(int processValue) {
        this.processValue = processValue;
    }
}
