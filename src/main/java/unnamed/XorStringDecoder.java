/*
 * Turns an encoded string into text: StringBytesDecoder.toBytes, called with argument 2, produces
 * the bytes, each byte is XORed with the key's characters in a repeating cycle, and the result is
 * read as UTF-8.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 使用异或算法解码字符串
 */
public final class XorStringDecoder {

    /**
     * 异或算法
     * @param bytes 待解码的数组
     * @param keyStr 密钥串
     * @return 返回解码后的数组
     */
    private static byte[] xorBytes( byte[] bytes, String keyStr) {
        // Works in place: the array passed in is changed and returned, not copied.
        byte[] bs = bytes;
        int strLen = bs.length;
        int keyLen = keyStr.length();
        int i = 0;
        int k = 0;
        while (i < strLen) {
            // The key index wraps around. With a 3-character key, bytes 0 to 4 use key indices 0,
            // 1, 2, 0, 1. Only the low 8 bits of each XOR survive the byte cast.
            if (k >= keyLen) {
                k = 0;
            }
            bs[i] = (byte) (bs[i] ^ keyStr.charAt(k));
            i++;
            k++;
        }
        return bs;
    }

    /**
     * 解码
     * @param str 经过编码的字符串
     * @param keyStr 密钥串
     * @return 返回解码后的字符串
     */
    public String decodeString(String str, String keyStr) {
        try {
            return new String(xorBytes(StringBytesDecoder.toBytes(str, 2), keyStr), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 is reported unsupported; it decodes with the platform default
            // charset.
            return new String(xorBytes(StringBytesDecoder.toBytes(str, 2), keyStr));
        }
    }
}
