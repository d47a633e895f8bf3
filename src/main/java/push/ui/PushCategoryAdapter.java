/*
 * Shows a strip of category tabs in a RecyclerView, each a name with an underline under the
 * selected tab. setItems measures every non-empty name with a 16sp Paint and decides one shared
 * tab width: when the summed tab widths fit the display, the display width is split evenly;
 * otherwise itemWidth becomes 0 and each tab sizes to its own text plus padding. bindDataItem
 * applies that width and the selected or unselected styling. setSelectedPosition restyles the
 * attached children directly, then rebinds when the selection moved. Clicks go to an optional
 * OnCategoryClickListener and to the tracking helpers.
 */
package push.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.ItemLayoutParams;
import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.push.bean.PushCategoryBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;

import app.tracking4.GaEventTracker;

import java.util.ArrayList;
import java.util.List;

public class PushCategoryAdapter extends BaseRecyclerAdapter<PushCategoryBean> {

    /**
     * Pixel padding added on each side of the text when tabs size to their own content (itemWidth
     * == 0).
     */
    private int horizontalPadding;
    private int gapWidth;
    private Context context;
    /**
     * Used only for measuring; its 16sp size goes through the display metrics, so measured widths
     * follow the user's font scale.
     */
    private Paint textPaint;
    /**
     * Shared tab width set by setItems; 0 is the marker for content-sized tabs.
     */
    private int itemWidth;
    /**
     * -1 means no tab is selected, so no position matches in bindDataItem.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;
    private Typeface boldTypeface;
    private Typeface mediumTypeface;
    private OnCategoryClickListener categoryClickListener;


    public PushCategoryAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        horizontalPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        gapWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        textPaint = new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        boldTypeface = ResourcesCompat.getFont(this.context, R.font.avenir_heavy);
        mediumTypeface = ResourcesCompat.getFont(this.context, R.font.avenir_medium);
    }

    /**
     * Returns the width of the tight bounding box of the glyphs in pixels, not the advance width;
     * an empty string gives 0.
     */
    private int measureTextWidth(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * A null list is replaced by an empty one, so itemWidth then equals the display width.
     * Example: names measuring 100, 120 and 80 px, with gapWidth 6 and padding 48, sum to 202 +
     * 222 + 182 = 606; on a 1080 px display that fits, so itemWidth = 1080 / 3 = 360.
     */
    @Override
    public void setItems(List<PushCategoryBean> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        int padding = (int) this.context.getResources().getDimension(R.dimen.dp_16);
        int totalWidth = 0;
        int displayCount = 0;
        for (PushCategoryBean item : items) {
            // Empty names add nothing to the width and are not counted, but they stay in items and
            // are still bound.
            if (!TextUtils.isEmpty(item.name)) {
                totalWidth += measureTextWidth(item.name) + gapWidth + padding * 2;
                displayCount++;
            }
        }
        int screanWidth = DisplayUtils.getDisplayWidth(context);
        // Only a total strictly wider than the display switches to content-sized tabs; an exact
        // fit still gets equal widths.
        if (totalWidth > screanWidth) {
            itemWidth = 0;
        } else {
            if (displayCount == 0) {
                itemWidth = screanWidth;
            } else {
                // Integer division, so up to displayCount - 1 pixels of the display width go
                // unused.
                itemWidth = screanWidth / displayCount;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Works in two passes: first every attached child gets its underline hidden and its title
     * greyed, then the holder at the new position, if laid out, gets the underline and dark title.
     * Typefaces change only through the rebind below. The loop index is a child index, not an
     * adapter position; getChildAt returns null past the last child, and the null check skips
     * those.
     */
    public void setSelectedPosition(int position) {
        int tempPosition = this.selectedPosition;
        this.selectedPosition = position;
        //修改之前的
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.findFirstVisibleItemPosition();
            layoutManager.getChildCount();
            for (int i = 0; i <= this.getItems().size(); i++) {
                View itemView = layoutManager.getChildAt(i);
                if (itemView != null) {
                    View line = itemView.findViewById(R.id.line);
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    final TextView titleTextView = (TextView) itemView.findViewById(R.id.tvTitle);
                    if (titleTextView != null) {
                        titleTextView.setTextColor(ContextCompat.getColor(context, R.color.common_black_66_color));
                    }
                }
            }

        }
        // Returns null when the position is not currently laid out, in which case only the rebind
        // below can show the selection.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            View itemView = viewHolder.itemView;
            itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.line).setBackgroundColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            ((TextView) itemView.findViewById(R.id.tvTitle)).setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));

        }
        // Selecting the same position again skips the full rebind.
        if (tempPosition != position) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Every tab row gets span 2 and a transparent colour in the column field.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int spanCount, int spanIndex, Rect offset, int orientation) {
        ItemLayoutParams layoutParams = super.newItemLayout(position, spanCount, spanIndex, offset, orientation);
        layoutParams.span = 2;
        layoutParams.column = ContextCompat.getColor(context, android.R.color.transparent);
        return layoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CategoryViewHolder) {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            PushCategoryBean category = items.get(position);
            holder.titleView.setText(category.name);
            // The gap is included so the underline and the content-sized width use the same figure
            // that setItems summed.
            int textWidth = measureTextWidth(category.name) + gapWidth;
            //居中显示
            if (itemWidth != 0) {
                holder.itemView.getLayoutParams().width = itemWidth;
            } else {
                // Same per-tab width as each term summed in setItems, so the overflow decision and
                // the bound widths agree.
                holder.itemView.getLayoutParams().width = horizontalPadding * 2 + textWidth;
            }
            holder.line.getLayoutParams().width = textWidth;
            // Reset first because holders are recycled and may still show an earlier selection.
            holder.line.setVisibility(View.GONE);
            if (selectedPosition == position) {
                holder.line.setVisibility(View.VISIBLE);
                holder.line.setBackgroundColor(ContextCompat.getColor(context, R.color.common_black_33_color));
                holder.titleView.setTypeface(boldTypeface);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            } else {
                holder.titleView.setTypeface(mediumTypeface);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.common_black_66_color));
            }
            // The position is kept in the tag and read back in onClick, so the listener gets the
            // position from the last bind.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    int position = Integer.parseInt(v.getTag().toString());
                    PushCategoryBean item = getItems().get(position);
                    if (categoryClickListener != null) {
                        categoryClickListener.onCategoryClick(v, position, item);
                    }
                    // Tracking runs whether or not a listener is set.
                    GaEventTracker.trackProductCategoryClick();
                    ClickTracker.trackViewClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_free_gift_tab, parent, false);
        // The width set here is replaced in every bindDataItem call.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CategoryViewHolder(view);
    }

    /**
     * Caches the views looked up by id so binding does no lookups; only line and titleView are
     * touched in this file.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        View titleLayout;
        View line;
        TextView titleView;
        ImageView icon;
        ImageView statusIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivItem);
            statusIcon = itemView.findViewById(R.id.ivStatus);
            titleView = itemView.findViewById(R.id.tvTitle);
            line = itemView.findViewById(R.id.line);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
        }
    }

    /**
     * Reports the position last passed to setSelectedPosition, or -1 if none.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    /**
     * Ids are positions, so they are not tied to the category bean.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Relies on items being non-null; setItems never stores null.
     */
    @Override
    public int getDataCount() {
        return items.size();
    }


    /**
     * Receives the tapped view, its bound position and the bean at that position in the current
     * list.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position, PushCategoryBean item);
    }
}
