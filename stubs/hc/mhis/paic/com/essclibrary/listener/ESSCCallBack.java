// Stand-in for the e-social-security-card SDK's result callback.
package hc.mhis.paic.com.essclibrary.listener;

public interface ESSCCallBack {
    void onESSCResult(String result);
}
