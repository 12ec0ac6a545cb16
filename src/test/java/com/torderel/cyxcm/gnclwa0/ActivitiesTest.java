/*
 * Checks that both activities are declared in the manifest and, once built through their
 * lifecycle, put exactly one FrameLayout into the window's content view. The launcher is found
 * through the package manager the way Android finds it, so the manifest's launcher entry is tested
 * as well.
 */
package com.torderel.cyxcm.gnclwa0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Expects the layout's root to be the only child of android.R.id.content and to be a
     * FrameLayout; nothing below the root is inspected.
     */
    private static void assertShowsLayout(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void launcherFromManifestShowsItsLayout() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo;
        // Fails if the manifest's launcher is any activity other than Afuvka0Activity.
        assertEquals(Afuvka0Activity.class.getName(), info.name);
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        assertShowsLayout(Robolectric.buildActivity(type, launch).setup().get());
    }

    @Test
    public void rauzab1IsDeclaredAndShowsItsLayout() throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), Rauzab1Activity.class);
        // getActivityInfo throws PackageManager.NameNotFoundException when the activity is not
        // declared, which fails the test; the returned info is not used.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
        // Built without an intent, as it is not started from the launcher.
        assertShowsLayout(Robolectric.buildActivity(Rauzab1Activity.class).setup().get());
    }
}
