/*
 * Standard Base64 with the A–Z, a–z, 0–9, '+', '/' alphabet and '=' padding, driven by two lookup
 * tables filled once in the static initializer. encode packs each three bytes into four characters
 * and pads the tail. decode strips whitespace in place, unpacks quartet by quartet, handles
 * padding only in the last quartet, and returns null on malformed input instead of throwing.
 */
package cn.fenrator.dcb.common.crypto;

public class Base64Codec {
    /**
     * Maps an ASCII code to its 6-bit value, or -1 for anything outside the alphabet, including
     * '='.
     */
    private static final byte[] decodeTable;
    private static final char[] encodeTable;

    /**
     * Rejects characters at or above 128 before indexing, so the array access cannot overflow.
     */
    private static boolean isValidChar(char ch) {
        return ch < decodeTable.length && decodeTable[ch] != -1;
    }

    static {
        decodeTable = new byte[128];
        int i;
        for (i = 0; i < 128; ++i) {
            decodeTable[i] = -1;
        }
        // 'A'–'Z' map to 0–25, 'a'–'z' to 26–51 and '0'–'9' to 52–61; for example, 'c' (99) gets
        // 99 - 97 + 26 = 28.
        for (i = 90; i >= 65; --i) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (i = 122; i >= 97; --i) {
            decodeTable[i] = (byte) (i - 97 + 26);
        }
        for (i = 57; i >= 48; --i) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        encodeTable = new char[64];

        for (i = 0; i <= 25; ++i) {
            encodeTable[i] = (char) (65 + i);
        }

        i = 0;
        for (int index = 26; index <= 51; ++index) {
            encodeTable[index] = (char) (97 + i++);
        }

        i = 0;
        for (int index = 52; index <= 61; ++index) {
            encodeTable[index] = (char) (48 + i++);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public Base64Codec() {
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        } else {
            int lengthDataBits = binaryData.length * 8;
            if (lengthDataBits == 0) {
                return "";
            } else {
                // The bits left after whole 3-byte groups number 0, 8 or 16; for example, 5 bytes
                // give 40 bits, one triplet, remainder 16, two quartets and 8 characters.
                int fewerThan24bits = lengthDataBits % 24;
                int numberTriplets = lengthDataBits / 24;
                int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;
                char[] encodedData = new char[numberQuartet * 4];
                int encodedIndex = 0;
                int dataIndex = 0;

                int k;
                int l;
                for (int triplet = 0; triplet < numberTriplets; ++triplet) {
                    byte val1 = binaryData[dataIndex++];
                    byte val2 = binaryData[dataIndex++];
                    byte val3 = binaryData[dataIndex++];
                    l = val2 & 15;
                    k = val1 & 3;
                    // Bytes are signed, so a set high bit makes >> fill with ones; the XOR clears
                    // those filled bits, leaving the unsigned top bits, so -1 gives 63.
                    byte val11 = (byte) ((val1 & -128) == 0 ? val1 >> 2 : (val1 >> 2 ^ 192));
                    byte val22 = (byte) ((val2 & -128) == 0 ? val2 >> 4 : (val2 >> 4 ^ 240));
                    byte val33 = (byte) ((val3 & -128) == 0 ? val3 >> 6 : (val3 >> 6 ^ 252));
                    // Trace for "Man" (77, 97, 110): 77>>2 = 19 'T', (97>>4)|(77&3)<<4 = 22 'W',
                    // (97&15)<<2|110>>6 = 5 'F', 110&63 = 46 'u'.
                    encodedData[encodedIndex++] = encodeTable[val11];
                    encodedData[encodedIndex++] = encodeTable[val22 | k << 4];
                    encodedData[encodedIndex++] = encodeTable[l << 2 | val33];
                    encodedData[encodedIndex++] = encodeTable[val3 & 63];
                }

                // One leftover byte yields two characters and two '=' (61); the second character
                // carries only the byte's low 2 bits, shifted up.
                if (fewerThan24bits == 8) {
                    byte val1 = binaryData[dataIndex];
                    k = val1 & 3;
                    val1 = (byte) ((val1 & -128) == 0 ? val1 >> 2 : (val1 >> 2 ^ 192));
                    encodedData[encodedIndex++] = encodeTable[val1];
                    encodedData[encodedIndex++] = encodeTable[k << 4];
                    encodedData[encodedIndex++] = 61;
                    encodedData[encodedIndex++] = 61;
                } else if (fewerThan24bits == 16) {
                    byte val1 = binaryData[dataIndex];
                    byte val2 = binaryData[dataIndex + 1];
                    l = val2 & 15;
                    k = val1 & 3;
                    val1 = (byte) ((val1 & -128) == 0 ? val1 >> 2 : (val1 >> 2 ^ 192));
                    val2 = (byte) ((val2 & -128) == 0 ? val2 >> 4 : (val2 >> 4 ^ 240));
                    encodedData[encodedIndex++] = encodeTable[val1];
                    encodedData[encodedIndex++] = encodeTable[val2 | k << 4];
                    encodedData[encodedIndex++] = encodeTable[l << 2];
                    encodedData[encodedIndex] = 61;
                }

                return new String(encodedData);
            }
        }
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        } else {
            char[] base64Data = encoded.toCharArray();
            // Whitespace is removed in place, so len counts only the characters that remain; a
            // count not divisible by 4 is rejected.
            int len = stripWhitespace(base64Data);
            if (len % 4 != 0) {
                return null;
            } else {
                int numberQuadruple = len / 4;
                if (numberQuadruple == 0) {
                    // Input that is empty or only whitespace decodes to an empty array.
                    return new byte[0];
                } else {
                    // Sized for full quartets; the padding branches below copy into a shorter
                    // array when the last quartet holds '='.
                    byte[] decodedData = new byte[numberQuadruple * 3];
                    int encodedIndex = 0;
                    int dataIndex = 0;

                    int i;
                    byte d3;
                    // Every quartet except the last must be four alphabet characters, so a '='
                    // here makes the call return null.
                    for (i = 0; i < numberQuadruple - 1; ++i) {
                        char d1 = (base64Data[dataIndex++]);
                        char d2 = (base64Data[dataIndex++]);
                        char d3Char = (base64Data[dataIndex++]);
                        char d4 = (base64Data[dataIndex++]);
                        if (!isValidChar(d1) || !isValidChar(d2) || !isValidChar(d3Char) || !isValidChar(d4)) {
                            return null;
                        }

                        byte d11 = decodeTable[d1];
                        byte d21 = decodeTable[d2];
                        d3 = decodeTable[d3Char];
                        byte d4Byte = decodeTable[d4];
                        // Each quartet gives three bytes: the first char plus the top 2 bits of
                        // the second, then the second's low 4 bits plus the third's top 4, then
                        // the third's low 2 plus the fourth.
                        decodedData[encodedIndex++] = (byte) (d11 << 2 | d21 >> 4);
                        decodedData[encodedIndex++] = (byte) (((d21 & 15) << 4 | d3 >> 2 & 15));
                        decodedData[encodedIndex++] = (byte) (d3 << 6 | d4Byte);
                    }

                    char cd3 = (base64Data[dataIndex++]);
                    char cd4 = (base64Data[dataIndex++]);
                    if (!isValidChar(cd3) || !isValidChar(cd4)) {
                        return null;
                    }
                    byte d1 = decodeTable[cd3];
                    byte d2 = decodeTable[cd4];
                    char cd31 = (base64Data[dataIndex++]);
                    char cd41 = (base64Data[dataIndex++]);

                    // With no padding, the final three bytes go into the full-size array, which is
                    // returned as is.
                    if (isValidChar(cd31) && isValidChar(cd41)) {
                        d3 = decodeTable[cd31];
                        byte d4Byte = decodeTable[cd41];
                        decodedData[encodedIndex++] = (byte) (d1 << 2 | d2 >> 4);
                        decodedData[encodedIndex++] = (byte) ((d2 & 15) << 4 | d3 >> 2 & 15);
                        decodedData[encodedIndex++] = (byte) (d4Byte | d3 << 6);
                        return decodedData;
                    } else if (isValidChar(cd31) && isPadding(cd41)) {
                        d3 = decodeTable[cd31];
                        // For "xx=" endings, the third character's low 2 bits would fall past the
                        // last byte, so they must be zero; "TWE=" decodes to 77, 97.
                        if ((d3 & 3) != 0) {
                            return null;
                        } else {
                            byte[] tmp = new byte[i * 3 + 2];
                            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                            tmp[encodedIndex++] = (byte) (d1 << 2 | d2 >> 4);
                            tmp[encodedIndex] = (byte) ((d2 & 15) << 4 | d3 >> 2 & 15);
                            return tmp;
                        }
                    } else if (isPadding(cd31) && isPadding(cd41)) {
                        // For "==" endings only one byte is kept, so the second character's low 4
                        // bits must be zero.
                        if ((d2 & 15) != 0) {
                            return null;
                        } else {
                            byte[] tmp = new byte[i * 3 + 1];
                            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                            tmp[encodedIndex] = (byte) (d1 << 2 | d2 >> 4);
                            return tmp;
                        }
                    } else {
                        // Any other mix, such as '=' followed by a data character, is rejected.
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Shifts the non-whitespace characters left over the caller's array and returns how many
     * remain; entries past that count are stale.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        } else {
            int dataLen = data.length;
            int byteIndex = 0;

            for (int i = 0; i < dataLen; ++i) {
                if (!isWhitespace(data[i])) {
                    data[byteIndex++] = data[i];
                }
            }

            return byteIndex;
        }
    }

    private static boolean isWhitespace(char octect) {
        return octect == 32 || octect == 13 || octect == 10 || octect == 9;
    }

    private static boolean isPadding(char octect) {
        return octect == 61;
    }
}
