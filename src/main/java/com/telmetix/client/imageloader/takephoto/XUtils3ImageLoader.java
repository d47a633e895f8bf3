/*
 * Bridges the multiple-image-select library's ImageLoader to the app's ImageLoader2, covering
 * images given as a path string or as a Uri.
 */
package com.telmetix.client.imageloader.takephoto;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import image.ImageLoader2;

import com.darsh.multipleimageselect.loader.ImageLoader;

public class XUtils3ImageLoader implements ImageLoader {
    /**
     * The requested width and height are ignored, and the whole path is handed to
     * ImageLoader2.load.
     */
    @Override
    public void displayImage(Context context, String path, ImageView imageView, int width, int height) {
        ImageLoader2.load(context,path,imageView);
    }


    /**
     * Same as the string form but for a Uri, passing null for the last loadUri argument.
     */
    @Override
    public void displayImage(Context context, Uri path, ImageView imageView, int width, int height) {
        ImageLoader2.loadUri(context,path,imageView,null);
    }

    @Override
    public void clearMemoryCache() {

    }
}
