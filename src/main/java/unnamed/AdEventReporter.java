/*
 * Forwards an ad statistics event to UroiStatistics only while the initialized flag is set, and
 * logs an error otherwise.
 */
package unnamed;

public class AdEventReporter {
    private static volatile boolean initialized;

    public static synchronized void reportEvent(AdStatsEvent event) {
        if (initialized) {
            try {
                UroiStatistics.reportUroiAdEvent(event);
            } catch (Throwable t) {
                AdStatsLog.logException("UROIStatsSdk", "onAdEvent", "exception", t);
            }
        } else {
            AdStatsLog.logError("UROIStatsSdk", "onAdEvent", "need init first");
        }
    }
}
