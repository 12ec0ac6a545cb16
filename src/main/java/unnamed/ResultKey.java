/*
 * Groups a copied list of ConfigKey with a level and an enabled flag. equals and hashCode use only
 * items and enabled, so two keys differing only in level are equal and hash alike; toString shows
 * items alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ResultKey {
    private final List<ConfigKey> items;

    private final int level;

    private final boolean enabled;

    ResultKey(List<ConfigKey> items, int level, boolean enabled) {
        // Copies the caller's list so later changes to it do not alter this key's equality or
        // hash.
        this.items = new ArrayList<>(items);
        this.level = level;
        this.enabled = enabled;
    }

    List<ConfigKey> getItems() {
        return items;
    }

    int getLevel() {
        return level;
    }

    /**
     * Compares the items only, ignoring both level and enabled.
     */
    boolean matchesItems(List<ConfigKey> items) {
        return this.items.equals(items);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResultKey)) {
            return false;
        }
        ResultKey other = (ResultKey) obj;

        return this.items.equals(other.getItems())
                && this.enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(enabled).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
