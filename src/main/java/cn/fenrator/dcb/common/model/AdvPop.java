/*
 * Plain bean that pairs one Adv with two platform routing strings; the accessors only read and
 * write fields, so adInfo and both routers stay null until set.
 */
package cn.fenrator.dcb.common.model;

public class AdvPop {

    private Adv adInfo;
    private String androidRouter;
    private String iOSRouter;

    public AdvPop() {
    }

    public Adv getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(Adv adInfo) {
        this.adInfo = adInfo;
    }

    public String getAndroidRouter() {
        return androidRouter;
    }

    public void setAndroidRouter(String androidRouter) {
        this.androidRouter = androidRouter;
    }

    public String getiOSRouter() {
        return iOSRouter;
    }

    public void setiOSRouter(String iOSRouter) {
        this.iOSRouter = iOSRouter;
    }


}
