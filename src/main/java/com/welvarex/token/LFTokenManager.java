/*
 * Singleton that creates a new LFTokenPresenter for each obtainToken call and forwards the
 * activity, detection type, secret and callback to it unchanged.
 */
package com.welvarex.token;

import android.app.Activity;

import com.welvarex.token.presenter.LFObtainTokenCallback;
import com.welvarex.token.presenter.LFTokenPresenter;

public class LFTokenManager {

    private static final LFTokenManager instance = new LFTokenManager();

    public static LFTokenManager getInstance() {
        return instance;
    }

    public void obtainToken(Activity activity, String detectionType, String appSecret, LFObtainTokenCallback callback) {
        new LFTokenPresenter().obtainToken(activity, detectionType, appSecret, callback);
    }
}
