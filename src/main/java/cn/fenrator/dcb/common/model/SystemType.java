/*
 * Lists the kinds of system that StatusBarUtil can detect, each with a fixed int value from 0 to
 * 3.
 */
package cn.fenrator.dcb.common.model;

public enum SystemType {
    SYSTEM_TYPE_NONE(0),
    SYSTEM_TYPE_MIUI(1),
    SYSTEM_TYPE_FLYMESET(2),
    SYSTEM_TYPE_ANDROID(3);

    private int value;

    SystemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
