/*
 * Builds one service review row by inflating a layout into this ConstraintLayout. The row holds a
 * service name, a star rating that starts at five, an options box and a text input. Both
 * constructors run initView, which binds the child views and attaches a rating listener. That
 * listener shows or hides the options box as the rating changes.
 */
package com.telmetix.client.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import renveno.visualanalytics.ClickTracker;

import com.google.android.flexbox.FlexboxLayout;
import com.telmetix.client.R;
import com.telmetix.client.views.materialratingbar.MaterialRatingBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderServiceReviewView extends ConstraintLayout {
    private TextView serviceName;
    private MaterialRatingBar ratingBar;
    private FlexboxLayout radioBox;
    private EditText contentInput;

    public OrderServiceReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_product_service_review, this);
        serviceName = findViewById(R.id.tvServiceName);
        ratingBar = findViewById(R.id.servicesRating);
        radioBox = findViewById(R.id.servicesRadioBox);
        contentInput = findViewById(R.id.etContent);
        // This runs before the listener is attached, so the initial value of 5 does not go through
        // the show/hide logic below.
        ratingBar.setRating(5.0f);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 3 or less shows the options box. A higher rating hides it again.
                if (rating <= 3) {
                    // A rating of 0 is raised to 1, so a row never stays at zero stars. For
                    // example, dragging down to 0 ends at 1 with the options box shown.
                    if (rating <= 0) {
                        ratingBar.setRating(1.0f);
                    }
                    radioBox.setVisibility(VISIBLE);
                } else {
                    radioBox.setVisibility(GONE);
                }
                // The fromUser flag is not checked, so every change this listener receives is sent
                // to the click tracker, after the visibility update.
                ClickTracker.trackClick(ratingBar);
            }
        });
    }

    public OrderServiceReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setServiceRating(float rating) {
        this.ratingBar.setRating(rating);
    }

}
