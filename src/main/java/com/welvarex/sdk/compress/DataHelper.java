/*
 * Pairs a DataProtocal with its byte payload. The array is stored as passed, so anyone holding it
 * can change what getData returns.
 */
package com.welvarex.sdk.compress;

public class DataHelper {
    private final DataProtocal dataProtocal;
    private final byte[] data;

    public DataHelper(DataProtocal dataProtocal, byte[] data) {
        this.dataProtocal = dataProtocal;
        this.data = data;
    }

    public DataProtocal getDataProtocal() {
        return dataProtocal;
    }

    public byte[] getData() {
        return data;
    }
}
