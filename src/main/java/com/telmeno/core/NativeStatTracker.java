/*
 * Stats reporter whose display-state check, detail reporting and limit setup are native methods.
 * Only the per-day key set and reportEvent, which does nothing, are written in Java. It holds a
 * decrypted configuration string and the fixed integer 20001 alongside a limit and a key list.
 */
package com.telmeno.core;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringDecryptor;

public class NativeStatTracker implements StatsReporter {
    private int limit;
    private List<String> keys;
    private final int appId = 20001;
    private final String encryptedConfig = StringDecryptor.decrypt("2ZaT0I2T3pe30oy03puB1oi137G+0Ymz05Se046i14++3Lan0Yix0oy32Yi61aKX0JuV3Jef07W80Lix17eR0b6G3KueBwEc0o+T1b+y2Yq90ZmR0Z2v0KOT15a50qGV3qOp0KSx2Yi61Z+10Kit3Iun05SQ35mT1YKV05ax3Yq70au90IK+2Lmg0o6734Cc0Liv35mB14i03bG/3Ie50ou3AwQGANaLutO5oNCYl9auktKOvN2KrtOhhNOOm9mWk9Obpt6ikw==");
    private int lastDay = -1;
    private Set<String> todayKeys = new HashSet<>();
    private boolean enabled = false;

    /**
     * The first call only records the day. Later, a change of day of month clears todayKeys; for
     * example, lastDay 14 and a call on the 15th empties the set and stores 15.
     */
    private void resetDailyIfNeeded() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (lastDay == -1) {
            lastDay = today;
        } else if (lastDay != today) {
            todayKeys.clear();
            lastDay = today;
        }
    }

    /**
     * A key is the ad type alone, so all instances of one type share a key.
     */
    private String keyOf(String adType) {
        return adType;
    }

    @Override
    public native int resolveDisplayState(String adType, String instanceId, String eventType, boolean requestFill, boolean adUnitConfigured);

    /**
     * Events reported from the Java side are ignored.
     */
    @Override
    public void reportEvent(String adType, String instanceId, String eventType) {
    }

    @Override
    public native void reportDetail(String adType, String instanceId, String eventType, int errorCode, String msg);

    public native void f(int limit, List<String> keyList);
}
