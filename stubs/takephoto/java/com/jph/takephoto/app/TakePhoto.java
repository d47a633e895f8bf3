// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: takes photos with the
// camera or picks them through the platform's picker, crops and compresses them, and tells the
// result listener. The activity hands on its onCreate, onSaveInstanceState and onActivityResult.
package com.jph.takephoto.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /**
     * Picks up to limit photos; with crop options each is cropped.
     */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    /**
     * Picks one photo; with crop options it is cropped into outPutUri's file.
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Takes one photo with the camera; with crop options it is cropped into outPutUri's file.
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void setTakePhotoOptions(TakePhotoOptions options);

    /**
     * Compresses every photo as config says; a null config compresses none.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    Context getContext();

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
