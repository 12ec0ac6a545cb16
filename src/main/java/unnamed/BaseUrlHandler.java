/*
 * Subclasses either override handleAction to act on the URL's data or override handleUrl to read
 * the URL themselves; the default handles nothing and returns false.
 */
package unnamed;

import android.content.Context;

/**
 * Base of the URL action handlers: a URL is handed to the handler's action unless the handler reads it itself.
 */
public abstract class BaseUrlHandler {

    public boolean handleUrl(Context context, String url) {
        return handleAction(context, url);
    }

    public boolean handleAction(Context context, String data) {
        return false;
    }
}
