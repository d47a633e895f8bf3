// Stand-in for MultipleImageSelect (com.darsh.multipleimageselect), which no registry serves, for
// the loader package that the app's build of it adds: holds the image loader that the app gives.
package com.darsh.multipleimageselect.loader;

public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
