/*
 * Shows the cart item count from AppState as a badge on a view and makes that view open the
 * shopping cart screen. bind must run before refresh, because bind looks up the badge that refresh
 * writes to. bind also calls refresh once, so the badge matches the current count as soon as it is
 * bound.
 */
package badge;

import android.graphics.Color;
import android.view.View;

import app.config.AppState;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CartBadgeBinder {
    private View view;
    private BadgeView badge;

    public CartBadgeBinder(View view) {
        this.view = view;
    }

    public void bind() {
        badge = view.findViewById(R.id.bvShopcart);
        refresh();
        view.setOnClickListener(v -> onCartClick(v));
    }

    public void refresh() {
        int num = AppState.getInstance().getCartCount();
        // Counts above 99 are capped, so 150 shows as "99". A count of 0 or less hides the badge
        // instead.
        String badgeNum = (num > 99) ? "99" : (num + "");

        if (num > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(badgeNum);
            badge.setTextColor(Color.WHITE);
            badge.setBadgeBackgroundColor(Color.parseColor("#FF165E"));
            badge.setCornerRadiusDip(8);
            badge.show();
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private static void onCartClick(View v) {
        ShopCartActivity.start(v.getContext());

        ClickTracker.trackClick(v);
    }
}
