/*
 * Carries five strings between components, all null until set. It implements Serializable without
 * declaring serialVersionUID, so the JVM computes one from the class's shape. Adding, removing or
 * retyping a field therefore changes that id, and instances serialized under the old shape can no
 * longer be read back.
 */
package cn.fenrator.dcb.common.vo;

import java.io.Serializable;

public class EsscIssueDTO implements Serializable {

    private String realName;
    private String usercCardNo;
    private String userId;
    private String elecCardUrl;
    private String phoneNo;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUsercCardNo() {
        return usercCardNo;
    }

    public void setUsercCardNo(String usercCardNo) {
        this.usercCardNo = usercCardNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getElecCardUrl() {
        return elecCardUrl;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setElecCardUrl(String elecCardUrl) {
        this.elecCardUrl = elecCardUrl;
    }


}
