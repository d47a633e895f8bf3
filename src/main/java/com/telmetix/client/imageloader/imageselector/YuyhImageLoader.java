/*
 * Adapts the image selector library's ImageLoader to the app's ImageLoader2, so each picked image
 * is drawn by ImageLoader2.loadWithSize with the skeleton drawable as placeholder.
 */
package com.telmetix.client.imageloader.imageselector;

import android.content.Context;
import android.widget.ImageView;

import image.ImageLoader2;

import com.telmetix.client.R;
import com.yuyh.library.imgsel.common.ImageLoader;

public class YuyhImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        ImageLoader2.loadWithSize(context,path,imageView, R.drawable.bg_skeleton);
    }
}
