/*
 * Single-method callback that receives the token as a string.
 */
package com.welvarex.token.presenter;

public interface LFObtainTokenCallback {
    void callback(String token);
}
