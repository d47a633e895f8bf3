/*
 * Resolves and prepares the app's cache directory, preferring external cache storage when it is
 * mounted or built in and otherwise using internal cache. createCacheDirs resolves that root again
 * and creates both it and its AppConstants.CACHE_SUB_DIR subdirectory.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import app.config.AppConstants;

import java.io.File;

public class StorageHelper {

    /**
     * 获取缓存路径
     */
    public static String getCachePath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {

            // getExternalCacheDir can return null; getPath then throws and the catch falls back to
            // the internal cache directory.
            try {
                cachePath = context.getExternalCacheDir().getPath();
            } catch (Throwable throwable) {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }

    public static void createCacheDirs(Context context) {
        File dirFile = new File(getCachePath(context));
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // CACHE_SUB_DIR is appended with no separator, so it must carry its own leading separator.
        File imageDir = new File(getCachePath(context) + AppConstants.CACHE_SUB_DIR);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
               !Environment.isExternalStorageRemovable();
    }

    public static String getPicturesDir(Context context) {
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;
    }
}
