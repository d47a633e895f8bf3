/*
 * Binding for a product review form with rating, fit, text, image and body-measurement fields. Its
 * 31 child views are found by view id into slots 1 to 31, the LinearLayout root sits in slot 0,
 * and the children are handed to ReviewFormBinding in its parameter order. No data is bound:
 * invalidateAll raises dirty bit 0x02, executeBindings only clears the flags, and
 * hasPendingBindings reports whether they are still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.telmetix.client.R;
import com.telmetix.client.views.materialratingbar.MaterialRatingBar;

public class ProductReviewBinding extends ReviewFormBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers follow the order of the ids here; a new view needs the next free slot, and
        // the size passed to mapBindings must grow with it.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ivItem, 1);
        viewsWithIds.put(R.id.tv_rating, 2);
        viewsWithIds.put(R.id.rating, 3);
        viewsWithIds.put(R.id.divider_review_radio, 4);
        viewsWithIds.put(R.id.review_radio_box, 5);
        viewsWithIds.put(R.id.divider_fit_bar, 6);
        viewsWithIds.put(R.id.overall_fit_bar, 7);
        viewsWithIds.put(R.id.tv_overall_fit, 8);
        viewsWithIds.put(R.id.tv_fit_label, 9);
        viewsWithIds.put(R.id.divider_review_fit, 10);
        viewsWithIds.put(R.id.tv_product_review, 11);
        viewsWithIds.put(R.id.etContent, 12);
        viewsWithIds.put(R.id.tv_count, 13);
        viewsWithIds.put(R.id.flImage, 14);
        viewsWithIds.put(R.id.layoutAddImage, 15);
        viewsWithIds.put(R.id.ivAddImage, 16);
        viewsWithIds.put(R.id.tvAddImage, 17);
        viewsWithIds.put(R.id.weight_field, 18);
        viewsWithIds.put(R.id.et_weight, 19);
        viewsWithIds.put(R.id.et_height, 20);
        viewsWithIds.put(R.id.hips_field, 21);
        viewsWithIds.put(R.id.et_hips, 22);
        viewsWithIds.put(R.id.et_waist, 23);
        viewsWithIds.put(R.id.foot_field, 24);
        viewsWithIds.put(R.id.et_foot_length, 25);
        viewsWithIds.put(R.id.et_foot_width, 26);
        viewsWithIds.put(R.id.wear_field, 27);
        viewsWithIds.put(R.id.et_wear, 28);
        viewsWithIds.put(R.id.bust_field, 29);
        viewsWithIds.put(R.id.bust_1, 30);
        viewsWithIds.put(R.id.bust_2, 31);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starting at -1 makes the binding pending from creation; the constructor's invalidateAll then
     * sets 0x02.
     */
    private long dirtyFlags = -1;

    public ProductReviewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots: the root at 0 plus the ids mapped to 1 through 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, includes, viewsWithIds));
    }
    private ProductReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order: bust labels 30 and 31
        // come first, then the bust row 29, the dividers 6, 10 and 4, and the edit texts. A slot
        // passed to the wrong parameter of the same type compiles but binds the wrong view, while
        // a wrong type fails at the cast.
        super(bindingComponent, root, 0
                , (TextView) bindings[30]
                , (TextView) bindings[31]
                , (LinearLayout) bindings[29]
                , (View) bindings[6]
                , (View) bindings[10]
                , (View) bindings[4]
                , (EditText) bindings[12]
                , (EditText) bindings[25]
                , (EditText) bindings[26]
                , (EditText) bindings[20]
                , (EditText) bindings[22]
                , (EditText) bindings[23]
                , (EditText) bindings[28]
                , (EditText) bindings[19]
                , (FlexboxLayout) bindings[14]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[21]
                , (ImageView) bindings[16]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[7]
                , (MaterialRatingBar) bindings[3]
                , (FlexboxLayout) bindings[5]
                , (TextView) bindings[17]
                , (TextView) bindings[13]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[27]
                , (LinearLayout) bindings[18]
        );
        // The root is not passed to the parent; it is kept here so that its binding tag can be
        // cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to zero covers both the initial -1 and the 0x02 set by invalidateAll.
            this.dirtyFlags = 0;
        }

    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only a nonzero value matters, because executeBindings reads no bit mask.
            dirtyFlags = 0x02L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
