/*
 * Shows a positive count on a badge, writes counts above 99 as 99+, and hides the badge for zero
 * or negative counts.
 */
package app.feed;

import android.graphics.Color;
import android.view.View;

import com.readystatesoftware.viewbadger.BadgeView;

import app.util.StringUtils2;

public class BadgeUtil {
    public static void updateBadgeCount(BadgeView badgeView,int count){
        if (count > 0) {
            // For example, 150 shows as 99+ while 99 shows as 99.
            if (count > 99) {
                badgeView.setText(StringUtils2.concat(String.valueOf(99),"+"));
            } else {
                badgeView.setText(String.valueOf(count));
            }

            badgeView.setVisibility(View.VISIBLE);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBadgeBackgroundColor(Color.parseColor("#FF165E"));
            badgeView.setCornerRadiusDip(8);
            badgeView.show();
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
