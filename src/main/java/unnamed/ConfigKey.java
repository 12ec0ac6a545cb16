/*
 * An immutable key made of two data characters, pattern info and a flag, with value equality so it
 * can serve as a map or set key.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;

final class ConfigKey {
    private final DataCharacter first;
    private final DataCharacter second;
    private final PatternInfo third;
    private final boolean flag;

    ConfigKey(DataCharacter first, DataCharacter second, PatternInfo third, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Equality that handles nulls: two nulls are equal, while a null and a non-null are not.
     */
    private static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static int hashOf(Object h) {
        return h == null ? 0 : h.hashCode();
    }

    PatternInfo getThird() {
        return third;
    }

    DataCharacter getFirst() {
        return first;
    }

    DataCharacter getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        // The flag is left out here and in hashCode, so two keys that differ only in flag are
        // equal; because both methods use the same three fields, they stay consistent.
        if (!(o instanceof ConfigKey)) {
            return false;
        }
        ConfigKey rhs = (ConfigKey) o;
        return objectsEqual(this.first, rhs.first) &&
                objectsEqual(this.second, rhs.second) &&
                objectsEqual(this.third, rhs.third);
    }

    public boolean isSecondNull() {
        if (second == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The three hashes are combined with XOR, using 0 for null, so swapping first and second
        // gives the same hash even though equals still tells the two keys apart.
        return hashOf(first) ^
                hashOf(second) ^
                hashOf(third);
    }

    @Override
    public String toString() {
        // Pattern info is printed only by its index, or as the text null.
        return "[ " + first + " , " + second + " : " + (third == null ? "null" : third.getIndex()) + " ]";
    }
}
