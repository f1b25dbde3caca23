/*
 * Simple bean pairing a user name with a phone number. Both default to an empty string rather than
 * null.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class ContactPhone {

    private String userName = "";
    private String phoneNum = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
