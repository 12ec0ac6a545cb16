/*
 * Robolectric creates the application and runs its onCreate before the test, so the test only
 * reads what ContextProvider was given: the Robolectric application, a config that names
 * Afuvka0Activity as both main and target activity, and version name 1.0.0.
 */
package com.torderel.cyxcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.telmeno.core.adcore.core.ContextProvider;
import com.torderel.cyxcm.gnclwa0.Afuvka0Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CyxcmApplicationTest {

    @Test
    public void startHandsTheSdkTheApplicationAndItsSettings() {
        // assertSame requires the very same instance, not an equal one.
        assertSame(RuntimeEnvironment.getApplication(), ContextProvider.getApplication());
        assertEquals(Afuvka0Activity.class, ContextProvider.getConfig().getMainActivityClass());
        assertEquals(Afuvka0Activity.class, ContextProvider.getConfig().getTargetActivityClass());
        assertEquals("1.0.0", ContextProvider.getVersionName());
    }
}
