/* Stands in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth): whether the SIM can sign in. */
package com.mobile.auth.gatewayauth.model;

public class InitResult {

    private final boolean can4GAuth;

    public InitResult(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }
}
