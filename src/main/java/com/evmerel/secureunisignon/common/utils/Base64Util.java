/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet and
 * '=' padding. A static block fills both lookup tables once at class load. encode turns each three
 * input bytes into four characters, then pads a one- or two-byte tail. decode strips spaces, tabs,
 * CR and LF in place, decodes every full group but the last, and then validates the last group's
 * padding. Both methods return null on null input, and decode also returns null on malformed text
 * instead of throwing.
 */
package com.evmerel.secureunisignon.common.utils;

/**
 * Base64 工具类
 */
public final class Base64Util {

    /**
     * Covers every 7-bit code. isBase64Char checks char < 16 * 8 = 128 before indexing, so chars
     * above 127 are rejected without reading past this table.
     */
    private static final int DECODE_TABLE_SIZE = 128;

    private static final int ENCODE_TABLE_SIZE = 64;

    /**
     * 每 3 bytes 就是 24 bits 为一组
     */
    private static final int BITS_PER_GROUP = 24;

    /**
     * 每 1 bytes 就是 8 bits
     */
    private static final int BITS_PER_BYTE = 8;

    /**
     * 两个字节是16bit
     */
    private static final int BITS_PER_TWO_BYTES = 16;

    /**
     * 每组表示四个字符
     */
    private static final int CHARS_PER_GROUP = 4;

    /**
     * 符号位掩码
     */
    private static final int SIGN_MASK = -128;

    /**
     * 填充字符
     */
    private static final char PAD_CHAR = '=';

    private static final boolean WRAP_LINES = false;

