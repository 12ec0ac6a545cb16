/*
 * Checks that three BaseUrlHandler implementations return false for a JSON action they do not
 * recognise and for text that is not JSON, and that none of them starts an activity.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlHandlersTest {

    @Test
    public void handlersRefuseUnknownActionsAndTextThatIsNotJsonAndStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        BaseUrlHandler[] handlers = {new GeneralDialogHandler(), new WithdrawActionHandler(), new UrlIntentHandler()};
        for (BaseUrlHandler handler : handlers) {
            // the action names are hidden strings, which read as empty: no JSON action matches one
            assertFalse(handler.handleUrl(app, "{\"action\":\"open\",\"param\":{\"id\":3}}"));
            assertFalse(handler.handleUrl(app, "not json"));
        }
        // Checked once after all six calls, so a handler that started an activity on a refused
        // path would fail the test.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
