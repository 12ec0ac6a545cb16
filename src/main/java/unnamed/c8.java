/*
 * One-dimensional barcode reader built on ZXing's OneDReader. Its 48-character alphabet lines up,
 * index by index, with NARROW_WIDE_PATTERNS. The helpers work on run lengths of bars and spaces.
 * findAsteriskPattern scans a row for the '*' pattern, toNarrowWidePattern turns six widths into a
 * bit pattern, patternToChar maps a pattern to its character, and checkChecksums checks the two
 * trailing check characters with weighted sums modulo 47.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public final class c8 extends OneDReader {

    // 每个字符对应的条空宽度编码，下标与字符表一致
    private static final int[] NARROW_WIDE_PATTERNS = {276, 328, 324, 322, 296, 292, 290, 336, 274, 266, 424, 420,
            418, 404, 402, 394, 360, 356, 354, 308, 282, 344, 332, 326, 300, 278, 436, 434, 428, 422, 406, 410, 364,
            358, 310, 314, 302, 468, 466, 458, 366, 374, 430, 294, 474, 470, 306, 350};

    // 字符表
    private static final char[] ALPHABET_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".toCharArray();
    /**
     * Index 47 is '*', the last character of the alphabet, so this is the encoding that
     * findAsteriskPattern looks for.
     */
    private static final int ASTERISK_ENCODING = NARROW_WIDE_PATTERNS[47];

    private final StringBuilder decodeRowResult;
    private final int[] counters;

    public c8() {
        decodeRowResult = new StringBuilder(20);
        counters = new int[6];
    }

    @Override
    public native Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException;

    private static native String i(CharSequence encoded) throws FormatException;

    /**
     * The second-to-last character is checked against all characters before it, with weights
     * cycling up to 20. The last character is then checked against all characters before it, the
     * first check character included, with weights up to 15.
     */
    private static void checkChecksums(CharSequence result) throws ChecksumException {
        int length = result.length();
        checkOneChecksum(result, length - 2, 20);
        checkOneChecksum(result, length - 1, 15);
    }

    /**
     * Example: for "12X" with checkPosition 2 and weightMax 20, '2' (index 2) gets weight 1 and
     * '1' (index 1) gets weight 2. The total is 4, so the check character must be '4'; 'X' fails
     * and the exception is thrown.
     */
    private static void checkOneChecksum(CharSequence result, int checkPosition, int weightMax)
            throws ChecksumException {
        int total = 0;
        int weight = 1;
        for (int i = checkPosition - 1; i >= 0; i--) {
            total += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(result.charAt(i)) * weight;
            if (++weight > weightMax) {
                weight = 1;
            }
        }
        if (result.charAt(checkPosition) != ALPHABET_STRING[total % 47]) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    /**
     * Returns the start and end offsets of the first '*' pattern, tracking six alternating runs
     * that begin with a bar at the first set bit. Throws NotFoundException if the row ends first.
     */
    private int[] findAsteriskPattern(BitArray row) throws NotFoundException {
        int width = row.getSize();
        int rowOffset = row.getNextSet(0);
        Arrays.fill(counters, 0);
        int[] theCounters = counters;
        int counterLength = theCounters.length;
        int patternStart = rowOffset;
        boolean isWhite = false;
        int counterPosition = 0;
        for (int i = rowOffset; i < width; i++) {
            if (row.get(i) ^ isWhite) {
                theCounters[counterPosition]++;
            } else {
                if (counterPosition == counterLength - 1) {
                    if (toNarrowWidePattern(theCounters) == ASTERISK_ENCODING) {
                        return new int[]{patternStart, i};
                    }
                    // No match here: the oldest bar and space are dropped, the start moves past
                    // their widths and the newest four runs are kept, so the window slides by one
                    // bar-and-space pair at a time.
                    patternStart += theCounters[0] + theCounters[1];
                    // Slide counters back by two
                    System.arraycopy(theCounters, 2, theCounters, 0, counterLength - 2);
                    theCounters[counterLength - 2] = 0;
                    theCounters[counterLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                theCounters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    private static char patternToChar(int encoding) throws NotFoundException {
        for (int i = 0; i < NARROW_WIDE_PATTERNS.length; i++) {
            if (NARROW_WIDE_PATTERNS[i] == encoding) {
                return ALPHABET_STRING[i];
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    // 将各段宽度按9个模块归一化后压成位模式，条为1、空为0；宽度超出1..4时返回-1
    private static int toNarrowWidePattern(int[] counters) {
        int max = counters.length;
        int sum = 0;
        for (int counter : counters) {
            sum += counter;
        }
        int pattern = 0;
        for (int i = 0; i < max; i++) {
            // Each width is scaled to a 9-module total in 8.8 fixed point and rounded. For
            // example, counters {2,2,2,2,2,8} sum to 18, so each 2 scales to 256 (1 unit) and 8
            // scales to 1024 (4 units). That gives runs of 1,1,1,1,1,4 and the pattern 101010000
            // in binary, which is 336.
            int scaled = (counters[i] << 8) * 9 / sum;
            int scaledUnits = scaled >> 8;
            if ((scaled & 0xFF) > 127) {
                scaledUnits++;
            }
            if (scaledUnits < 1 || scaledUnits > 4) {
                return -1;
            }
            if ((i & 1) == 0) {
                for (int j = 0; j < scaledUnits; j++) {
                    pattern = (pattern << 1) | 1;
                }
            } else {
                pattern <<= scaledUnits;
            }
        }
        return pattern;
    }

}
