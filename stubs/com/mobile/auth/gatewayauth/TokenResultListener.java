/* Stands in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth): the token callback. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
