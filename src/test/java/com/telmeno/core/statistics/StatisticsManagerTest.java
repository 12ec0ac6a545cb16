/*
 * Tests two StatisticsManager features. addEnterFromToLaunchParam puts an enter source into the
 * params object of a JSON launch string. The ad-show upload must send one GET to the given URL
 * only when the activation time falls on the current day. The params key is never spelled out:
 * launchParams takes the first value that is a JSON object, and values lets a test find the source
 * without knowing its key.
 */
package com.telmeno.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    /**
     * Returns null when no value is an object, so the caller's next call throws
     * NullPointerException and the test fails.
     */
    private static JSONObject launchParams(JSONObject launch) {
        for (Iterator<String> keys = launch.keys(); keys.hasNext(); ) {
            Object value = launch.opt(keys.next());
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        }
        return null;
    }

    private static List<Object> values(JSONObject object) {
        List<Object> values = new ArrayList<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            values.add(object.opt(keys.next()));
        }
        return values;
    }

    @Test
    public void enterSourceGoesIntoExistingLaunchParams() throws Exception {
        // Existing params must survive: the page entry stays, the source is added beside it, and
        // the top-level type is unchanged.
        String launch = new JSONObject().put("type", "sign")
                .put("", new JSONObject().put("page", "home")).toString();

        // The second argument, "dialog", is never asserted; only the source value is checked.
        JSONObject result = new JSONObject(StatisticsManager.addEnterFromToLaunchParam(launch, "dialog", "day_reward"));

        assertEquals("sign", result.getString("type"));
        JSONObject params = launchParams(result);
        assertEquals("home", params.getString("page"));
        assertTrue(values(params).contains("day_reward"));
    }

    @Test
    public void launchWithoutParamsGetsParamsWithTheEnterSource() throws Exception {
        // With no params object in the launch, the method must create one that holds the source.
        String launch = new JSONObject().put("type", "sign").toString();

        JSONObject result = new JSONObject(StatisticsManager.addEnterFromToLaunchParam(launch, "dialog", "day_reward"));

        assertEquals("sign", result.getString("type"));
        assertTrue(values(launchParams(result)).contains("day_reward"));
    }

    @Test
    public void textThatIsNotJsonIsReturnedAsItIs() {
        assertEquals("open page", StatisticsManager.addEnterFromToLaunchParam("open page", "dialog", "day_reward"));
    }

    @Test
    public void kuaishouActivationIsReportedOnlyWhenItHappenedToday() throws Exception {
        BlockingQueue<URI> requests = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port. The handler records each request URI and
        // answers 200 with no body, which is what -1 means to sendResponseHeaders.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            StatisticsManager manager = new StatisticsManager(RuntimeEnvironment.getApplication());
            // before is taken ahead of the calls so the reported time can be bounded between it
            // and the moment of the check.
            long before = System.currentTimeMillis();

            // Of these four calls only the last may send: an empty URL, an activation time of 0,
            // and a time two days old must all be dropped.
            manager.uploadAdShowStatisticsToKuaiShou("", before);
            manager.uploadAdShowStatisticsToKuaiShou(base + "/unset", 0);
            manager.uploadAdShowStatisticsToKuaiShou(base + "/earlier", before - TimeUnit.DAYS.toMillis(2));
            manager.uploadAdShowStatisticsToKuaiShou(base + "/today?a=1", before);

            // The upload may run on another thread, so the test waits up to ten seconds; if
            // nothing arrives, request is null and getPath fails the test.
            URI request = requests.poll(10, TimeUnit.SECONDS);
            assertEquals("/today", request.getPath());
            String query = request.getRawQuery();
            // The URL's own query a=1 is kept, and the added parameters follow it after '&'; the
            // last parameter's value must be the send time in milliseconds.
            assertTrue(query.startsWith("a=1&"));
            long time = Long.parseLong(query.substring(query.lastIndexOf('=') + 1));
            assertTrue(time >= before && time <= System.currentTimeMillis());
            // Another half-second with nothing arriving shows that the first three calls sent no
            // request.
            assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            // stop(0) shuts the server down at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
