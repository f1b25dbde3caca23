package cn.fenrator.dcb.usercenter.model;

/**
 * Whether a phone number belongs to a registered user, and whether that user passed the real-name check.
 */
public class PhoneExiteResp {

    private boolean regist;
    private boolean realName;

    public boolean isRegist() {
        return regist;
    }

    public void setRegist(boolean regist) {
        this.regist = regist;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }
}
