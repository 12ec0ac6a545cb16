package com.telmeno.core.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMKVUtilsTest {

    @Test
    public void sameIdReadsBackWhatWasStoredAndOtherIdsAreApart() {
        MMKVUtils.mmkvWithID("counts").encode("load", 3);
        MMKVUtils.mmkvWithID("counts").encode("day", "2024-01-02");

        assertEquals(3, MMKVUtils.mmkvWithID("counts").getInt("load", 0));
        assertEquals("2024-01-02", MMKVUtils.mmkvWithID("counts").getString("day", null));
        assertEquals(0, MMKVUtils.mmkvWithID("other").getInt("load", 0));
    }
}
