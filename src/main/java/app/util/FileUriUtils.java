/*
 * Turns file-scheme Uris into FileProvider content Uris and attaches them to intents with a read
 * grant and an optional write grant.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {
    /**
     * The authority is the package name plus ".fileprovider". Any other scheme, content included,
     * is returned unchanged.
     */
    public static Uri toContentUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            File file = new File(uri.getPath());
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return uri;
    }

    public static void setIntentData(Context context, Intent intent, String mimeType, Uri path, boolean readAndWrite) {
        intent.setDataAndType(getContentUri(context, path), mimeType);
        // Read access is always granted; write access only when readAndWrite is true.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (readAndWrite) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static Uri getContentUri(Context context, Uri path) {
        return toContentUri(context, path);
    }
}
