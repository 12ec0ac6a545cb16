/*
 * Serves as the base for zxing one-dimensional readers. It holds reusable scratch arrays: four
 * start counts, eight counters plus two four-entry halves, and matching float deviations. Static
 * helpers sum run widths, nudge a count up or down by the largest or smallest deviation, pick the
 * first pattern that matches, and test a width ratio. The getters return the same array instances
 * on every call, so subclasses share and overwrite their contents between uses.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

public abstract class BarcodePatternReader extends OneDReader {
    private final int[] startCounts = new int[4];
    private final int[] counters = new int[8];
    private final float[] startDeviations = new float[4];
    private final float[] deviations = new float[4];
    /**
     * leftCounts and rightCounts each hold half of counters, four entries apiece.
     */
    private final int[] leftCounts = new int[this.counters.length / 2];
    private final int[] rightCounts = new int[this.counters.length / 2];

    /**
     * Adds one to the count whose deviation is largest, keeping the earliest index on ties; for
     * example, deviations {0.2, 0.5, 0.5, 0.1} raise counts[1]. Only counts.length entries are
     * scanned, so deviations must be at least that long.
     */
    protected static void incrementMax(int[] counts, float[] deviations) {
        int max = 0;
        float maxVariance = deviations[0];
        for (int i = 1; i < counts.length; i++) {
            if (deviations[i] > maxVariance) {
                maxVariance = deviations[i];
                max = i;
            }
        }
        counts[max] = counts[max] + 1;
    }

    // 返回第一个与计数匹配的模式下标，没有匹配时抛出异常
    protected static int findBestPattern(int[] counts, int[][] patterns) throws NotFoundException {
        for (int i = 0; i < patterns.length; i++) {
            // 115 is passed as the per-element limit and any total under 51 is accepted. The first
            // pattern that passes is returned, not necessarily the closest one.
            if (patternMatchVariance(counts, patterns[i], 115) < 51) {
                return i;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Subtracts one from the count with the smallest deviation, keeping the earliest index on
     * ties. The result is not clamped, so a count can drop to zero or below.
     */
    protected static void decrementMin(int[] counts, float[] deviations) {
        int min = 0;
        float minVariance = deviations[0];
        for (int i = 1; i < counts.length; i++) {
            if (deviations[i] < minVariance) {
                minVariance = deviations[i];
                min = i;
            }
        }
        counts[min] = counts[min] - 1;
    }

    protected static int sum(int[] array) {
        int count = 0;
        for (int a : array) {
            count += a;
        }
        return count;
    }

    /**
     * Returns true when the first two counts make up between 0.7916667 and 0.89285713 of the
     * four-count total and the widest count is under ten times the narrowest. For example, {8, 9,
     * 2, 2} gives 17/21 ≈ 0.81, and 9 < 20, so it is true. All-zero counts give NaN, which fails
     * the range test and returns false.
     */
    protected static boolean isCenterPattern(int[] counts) {
        boolean isCenter = false;
        int firstTwoSum = counts[0] + counts[1];
        float ratio = (float) firstTwoSum / (firstTwoSum + counts[2] + counts[3]);
        if (ratio >= 0.7916667f && ratio <= 0.89285713f) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int counter : counts) {
                if (counter > max) {
                    max = counter;
                }
                if (counter < min) {
                    min = counter;
                }
            }
            if (max < 10 * min) {
                isCenter = true;
            }
        }
        return isCenter;
    }

    protected final int[] getCounters() {
        return this.counters;
    }

    protected BarcodePatternReader() {
    }

    protected final int[] getStartCounts() {
        return this.startCounts;
    }

    protected final int[] getRightCounts() {
        return this.rightCounts;
    }

    protected final float[] getDeviations() {
        return this.deviations;
    }

    protected final int[] getLeftCounts() {
        return this.leftCounts;
    }

    protected final float[] getStartDeviations() {
        return this.startDeviations;
    }
}
