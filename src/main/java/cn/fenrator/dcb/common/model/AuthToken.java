/*
 * Mutable bean holding a token, a refresh token, a duration, a created value and a phone number.
 * The strings start as empty strings and the two longs start at 0. Nothing here relates duration
 * to created or checks whether the token has expired.
 */
package cn.fenrator.dcb.common.model;

public class AuthToken {

    private String token = "";
    private String refreshToken = "";
    /**
     * Zero until set; no unit is fixed here.
     */
    private long duration;
    private long created;
    private String phoneNum = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
