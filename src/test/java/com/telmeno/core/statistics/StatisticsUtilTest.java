package com.telmeno.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilTest {
    private final SceneAdPath path = new SceneAdPath("home_entrance", "sign_source");

    @Test
    public void pathGoesIntoTheUrlQuery() {
        String url = StatisticsUtil.insertAdPathToUrl("https://example.com/page?id=7", path);
        String oldUrl = com.obraren.sceneadsdk.statistics.StatisticsUtil.insertAdPathToUrl("https://example.com/page", path);

        for (String result : new String[]{url, oldUrl}) {
            Uri uri = Uri.parse(result);
            assertEquals("/page", uri.getPath());
            assertTrue(uri.getQuery().contains("home_entrance"));
            assertTrue(uri.getQuery().contains("sign_source"));
        }
        assertEquals("7", Uri.parse(url).getQueryParameter("id"));
        assertEquals("", StatisticsUtil.insertAdPathToUrl("", path));
    }

    @Test
    public void pathGoesIntoTheLaunchJsonAndOtherTextStaysAsItIs() throws Exception {
        String launch = new JSONObject().put("type", "sign").toString();

        for (String result : new String[]{StatisticsUtil.insertAdPathToLaunchJson(launch, path),
                com.obraren.sceneadsdk.statistics.StatisticsUtil.insertAdPathToLaunchJson(launch, path)}) {
            assertEquals("sign", new JSONObject(result).getString("type"));
            assertTrue(result.contains("sign_source"));
        }
        assertEquals("open page", StatisticsUtil.insertAdPathToLaunchJson("open page", path));
        assertEquals("open page", com.obraren.sceneadsdk.statistics.StatisticsUtil.insertAdPathToLaunchJson("open page", path));
    }
}
