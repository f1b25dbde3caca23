/*
 * Serializable bean holding an open id and the nickNick string, with a toString that prints both
 * fields; the fields stay null until set.
 */
package cn.fenrator.dcb.common.model;

import java.io.Serializable;

public class WXOpenIdInfo implements Serializable {
    private String openId;
    private String nickNick;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickNick() {
        return nickNick;
    }

    public void setNickNick(String nickNick) {
        this.nickNick = nickNick;
    }

    @Override
    public String toString() {
        return "WXOpenIdInfo{" +
                "openId='" + openId + '\'' +
                ", nickNick='" + nickNick + '\'' +
                '}';
    }
}
