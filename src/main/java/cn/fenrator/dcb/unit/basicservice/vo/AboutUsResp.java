/*
 * Holds two strings, a picture and a target, each starting as an empty string, so a new instance
 * returns non-null values until a setter stores null.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

public class AboutUsResp {
    private String aboutUsPic = "";
    private String aboutUsTarget = "";

    public String getAboutUsTarget() {
        return aboutUsTarget;
    }

    public void setAboutUsTarget(String aboutUsTarget) {
        this.aboutUsTarget = aboutUsTarget;
    }

    public String getAboutUsPic() {
        return aboutUsPic;
    }

    public void setAboutUsPic(String aboutUsPic) {
        this.aboutUsPic = aboutUsPic;
    }
}
