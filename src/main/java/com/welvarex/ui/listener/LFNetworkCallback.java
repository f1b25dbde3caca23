/*
 * Result callback for a network call: a code and message on failure, or the result string on
 * completion.
 */
package com.welvarex.ui.listener;

public interface LFNetworkCallback {
    void failed(int code, String message);

    void completed(String result);
}
