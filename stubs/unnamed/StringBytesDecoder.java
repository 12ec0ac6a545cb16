package unnamed;

/**
 * Stand-in for the missing decoder of the app's hidden strings, which this project does not rebuild: it decodes
 * nothing and gives no bytes, so every hidden string reads as empty.
 */
public final class StringBytesDecoder {

    public static byte[] toBytes(String str, int flags) {
        return new byte[0];
    }
}
