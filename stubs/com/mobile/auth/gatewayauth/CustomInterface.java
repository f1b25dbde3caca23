/* Stands in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth): a custom view's click. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {

    void onClick(Context context);
}
