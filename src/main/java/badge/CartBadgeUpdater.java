/*
 * Keeps a cart-count badge in step with AppState but adds no click handling. Call bind once to
 * find the badge, then call refresh whenever the count changes; refresh needs the badge that bind
 * found.
 */
package badge;

import android.graphics.Color;
import android.view.View;

import app.config.AppState;

import com.telmetix.client.R;
import com.readystatesoftware.viewbadger.BadgeView;

public class CartBadgeUpdater {
    private View view;
    private BadgeView badge;

    public CartBadgeUpdater(View view) {
        this.view = view;
    }

    public void bind() {
        badge = view.findViewById(R.id.bvShopcart);
        refresh();
    }

    public void refresh() {
        int num = AppState.getInstance().getCartCount();
        // Counts above 99 show as "99+", so 150 gives "99+" and 7 gives "7".
        String badgeNum = (num > 99) ? "99+" : (num + "");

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
}
