/*
 * Encodes bytes to standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding) and decodes it
 * back. Two lookup tables are filled once at class load: encodeTable maps a 6-bit value to its
 * character and decodeTable maps an ASCII character back to its value. decode strips whitespace in
 * place, decodes every full four-character group, then handles the last group separately for
 * padding. It returns null for malformed input rather than throwing.
 */
package cn.fenrator.dcb.socketio.crypto;

public class Base64Codec {

	/**
	 * Indexed by ASCII code; -1 marks characters outside the alphabet, '=' included.
	 */
	private final static byte[] decodeTable = new byte[128];
	private final static char[] encodeTable = new char[64];

	static {
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = -1;
		}

		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}

		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}

		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 26 + 26);
		}

		decodeTable['+'] = (byte) 62;
		decodeTable['/'] = (byte) 63;

		for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (char) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (char) ('0' + j);
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static boolean isBase64Char(char c) {
		// The c < 128 check keeps non-ASCII characters from indexing past the table.
		return ((c < 128) && decodeTable[c] != -1);
	}

	public static String encode(byte[] in) {
		if (in == null) {
			return null;
		}

		int e_remainder;
		int e_quotient;
		int iBitLen = in.length * 8;
		// iSixLen counts 6-bit groups and is zero only for an empty array, which returns an empty
		// string.
		int iSixLen = (iBitLen % 6 == 0) ? iBitLen / 6 : iBitLen / 6 + 1;
		if (iSixLen == 0) {
			return "";
		}

		e_quotient = iBitLen / 24;
		// Every 3 bytes (24 bits) become 4 characters; the remainder is 0, 8 or 16 bits and any
		// nonzero remainder adds one padded group, so 4 bytes give 8 characters.
		e_remainder = iBitLen % 24;

		char[] out = new char[(e_remainder != 0) ? (e_quotient + 1) * 4 : e_quotient * 4];

		int c, d, i;
		byte c1, c2, c3;

		for (i = 0, d = 0, c = 0; i < e_quotient; i++) {
			c1 = in[d++];
			c2 = in[d++];
			c3 = in[d++];

			byte har1 = (byte) (c2 & 0x0f);
			byte har2 = (byte) (c1 & 0x03);
			// >> sign-extends a negative byte, so when the top bit is set the XOR clears the
			// copied sign bits: for c1 = (byte) 0xFF, c1 >> 2 is -1 and the XOR leaves 0x3F, index
			// 63.
			byte har3 = (byte) (((c1 & 0x80) == 0) ? (byte) (c1 >> 2) : (byte) (c1 >> 2 ^ 0xc0));
			byte har4 = (byte) (((c2 & 0x80) == 0) ? (byte) (c2 >> 4) : (byte) (c2 >> 4 ^ 0xf0));
			byte har5 = (byte) (((c3 & 0x80) == 0) ? (byte) (c3 >> 6) : (byte) (c3 >> 6 ^ 0xfc));

			out[c++] = encodeTable[har3];
			// Joins the low 2 bits of c1 with the high 4 bits of c2; for "Man" (0x4D, 0x61, 0x6E)
			// the indexes are 19, 22, 5, 46, giving "TWFu".
			out[c++] = encodeTable[har4 | (har2 << 4)];
			out[c++] = encodeTable[har5 | (har1 << 2)];
			out[c++] = encodeTable[c3 & 0x3f];
		}

		// Embrace straggling 1 or 2 bytes
		if (e_remainder == 8) {
			// One leftover byte yields two characters plus "==", so "M" encodes as "TQ==".
			c1 = in[d++];
			byte har1 = (byte) (c1 & 0x03);
			byte har2 = (byte) (((c1 & 0x80) == 0) ? (byte) (c1 >> 2) : (byte) (c1 >> 2 ^ 0xc0));

			out[c++] = encodeTable[har2];
			out[c++] = encodeTable[har1 << 4];
			out[c++] = '=';
			out[c] = '=';
		} else if (e_remainder == 16) {
			// Two leftover bytes yield three characters plus one '='; the third carries the low 4
			// bits of c2 shifted up by 2.
			c1 = in[d++];
			c2 = in[d];
			byte har1 = (byte) (c2 & 0x0f);
			byte har2 = (byte) (c1 & 0x03);
			byte har3 = (byte) (((c1 & 0x80) == 0) ? (byte) (c1 >> 2) : (byte) (c1 >> 2 ^ 0xc0));
			byte har4 = (byte) (((c2 & 0x80) == 0) ? (byte) (c2 >> 4) : (byte) (c2 >> 4 ^ 0xf0));

			out[c++] = encodeTable[har3];
			out[c++] = encodeTable[har4 | (har2 << 4)];
			out[c++] = encodeTable[har1 << 2];
			out[c] = '=';
		}

		return new String(out);
	}

	public static byte[] decode(String in) {
		if (in == null) {
			return null;
		}

		char[] chars = in.toCharArray();
		// whitespace is removed in place; l is the remaining length
		int l = stripWhitespace(chars);
		// Only the length after whitespace removal must be a multiple of 4; empty or
		// all-whitespace input gives an empty array.
		int blocks = l / 4;
		int remainder = l % 4;

		if (remainder != 0) {
			return null;
		}

		if (blocks == 0) {
			return new byte[0];
		}

		byte[] out = new byte[blocks * 3];

		int chunk = 0;
		int d = 0;
		int outPos = 0;

		// Every group but the last is decoded here; '=' is not in the alphabet, so padding inside
		// these groups returns null.
		for (; chunk < blocks - 1; chunk++) {
			char c0 = chars[d++];
			char c1 = chars[d++];
			char c2 = chars[d++];
			char c3 = chars[d++];

			if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)) {
				return null;
			}

			byte b0 = decodeTable[c0];
			byte b1 = decodeTable[c1];
			byte b2 = decodeTable[c2];
			byte b3 = decodeTable[c3];
			out[outPos++] = (byte) (b0 << 2 | b1 >> 4);
			// Shifts bind tighter than &, so b2 >> 2 & 0xf keeps the top 4 of b2's 6 bits; values
			// are 0..63, so no sign bits enter.
			out[outPos++] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
			out[outPos++] = (byte) (b2 << 6 | b3);
		}

		char c00 = chars[d++];
		char c01 = chars[d++];
		if (!isBase64Char(c00) || !isBase64Char(c01)) {
			return null;
		}

		byte b00 = decodeTable[c00];
		byte b01 = decodeTable[c01];

		char c10 = chars[d++];
		char c11 = chars[d++];

		if (isBase64Char(c10) && isBase64Char(c11)) {
			byte b10 = decodeTable[c10];
			byte b11 = decodeTable[c11];
			out[outPos++] = (byte) (b00 << 2 | b01 >> 4);
			out[outPos++] = (byte) ((b01 & 0xf) << 4 | b10 >> 2 & 0xf);
			out[outPos] = (byte) (b11 | b10 << 6);
		} else if (isPadChar(c10) && isPadChar(c11)) {
			// For "xx==" the 4 unused bits of the second character must be zero; "TQ==" passes
			// since 'Q' is 16 and yields the byte 19 << 2 | 1 = 77.
			if ((b01 & 0xf) != 0) {
				return null;
			}
			// After the loop chunk is blocks - 1 and outPos is chunk * 3, so the copy keeps the
			// earlier groups and trims the array to its real length.
			byte[] tmp = new byte[chunk * 3 + 1];
			System.arraycopy(out, 0, tmp, 0, chunk * 3);
			tmp[outPos] = (byte) (b00 << 2 | b01 >> 4);
			return tmp;
		} else if (isBase64Char(c10) && isPadChar(c11)) {
			byte b10 = decodeTable[c10];
			// For "xxx=" the low 2 bits of the third character must be zero, and the group yields
			// two bytes.
			if ((b10 & 0x3) != 0) {
				return null;
			}
			byte[] tmp = new byte[chunk * 3 + 2];
			System.arraycopy(out, 0, tmp, 0, chunk * 3);
			tmp[outPos] = (byte) (b00 << 2 | b01 >> 4);
			tmp[outPos + 1] = (byte) (b10 >> 2 & 0xf | (b01 & 0xf) << 4);
			return tmp;
		} else {
			return null;
		}

		return out;
	}

	/**
	 * Moves every non-whitespace character to the front of data and returns their count; slots
	 * past that count keep stale characters that callers do not read.
	 */
	private static int stripWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}

		int i = 0, d = 0, l = data.length;
		for (; i < l; i++) {
			if (!isWhitespace(data[i])) {
				data[d++] = data[i];
			}
		}
		return d;
	}

	private static boolean isWhitespace(char c) {
		return (c == 0x20 || c == 0xd || c == 0xa || c == 0x9);
	}

	private static boolean isPadChar(char c) {
		return c == '=';
	}

}
