/*
 * Callback with a success outcome and a failure outcome that carries a code and a message.
 */
package com.welvarex.token.presenter;

public interface LFAuthCheckCallback {
    void pass();

    void fail(String code, String message);
}
