package popwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;

import popup.BasePopupWindow;

/**
 * The bar that tells the user a product went into the bag, with a button to the bag. A free
 * gift gets its own text.
 */
public class CartTipPopup extends BasePopupWindow {
    private TextView tipText;

    public CartTipPopup(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, activity);
    }

    @Override
    protected void initPopup() {
        super.initPopup();
        setFocusable(false);
        setDimEnabled(false);
        View view = View.inflate(activity, R.layout.popwindow_cart_tip, null);
        tipText = view.findViewById(R.id.tvCartTip);
        view.findViewById(R.id.tvCartTipBag).setOnClickListener(v -> {
            ShopCartActivity.start(activity);
            dismiss();
        });
        setContentView(view);
    }

    public void setFreeGift(boolean freeGift) {
        tipText.setText(freeGift ? R.string.product_cart_tip_free_gift : R.string.product_cart_tip_added);
    }
}
