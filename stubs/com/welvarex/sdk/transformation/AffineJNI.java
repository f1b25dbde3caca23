/*
 * Stands in for the liveness SDK's native AffineJNI library. encrypt: the native cipher for the
 * vendor server is replaced by Base64, which the vendor server stand-in (LFHttpUtils) reads.
 */
package com.welvarex.sdk.transformation;

import android.util.Base64;

public class AffineJNI {
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
