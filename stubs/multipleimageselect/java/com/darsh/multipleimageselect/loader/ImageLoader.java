// Stand-in for MultipleImageSelect (com.darsh.multipleimageselect), which no registry serves, for
// the loader package that the app's build of it adds: shows an image, from a path or a Uri, at a
// size.
package com.darsh.multipleimageselect.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView, int width, int height);

    void displayImage(Context context, Uri uri, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
