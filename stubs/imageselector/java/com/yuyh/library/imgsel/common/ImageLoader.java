// Stand-in for ImageSelector (com.yuyh.library.imgsel), which no registry serves: the loader that
// the app gives the selector to show an image from its path.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
