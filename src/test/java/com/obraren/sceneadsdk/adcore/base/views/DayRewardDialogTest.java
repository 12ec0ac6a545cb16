/*
 * Robolectric tests for the reward dialog, each shown over the set-up activity with a bean parsed
 * by Gson from JSON text. They check which views the dialog shows for a given usableAwardCount and
 * bouncedStyle, and that the progress bar takes its maximum from totalAward and its progress from
 * todayAward. They also check that close and continue buttons dismiss the dialog without finishing
 * the activity. Finally, the jump buttons must start an ACTION_VIEW intent for recommendProtocol,
 * dismiss the dialog and finish the page.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.telmeno.core.R;
import com.telmeno.core.adcore.base.views.DayRewardProgressBar;
import com.telmeno.core.base.beans.AdModuleExcitationBean;
import com.torderel.cyxcm.gnclwa0.Afuvka0Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayRewardDialogTest {

    private static final String PROTOCOL = "https://example.com/recommend";

    private Activity activity;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(Afuvka0Activity.class).setup().get();
    }

    private static AdModuleExcitationBean bean(String json) {
        return new Gson().fromJson(json, AdModuleExcitationBean.class);
    }

    /**
     * Every dialog must already be showing when show returns, or the test fails at this point.
     */
    private DayRewardDialog show(AdModuleExcitationBean bean) {
        DayRewardDialog dialog = new DayRewardDialog(activity);
        dialog.show(bean);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void showsThePanelForTheBean() {
        // Remaining awards give the continue button and a progress bar at 120 of 300.
        DayRewardDialog incomplete = show(bean("{usableAwardCount:2,totalAward:300,todayAward:120,bouncedStyle:1}"));
        assertNotNull(incomplete.findViewById(R.id.continue_play_btn));
        DayRewardProgressBar progress = incomplete.findViewById(R.id.reward_progress);
        assertEquals(300, progress.getMax());
        assertEquals(120, progress.getProgress());

        // With no awards left, style 1 shows the recommend image without the earn-more button, and
        // style 2 the reverse.
        DayRewardDialog guide = show(bean("{usableAwardCount:0,bouncedStyle:1}"));
        assertNotNull(guide.findViewById(R.id.rec_img));
        assertNull(guide.findViewById(R.id.earn_more_btn));

        DayRewardDialog complete = show(bean("{usableAwardCount:0,bouncedStyle:2}"));
        assertNotNull(complete.findViewById(R.id.earn_more_btn));
        assertNull(complete.findViewById(R.id.rec_img));

        // A null bean still shows a dialog with the continue button.
        assertNotNull(show(null).findViewById(R.id.continue_play_btn));
    }

    @Test
    public void closeAndContinueButtonsCloseTheDialog() {
        // Each bean is paired with the button row at the same index, and every button gets a fresh
        // dialog.
        String[] beans = {"usableAwardCount:1", "bouncedStyle:1", "bouncedStyle:0"};
        int[][] buttons = {{R.id.close_btn, R.id.continue_play_btn}, {R.id.close_btn}, {R.id.close_btn, R.id.continue_btn}};
        for (int i = 0; i < beans.length; i++) {
            for (int button : buttons[i]) {
                DayRewardDialog dialog = show(bean("{moduleName:'m'," + beans[i] + "}"));
                dialog.findViewById(button).performClick();
                assertFalse(dialog.isShowing());
            }
        }
        // None of these clicks may finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void jumpButtonsLaunchTheRecommendProtocolAndFinishThePage() {
        // A bean without bouncedStyle gives the earn-more button.
        DayRewardDialog dialog = show(bean("{recommendProtocol:'" + PROTOCOL + "'}"));
        dialog.findViewById(R.id.earn_more_btn).performClick();
        assertLaunched();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());

        DayRewardDialog guide = show(bean("{bouncedStyle:1,recommendProtocol:'" + PROTOCOL + "'}"));
        guide.findViewById(R.id.rec_img).performClick();
        assertLaunched();
        assertFalse(guide.isShowing());
    }

    private void assertLaunched() {
        // getNextStartedActivity consumes the recorded intent, so each call checks only the most
        // recent launch.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(PROTOCOL), started.getData());
    }
}
