/*
 * Holds an int id, a name and an account, all public and set by the constructor. Only the name and
 * the account have getters.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class TvAccount {

    public int id;
    public String name;
    public String account;

    public TvAccount(int id, String name, String account) {
        this.id = id;
        this.name = name;
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }
}
