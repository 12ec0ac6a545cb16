package unnamed;

final class CountedPattern extends IntPoint {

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
