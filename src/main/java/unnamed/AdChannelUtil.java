/*
 * Resolves a channel string once and caches it in a static field, then puts it in place of a fixed
 * placeholder pattern in plain strings or TextView text. The channel comes from the channel config
 * when it gives a non-empty name. Otherwise it comes from a default value, which a match on the
 * version name can override. A separate check reports whether the version name parses as an
 * integer within a fixed range.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.telmeno.core.adcore.core.ContextProvider;

public class AdChannelUtil {
    public static final String PLACEHOLDER = StringDecryptor.decrypt("");
    public static final String FALLBACK_CHANNEL = StringDecryptor.decrypt("");
    /**
     * Filled by getChannel. An empty value counts as not cached, so the channel is resolved again
     * on each call until a non-empty one is produced.
     */
    public static String cachedChannel;

    public static String getChannel() {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        String buildVersion = ContextProvider.getVersionName();
        String channel = StringDecryptor.decrypt("");
        String configChannel = "";
        if (ContextProvider.getChannelConfig() != null) {
            configChannel = ContextProvider.getChannelConfig().getChannelName();
        }
        if (!TextUtils.isEmpty(configChannel)) {
            channel = configChannel;
        } else {
            // The version-name override is only checked when the config gave no name.
            if (StringDecryptor.decrypt("").equals(buildVersion)) {
                channel = StringDecryptor.decrypt("");
            }
        }
        cachedChannel = channel;
        return channel;
    }

    public static boolean isVersionInRange() {
        boolean ret = false;
        try {
            // A non-numeric or null version name makes Integer.valueOf throw
            // NumberFormatException, which is caught below so the result stays false; "14250"
            // gives true, "14500" gives false.
            int version = Integer.valueOf(ContextProvider.getVersionName());
            if (14000 <= version && version <= 14499) {
                ret = true;
            }
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    public static String replacePlaceholder(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String channel = getChannel();
        // replaceAll treats PLACEHOLDER as a regular expression and the channel as a replacement
        // string, so '$' or '\' in the channel have special meaning.
        text = text.replaceAll(PLACEHOLDER, channel);
        return text;
    }

    public static void replacePlaceholderInView(TextView textView) {
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        // Only String text is rewritten; Spanned or other CharSequence text is left unchanged,
        // placeholder included.
        if (text instanceof String) {
            String str = (String) text;
            String channel = getChannel();
            textView.setText(str.replaceAll(PLACEHOLDER, channel));
        }
    }
}
