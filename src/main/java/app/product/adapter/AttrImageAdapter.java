/*
 * Shows one image tile per attribute value, each sized so that about three tiles fit across the
 * screen. The adapter keeps a single selectedPosition. A tap on a selectable tile first tells the
 * AttrClickListener whether that tile was already selected, then toggles the selection and redraws
 * every tile. Tiles whose attrStatus is not 1 are drawn greyed with a sold-out icon and have no
 * tap handler. Every tile's expand icon opens its large image in a photo viewer.
 */
package app.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import app.config.AppState;
import app.util.DisplayUtils;
import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.photo.PhotoViewGroupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class AttrImageAdapter extends BaseRecyclerAdapter<AttrItemValue> {

    /**
     * Passed unchanged to every listener callback, so the receiver knows which attribute the
     * tapped value belongs to.
     */
    private ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem;
    private Context context;
    /**
     * Spacing in pixels: it goes on the leading side of every tile and also on the trailing side
     * of the last tile.
     */
    private int margin;
    /**
     * Computed once from the list size given to the constructor; items appended later do not
     * change it.
     */
    private int itemWidth;
    /**
     * Only the value 1 is tested; any other value makes tiles 4/3 as tall as they are wide.
     */
    private int ratioMode = 1;  //1:方  2：长方 4:3

    private AttrClickListener listener;

    public AttrImageAdapter(Activity activity, List<AttrItemValue> items, ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem) {
        this.context = activity;
        margin = (int) activity.getResources().getDimension(R.dimen.dp_12);
        int parentWidth = DisplayUtils.getDisplayWidth(activity);

        // With three or fewer items the divisor stays 3, so a short list does not stretch its
        // tiles; e.g. width 1080, margin 36, two items gives (1080 - 3*36) / 3 = 324. With more
        // items, (1080 - 4*36) / 3.2 gives 292, so 3.2 tiles fit across.
        if (items.size() <= 3) {
            itemWidth = (parentWidth - (items.size() + 1) * margin) / 3;
        } else {
            itemWidth = (int) ((parentWidth - 4 * margin) / 3.2f);
        }

        appendItems(items);
        this.attrItem = attrItem;
    }

    /**
     * Matches by options_values_id, so value and its id must not be null. If nothing matches, the
     * old selection stays. It does not call notifyDataSetChanged, so the new selection only shows
     * after the next redraw.
     */
    public void selectValue(AttrItemValue value) {
        for (int i = 0; items != null && i < items.size(); i++) {
            AttrItemValue currentValue = items.get(i);
            if (value.options_values_id.equals(currentValue.options_values_id)) {
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * -1 means no tile is selected.
     */
    private int selectedPosition = -1;

    /**
     * The listener is called before toggleSelection, so the comparison uses the selection as it
     * was before the tap. With no listener set, the tap is only tracked and the selection does not
     * change.
     */
    @SensorsDataInstrumented
    private void onItemClick(int computePosition, View view) {
        if (listener != null) {
            // The tag is the AttrItemValue stored on the container in bindDataItem.
            AttrItemValue value = (AttrItemValue) view.getTag();
            // 点中的和记录的已经点中的相同，取消点中
            if (computePosition == selectedPosition) {
                listener.onSelectedAttrClick(view, attrItem, value);
            } else {
                listener.onNewAttrClick(view, attrItem, value);
            }

            // Tapping the selected tile again clears the selection to -1; tapping any other tile
            // moves the selection there.
            toggleSelection(computePosition);
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Opens the viewer on a one-element list holding only this value's largeImage, at index 0. The
     * cast holds because the constructor only takes an Activity.
     */
    @SensorsDataInstrumented
    private void onImageClick(AttrItemValue value, View view) {
        ArrayList<String> images = new ArrayList<>();
        images.add(value.largeImage);
        PhotoViewGroupActivity.start((Activity) context, context.getString(R.string.title_photo), images, 0);
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Redraws every row, because both the newly selected tile and the previously selected tile
     * change appearance.
     */
    public void toggleSelection(int position) {
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AttrViewHolder) {
            AttrViewHolder attrViewHolder = (AttrViewHolder) holder;
            AttrItemValue data = items.get(position);

            // Arabic mirrors the layout, so the leading margin moves from the left side to the
            // right.
            boolean isAr = "ar-AR".equals(AppState.getInstance().languageCode);

            // 设置布局属性
            FrameLayout.LayoutParams viewGroupLayoutParams = (FrameLayout.LayoutParams) attrViewHolder.itemContainer.getLayoutParams();
            viewGroupLayoutParams.width = itemWidth;
            // Both margins are reset first because a recycled holder may still carry a margin from
            // its last-item binding.
            viewGroupLayoutParams.rightMargin = 0;
            viewGroupLayoutParams.leftMargin = 0;
            if (isAr) {
                viewGroupLayoutParams.rightMargin = margin;
            } else {
                viewGroupLayoutParams.leftMargin = margin;
            }
            // Gives the last tile a trailing margin as well, so n tiles use n + 1 margins, which
            // matches the (n + 1) * margin width in the constructor.
            if (position == items.size() - 1) {
                if (isAr) {
                    viewGroupLayoutParams.leftMargin = margin;
                } else {
                    viewGroupLayoutParams.rightMargin = margin;
                }
            }
            attrViewHolder.itemContainer.setLayoutParams(viewGroupLayoutParams);

            ViewGroup.LayoutParams layoutParams = attrViewHolder.cardView.getLayoutParams();
            if (ratioMode == 1) {
                layoutParams.height = itemWidth;
            } else {
                // 4 : 3
                layoutParams.height = itemWidth * 4 / 3;
            }
            attrViewHolder.cardView.setLayoutParams(layoutParams);

            int placeholderId = R.drawable.bg_skeleton;
            ImageLoader2.loadWithScaleType(context, data.viewImage, attrViewHolder.productImage, placeholderId, placeholderId, placeholderId, ImageView.ScaleType.FIT_XY);

            attrViewHolder.titleView.setText(data.value_name);

            // Only attrStatus 1 is selectable. Every other status takes the greyed, sold-out
            // branch.
            if (data.attrStatus == 1) {
                if (position == selectedPosition) {
                    attrViewHolder.itemContainer.setBackgroundResource(R.drawable.poa_item_photo_selected_shape);
                    attrViewHolder.cardView.setForeground(null);
                    attrViewHolder.titleView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_pink_4_color));
                    attrViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.common_pink_color));
                } else {
                    attrViewHolder.itemContainer.setBackgroundResource(0);
                    attrViewHolder.cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.bg_black_e5_stroke_0dp_corners_no_solid_shape));
                    attrViewHolder.titleView.setBackground(null);
                    attrViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
                }
                attrViewHolder.itemContainer.setTag(data);
                // The position is captured at bind time. Every selection change triggers a full
                // redraw, so the captured position stays current.
                attrViewHolder.itemContainer.setOnClickListener(view -> onItemClick(position, view));

                attrViewHolder.soldOutIcon.setVisibility(View.GONE);
            } else {
                // The handler is cleared as well as styled, because a recycled holder may still
                // have the click handler from a selectable value.
                attrViewHolder.cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.poa_item_photo_unselectable_shape));
                attrViewHolder.itemContainer.setBackgroundResource(0);
                attrViewHolder.itemContainer.setClickable(false);
                attrViewHolder.itemContainer.setOnClickListener(null);
                attrViewHolder.titleView.setBackground(null);
                attrViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.common_black_cc_color));
                attrViewHolder.soldOutIcon.setVisibility(View.VISIBLE);
            }

            // Set in both branches, so sold-out tiles can still open their large image.
            attrViewHolder.expandIcon.setOnClickListener(v -> onImageClick(data, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int dataViewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_poa_attr_image, parent, false);
        return new AttrViewHolder(itemView);
    }

    public ProductInfoBean.ProductDetailBean.Attribute.AttrItem getAttrItem() {
        return attrItem;
    }

    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
    }

    public void setListener(AttrClickListener listener) {
        this.listener = listener;
    }

    class AttrViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        CardView cardView;
        ImageView productImage;
        ImageView expandIcon;
        ImageView soldOutIcon;
        View itemContainer;

        AttrViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvName);
            cardView = itemView.findViewById(R.id.cvImage);
            productImage = itemView.findViewById(R.id.ivProduct);
            expandIcon = itemView.findViewById(R.id.ivExpand);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            soldOutIcon = itemView.findViewById(R.id.ivSoldOut);
        }
    }
}
