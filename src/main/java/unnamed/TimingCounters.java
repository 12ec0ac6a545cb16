/*
 * Holds four public long counters, each starting at zero.
 */
package unnamed;

public abstract class TimingCounters {
    public long first = 0;
    public long second = 0;
    public long third = 0;
    public long fourth = 0;
}
