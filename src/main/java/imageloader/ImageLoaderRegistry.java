package imageloader;

import com.yuyh.library.imgsel.common.ImageLoader;

/**
 * Holds the loader that the image selector screens draw their thumbnails with; App sets it at
 * start.
 */
public class ImageLoaderRegistry {

    private static final ImageLoaderRegistry INSTANCE = new ImageLoaderRegistry();

    private ImageLoader imageLoader;

    public static ImageLoaderRegistry getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