    /**
     * 解码表
     */
    private static final byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];

    /**
     * 编码表
     */
    private static final char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];
    static {
        // 初始化解码表，全部设置为 byte -1
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            // -1 marks a character outside the alphabet, and isBase64Char relies on this sentinel.
            DECODE_TABLE[i] = -1;
        }
        // 初始化解码表
        for (int i = 'Z'; i >= 'A'; i--) {
            // 'A' maps to 0, 'a' to 26 and '0' to 52, so together with '+' and '/' the values run
            // 0 to 63.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // '+' 表示 byte 62
        DECODE_TABLE['+'] = 62;

        // '/' 表示 byte 63
        DECODE_TABLE['/'] = 63;

        // 初始化编码表
        for (int i = 0; i <= 25; i++) {
            // Built as the inverse of DECODE_TABLE: for every alphabet character c,
            // ENCODE_TABLE[DECODE_TABLE[c]] == c.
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

    private static boolean isWhitespace(char octect) {
        // 判断是否为空白符 ' ', '\r', '\n', '\t'
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    private static boolean isPadding(char octect) {
        // 判断 char 是不是等于 '='
        return (octect == PAD_CHAR);
    }

    /**
     * 判断 char 是不是在解码表里面有
     */
    private static boolean isBase64Char(char octect) {
        // 在ASCII范围内，并且其在解码表里面不等于 -1
        return (octect < BITS_PER_TWO_BYTES * BITS_PER_BYTE && DECODE_TABLE[octect] != -1);
    }

    /**
     * 编码
     *
     * @param binaryData 原始数据
     * @return Base64 字符串，数据为 null 时返回 null
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // 每 3 个字节为一组编码
        // bytes 数组长度 * 8bit 得到总的 bits 位
        int lengthDataBits = binaryData.length * BITS_PER_BYTE;
        // 不足24位的剩余位数
        int fewerThan24bits = lengthDataBits % BITS_PER_GROUP;

        // 计算得到完整的组数
        int numberTriplets = lengthDataBits / BITS_PER_GROUP;
        // 编码后的组数
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;

        char encodedData[];
        // Example: 5 bytes give 40 bits, 40 % 24 = 16 left over and 1 full triplet, so 2 quartets
        // and 8 output chars. The leftover is always 0, 8 or 16 bits.
        encodedData = new char[numberQuartet * 4];

        // 数据
        byte k = 0;
        byte l = 0;
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;

        int encodedIndex = 0;
        int dataIndex = 0;

        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];

            // l keeps the low 4 bits of b2, which become the high bits of the third character. k
            // keeps the low 2 bits of b1, which become the high bits of the second character.
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Java's >> on a negative byte copies the sign bit, and the XOR clears those copies.
            // For b1 = -1: -1 >> 2 = -1, XOR 0xc0 leaves ...3f, and the cast keeps 63.
            // Non-negative bytes shift normally.
            byte val1 = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & SIGN_MASK) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = (b3 & SIGN_MASK) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

            // Worked example: bytes 77, 97, 110 give indices 19, then 6 | 1 << 4 = 22, then 1 << 2
            // | 1 = 5, then 110 & 0x3f = 46, which read "TWFu".
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[l << 2 | val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[0x3f & b3];
        }

        // A 16-bit tail is two bytes and gives three characters plus one '='. An 8-bit tail is one
        // byte and gives two characters plus "==". A zero tail adds nothing.
        switch (fewerThan24bits) {
            case BITS_PER_TWO_BYTES:
                b1 = binaryData[dataIndex++];
                b2 = binaryData[dataIndex];
                l = (byte) (b2 & 0x0f);
                k = (byte) (b1 & 0x03);

                byte val1 = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                byte val2 = (b2 & SIGN_MASK) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

                encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
                // The absent third byte counts as zero bits, so only l fills this character; bytes
                // 77, 97 end as "TWE=".
                encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
                encodedData[encodedIndex++] = PAD_CHAR;
                break;
            case BITS_PER_BYTE:
                b1 = binaryData[dataIndex];
                k = (byte) (b1 & 0x03);

                val1 = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
                encodedData[encodedIndex++] = ENCODE_TABLE[val1];
                // Byte 77 gives 19, then k = 1 shifted to 16, so the output is "TQ==".
                encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
                encodedData[encodedIndex++] = PAD_CHAR;
                encodedData[encodedIndex++] = PAD_CHAR;
                break;
            default:
                break;
        }
        return new String(encodedData);
    }

    /**
     * 解码
     *
     * @param encoded Base64 字符串
     * @return 解码后的数据，无效数据时返回 null
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // toCharArray yields a fresh array, so the in-place compaction by removeWhitespace leaves
        // the caller's string untouched.
        char[] base64Data = encoded.toCharArray();
        // 移除 "\r\n\t "空白符
        int len = removeWhitespace(base64Data);

        // The count ignores whitespace, so "TQ==\n" has length 4 after removal and passes.
        if (len % CHARS_PER_GROUP != 0) {
            // 得到最后Base64字符串的长度，如果不是 4 的倍数，可以判断为无效数据
            return null;
        }
        // 计算得到组数
        int numberQuadruple = (len / CHARS_PER_GROUP);

        // Empty or all-whitespace input decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        // 解码后得到的 bytes 数组，虽然 Base64字符串最多4个为一组，
        // 但是考虑到会有填充的“==”，所以这里按照 3个byte为一组来设置最大长度，
        // 输出时再舍去多余的部分
        byte decodedData[] = new byte[numberQuadruple * 3];

        char b1 = 0;
        char b2 = 0;
        char b3 = 0;
        char b4 = 0;

        int encodedIndex = 0;
        int dataIndex = 0;

        int i;
        // Every group but the last may hold only alphabet characters. An '=' here fails
        // isBase64Char and makes decode return null. The short-circuit also stops DECODE_TABLE
        // from being indexed with an unchecked char.
        for (i = 0; i < numberQuadruple - 1; i++) {
            if (!isBase64Char(b1 = base64Data[dataIndex++])
                    || !isBase64Char(b2 = base64Data[dataIndex++])
                    || !isBase64Char(b3 = base64Data[dataIndex++])
                    || !isBase64Char(b4 = base64Data[dataIndex++])) {
                return null;
            }

            byte d1 = DECODE_TABLE[b1];
            byte d2 = DECODE_TABLE[b2];
            byte d3 = DECODE_TABLE[b3];
            byte d4 = DECODE_TABLE[b4];

            // 第一个字节为 d1 的6位 加上 d2 的高2位
            decodedData[encodedIndex++] = (byte) (d1 << 2 | d2 >> 4);
            // 第二个字节为 d2 的低4位 加上 d3 的高4位
            decodedData[encodedIndex++] = (byte) ((d2 & 0xf) << 4 | (d3 >> 2 & 0xf));
            // 第三个字节为 d3 的低2位 加上 d4 的6位
            decodedData[encodedIndex++] = (byte) (d3 << 6 | d4);
        }

        // The last group needs two real characters. After the loop, i is numberQuadruple - 1 and
        // encodedIndex is i * 3, which the tail code uses as its write position.
        if (!isBase64Char(b1 = base64Data[dataIndex++])
                || !isBase64Char(b2 = base64Data[dataIndex++])) {
            return null;
        }

        b3 = base64Data[dataIndex++];
        b4 = base64Data[dataIndex++];
        // With no padding, the final group fills three bytes and the full-size decodedData is
        // returned.
        if (isBase64Char(b3) && isBase64Char(b4)) {
            byte d1 = DECODE_TABLE[b1];
            byte d2 = DECODE_TABLE[b2];
            byte d3 = DECODE_TABLE[b3];
            byte d4 = DECODE_TABLE[b4];
            decodedData[encodedIndex++] = (byte) (d1 << 2 | d2 >> 4);
            decodedData[encodedIndex++] = (byte) ((d2 & 0xf) << 4 | (d3 >> 2 & 0xf));
            decodedData[encodedIndex++] = (byte) (d3 << 6 | d4);
        } else if (isPadding(b3) && isPadding(b4)) {
            // With "==", only the top 2 of b2's 6 bits are data, so any low bit set means
            // non-canonical input and is rejected. Example "TQ==": 'T' = 19, 'Q' = 16, 16 & 0xf =
            // 0, output byte 19 << 2 | 16 >> 4 = 77.
            if ((DECODE_TABLE[b2] & 0xf) != 0) {
                return null;
            }

            // 最后一组只有1个字节
            byte[] tmp = new byte[i * 3 + 1];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[encodedIndex] = (byte) (DECODE_TABLE[b1] << 2 | DECODE_TABLE[b2] >> 4);

            return tmp;
        } else if (isBase64Char(b3) && isPadding(b4)) {
            // With one '=', b3's low 2 bits are outside the data and must be zero. Example "TWE=":
            // 'E' = 4 passes, and the bytes become 19 << 2 | 22 >> 4 = 77 and 6 << 4 | 4 >> 2 =
            // 97.
            if ((DECODE_TABLE[b3] & 0x3) != 0) {
                return null;
            }

            // 最后一组只有2个字节
            byte[] tmp = new byte[i * 3 + 2];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[encodedIndex++] = (byte) (DECODE_TABLE[b1] << 2 | DECODE_TABLE[b2] >> 4);
            tmp[encodedIndex] = (byte) ((DECODE_TABLE[b2] & 0xf) << 4 | DECODE_TABLE[b3] >> 2 & 0xf);

            return tmp;
        } else {
            // Reached for '=' followed by a data character, or for any other non-alphabet
            // character in the last two places.
            return null;
        }

        return decodedData;
    }

    /**
     * 移除空白符 "\r\n\t "，返回剩余字符数
     */
    private static int removeWhitespace(char[] data) {
        // Kept chars slide to the front, and the returned count marks the valid prefix. Entries
        // past it keep stale chars, which decode never reads.
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
