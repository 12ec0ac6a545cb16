/*
 * Sends ad statistics events as JSON under a fixed event name through an app-log call, converting
 * an AdStatsEvent to a StatsEvent first where needed.
 */
package unnamed;

public class UroiStatistics {

    public static void reportUroiAd(StatsEvent statsEvent) {
        com.bytedance.applog.a_2.i("statisticssdk_uroi_ad", statsEvent.toJson());
    }

    public static void reportUroiAdEvent(AdStatsEvent adStatsEvent) {
        StatsEvent statsEvent = StatsEvent.create(adStatsEvent);
        reportUroiAd(statsEvent);
    }
}
