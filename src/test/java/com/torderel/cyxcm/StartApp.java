/*
 * Resolves the launcher activity through the package manager and builds it up to the resumed
 * state. It then prints its class and title and walks the content view tree depth-first, one line
 * per view, with id name, text and visibility.
 */
package com.torderel.cyxcm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would under Robolectric: the manifest's launcher activity is opened
 * and what it shows is printed. Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setPackage limits the match to this app's own launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        // setup() runs create, start, postCreate, resume and visible, so the layout is inflated
        // and attached before it is printed.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Started " + name + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, when an id
        // has no resource entry; the line is then printed without a name.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // isShown is false if this view or any ancestor is not VISIBLE, or if the view is not
        // attached to a window.
        System.out.println(line + (view.isShown() ? "" : " (hidden)"));
        // Children are printed two spaces deeper than their parent, so the indent shows nesting.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
