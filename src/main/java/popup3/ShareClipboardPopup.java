/*
 * Shows a dialog with a product's image, name and formatted price, and two buttons that report to
 * a ShareCallback. The constructor stores the callback and creates a ProductViewTracker.
 * setupContent inflates the content and sets up the buttons to call onView and onClear, and
 * setProduct binds the product. show starts tracking the image and root views, and dismiss clears
 * that tracking.
 */
package popup3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;

import page.AppContext;
import appcontext.AppContextProvider;

import image.ImageLoader2;

import app.util.ImageUtils;
import app.dialog3.BaseDialog;

import tracker.ProductViewTracker;

public class ShareClipboardPopup extends BaseDialog {

    private AppCompatImageView imageView;
    private AppCompatTextView descriptionView;
    private AppCompatTextView priceView;
    private ShareCallback callback;
    private HomeListBean product;
    private ProductViewTracker requestTracker;

    /**
     * Binds at once, so setupContent must already have assigned the content views.
     */
    public void setProduct(HomeListBean model) {
        this.product = model;
        bindProduct();
    }
    /**
     * Reads products_name, format_final_price and image_url from the stored product. The image url
     * is converted by ImageUtils.toViewUrl before ImageLoader2 loads it into imageView.
     */
    private void bindProduct() {
        descriptionView.setText(product.products_name);
        priceView.setText(product.format_final_price);
        ImageLoader2.loadWithSkeleton(this.context, ImageUtils.toViewUrl(product.image_url), imageView);
    }

    @Override
    protected void setupContent(LinearLayout root) {
        // Inflated with attachToRoot false, so the view's children can be looked up and the dialog
        // configured before the view is added to root at the end.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_share_clipboard, root, false);
        imageView = view.findViewById(R.id.iv_image);
        descriptionView = view.findViewById(R.id.tv_description);
        priceView = view.findViewById(R.id.tv_price);



        // The Runnables read callback only when a button fires; the constructor has set it before
        // then.
        setupDialog(this.context.getString(R.string.share_clipboard_data), "",
                this.context.getString(R.string.share_view), this.context.getString(R.string.share_clear),
                R.color.common_pink_color, R.color.common_pink_color,
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onView();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        callback.onClear();
                    }
                },
                true, true, true
        );
        root.addView(view);
    }

    @Override
    public void show() {
        super.show();
        AppContext appContext = AppContextProvider.getInstance().get(this.context);
        // Reads products_id from product, so setProduct must have been called before show.
        requestTracker.trackImage(this.imageView, product.products_id, appContext);
        requestTracker.trackButton(this.rootView, product.products_id, appContext);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (requestTracker != null) {
            // Clears the tracking registered in show, so no view stays tracked after the dialog
            // closes.
            requestTracker.clear();
        }
    }

    public ShareClipboardPopup(Context context, ShareCallback shareCallback) {
        super(context);
        callback = shareCallback;
        requestTracker = new ProductViewTracker();
    }

    public interface ShareCallback {
        void onView();
        void onClear();
    }



}
