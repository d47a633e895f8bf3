/*
 * Saves, deletes and reads image and text files, choosing between the MediaStore content provider
 * on API 29 and above and direct file paths on older releases. saveImage is the entry point for
 * writing: it picks saveBitmapToMediaStore, which inserts a row and streams a JPEG into it, or
 * saveBitmapToFile, which writes to a path and then asks the media scanner to index it.
 * deleteMediaFile follows the same split, finding the row by its absolute DATA path before
 * deleting it through the resolver. getPicturesRelativePath builds the directory argument in the
 * form each branch expects. The text readers join lines without separators and return an empty
 * string on any I/O failure.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telmetix.client.App;

import app.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ImageFileUtils {

    /**
     * Projection for the MediaStore queries below, which look up columns by position (0 is _ID, 4
     * is DATA, 5 is RELATIVE_PATH), so reordering this array changes what those lookups read.
     */
    private static final String[] COLUMNS = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.RELATIVE_PATH
    };

    /**
     * A plain file is deleted; for a directory, each direct child gets a single File.delete call
     * and the directory itself is kept, with no descent into subdirectories. A missing path, an
     * empty directory or a listFiles result of null does nothing, and delete results are not
     * checked.
     */
    public static void deleteFileOrContents(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) return;

        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            for (File child : files) {
                child.delete();
            }
        }
    }

    public static void deleteMediaFile(Context context, String fileDirName, String fileName) {

        // From API 29 the image is found through MediaStore by matching DATA against an absolute
        // path built from the external storage root, fileDirName and fileName, so with fileDirName
        // "Pictures/Foo" it matches "<root>/Pictures/Foo/a.jpg".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String filePath = Environment.getExternalStorageDirectory() + File.separator + fileDirName + File.separator + fileName;
            ContentResolver contentResolver = context.getContentResolver();
            // Results are ordered by DATE_ADDED ascending and only the first row is used, so if
            // several rows share the path, only the oldest is deleted.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    MediaStore.Images.Media.DATA +" =? ", new String[] {filePath}, MediaStore.Images.Media.DATE_ADDED);
            if (cursor != null && cursor.moveToFirst()) {
                int _id = cursor.getColumnIndex(COLUMNS[0]);
                long imageId = cursor.getLong(_id);

                // Deletion goes through the item's content Uri (collection Uri plus _ID), not
                // through the file path.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);

                // 文件路径
                int filePathCi = cursor.getColumnIndex(COLUMNS[4]);
                String dbFilePath = cursor.getString(filePathCi);
                Logger.logWithTag(ImageFileUtils.class.getSimpleName(), "准备删除文件：" + dbFilePath);
                contentResolver.delete(uri, null, null);
            }
            // The cursor is closed whether or not a matching row was found.
            if (cursor != null) {
                cursor.close();
            }

        } else {
            // Below API 29, fileDirName is used as-is, so callers must pass a full directory path
            // here rather than the relative form the MediaStore branch expects.
            File imageFile = new File(fileDirName + File.separator + fileName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }


    /**
     * Produces the fileDirName that saveImage and deleteMediaFile expect on the running API level:
     * an absolute "<external root>/Pictures/Foo" before 29, and a MediaStore RELATIVE_PATH
     * "Pictures/Foo" from 29 on.
     */
    public static String getPicturesRelativePath(String fileDirName) {
        String path;
        if (Build.VERSION.SDK_INT < 29) {
            path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileDirName;
        } else {
            path = Environment.DIRECTORY_PICTURES + File.separator + fileDirName;
        }

        return path;
    }

    /**
     * Null or empty input gives null rather than a File; isFileExisting treats that null as not
     * existing.
     */
    public static File toFile(String path) {
        if (path == null || "".equals(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * File.length returns 0 for a missing file, so a 0 result does not tell an absent file from an
     * empty one.
     */
    public static long getFileLength(String path) {
        File file = new File(path);
        return file.length();
    }

    public static String readAssetAsString(Context context, String fileName) {
        return readAssetAsString(context, fileName, "utf-8");
    }

    /**
     * Lines are appended without their terminators, so "a\nb" reads back as "ab". Any IOException,
     * including a missing asset or an unsupported charset name, is logged and gives an empty
     * string, the same result as an empty asset.
     */
    public static String readAssetAsString(Context context, String fileName, String charsetName) {
        try (
                InputStream in = context.getAssets().open(fileName);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName))) {

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();

        } catch (IOException e) {
            Logger.logWithTag("Exception", e.toString());
        }

        return "";
    }

    public static String readFileAsString(String path) {
        return readFileAsString(path, "utf-8");
    }

    /**
     * Same line-joining and empty-string-on-error behaviour as readAssetAsString, but reading from
     * a filesystem path instead of the app's assets.
     */
    public static String readFileAsString(String path, String charsetName) {
        try (
                FileInputStream fileInputStream = new FileInputStream(new File(path));
                BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream, charsetName))) {

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();

        } catch (IOException e) {
            Logger.logWithTag("Exception", e.toString());
        }

        return "";
    }

    /**
     * 保存Bitmap（Android 10）
     * @param fileName  文件名（包含扩展名，如：Xxxxx.jpg）
     * @param fileDirName  目录文件名（相对路径）
     * @param mimeType  文件类型（image/jpeg）
     */
    @TargetApi(29)
    public static boolean saveBitmapToMediaStore(Context context,
                                                 Bitmap bitmap,
                                                 String fileName,
                                                 String fileDirName,
                                                 String mimeType) {

        // fileDirName is stored as RELATIVE_PATH, so it must be relative to the volume root, as
        // getPicturesRelativePath returns from API 29. mimeType is only recorded in the row; the
        // bytes are JPEG at quality 80 whatever it says.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, fileDirName);

        Uri collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // insert returns null when the provider refuses the row; then nothing is written and false
        // is returned.
        Uri uri = resolver.insert(collectionUri, values);

        boolean success = uri != null;
        if (success) {
            OutputStream outputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);
                // The compress result is not checked, so success reflects only that the row was
                // created and no IOException was thrown.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

                // When App.useSettingsHost is set, the new row is queried back by its Uri and its
                // DATA file path is written to the log.
                if (App.useSettingsHost) {

                    ContentResolver contentResolver = context.getContentResolver();
                    Cursor cursor = contentResolver.query(uri, COLUMNS, null, null, MediaStore.Images.Media.DATE_ADDED);
                    if (cursor != null && cursor.moveToFirst()) {
                        int _id = cursor.getColumnIndex(COLUMNS[0]);
                        long imageId = cursor.getLong(_id);
                        int idColumnIndex = cursor.getColumnIndex(COLUMNS[1]);
                        long bucketId = cursor.getLong(idColumnIndex);
                        int bucketNameColumnIndex = cursor.getColumnIndex(COLUMNS[2]);
                        String bucketName = cursor.getString(bucketNameColumnIndex);
                        int bucketDisplayNameColumnIndex = cursor.getColumnIndex(COLUMNS[3]);
                        String bucketDisplayName = cursor.getString(bucketDisplayNameColumnIndex);
                        int filePathCi = cursor.getColumnIndex(COLUMNS[4]);
                        String filePath = cursor.getString(filePathCi);
                        int relativePathCi = cursor.getColumnIndex(COLUMNS[5]);
                        String relativePath = cursor.getString(relativePathCi);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Uri fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                        }

                        Logger.logWithTag(ImageFileUtils.class.getSimpleName(), filePath);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                }

            } catch (IOException e) {
                // An IOException while opening or writing the stream turns the result to false.
                success = false;
                Logger.logException(e);
            } finally {
                // Closing in finally releases the provider's stream even after an error; a failure
                // while closing is only logged and does not change the result.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
            }
        }

        return success;
    }

    /**
     * 写入文件（Android 10以下）
     * @param fileName  文件名（包含扩展名，如：Xxxxx.jpg）
     * @param fileDirName  目录文件名（注意：需要补全前缀）
     * @param mimeType  文件类型（image/jpeg）
     */
    public static boolean saveBitmapToFile(Context context,
                                           Bitmap bitmap,
                                           String fileName,
                                           String fileDirName,
                                           String mimeType) {

        // fileDirName must be a full directory path, unlike the MediaStore variant. The output is
        // JPEG at quality 80 regardless of mimeType.
        File imageFile = new File(fileDirName + File.separator + fileName);

        boolean success = true;
        // The mkdirs result is ignored; if the directory cannot be created, opening the stream
        // below throws FileNotFoundException, which is caught as an IOException and returns false.
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            Logger.logMessage(e.toString());
            success = false;
        }

        return success;
    }

    /**
     * 以JPEG类型保存Bitmap
     */
    public static boolean saveJpegImage(Context context, String fileCacheDir, String fileName, Bitmap bitmap) {
        // Fixes the MIME type to image/jpeg, which matches the JPEG encoding both save paths
        // produce.
        return saveImage(context, fileCacheDir, fileName, bitmap, "image/jpeg");
    }

    /**
     * 保存Bitmap
     * @param fileDirName  目录文件名
     * @param fileName  文件名（包含扩展名，如：Xxxxx.jpg）
     * @param mimeType  文件类型（如：image/jpeg）
     */
    public static boolean saveImage(Context context, String fileDirName, String fileName, Bitmap bitmap, String mimeType) {
        boolean success;
        // The API level decides both the storage route and what fileDirName must look like
        // (relative from 29, absolute before).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // Android 10
            success = saveBitmapToMediaStore(context, bitmap, fileName, fileDirName, mimeType);

        } else {  // Android 10以下
            success = saveBitmapToFile(context, bitmap, fileName, fileDirName, mimeType);

            File imageFile = new File(fileDirName + File.separator + fileName);
            // The media scan broadcast is sent only when context is an Activity, and whether or
            // not the write succeeded, so the gallery can index the new file on older releases.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            }
        }

        return success;
    }

    /**
     * 写入到文件
     */
    public static void writeStringToFile(String path, String text) {
        // Replaces any existing file with the text encoded as UTF-8; errors such as a missing
        // parent directory are logged and not rethrown.
        try(OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(path)), "UTF-8")) {

            writer.write(text);
            writer.flush();

        } catch (IOException e) {
            Logger.logMessage(e.toString());
        }
    }

    public static boolean isFileExisting(File file) {
        return file != null && file.exists();
    }

    /**
     * Null or empty paths report false, because toFile turns them into null.
     */
    public static boolean isPathExisting(String filePath) {
        return isFileExisting(toFile(filePath));
    }

}
