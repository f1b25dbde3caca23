/*
 * getValue returns the constant's name, so FACE gives "FACE".
 */
package com.elvinex.pksdk.api;

public enum PKVerificationEnum {
    PASS, SMS, FACE, QRCODE, AUTH;

    public String getValue() {
        return name();
    }
}
