/*
 * Single-field bean holding a mobile number string, empty by default.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class PhoneFeeInfo {

    private String mobileNo = "";

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
