/*
 * Describes one entry of a binary package: a data type byte, a key byte, and the offset and length
 * of that entry's bytes. The package-private toJson writes these four values as a JSON object, or
 * returns "" if JSONException is thrown.
 */
package com.welvarex.sdk.compress;

import org.json.JSONException;
import org.json.JSONObject;

public class DataProtocal {
    private byte dataType; //数据类型
    private byte key;
    private int offset;
    private int length;

    public DataProtocal(byte dataType, byte key, int offset, int length) {
        this.dataType = dataType;
        this.key = key;
        this.offset = offset;
        this.length = length;
    }

    public byte getDataType() {
        return dataType;
    }

    public byte getKey() {
        return key;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    public void setKey(byte key) {
        this.key = key;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Bytes are written as their signed int value, so a key byte of 0x80 appears as -128.
     */
    String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dataType",dataType);
            jsonObject.put("key", key);
            jsonObject.put("length", length);
            jsonObject.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }
}
