/*
 * Locates the start and end guards of an interleaved one-dimensional barcode row and decodes its
 * digit pairs; decodeRow itself is native. findFinderPattern scans from the first dark pixel for
 * four equal runs, stores a quarter of their width as the module size and checks the light margin
 * before them. findOuterFinder then reverses the row, finds a narrow-narrow-wide guard from the
 * far end, checks its margin with that module size and maps the span back. findFinderPattern must
 * run first: while moduleSize is still -1, every quiet-zone check throws. decodeDigits reads ten
 * runs at a time, bars giving one digit and spaces the next.
 */
package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.oned.OneDReader;

import java.util.Map;

public final class BarcodeFinderReader extends OneDReader {

    /**
     * Five run widths per digit, two wide and three narrow in every row; the row index is the
     * digit value that findBestMatchIndex returns.
     */
    static final int[][] FINDER_PATTERNS = {
            {1, 1, 3, 3, 1},   // 0
            {3, 1, 1, 1, 3},   // 1
            {1, 3, 1, 1, 3},   // 2
            {3, 3, 1, 1, 1},   // 3
            {1, 1, 3, 1, 3},   // 4
            {3, 1, 3, 1, 1},   // 5
            {1, 3, 3, 1, 1},   // 6
            {1, 1, 1, 3, 3},   // 7
            {3, 1, 1, 3, 1},   // 8
            {1, 3, 1, 3, 1},   // 9
    };

    private static final int[] OUTSIDE_WIDTHS = {6, 8, 10, 12, 14};
    private static final int[] FINDER_START_PATTERN = {1, 1, 1, 1};
    private static final int[] FINDER_GUARD_PATTERN = {1, 1, 3};
    /**
     * Pixels per narrow run, set by findFinderPattern and read by validateQuietZone.
     */
    private int moduleSize;

    public BarcodeFinderReader() {
        this.moduleSize = -1;
    }

    @Override
    public native Result decodeRow(int rowNumber, com.google.zxing.common.BitArray row, Map<DecodeHintType, ?> hints)
            throws FormatException, NotFoundException;

    private static int findBestMatchIndex(int[] counters) throws NotFoundException {
        int bestMatch = -1;
        int length = FINDER_PATTERNS.length;
        // Only variances below 107 count; the strict comparison keeps the lower index on ties, and
        // no match at all throws.
        int bestVariance = 107;
        for (int index = 0; index < length; index++) {
            int variance = OneDReader.patternMatchVariance(counters, FINDER_PATTERNS[index], 199);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = index;
            }
        }
        if (bestMatch < 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return bestMatch;
    }

    private static void decodeDigits(com.google.zxing.common.BitArray row, int payloadStart, int payloadEnd, StringBuilder result) throws NotFoundException {
        int[] counterDigitPair = new int[10];
        int[] counterBlack = new int[5];
        int[] counterWhite = new int[5];
        while (payloadStart < payloadEnd) {
            // Runs alternate starting with the colour at payloadStart; even slots go to the first
            // digit and odd slots to the second, so widths {2,2,6,6,2} in the even slots give '0'
            // (0 + 48).
            OneDReader.recordPattern(row, payloadStart, counterDigitPair);
            for (int k = 0; k < 5; k++) {
                int twoK = k * 2;
                counterBlack[k] = counterDigitPair[twoK];
                counterWhite[k] = counterDigitPair[twoK + 1];
            }
            result.append((char) (findBestMatchIndex(counterBlack) + 48));
            result.append((char) (findBestMatchIndex(counterWhite) + 48));
            // Advance past all ten runs; the loop ends once payloadStart reaches or passes
            // payloadEnd.
            for (int index = 0; index < 10; index++) {
                payloadStart += counterDigitPair[index];
            }
        }
    }

    private static int[] findPattern(com.google.zxing.common.BitArray row, int rowOffset, int[] pattern) throws NotFoundException {
        int patternLength = pattern.length;
        int[] counters = new int[patternLength];
        int width = row.getSize();
        int counterPosition = 0;
        int patternStart = rowOffset;
        boolean isWhite = false;
        while (rowOffset < width) {
            // XOR with isWhite tells whether the pixel continues the current run; counting starts
            // with a dark run.
            if (row.get(rowOffset) ^ isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else {
                int lastPosition = patternLength - 1;
                // On the colour change after the last run, test the window; on failure drop its
                // first bar and space, shift the rest left and keep counting, so every candidate
                // starts on a bar. A match returns start and the first pixel after the last run; a
                // pattern ending at the row end is never reported.
                if (counterPosition == lastPosition) {
                    if (OneDReader.patternMatchVariance(counters, pattern, 199) < 107) {
                        return new int[]{patternStart, rowOffset};
                    }
                    patternStart += counters[0] + counters[1];
                    int remaining = patternLength - 2;
                    System.arraycopy(counters, 2, counters, 0, remaining);
                    counters[remaining] = 0;
                    counters[lastPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            rowOffset++;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    private static int findStartOffset(com.google.zxing.common.BitArray row) throws NotFoundException {
        int width = row.getSize();
        // getNextSet returns the row size when no dark pixel exists.
        int endStart = row.getNextSet(0);
        if (endStart == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        return endStart;
    }

    private void validateQuietZone(com.google.zxing.common.BitArray row, int startPattern) throws NotFoundException {
        // Ten modules of light pixels are required before the pattern, capped at the distance to
        // the row edge: module size 3 with start 50 checks pixels 20 to 49, while start 22 checks
        // all of 0 to 21.
        int quietCount = this.moduleSize * 10;
        if (quietCount >= startPattern) {
            quietCount = startPattern;
        }
        int position = startPattern - 1;
        while (quietCount > 0 && position >= 0 && !row.get(position)) {
            quietCount--;
            position--;
        }
        if (quietCount != 0) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    int[] findOuterFinder(com.google.zxing.common.BitArray row) throws NotFoundException {
        // Reversing makes the trailing guard the first dark pattern; the finally block restores
        // the row whether or not a match is found.
        row.reverse();
        try {
            int[] endPattern = findPattern(row, findStartOffset(row), FINDER_GUARD_PATTERN);
            validateQuietZone(row, endPattern[0]);
            int start = endPattern[0];
            // Reversed [s, e) maps back to [size - e, size - s): in a 100-pixel row, [5, 10)
            // becomes [90, 95).
            endPattern[0] = row.getSize() - endPattern[1];
            endPattern[1] = row.getSize() - start;
            return endPattern;
        } finally {
            row.reverse();
        }
    }

    int[] findFinderPattern(com.google.zxing.common.BitArray row) throws NotFoundException {
        int[] startPattern = findPattern(row, findStartOffset(row), FINDER_START_PATTERN);
        // Four one-module runs, so [10, 22) gives module size 12 >> 2 = 3.
        this.moduleSize = (startPattern[1] - startPattern[0]) >> 2;
        validateQuietZone(row, startPattern[0]);
        return startPattern;
    }
}
