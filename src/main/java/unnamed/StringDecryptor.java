/*
 * Decodes a stored string by handing it to one shared XorStringDecoder with a fixed key string.
 */
package unnamed;

/**
 * 字符串解密器
 */
public final class StringDecryptor {

    /**
     * 使用异或算法作为解码器
     */
    private static final XorStringDecoder decoder = new XorStringDecoder();

    public static String decrypt(String str) {
        return decoder.decodeString(str, "");
    }
}
