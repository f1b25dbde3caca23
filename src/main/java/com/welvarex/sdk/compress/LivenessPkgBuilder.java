/*
 * Packs a liveness result into one byte array: a fixed 19-byte binary header, then a JSON array
 * describing each entry, then the raw bytes of every entry in the order they were added. Each add
 * method records an entry descriptor (type, key, offset, length) and appends the payload.
 * buildByteArray then serializes the descriptors and writes everything into a single buffer. Add
 * all entries before calling buildByteArray, since the header and data lengths it writes come from
 * the entries present at that moment.
 */
package com.welvarex.sdk.compress;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessPkgBuilder {

  /**
   * Header state; its data length grows with every added payload and its header length grows by
   * the descriptor table size in buildByteArray.
   */
  private Protocal protocal;

  /**
   * Entries in insertion order; this order fixes both the descriptor order and the payload order
   * in the output.
   */
  private ArrayList<DataHelper> dataHelperArrayList;

  public LivenessPkgBuilder() {
    // 19 is the fixed header size: 8 bytes of "welvarex", 1 version byte, 1 type byte, two 4-byte
    // ints and 1 reserve byte. buildByteArray later adds the entry table's length.
    protocal =
        new Protocal.Builder().setMagicNo("welvarex").setVersion((byte) 1)
            .setType((byte) 1).setHeaderLength(19)
            .setDataLength(0).setReserve((byte) -1).build();
    dataHelperArrayList = new ArrayList<DataHelper>();
  }

  /**
   * Keeps the header's running data length equal to the sum of all payload sizes, which
   * buildByteArray relies on to size the buffer.
   */
  private void addData(DataProtocal dataProtocal, byte[] data) {
    DataHelper dataHelper = new DataHelper(dataProtocal, data);
    dataHelperArrayList.add(dataHelper);
    protocal.setDataLength(protocal.getDataLength() + data.length);
  }

  /**
   * Sums the lengths of entries already added, so it returns the offset the next payload will have
   * inside the data section; returns 0 when nothing was added yet.
   */
  private int getDataLength() {
    int length = 0;
    if (dataHelperArrayList != null && !dataHelperArrayList.isEmpty()) {
      for (int i = 0; i < dataHelperArrayList.size(); i++) {
        DataHelper dataHelper = dataHelperArrayList.get(i);
        length += dataHelper.getDataProtocal().getLength();
      }
    }
    return length;
  }

  /**
   * Offsets are relative to the start of the data section: adding a 100-byte image and then a
   * 40-byte text gives offsets 0 and 100.
   */
  public LivenessPkgBuilder addImage(KeyEnum keyEnum, byte[] bytes) {
    DataProtocal imageDataProtocal =
        new DataProtocal(DataTypeEnum.BYTE_ARRAY.value, keyEnum.value, getDataLength(),
            bytes.length);
    addData(imageDataProtocal, bytes);
    return this;
  }


  /**
   * The JSON text is encoded with the platform default charset, and the descriptor length is the
   * encoded byte count, not the character count.
   */
  public LivenessPkgBuilder addText(KeyEnum keyEnum, LivenessTextPkg livenessTextPkg) {
    byte[] bytes = livenessTextPkg.toJson().getBytes();
    DataProtocal faceDataProtocal =
        new DataProtocal(DataTypeEnum.JSON.value, keyEnum.value, getDataLength(),
            bytes.length);
    addData(faceDataProtocal, bytes);
    return this;
  }

  /**
   * Stored exactly like an image, as a BYTE_ARRAY entry; only the key distinguishes it.
   */
  public LivenessPkgBuilder addVideo(KeyEnum keyEnum, byte[] bytes) {
    DataProtocal imageDataProtocal =
        new DataProtocal(DataTypeEnum.BYTE_ARRAY.value, keyEnum.value,
            getDataLength(), bytes.length);
    addData(imageDataProtocal, bytes);
    return this;
  }

  public byte[] buildByteArray() {
    ArrayList<DataProtocal> dataProtocalArrayList = new ArrayList<DataProtocal>();
    for (int i = 0; i < dataHelperArrayList.size(); i++) {
      dataProtocalArrayList.add(dataHelperArrayList.get(i).getDataProtocal());
    }
    JSONArray jsonArray = new JSONArray();
    for (DataProtocal dataProtocal : dataProtocalArrayList) {
      try {
        jsonArray.put(new JSONObject(dataProtocal.toJson()));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    String dataProtocalStr = jsonArray.toString();
    byte[] dataProtocalBytes = dataProtocalStr.getBytes();
    // The stored header length becomes the fixed part plus the table, e.g. 19 + 50 = 69 for a
    // 50-byte descriptor table.
    protocal.setHeaderLength(protocal.getHeaderLength() + dataProtocalBytes.length);
    // Exact total size: header plus table plus payloads, e.g. 69 + 140 = 209 bytes, so every put
    // below fills the buffer with no spare room.
    ByteBuffer byteBuffer =
        ByteBuffer.allocate(protocal.getHeaderLength() + protocal.getDataLength());
    // ByteBuffer writes the two ints big-endian; the field order here defines the 19-byte header
    // layout.
    byteBuffer.put(protocal.getMagicNo().getBytes())
        .put(protocal.getVersion())
        .put(protocal.getType())
        .putInt(protocal.getHeaderLength())
        .putInt(protocal.getDataLength())
        .put(protocal.getReserve());
    byteBuffer.put(dataProtocalBytes);
    // Payloads are written in the same order their offsets were computed, so each descriptor's
    // offset matches its position.
    for (int i = 0; i < dataHelperArrayList.size(); i++) {
      byteBuffer.put(dataHelperArrayList.get(i).getData());
    }
    // Returns the whole backing array, which is completely filled because the allocation size
    // matched the written bytes.
    return byteBuffer.array();
  }
}
