package imageloader;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmetix.client.R;

import image.ImageLoader2;

/**
 * Binding adapters of the layouts' pictures (loads the picture at the URL into the view; with no
 * URL the view keeps its placeholder) and of a product card's stock bar and stock count.
 */
public class ImageBindingAdapter {

    public static void loadImage(ImageView view, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        ImageLoader2.load(view.getContext(), url, view);
    }

    /**
     * The stock bar of a product card: percent is the share of stock left, 0 to 100.
     */
    public static void setProgress(ProgressBar view, float percent) {
        view.setProgress(Math.round(percent));
    }

    /**
     * The stock count of a product card, as "Only 3 left".
     */
    public static void setLeftStock(TextView view, int leftStock) {
        view.setText(view.getContext().getString(R.string.product_left_stock, leftStock));
    }
}
