/*
 * Abstract base that gives subclasses a public, mutable long timestamp, which is 0 until something
 * sets it.
 */
package unnamed;

public abstract class TimestampedBase {
    public long timestamp;
}
