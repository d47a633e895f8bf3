/*
 * Reads, writes and clears the primary clip through the system ClipboardManager, always as plain
 * text. The read and copy methods catch any exception and log it, then return an empty string or
 * false; clearing has no such guard.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.logging.Logger;

public class ClipboardUtils {

    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing works by replacing the primary clip with an empty plain-text clip under an
        // empty label.
        ClipData clipData = ClipData.newPlainText("", "");
        clipboardManager.setPrimaryClip(clipData);
    }

    public static String getClipboardText(Context context) {
        String clipText = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null && clipboard.hasPrimaryClip()) {
                // Gets the clipboard as text.
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                if (item != null && item.getText() != null) {
                    clipText = item.getText().toString();
                }
            }
        } catch (Exception e) {
            Logger.log("Exception", e.toString());
        }
        return clipText;
    }

    public static boolean copyText(Context context, String label, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            if (null != clipboard) {
                clipboard.setPrimaryClip(clip);
            }
            // Returns true whenever nothing threw, including when no clipboard service was found
            // and nothing was copied.
            return true;
        } catch (Exception e) {
            Logger.log("Exception", e.toString());
            return false;
        }
    }

}
