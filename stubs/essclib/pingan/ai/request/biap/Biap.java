// Stand-in for the e-social-security-card SDK's page addresses. The SDK's hosts can't be had here,
// so every address is blank, as the app's own SDK settings are.
package essclib.pingan.ai.request.biap;

public class Biap {
    private static final Biap instance = new Biap();

    public static Biap getInstance() {
        return instance;
    }

    public String getMainUrl() {
        return "";
    }

    public String getPwdValidate() {
        return "";
    }

    public String getSmsValidate() {
        return "";
    }

    public String getFaceValidate() {
        return "";
    }

    public String getQrCode() {
        return "";
    }

    public String getImpowerLogin() {
        return "";
    }
}
