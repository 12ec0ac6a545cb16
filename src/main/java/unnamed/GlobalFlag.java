/*
 * Exposes a volatile static switch that starts out false and has no setter.
 */
package unnamed;

public class GlobalFlag {
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
