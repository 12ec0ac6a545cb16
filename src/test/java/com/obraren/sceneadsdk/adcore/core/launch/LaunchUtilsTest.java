/*
 * Checks that LaunchUtils.launch starts the main activity from a JSON launch string only when its
 * nested flag is true. Started intents are read back from Robolectric's shadow of the application.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torderel.cyxcm.gnclwa0.Afuvka0Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchUtilsTest {

    @Test
    public void launchStartsTheMainActivityOnlyWhenTheLaunchParamsAskForIt() {
        Application app = RuntimeEnvironment.getApplication();
        // the launch keys are hidden strings, which read as empty: "" is the params object and its flag
        LaunchUtils.launch(app, "{\"\":{\"\":true}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Afuvka0Activity.class.getName(), started.getComponent().getClassName());
        // Only the NEW_TASK bit is compared, so any other flags on the intent do not matter;
        // Android needs this flag to start an activity from an Application context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A second poll that returns null shows that exactly one activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());

        LaunchUtils.launch(app, "{\"\":{\"\":false}}");
        // When the flag is false, nothing may be started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
