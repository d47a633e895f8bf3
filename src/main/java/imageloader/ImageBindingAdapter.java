package imageloader;

import android.widget.ImageView;

import image.ImageLoader2;

/**
 * Binding adapter of the layouts' pictures: loads the picture at the URL into the view; with no
 * URL the view keeps its placeholder.
 */
public class ImageBindingAdapter {

    public static void loadImage(ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        ImageLoader2.load(view.getContext(), url, view);
    }
}
