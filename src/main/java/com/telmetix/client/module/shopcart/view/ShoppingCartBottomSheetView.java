/*
 * A full-size overlay that holds a sheet with a title, a close icon and a content container.
 * Subclasses fill the container by calling addContent from an overridden initViews. Tapping the
 * close icon or the overlay outside the sheet hides it. show and hide run enter and exit
 * animations on the sheet and the overlay, and an optional listener is told of each change.
 * initViews runs from both constructors, so subclass overrides run before the subclass's own field
 * initializers.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShoppingCartBottomSheetView extends FrameLayout {

    protected View rootView;

    private ImageView closeView;
    private TextView titleView;
    private FrameLayout containerLayout;
    private View contentView;

    private BottomSheetViewStateListener stateListener;

    public ShoppingCartBottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShoppingCartBottomSheetView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.shopping_card_bottom_sheet_layout, this, false);
        addView(rootView);

        // findViewById on this searches the sheet just added, so these lookups need the addView
        // above to have run first.
        contentView = findViewById(R.id.llRoot);
        titleView = findViewById(R.id.title_tv);
        containerLayout = findViewById(R.id.container_layout);

        closeView = findViewById(R.id.close_iv);
        closeView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                hide();
                ClickTracker.trackClick(v);
            }
        });

        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ShoppingCartBottomSheetView.this.hide();
                ClickTracker.trackClick(v);
            }
        });
        // Making the sheet clickable keeps taps on it from reaching the overlay listener above,
        // which would hide the sheet.
        rootView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
            }
        });
    }

    public void setBottomSheetViewStateListener(BottomSheetViewStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Replaces any earlier content, so the container holds one view at a time, at full width and
     * its own height.
     */
    protected void addContent(View contentView) {
        containerLayout.removeAllViews();
        contentView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerLayout.addView(contentView);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Visibility is set first so that the view is shown while its animations run. The listener
     * hears onShow after the sheet animation is set.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.open_shopping_cart_bottom_sheet_ani);
        rootView.setAnimation(animation);
        if (stateListener != null) {
            stateListener.onShow();
        }
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drogdown_mask_in));
    }

    public void hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.close_shopping_cart_bottom_sheet_ani);
        rootView.setAnimation(animation);
        // Both exit animations are set, and the listener is told, before the view becomes GONE.
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drogdown_mask_out));
        if (stateListener != null) {
            stateListener.onHide();
        }
        setVisibility(View.GONE);
    }

    public interface BottomSheetViewStateListener {
        void onShow();

        void onHide();
    }

    /**
     * Returns the llRoot view from the sheet layout, not the view given to addContent.
     */
    public View getContentView() {
        return contentView;
    }
}
