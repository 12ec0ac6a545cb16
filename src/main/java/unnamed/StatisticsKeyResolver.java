/*
 * Maps a statistics key through a table that is loaded on first use; a marker value maps to an
 * empty result, and a suffix is appended to any unknown key.
 */
package unnamed;

import com.telmeno.core.statistics.StatKeyTable;

public class StatisticsKeyResolver {
    public static String resolveKey(String statKey) {
        String result = statKey;
        if (StatKeyTable.keyMap == null) {
            StatKeyTable.load();
        }
        if (StatKeyTable.keyMap.containsKey(result)) {
            result = StatKeyTable.keyMap.get(result);
            if (StringDecryptor.decrypt("HA==").equals(result)) {
                result = "";
            }
        } else {
            result = result + StringDecryptor.decrypt("HA==");
        }

        return result;
    }
}
