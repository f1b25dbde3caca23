/*
 * Collects the fields of a registration request through setters only, with no getters declared;
 * each setter stores its argument as given, null included.
 */
package cn.fenrator.dcb.usercenter.model;

/**
 * Description :注册信息
 */
public class RegisterInfo {

    /**
     * Unlike the other fields it has no empty-string default, so it stays null until setUserSource
     * is called.
     */
    private String userSource;
    private String phone = "";
    private String password = "";
    private String promotion = "";
    private String verification = "";
    private String deviceId = "";
    private String registrationId = "";

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
