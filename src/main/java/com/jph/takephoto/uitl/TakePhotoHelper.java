/*
 * Sets up a TakePhoto instance in one call: pick options, output file, crop and compression. Each
 * initTakePhoto overload first runs configTakePhotoOption, which sets the options and then calls
 * one of TakePhoto's pick methods, and then runs configCompress. Crop options come from
 * getCropOptions, and file names come from a random UUID.
 */
package com.jph.takephoto.uitl;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.util.UUID;

/**
 * TakePhoto操作工具
 */
public class TakePhotoHelper {

    /**
     * Own crop defaults to on here.
     */
    private static void configTakePhotoOption(TakePhoto takePhoto, int outX, int outY, int max, boolean isCapture) {
        configTakePhotoOption(takePhoto, outX, outY, max, true, isCapture);
    }

    private static void configTakePhotoOption(TakePhoto takePhoto, int outX, int outY, int max, boolean ownCrop, boolean isCapture) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Own gallery and image correction are always turned on, whatever the caller passes.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());

        // The URI of this random file is passed only to the capture and single-gallery calls; the
        // multiple pick does not use it.
        File photo = getRandomFile(TakePhotoAndroidQStoreUtils.getPrivateStoreFolder(takePhoto.getContext())+ Environment.DIRECTORY_PICTURES, ".jpg");
        File photoFolder = photo.getParentFile();
        if (!photoFolder.exists()) {
            photoFolder.mkdirs();
        }

        Uri imageUri = Uri.fromFile(photo);
        // Capture takes precedence over max; e.g. capture false with max 3 calls
        // onPickMultipleWithCrop, and max 1 calls onPickFromGalleryWithCrop.
        if(isCapture){
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(ownCrop, outX, outY));
        }else{
            if(max>1){
                takePhoto.onPickMultipleWithCrop(max, getCropOptions(ownCrop, outX, outY));
            }else{
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(ownCrop, outX, outY));
            }
        }
    }

    /**
     * Only builds the File object; nothing is created on disk.
     */
    public static File getRandomFile(String path, String suffix) {
        return new File(path, getPhotoFileName(suffix));
    }

    public static String getPhotoFileName() {
        return getPhotoFileName(".jpg");
    }

    public static String getPhotoFileName(String suffix) {
        // A random UUID plus the suffix, e.g. <uuid>.jpg, so names do not collide.
        return  UUID.randomUUID() + suffix;
    }

    private static void configCompress(TakePhoto takePhoto, boolean enable, int outX, int outY) {

        // Default max size is 1024 * 1024 = 1,048,576.
        configCompress(takePhoto, enable, outX, outY, 1024 * 1024);
    }

    private static void configCompress(TakePhoto takePhoto, boolean enable, int outX, int outY, int maxSize) {
        if (!enable) {
            // A null config with false turns compression off.
            takePhoto.onEnableCompress(null, false);
            return;
        }
        // Max pixel is the larger side; e.g. 800 x 600 gives 800.
        int w = outX > outY ? outX : outY;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(w)
                .enableReserveRaw(true)
                .enablePixelCompress(true)
                .enableQualityCompress(true)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    /**
     * The first two overloads always turn compression on with the default max size; only the third
     * lets the caller set maxSize and turn compression off.
     */
    public static void initTakePhoto(TakePhoto takePhoto, int outX, int outY, int max, boolean isCapture) {
        configTakePhotoOption(takePhoto, outX, outY, max, isCapture);
        configCompress(takePhoto, true, outX, outY);
    }

    public static void initTakePhoto(TakePhoto takePhoto, int outX, int outY, int max, boolean ownCrop, boolean isCapture) {
        configTakePhotoOption(takePhoto, outX, outY, max, ownCrop, isCapture);
        configCompress(takePhoto, true, outX, outY);
    }

    public static void initTakePhoto(TakePhoto takePhoto, int outX, int outY, int max, int maxSize, boolean enableCompress, boolean ownCrop, boolean isCapture) {
        configTakePhotoOption(takePhoto, outX, outY, max, ownCrop, isCapture);
        configCompress(takePhoto, enableCompress, outX, outY, maxSize);
    }

    private static CropOptions getCropOptions(boolean own, int outX, int outY){
        // With own crop off the pick methods receive null crop options.
        if(!own)return null;

        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(outX).setOutputY(outY);
        builder.setWithOwnCrop(true);
        return builder.create();
    }
}
