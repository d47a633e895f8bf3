/*
 * Sets the given drawable as an ImageView's image.
 */
package views2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewHelper {

    public static void setDrawable(ImageView view, Drawable placeHolder) {
        view.setImageDrawable(placeHolder);
    }
}
