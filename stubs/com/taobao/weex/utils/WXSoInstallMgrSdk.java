// Stand-in for Weex's native-library check: the stand-in engine needs no native library.
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return true;
    }
}
