/*
 * Holds a user's profile fields, each string starting as "" so getters return an empty string
 * rather than null until a setter stores null. Four auth-status codes are declared as constants,
 * and a static code-to-text map is filled once when the class loads. getAuthStatusDesc prefers the
 * map's text for the current authStatus and falls back to the stored description only for codes
 * the map lacks. "00" and "03" map to the same text, so both read the same to callers.
 */
package cn.fenrator.dcb.common.model;

import java.util.HashMap;
import java.util.Map;

public class ProfileResp {

    /**
     * Empty-string defaults let callers concatenate or compare without null checks, unless a
     * setter later stores null.
     */
    private String authName="";
    private String authIdCardNo="";
    private String avatar="";
    private String username="";
    private String ddbCount="";
    private String phone="";
    private String authStatus="";
    private String authStatusDesc="";
    private String livingToken="";
    private boolean privacy=false;



    public final static String AUTHSTATUS_NOTREALNAME="00";// 未实名

    public final static String AUTHSTATUS_ISAUTHING ="01";//审核中

    public final static String AUTHSTATUS_REALNAME ="02";//已认证

    public final static String AUTHSTATUS_REFUSE ="03";//未实名审核不过

    /**
     * Static and mutable, shared by every instance; entries added here change the text every
     * profile returns.
     */
    public final static Map<String,String> AUTHDESC= new HashMap<String,String>();


    static
    {
        AUTHDESC.put("00","未实名");
        AUTHDESC.put("01","审核中");
        AUTHDESC.put("02","已认证");
        AUTHDESC.put("03","未实名");
    }


    public String getAuthIdCardNo() {
        return authIdCardNo;
    }

    public void setAuthIdCardNo(String authIdCardNo) {
        this.authIdCardNo = authIdCardNo;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public String getLivingToken() {
        return livingToken;
    }

    public void setLivingToken(String livingToken) {
        this.livingToken = livingToken;
    }

    public String getDdbCount() {
        return ddbCount;
    }

    public void setDdbCount(String ddbCount) {
        this.ddbCount = ddbCount;
    }

    public String getAuthStatusDesc() {
        // Example: authStatus "02" returns the map's "已认证" even if setAuthStatusDesc stored other
        // text, while the default "" or an unknown code such as "05" returns the stored field;
        // HashMap.containsKey(null) is false, so a null status also falls back.
        if (AUTHDESC.containsKey(authStatus)) {
            return AUTHDESC.get(authStatus);
        }
        return authStatusDesc;
    }

    public void setAuthStatusDesc(String authStatusDesc) {
        this.authStatusDesc = authStatusDesc;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
