package cn.fenrator.dcb.share.event;

/**
 * Where a share was started.
 */
public enum ShareFrom {
    NATIVE
}
