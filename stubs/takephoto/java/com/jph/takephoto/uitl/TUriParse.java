// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: a content Uri for a file
// of the app, through the app's FileProvider (authority: the package name + ".fileprovider"), so
// that other apps may read or write it.
package com.jph.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class TUriParse {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
