/*
 * Lazily created, synchronized singleton giving access to Phone rows through the inherited
 * DBManager methods.
 */
package cn.fenrator.thirdparty.db;

public class PhoneManager extends DBManager<Phone> {

    private static PhoneManager instance;

    public static synchronized PhoneManager getInstance() {
        if (instance == null) {
            instance = new PhoneManager();
        }
        return instance;
    }
}
