/*
 * Tests several ad-load handlers against a fake AdLoader whose type and eCPM are set per test, and
 * collects each handler's string answers in results. The handlers that keep stats share one MMKV
 * store and key. That store keeps its values for the whole process, so emptyStore clears the key
 * before each test; without it, counts and dates would carry over from one test to the next.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class AdLoadHandlersTest {
    // the handlers' store and keys are hidden strings, read here as the handlers read them
    private static final String KEY = StringDecryptor.decrypt("");

    private final List<String> results = new ArrayList<>();

    private static MMKV store() {
        return MMKVUtils.mmkvWithID(StringDecryptor.decrypt(""));
    }

    /**
     * The ids and channel name are fixed; only adType and ecpm vary, and these two decide whether
     * a handler answers and with what.
     */
    private static AdLoader loader(int adType, double ecpm) {
        return new AdLoader() {
            public String getLoaderId() { return "loader"; }
            public String getUniqueId() { return "unique"; }
            public int getAdType() { return adType; }
            public double getEcpm() { return ecpm; }
            public String getChannelAdName() { return "channel"; }
        };
    }

    @Before
    public void emptyStore() {
        // Storing null clears the key, so getString returns its default until a handler writes
        // again.
        store().putString(KEY, null);
    }

    @Test
    public void ecpmTrackerReportsEcpmPerHundredShowsOnTheFirstRecordedDayOnly() {
        // 12.341 divided by 10 is 1.2341. The expected "1.235" shows the value is rounded up to
        // three decimals, not to the nearest.
        AdEcpmTracker.getInstance().onLoaded(loader(4, 12.341), results::add);
        assertEquals(List.of("1.235"), results);

        // A stored past date means the first day is already recorded, so this load answers
        // nothing; a null loader also answers nothing.
        store().putString(KEY, "2000-01-01");
        AdEcpmTracker.getInstance().onLoaded(loader(4, 50), results::add);
        AdEcpmTracker.getInstance().onLoaded(null, results::add);
        assertEquals(List.of("1.235"), results);
    }

    @Test
    public void attributedTrackerAddsUpEcpmAcrossInstancesWithoutAUserService() {
        // Both instances add to the same stored stats: eCPM 10 + 2.5 = 12.5 over 2 shows, and ARPU
        // 12.5 / 10 = "1.250" with three decimals. Nothing is sent to the callback.
        new AttributedEcpmTracker().onLoaded(loader(4, 10), results::add);
        new AttributedEcpmTracker().onLoaded(loader(6, 2.5), results::add);

        JSONObject stats = JSON.parseObject(store().getString(KEY, null));
        assertEquals(2, stats.getIntValue("currentAdShowCount"));
        assertEquals("12.5", stats.getString("accumulativeEcpm"));
        assertEquals("1.250", stats.getString("accumulativeARPU"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void priceQueryAnswersTheEcpmOfType5Only() {
        PriceQueryHandler handler = new PriceQueryHandler();
        // Only type 5 answers, with its eCPM as text; type 4 and a null loader are skipped.
        handler.queryPrice(loader(5, 12.5), results::add);
        handler.queryPrice(loader(4, 30), results::add);
        handler.queryPrice(null, results::add);
        assertEquals(List.of("12.5"), results);
    }

    @Test
    public void revenueReporterAnswersTheEcpmOfTypes4And6Only() {
        AdRevenueReporter reporter = new AdRevenueReporter();
        // A double prints as Java prints it, so eCPM 7 comes back as "7.0"; type 5 and a null
        // loader give no answer.
        reporter.onLoaded(loader(4, 3.5), results::add);
        reporter.onLoaded(loader(6, 7), results::add);
        reporter.onLoaded(loader(5, 9), results::add);
        reporter.onLoaded(null, results::add);
        assertEquals(List.of("3.5", "7.0"), results);
    }

    @Test
    public void loadCountKeepsCountingTypes4And6AcrossInstances() {
        // The count is kept in the store, so a new instance goes on from 1 to 2; a type 5 loader
        // and a null loader neither answer nor raise the count.
        new LoadCountReporter().onLoaded(loader(4, 1), results::add);
        LoadCountReporter reporter = new LoadCountReporter();
        reporter.onLoaded(loader(5, 1), results::add);
        reporter.onLoaded(null, results::add);
        reporter.onLoaded(loader(6, 1), results::add);
        assertEquals(List.of("1", "2"), results);
    }

    @Test
    public void attributionCountKeepsCountingAcrossInstancesWithoutAUserService() {
        // preload counts through the store across instances, and queryPrice with a null loader
        // neither answers nor counts, so the second preload gives "2".
        new AttributionCounter().preload(results::add);
        AttributionCounter counter = new AttributionCounter();
        counter.queryPrice(null, results::add);
        counter.preload(results::add);
        assertEquals(List.of("1", "2"), results);
    }
}
