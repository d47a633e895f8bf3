/*
 * Copies or decodes images reached through content URIs so they can be used from the app's own
 * storage on Android 10 and later. getPrivateStoreFile builds a unique .jpg path, using the
 * app-specific external pictures directory when external storage is mounted and the internal files
 * directory otherwise. handleAndroidQStore gets a Context from the wrapper's activity or fragment,
 * copies each image's URI stream into a fresh path of that kind, and then rewrites the image's
 * path. getBitmapFromUri decodes a URI directly, and getPrivateStoreFolder gives a directory path
 * to callers.
 */
package com.jph.takephoto.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.darsh.multipleimageselect.models.Image;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TContextWrap;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class TakePhotoAndroidQStoreUtils {
    /**
     * Decodes the whole image at full size through a read-only descriptor; returns null when the
     * descriptor is null or decoding fails, since every exception is caught and only printed.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap image = null;
        // Try-with-resources closes the descriptor on exit, so decoding must finish inside the
        // block.
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public static String getPrivateStoreFile(Context context) {
        // Joins month-day_hour-minute-second with a random UUID, e.g. 0314_093005_<uuid>, so two
        // calls in the same second still get different names.
        String fixName = new SimpleDateFormat("MMdd_HHmmss", Locale.getDefault()).format(new Date()) +
                "_" + UUID.randomUUID().toString();
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fixName + ".jpg");
        } else {
            file = new File(context.getFilesDir(), fixName + ".jpg");
        }
        // Only the parent directory is created; the file itself appears when handleAndroidQStore
        // opens its output stream.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns a directory, not a file; getExternalCacheDir can return null, so the internal files
     * directory is used then too.
     */
    public static String getPrivateStoreFolder(Context context) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = context.getExternalCacheDir();
            if (file == null) {
                file = context.getFilesDir();
            }
        } else {
            file = context.getFilesDir();
        }
        return file.getAbsolutePath();
    }

    /**
     * 适配Android 10（Android Q），图片复制到APK内的存储再操作
     */
    public static void handleAndroidQStore(TContextWrap contextWrap, ArrayList<Image> images) {
        // The activity comes first; the fragment's context is used only when there is no activity.
        Context context = contextWrap.getActivity();
        if (null == context) {
            context = contextWrap.getFragment().getContext();
        }
        // Below Android Q, or with no context, the images are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && null != context) {
            for (Image image : images) {
                // A new path for each image keeps copies from overwriting each other.
                String targetPath = TakePhotoAndroidQStoreUtils.getPrivateStoreFile(context);

                try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(image.imageUri,
                            "r", null)) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    try (FileInputStream fis = new FileInputStream(fileDescriptor);
                         FileOutputStream fos = new FileOutputStream(new File(targetPath))) {
                        byte[] buf = new byte[8192];
                        int len;
                        // Writes only len bytes per read, so the last partial chunk of the 8 KB
                        // buffer adds no extra bytes.
                        while ((len = fis.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    } catch (Exception e) {
                        Log.e(TakePhotoImpl.class.getSimpleName(), e.toString());
                        // A copy failure skips the path update, so that image keeps its previous
                        // imagePath.
                        continue;
                    }
                    Log.e("handleAndroid10Store", "new path:" + targetPath);
                    // Reached only after the full copy, so imagePath points at a completely
                    // written private file.
                    image.imagePath = targetPath;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
