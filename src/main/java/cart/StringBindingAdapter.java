package cart;

import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.client.R;

import app.util.HtmlTextUtils;

/**
 * Binding adapters of the cart's add-on purchase rows: the add icon of an item (status 1 means
 * it can be added, any other value that it can't) and the block's description, which may carry
 * HTML.
 */
public class StringBindingAdapter {

    public static void setAddBuyStatus(ImageView view, int addBuyStatus) {
        view.setImageResource(addBuyStatus == 1 ? R.drawable.ico_choose_and_buy_normal : R.drawable.ico_choose_and_buy_disable);
        view.setEnabled(addBuyStatus == 1);
    }

    public static void setText(TextView view, String html) {
        view.setText(html == null ? "" : HtmlTextUtils.fromHtmlSafe(html));
    }
}
