package com.symevex.xiche.pay;

public final class Base64 {
	private static char PAD_CHAR = '=';
	private static byte[] DECODE_TABLE = new byte[128];

	/**
	 * ENCODE_TABLE is used to lookup 6-bit chunks of 24-bit groups. The 6-bit
	 * value is used as an index into the table, the value in the table at that
	 * index is the encoded value.
	 */
	private static char[] ENCODE_TABLE = new char[64];
	static {
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = -1;
		}

		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Strips white space from the provided array of chars, moving the kept
	 * characters to the front of the array.
	 * 
	 * @param chars
	 *            A chars array
	 * @return The number of characters kept.
	 */
	private static int stripWhitespace(char[] chars) {
		int cursor = 0;
		int result = 0;
		if (chars != null) {
			for (; cursor < chars.length; ++cursor) {
				if (!isWhitespace(chars[cursor])) {
					chars[result++] = chars[cursor];
				}
			}
		}
		return result;
	}

	/**
	 * Encodes the provided octet array.
	 * 
	 * @param binary
	 *            An array of octets (8-bit values).
	 * @return The base64 encoded representation of the provided octet array.
	 */
	public static String encode(byte[] binary) {
		if (binary == null) {
			return null;
		}
		int length24Bit = binary.length * 8;
		if (length24Bit == 0) {
			return "";
		}
		int extraBits = length24Bit % 24;
		int fullGroups = length24Bit / 24;
		int chars = extraBits != 0 ? fullGroups + 1 : fullGroups;
		// the encoded character array. The length is
		// always a multiple of 4.
		char[] encodedChars = new char[chars * 4];
		byte b1, b2, b3;
		byte d1, d2, d3, d4;
		int binaryIndex = 0;
		int encodedIndex = 0;
		for (int i = 0; i < fullGroups; i++) {
			b1 = binary[binaryIndex++];
			b2 = binary[binaryIndex++];
			b3 = binary[binaryIndex++];
			// shift right without carrying the sign bit
			byte udb1 = (byte) ((b1 & (byte) 0x80) == (byte) 0 ? b1 >> 2 : (b1 >> 2) ^ (byte) 0xc0);
			byte udb2 = (byte) ((b2 & (byte) 0x80) == (byte) 0 ? b2 >> 4 : (b2 >> 4) ^ (byte) 0xf0);
			byte udb3 = (byte) ((b3 & (byte) 0x80) == (byte) 0 ? b3 >> 6 : (b3 >> 6) ^ (byte) 0xfc);
			b1 = (byte) (b1 & 0x03);
			b2 = (byte) (b2 & 0x0f);
			b3 = (byte) (b3 & 0x3f);
			d1 = udb1;
			d2 = (byte) (b1 << 4 | udb2);
			d3 = (byte) (b2 << 2 | udb3);
			d4 = b3;
			encodedChars[encodedIndex++] = ENCODE_TABLE[d1];
			encodedChars[encodedIndex++] = ENCODE_TABLE[d2];
			encodedChars[encodedIndex++] = ENCODE_TABLE[d3];
			encodedChars[encodedIndex++] = ENCODE_TABLE[d4];
		}
		if (extraBits == 8) {
			b1 = binary[binaryIndex];
			// shift right without carrying the sign bit
			byte udb1 = (byte) ((b1 & (byte) 0x80) == (byte) 0 ? b1 >> 2 : (b1 >> 2) ^ (byte) 0xc0);
			b1 = (byte) (b1 & 0x03);
			d1 = udb1;
			d2 = (byte) (b1 << 4);
			encodedChars[encodedIndex++] = ENCODE_TABLE[d1];
			encodedChars[encodedIndex++] = ENCODE_TABLE[d2];
			encodedChars[encodedIndex++] = PAD_CHAR;
			encodedChars[encodedIndex++] = PAD_CHAR;
		} else if (extraBits == 16) {
			b1 = binary[binaryIndex];
			b2 = binary[binaryIndex + 1];
			byte udb1 = (byte) ((b1 & (byte) 0x80) == (byte) 0 ? b1 >> 2 : (b1 >> 2) ^ (byte) 0xc0);
			byte udb2 = (byte) ((b2 & (byte) 0x80) == (byte) 0 ? b2 >> 4 : (b2 >> 4) ^ (byte) 0xf0);
			b1 = (byte) (b1 & 0x03);
			b2 = (byte) (b2 & 0x0f);
			d1 = udb1;
			d2 = (byte) (b1 << 4 | udb2);
			d3 = (byte) (b2 << 2);
			encodedChars[encodedIndex++] = ENCODE_TABLE[d1];
			encodedChars[encodedIndex++] = ENCODE_TABLE[d2];
			encodedChars[encodedIndex++] = ENCODE_TABLE[d3];
			encodedChars[encodedIndex++] = PAD_CHAR;
		}
		return new String(encodedChars);
	}

