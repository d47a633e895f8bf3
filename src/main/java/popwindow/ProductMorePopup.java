/*
 * Shows a full-screen, transparent, undimmed menu popup for a product page with home, wish list
 * and account entries. initPopup sizes and styles the window, inflates the menu and sends each
 * entry plus the surrounding content area to onClick, which tracks the click, forwards it to the
 * optional MoreMenuListener and dismisses. setArrowMargin moves the pointer arrow and relies on
 * initPopup having bound it.
 */
package popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import popup.BasePopupWindow;

public class ProductMorePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Callbacks for the three menu entries; each is invoked before the popup dismisses.
     */
    public interface MoreMenuListener {
        void onWishListClick();

        void onAccountClick();

        void onHomeClick();
    }

    /**
     * May be null; onClick then only tracks and dismisses.
     */
    private MoreMenuListener listener;
    private ImageView arrowView;


    public ProductMorePopup(Activity context, MoreMenuListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initPopup() {
        super.initPopup();
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置popupwindow的高宽
        setAnimationStyle(R.style.FadeMenuAnimation);
        // A color of 0 is fully transparent, so only the inflated layout shows over the screen.
        setBackground(new ColorDrawable(0));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);// 设置点击窗口外边窗口消失

        View view = View.inflate(activity, R.layout.popwindow_product_more, null);
        arrowView = view.findViewById(R.id.arrow_iv);
        setContentView(view);
        setDimEnabled(false);

        view.findViewById(R.id.layoutHome).setOnClickListener(this);
        view.findViewById(R.id.layoutWishList).setOnClickListener(this);
        view.findViewById(R.id.layoutAccount).setOnClickListener(this);
        // viewContent has no case in onClick, so a tap on it falls to default and just closes the
        // menu, acting as the tap-outside area inside the full-screen window.
        view.findViewById(R.id.viewContent).setOnClickListener(this);

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracking runs first for every click, including the dismiss-only default.
        ClickTracker.trackViewClick(view);
        switch (view.getId()) {
            case R.id.layoutHome:
                if (null != listener) {
                    listener.onHomeClick();
                }
                dismiss();
                break;
            case R.id.layoutWishList:
                if (null != listener) {
                    listener.onWishListClick();
                }
                dismiss();
                break;
            case R.id.layoutAccount:
                if (null != listener) {
                    listener.onAccountClick();
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Takes a top margin in pixels; the cast requires the arrow's parent to supply
     * MarginLayoutParams, and arrowView is only set once initPopup has run.
     */
    public void setArrowMargin(int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        arrowView.setLayoutParams(layoutParams);
    }
}
