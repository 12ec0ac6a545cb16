/*
 * Puts caller-supplied text on the system clipboard as a plain-text clip, and does nothing when
 * the clipboard service lookup returns null.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /** 普通文本，可以直接存用户的原始输入 */
    public static void copyText(Context ctx, String plainText) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(StringDecryptor.decrypt(""));
        ClipData clip = ClipData.newPlainText(StringDecryptor.decrypt(""), plainText);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

}