	/**
	 * Tests a given character to see if it's whitespace.
	 * 
	 * @param c
	 *            The character to test.
	 * @return True if the character is CR, LF, TAB, or SPACE.
	 */
	private static boolean isWhitespace(char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	/**
	 * Decodes the given base64 character array into an octet array.
	 * 
	 * @param data
	 *            base64 characters
	 * @return Null if unable to decode the input, else an array of decoded
	 *         octets.
	 */
	public static byte[] decode(String data) {
		if (data == null) {
			return null;
		}
		char[] base64Data = data.toCharArray();
		// remove white spaces
		int len = stripWhitespace(base64Data);
		if (len % 4 != 0) {
			return null;
		}
		int numberQuadruple = (len / 4);
		if (numberQuadruple == 0) {
			return new byte[0];
		}
		byte b1 = 0, b2 = 0, b3 = 0;
		byte d1 = 0, d2 = 0, d3 = 0, d4 = 0;
		int i = 0;
		int encodedIndex = 0;
		int dataIndex = 0;
		byte[] decodedData = new byte[(numberQuadruple) * 3];
		for (; i < numberQuadruple - 1; i++) {
			if (!isBase64Char(base64Data[dataIndex++])
					|| !isBase64Char(base64Data[dataIndex++])
					|| !isBase64Char(base64Data[dataIndex++])
					|| !isBase64Char(base64Data[dataIndex++])) {
				return null;
			}
			// decode the data
			d1 = DECODE_TABLE[base64Data[dataIndex - 4]];
			d2 = DECODE_TABLE[base64Data[dataIndex - 3]];
			d3 = DECODE_TABLE[base64Data[dataIndex - 2]];
			d4 = DECODE_TABLE[base64Data[dataIndex - 1]];
			// re-combine into original octets
			b1 = (byte) ((d1 << 2) | (d2 >> 4));
			b2 = (byte) (((d2 & 0xF) << 4) | ((d3 >> 2) & 0xF));
			b3 = (byte) ((d3 << 6) | d4);
			// add to data
			decodedData[encodedIndex++] = b1;
			decodedData[encodedIndex++] = b2;
			decodedData[encodedIndex++] = b3;
		}
		if (!isBase64Char(base64Data[dataIndex++])
				|| !isBase64Char(base64Data[dataIndex++])) {
			return null;
		}
		d1 = DECODE_TABLE[base64Data[dataIndex - 2]];
		d2 = DECODE_TABLE[base64Data[dataIndex - 1]];
		char c3 = base64Data[dataIndex++];
		char c4 = base64Data[dataIndex++];
		if (!isBase64Char(c3) || !isBase64Char(c4)) {
			// the buffer contains =
			if (isPadding(c3) && isPadding(c4)) {
				// the unused low 4 bits must be zero
				if ((d2 & 0xf) == 0) {
					byte[] lastData = new byte[i * 3 + 1];
					System.arraycopy(decodedData, 0, lastData, 0, i * 3);
					lastData[encodedIndex] = (byte) ((d1 << 2) | (d2 >> 4));
					return lastData;
				} else {
					return null;
				}
			} else if (!isPadding(c3) && isPadding(c4)) {
				d3 = DECODE_TABLE[c3];
				if ((d3 & 3) == 0) {
					byte[] decodedData2 = new byte[(i) * 3 + 2];
					System.arraycopy(decodedData, 0, decodedData2, 0, i * 3);
					b1 = (byte) ((d1 << 2) | (d2 >> 4));
					b2 = (byte) (((d2 & 0xf) << 4) | (d3 >> 2) & 0xf);
					decodedData2[encodedIndex] = b1;
					decodedData2[encodedIndex + 1] = b2;
					return decodedData2;
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		d3 = DECODE_TABLE[c3];
		d4 = DECODE_TABLE[c4];
		// re-combine into original octets
		b1 = (byte) ((d1 << 2) | (d2 >> 4));
		b2 = (byte) (((d2 & 0xf) << 4) | ((d3 >> 2) & 0xf));
		b3 = (byte) ((d3 << 6) | d4);
		// add to data
		decodedData[encodedIndex++] = b1;
		decodedData[encodedIndex++] = b2;
		decodedData[encodedIndex++] = b3;
		return decodedData;
	}

	private static boolean isPadding(char octect) {
		return octect == PAD_CHAR;
	}

	/**
	 * Tests a given character to see if it is a valid Base64 character.
	 * 
	 * @param c
	 *            The character to test.
	 * @return True if the character is in the Base64 alphabet.
	 */
	private static boolean isBase64Char(char c) {
		return c < 128 && DECODE_TABLE[c] != -1;
	}

}
