// Stand-in for the e-social-security-card SDK: no card service is reached; the page it was asked to
// open is reported back to the callback as the result.
package hc.mhis.paic.com.essclibrary;

import android.content.Context;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class EsscSDK {
    private static final EsscSDK instance = new EsscSDK();

    public static EsscSDK getInstance() {
        return instance;
    }

    public void startSdk(Context context, String url, ESSCCallBack callBack) {
        callBack.onESSCResult("{\"url\":\"" + url + "\"}");
    }
}
