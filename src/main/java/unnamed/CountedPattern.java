/*
 * Pairs a PatternInfo with a counter that starts at zero and rises by one per increment call,
 * handing row and column to the two-int DataCharacter constructor.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;

final class CountedPattern extends DataCharacter {

    private final PatternInfo pattern;
    private int count;

    CountedPattern(int row, int column, PatternInfo pattern) {
        super(row, column);
        this.pattern = pattern;
    }

    int getCount() {
        return count;
    }

    PatternInfo getPattern() {
        return pattern;
    }

    void increment() {
        count++;
    }
}
