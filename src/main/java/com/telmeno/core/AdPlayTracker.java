/*
 * Counts finished ad displays in a sliding time window once limits are set. reportEvent marks an
 * ad type and instance pair as pending when its event type matches one decrypted constant.
 * reportDetail turns a pending pair into a timestamp when its event type matches, so each pending
 * mark adds at most one timestamp. setLimits must run first, because both report methods return
 * early while tracking is disabled; the display-state check itself is native.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed.StringDecryptor;

public class AdPlayTracker implements StatsReporter {
    private int windowSeconds = 0;
    private int maxCount = 0;
    private Set pendingKeys = new HashSet<>();
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    /**
     * The same type and instance pair always builds the same key, which is what lets reportDetail
     * find the mark left by reportEvent.
     */
    private String buildKey(String adType, String instanceId) {
        return adType + StringDecryptor.decrypt("") + instanceId;
    }

    /**
     * Timestamps are appended in elapsed-realtime order, so the head is always the oldest. With a
     * 60 s window, an entry recorded 61 000 ms ago is dropped, and one recorded 59 000 ms ago ends
     * the loop.
     */
    private void evictExpired() {
        Long oldest = timestamps.peekFirst();
        while (oldest != null && SystemClock.elapsedRealtime() - oldest >= windowSeconds * 1000) {
            timestamps.poll();
            oldest = timestamps.peekFirst();
        }
    }

    @Override
    public native int resolveDisplayState(String adType, String instanceId, String eventType, boolean async, boolean debug);

    @Override
    public void reportEvent(String adType, String instanceId, String eventType) {
        if (!enabled) {
            return;
        }

        if (!StringDecryptor.decrypt("").equals(eventType)) {
            return;
        }

        pendingKeys.add(buildKey(adType, instanceId));
    }

    @Override
    public void reportDetail(String adType, String instanceId, String eventType, int idx, String detail) {
        if (!enabled) {
            return;
        }
        
        if (!StringDecryptor.decrypt("").equals(eventType)) {
            return;
        }

        String key = buildKey(adType, instanceId);
        // remove returns true only for a key that reportEvent added, so a detail with no prior
        // event, or a second detail for the same key, adds no timestamp.
        if (pendingKeys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }

    public void setLimits(int windowSeconds, int maxCount) {
        this.windowSeconds = windowSeconds;
        this.maxCount = maxCount;
        // Both values must be positive; for example setLimits(0, 5) disables tracking and later
        // reports are ignored.
        this.enabled = windowSeconds > 0 && maxCount > 0;
        
        EventDispatcher.getInstance().logEvent(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("") + windowSeconds + StringDecryptor.decrypt("") + maxCount + StringDecryptor.decrypt("")
                        + StringDecryptor.decrypt(enabled ? "" : "") + StringDecryptor.decrypt(""));
    }
}
