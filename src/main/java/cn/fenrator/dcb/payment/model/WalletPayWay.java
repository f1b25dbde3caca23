/*
 * Holds a single wallet pay way type string, empty until set.
 */
package cn.fenrator.dcb.payment.model;

public class WalletPayWay {
    private String type = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
