/*
 * Builds one card per attribute value in a flow layout, either as an image tile or as a text chip
 * depending on displayMode. getView sizes each card, gets its label from AttrSelectionUtils using
 * the names and attribute passed to setData, and styles it by attrStatus and selection. A tap on a
 * selectable card reaches onItemClicked, which hands the listener the stored selectedItem and the
 * value tagged on the card; toggleSelection then moves selectedPosition and redraws. Cards are
 * built from the items given to the constructor, while selectValue searches the list from setData,
 * so both lists must share one order for its index to match a card.
 */
package app.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.detail.bean.ProductInfoBean.ProductDetailBean.Attribute.AttrItem;
import com.telmetix.client.views.flowlayout.FlowLayout;
import com.telmetix.client.views.flowlayout.FlowAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;
import app.product.util.AttrSelectionUtils;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttrAdapter extends FlowAdapter<AttrItemValue> {
    /**
     * Any mode other than DM_TEXT is drawn as a photo tile.
     */
    private static final int DM_PHOTO_MULTIPLE = 1;
    private static final int DM_TEXT = 2;

    private int displayMode = DM_PHOTO_MULTIPLE;
    /**
     * 1 gives square images; every other value gives a 3:4 width-to-height image.
     */
    private int imageRatio = 1;

    private Context context;
    private List<AttrItemValue> values;
    private HashMap<String, HashMap<String, String>> attrsByName;
    private boolean allowSelect = true;
    private ProductInfoBean.ProductDetailBean.Attribute attribute;
    private int spacing;
    private int minWidth;
    /**
     * The adapter never sets this itself; it is only passed through to the listener on each click.
     */
    private AttrItem selectedItem = null;
    /**
     * -1 means no position is selected.
     */
    private int selectedPosition = -1;
    private AttrClickListener listener;

    public AttrAdapter(List<AttrItemValue> items, Context context) {
        super(items);
        this.values = new ArrayList<>();
        this.context = context;
        // Pixel padding used in the text width formula, and the smallest allowed card width.
        spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        minWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_66);
    }

    @Override
    public View getView(FlowLayout parent, int position, AttrItemValue value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_poa_attr, parent, false);
        CardView cardView = view.findViewById(R.id.layoutAttrCardView);
        TextView textView = view.findViewById(R.id.tvName);
        ImageView imageView = view.findViewById(R.id.ivProduct);
        TextView valueIdText = view.findViewById(R.id.tvAttrValueId);
        ImageView soldOutImage = view.findViewById(R.id.ivSoldOut);
        valueIdText.setVisibility(View.GONE);
        if (displayMode == DM_TEXT) {
            imageView.setVisibility(View.GONE);
            soldOutImage.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        } else {// DM_PHOTO_MULTIPLE
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
        int[] widthAndHeight = new int[2];
        int baseSize = context.getResources().getDimensionPixelOffset(R.dimen.poa_image_width);
        //1 表示1：1
        if (imageRatio == 1) {
            widthAndHeight[0] = baseSize;
            widthAndHeight[1] = baseSize;
        } else {//其余表示3：4
            widthAndHeight[0] = baseSize;
            // Multiplying before dividing keeps integer division from losing more; a 90 px base
            // gives 90 × 120, and a 100 px base gives 100 × 133.
            widthAndHeight[1] = baseSize * 4 / 3;
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = widthAndHeight[0];
        lp.height = widthAndHeight[1];
        imageView.setLayoutParams(lp);
        String attrName = AttrSelectionUtils.resolveValueName(attrsByName,
                AppState.getInstance().getConversionType(), value, attribute, allowSelect);
        int contentWidth = minWidth;
        if (displayMode == DM_TEXT) {
            Paint paint = textView.getPaint();
            // The width is the text width plus three spacings and one pixel. With 8 px spacing and
            // a 66 px minimum, 40 px of text gives 65, so the chip is widened to 66.
            int actualTextWidth = (int) paint.measureText(attrName) + spacing * 3 + 1;
            contentWidth = Math.max(minWidth, actualTextWidth);
            ViewGroup.LayoutParams textLayoutParams = textView.getLayoutParams();
            textLayoutParams.width = contentWidth;
            textView.setLayoutParams(textLayoutParams);
        }

        if (displayMode == DM_PHOTO_MULTIPLE) {
            // Photo cards take the image width, and text cards take the measured width.
            cardView.getLayoutParams().width = widthAndHeight[0];
        } else {
            cardView.getLayoutParams().width = contentWidth;
        }
        textView.setText(attrName);
        if (displayMode == DM_PHOTO_MULTIPLE) {
            ImageLoader2.loadWithScaleType(context, value.listGridImage,
                    imageView, R.drawable.bg_skeleton,
                    R.drawable.bg_skeleton, R.drawable.bg_skeleton, ImageView.ScaleType.FIT_XY);
        }
        // A value flagged hasSelected stays highlighted even after selectedPosition moves to
        // another card.
        boolean isSelected = position == selectedPosition || value.hasSelected == true;
        // Only attrStatus 1 is selectable; every other status is drawn disabled and gets no click
        // listener.
        if (value.attrStatus == 1) {
            if (isSelected) {
                if (displayMode == DM_PHOTO_MULTIPLE) {
                    cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.poa_item_photo_selected_shape));
                } else {
                    cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.poa_item_text_selected_shape));
                }
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pink_stroke_0dp_corners_pink_solid_shape));
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.poa_item_selectable_shape));
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.poa_item_text_view_selectable_shape));
                textView.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
            }

            // Read back in onItemClicked to tell the listener which value was tapped.
            cardView.setTag(value);
            // isSelected is fixed when the view is built, so the click reports whether this value
            // was selected at the last redraw.
            cardView.setOnClickListener(view1 -> onItemClicked(isSelected, position, view1));
            soldOutImage.setVisibility(View.GONE);
        } else {
            if (displayMode == DM_PHOTO_MULTIPLE) {
                soldOutImage.setVisibility(View.VISIBLE);
                cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.poa_item_photo_unselectable_shape));
            } else {
                // Text chips show no sold-out overlay, only the greyed text set below.
                cardView.setForeground(null);
            }
            cardView.setClickable(false);
            cardView.setOnClickListener(null);
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.poa_item_selectable_shape));
            textView.setTextColor(ContextCompat.getColor(context, R.color.common_black_cc_color));
        }

        return view;
    }

    /**
     * Sets selectedPosition to the first entry with an equal options_values_id and leaves it
     * unchanged if none matches. It does not redraw, so a later notifyDataChanged is needed to
     * show the change.
     */
    public void selectValue(AttrItemValue item) {
        for (int i = 0; values != null && i < values.size(); i++) {
            AttrItemValue value = values.get(i);
            if (item.options_values_id.equals(value.options_values_id)) {
                selectedPosition = i;
                break;
            }
        }

    }

    /**
     * With canClearSelection, tapping the selected position clears it. For example, with position
     * 2 selected, toggleSelection(2, true) gives -1, while toggleSelection(2, false) keeps 2.
     * Either call then redraws.
     */
    public void toggleSelection(int position, boolean canClearSelection) {
        if (selectedPosition == position && canClearSelection) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        notifyDataChanged();
    }

    @SensorsDataInstrumented
    private void onItemClicked(boolean returnValue, int position, View view) {
        // Without a listener, the click is only tracked and the selection does not change.
        if (listener != null) {
            AttrItemValue attr = (AttrItemValue) view.getTag();
            if (returnValue) {
                listener.onSelectedAttrClick(view, selectedItem, attr);
            } else {
                listener.onNewAttrClick(view, selectedItem, attr);
            }
            toggleSelection(position, true);
        }
        ClickTracker.trackViewOnClick(view);
    }

    public void setData(List<AttrItemValue> values, HashMap<String, HashMap<String, String>> attrsByName,
                        ProductInfoBean.ProductDetailBean.Attribute attribute, boolean allowSelect) {
        // Replaces the list that selectValue searches and the label inputs, but keeps
        // selectedPosition, which may now point at a different value.
        this.values = values;
        this.attrsByName = attrsByName;
        this.attribute = attribute;
        this.allowSelect = allowSelect;
        notifyDataChanged();
    }

    public AttrItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(AttrItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setImageRatio(int imageRatio) {
        this.imageRatio = imageRatio;
    }

    public void setOnItemClickListener(AttrClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a raw int; only 2 selects text mode, and the change applies from the next getView.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
