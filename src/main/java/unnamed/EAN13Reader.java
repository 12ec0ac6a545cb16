/*
 * An EAN-13 reader for ZXing rows whose middle-decoding step is native. The helper turns a pattern
 * value into the implicit leading digit.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

public final class EAN13Reader extends OneDReader {
    static final int[] FIRST_DIGIT_ENCODINGS = new int[]{0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
    private final int[] counters = new int[4];

    public EAN13Reader() {
    }

    @Override
    protected native int k(BitArray row, int[] range, StringBuilder resultString) throws NotFoundException;

    @Override
    BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_13;
    }

    /**
     * Looks lgPatternFound up in FIRST_DIGIT_ENCODINGS and prepends the matching index d as the
     * character '0'+d. For example, 13 sits at index 2, so '2' is inserted at the front. No match
     * throws NotFoundException.
     */
    private static void determineFirstDigit(StringBuilder resultString, int lgPatternFound) throws NotFoundException {
        for(int d = 0; d < 10; ++d) {
            if (lgPatternFound == FIRST_DIGIT_ENCODINGS[d]) {
                resultString.insert(0, (char)(48 + d));
                return;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }
}
