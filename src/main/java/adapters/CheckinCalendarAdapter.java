/*
 * Shows a horizontal row of check-in days, one cell per PointBean.CheckinTimeAxis item, sized so
 * that seven cells span the screen width. The base BaseRecyclerAdapter calls createDataViewHolder
 * to inflate a cell and bindDataItem to fill it from the items list it holds. clearItems empties
 * that list and redraws. Each bind sets the checked or unchecked look, starts a looping animation
 * on any coupon icon, and resets the cell width from the display width.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.PointBean;

import app.util.DisplayUtils;

public class CheckinCalendarAdapter extends BaseRecyclerAdapter<PointBean.CheckinTimeAxis> {

    private Context context;

    int spacing = 0;

    public CheckinCalendarAdapter(Context context) {
        this.context = context;
        spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Sets the check state, coupon icon and cell width of a recycled holder from the item at
     * position. Both branches of each choice set every view they touch, so a reused cell takes the
     * new item's look.
     */
    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarViewHolder) {
            CalendarViewHolder viewHolder = (CalendarViewHolder) holder;
            PointBean.CheckinTimeAxis checkinTimeAxis = items.get(position);

            viewHolder.dateText.setText(checkinTimeAxis.date);
            // A checked day shows the check icon and the connecting line in the darker text color.
            // An unchecked day hides the icon and shows its points instead.
            if (checkinTimeAxis.isChecked) {
                viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.common_black_33_color));
                viewHolder.checkedIcon.setVisibility(View.VISIBLE);
                viewHolder.uncheckedText.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.common_black_99_color));
                viewHolder.checkedIcon.setVisibility(View.GONE);
                viewHolder.uncheckedText.setVisibility(View.VISIBLE);
                viewHolder.uncheckedText.setText(checkinTimeAxis.points);
                // INVISIBLE rather than GONE keeps the line's space, so checked and unchecked
                // cells share one layout.
                viewHolder.lineView.setVisibility(View.INVISIBLE);
            }

            if (checkinTimeAxis.hasCoupon) {
                // The last day gets the gift icon and a sideways shake. Every earlier day with a
                // coupon gets the coupon icon and a swing.
                if (position == getItemCount() - 1) {
                    viewHolder.couponIcon.setImageResource(R.drawable.ic_point_gift);
                    // Moves from 10 pixels right back to 0 over 300 ms, overshooting at the end
                    // and reversing forever.
                    Animation anim = new TranslateAnimation(10, 0, 0, 0);
                    anim.setDuration(300);
                    anim.setInterpolator(new OvershootInterpolator());
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    viewHolder.couponIcon.startAnimation(anim);
                } else {
                    // The swing widens with position and pivots near the icon's bottom center (50%
                    // across, 90% down). For position 3 the icon rocks between -26 and +26
                    // degrees.
                    float fromDegrees = -(position * 2.0f + 20.0f);
                    float toDegrees = (position * 2.0f + 20.0f);
                    Animation anim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.9f);
                    anim.setDuration(300);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    viewHolder.couponIcon.startAnimation(anim);
                    viewHolder.couponIcon.setImageResource(R.drawable.ic_point_coupon);
                }
                viewHolder.couponIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so cells with and without a coupon line up.
                viewHolder.couponIcon.setVisibility(View.INVISIBLE);
            }

            // The width is the display width minus dp8 on both sides, split seven ways. For a
            // 1080-pixel display and a dp8 of 48 pixels, that gives (1080 - 96) / 7 = 140 pixels
            // per cell after integer division.
            int dp8 = (int) context.getResources().getDimension(R.dimen.dp_16);
            ViewGroup.LayoutParams layoutParams = viewHolder.rootLayout.getLayoutParams();
            layoutParams.width = (DisplayUtils.getDisplayWidth(context) - dp8 * 2) / 7;
            viewHolder.rootLayout.setLayoutParams(layoutParams);

        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates with WRAP_CONTENT; the real width is set on rootLayout in bindDataItem.
        View v = LayoutInflater.from(context).inflate(R.layout.item_point_date_checkin, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);

        return new CalendarViewHolder(v);
    }

    /**
     * Looks up the cell's views once so that each bind reuses them.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView couponIcon;
        ImageView checkedIcon;
        TextView uncheckedText;
        TextView dateText;
        View lineView;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            couponIcon = itemView.findViewById(R.id.img_coupon);
            checkedIcon = itemView.findViewById(R.id.img_checked);
            uncheckedText = itemView.findViewById(R.id.tv_unchecked);
            dateText = itemView.findViewById(R.id.tv_date);
            lineView = itemView.findViewById(R.id.view_line);
            rootLayout = itemView.findViewById(R.id.ll_root);
        }
    }

}
