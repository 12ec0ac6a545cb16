/*
 * Finds candidate point sets in an image's black matrix, with the scanning done by native methods.
 * decode retries on a 180-degree rotated copy when the first pass finds nothing. detectPoints runs
 * two pattern scans, the second starting from a point found by the first, and scatters both
 * results into a fixed eight-slot array.
 */
package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import java.util.List;
import java.util.Map;

public final class RssPatternDetector {

    private static final int[] EVEN_INDEX_MAP = {0, 4, 1, 5};
    private static final int[] ODD_INDEX_MAP = {6, 2, 7, 3};
    private static final int[] LEFT_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] RIGHT_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Copies source[i] into target[indexes[i]]; source must hold at least indexes.length items.
     */
    private static void remapPoints(ResultPoint[] target, ResultPoint[] source, int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            target[indexes[i]] = source[i];
        }
    }

    public static DetectorResult decode(com.google.zxing.BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException {
        com.google.zxing.common.BitMatrix bitMatrix = image.getBlackMatrix();
        List<ResultPoint[]> candidates = c(multiple, bitMatrix);
        if (candidates.isEmpty()) {
            // retry on a rotated copy
            bitMatrix = bitMatrix.clone();
            bitMatrix.rotate180();
            candidates = c(multiple, bitMatrix);
        }
        // After the retry the returned matrix is the rotated one, so the points match its
        // coordinates.
        return new DetectorResult(bitMatrix, candidates);
    }

    private static ResultPoint[] detectPoints(com.google.zxing.common.BitMatrix matrix, int startRow, int startColumn) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        ResultPoint[] result = new ResultPoint[8];
        // Left-pattern results fill slots 0, 4, 1, 5 in that order; a point in slot 4 moves the
        // second scan's start to its column x and row y, otherwise the original start is reused.
        remapPoints(result, e(matrix, height, width, startRow, startColumn, LEFT_PATTERN), EVEN_INDEX_MAP);
        if (result[4] != null) {
            startColumn = (int) result[4].getX();
            startRow = (int) result[4].getY();
        }
        remapPoints(result, e(matrix, height, width, startRow, startColumn, RIGHT_PATTERN), ODD_INDEX_MAP);
        return result;
    }

    private static int computeMismatch(int[] counters, int[] pattern, int maxIndividualVariance) {
        int variance;
        int numCounters = counters.length;
        int index = 0;
        int patternLength = 0;
        int total = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // Fewer pixels than pattern modules cannot match.
        if (total < patternLength) {
            return Integer.MAX_VALUE;
        }
        // Fixed point with 8 fractional bits: counters {3,2,6,5,2} against {1,1,3,3,1} give unit
        // 18*256/9 = 512, limit 512*199 >> 8 = 398, run variances 256, 0, 0, 256, 0, and result
        // 512/18 = 28.
        int unitBarWidth = (total << 8) / patternLength;
        int maxVariance = (unitBarWidth * maxIndividualVariance) >> 8;
        int totalVariance = 0;
        while (index < numCounters) {
            int counter = counters[index] << 8;
            int scaledPattern = pattern[index] * unitBarWidth;
            if (counter > scaledPattern) {
                variance = counter - scaledPattern;
            } else {
                variance = scaledPattern - counter;
            }
            // One run beyond the limit rejects the whole window.
            if (variance > maxVariance) {
                return Integer.MAX_VALUE;
            }
            totalVariance += variance;
            index++;
        }
        return totalVariance / total;
    }

    private static native List<ResultPoint[]> c(boolean multiple, com.google.zxing.common.BitMatrix bitMatrix);

    private static native int[] d(com.google.zxing.common.BitMatrix matrix, int column, int row, int width, boolean whiteFirst, int[] pattern, int[] counters);

    private static native ResultPoint[] e(com.google.zxing.common.BitMatrix matrix, int height, int width, int startRow, int startColumn, int[] pattern);
}
