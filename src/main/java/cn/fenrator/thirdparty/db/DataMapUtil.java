/*
 * Reads the stored registration ID through $SP, returning "" when none has been saved.
 */
package cn.fenrator.thirdparty.db;

public class DataMapUtil {
    public static final String keyRregistrationID = "RegistrationID";
    public static String readRegistrationID(){
        return $SP.$(keyRregistrationID).getValue();
    }

}
