// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: loads a cell's picture with the image loader that the app set up.
package imageloader;

import android.widget.ImageView;

public class ImageBinder {
    private static ImageLoaderAdapter loader;

    public static void setLoader(ImageLoaderAdapter imageLoader) {
        loader = imageLoader;
    }

    /** Loads the url into the view; without a loader set up the view stays as it is. */
    public static void bind(ImageView view, String url) {
        if (loader != null) {
            loader.load(view, url);
        }
    }
}
