/*
 * Value holder for a matched pattern: its index, its counts array and two points marking start and
 * end on one row. Equality and hashing come from the index alone.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public final class PatternInfo {

    private final int index;
    private final int[] counts;
    private final ResultPoint[] points;


    public PatternInfo(int index, int[] counts, int start, int end, int rowNumber) {
        this.index = index;
        // Keeps the caller's array itself, so later writes to it show through getCounts.
        this.counts = counts;
        points = new ResultPoint[2];
        points[0] = new ResultPoint(start, rowNumber);
        points[1] = new ResultPoint(end, rowNumber);
    }

    public ResultPoint[] getPoints() {
        return points;
    }

    public int[] getCounts() {
        return counts;
    }

    public int getIndex(){
        return index;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PatternInfo)) {
            return false;
        }
        PatternInfo that = (PatternInfo) o;
        // Counts and points are ignored, so two patterns with the same index are equal and
        // collapse to one entry in hash-based sets.
        return index == that.index;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
