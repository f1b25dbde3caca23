/*
 * Payload kinds, JSON or byte array, each with a one-byte code.
 */
package com.welvarex.sdk.compress;

public enum DataTypeEnum {
    JSON(0), BYTE_ARRAY(1);

    public final byte value;

    DataTypeEnum(int value) {
        this.value = (byte) value;
    }
}
