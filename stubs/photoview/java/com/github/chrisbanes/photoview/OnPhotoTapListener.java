// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview), which no registry serves: told a tap
// on the photo, with its place as fractions (0 to 1) of the photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
