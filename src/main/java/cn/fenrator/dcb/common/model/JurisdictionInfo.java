/*
 * Bean for one entry of the user list: an int image value plus name and content strings. There is
 * no logic, so until set the strings are null and the int is 0.
 */
package cn.fenrator.dcb.common.model;

/**
 * 用户清单
 */
public class JurisdictionInfo {

    private int jurisdiction_img;
    private String jurisdiction_name;
    private String jurisdiction_content;

    public int getJurisdiction_img() {
        return jurisdiction_img;
    }

    public void setJurisdiction_img(int jurisdiction_img) {
        this.jurisdiction_img = jurisdiction_img;
    }

    public String getJurisdiction_name() {
        return jurisdiction_name;
    }

    public void setJurisdiction_name(String jurisdiction_name) {
        this.jurisdiction_name = jurisdiction_name;
    }

    public String getJurisdiction_content() {
        return jurisdiction_content;
    }

    public void setJurisdiction_content(String jurisdiction_content) {
        this.jurisdiction_content = jurisdiction_content;
    }


}
