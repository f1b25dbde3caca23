/*
 * Holds a wallet's bound cards as a list of WalletPayWay entries, empty at first; the setter
 * replaces it with whatever is passed, including null.
 */
package cn.fenrator.dcb.payment.model;

import java.util.ArrayList;

public class WalletPayWays {
    private ArrayList<WalletPayWay> bindCardList = new ArrayList<>();

    public ArrayList<WalletPayWay> getBindCardList() {
        return bindCardList;
    }

    public void setBindCardList(ArrayList<WalletPayWay> bindCardList) {
        this.bindCardList = bindCardList;
    }
}
