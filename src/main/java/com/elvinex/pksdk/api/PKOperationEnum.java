/*
 * getValue returns the constant's name, so SIGN gives "SIGN".
 */
package com.elvinex.pksdk.api;

public enum PKOperationEnum {
    SIGN, QT;

    public String getValue() {
        return name();
    }
}
