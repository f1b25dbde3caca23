/*
 * Header fields of a data packet, created through the nested Builder: call its setters in any
 * order, then build. Only the two lengths can change afterwards through public setters. A header
 * can therefore be built before the payload size is known and completed later.
 */
package com.welvarex.sdk.compress;

/**
 * 数据包头
 */
public class Protocal {
    private String magicNo;
    /**
     * Fields left unset keep Java defaults: zero for numbers and null for magicNo.
     */
    private byte version;
    private byte type;
    private int headerLength;
    private int dataLength;
    private byte reserve;

    public String getMagicNo() {
        return magicNo;
    }

    public byte getVersion() {
        return version;
    }

    public byte getType() {
        return type;
    }

    public int getHeaderLength() {
        return headerLength;
    }

    public void setHeaderLength(int headerLength) {
        this.headerLength = headerLength;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public byte getReserve() {
        return reserve;
    }

    public static class Builder {
        /**
         * Each Builder wraps a single instance, and build returns that same object. Calling a
         * setter after build still changes the header already returned, and a second build returns
         * the same header again.
         */
        private final Protocal protocal = new Protocal();

        public Builder setMagicNo(String magicNo) {
            protocal.magicNo = magicNo;
            return this;
        }

        public Builder setVersion(byte version) {
            protocal.version = version;
            return this;
        }

        public Builder setType(byte type) {
            protocal.type = type;
            return this;
        }

        public Builder setHeaderLength(int headerLength) {
            protocal.headerLength = headerLength;
            return this;
        }

        public Builder setDataLength(int dataLength) {
            protocal.dataLength = dataLength;
            return this;
        }

        public Builder setReserve(byte reserve) {
            protocal.reserve = reserve;
            return this;
        }

        public Protocal build() {
            return protocal;
        }
    }
}
