/*
 * Binds three variables (title, selected, quantity) onto an address card layout. An empty title
 * hides the item container. The selected flag limits the tips text either to a line count taken
 * from quantity or to two lines, and picks the less or more string for the toggle. Each setter
 * stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits under the object lock and updates only the views whose bits are set.
 * invalidateAll sets the full-refresh bit, which every view mask includes, so the constructor's
 * call binds all views once.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AddressLayoutBindingImpl extends CartItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 4–8 of the bindings array; slots 0–3 are the views that carry binding
     * expressions and are found by their binding tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(com.telmetix.client.R.id.layoutShopcartAddress, 4);
            sViewsWithIds.put(com.telmetix.client.R.id.tvAddressCustomer, 5);
            sViewsWithIds.put(com.telmetix.client.R.id.tvAddressDetail, 6);
            sViewsWithIds.put(com.telmetix.client.R.id.tvCodConfirmAddressHint, 7);
            sViewsWithIds.put(com.telmetix.client.R.id.iv_address_tips_expand_icon, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;


    public AddressLayoutBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's views and fills a nine-slot array, one slot per tagged view
        // or id listed above; the private constructor then casts the slots by position, so these
        // slot numbers must stay in step with the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AddressLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.telmetix.client.module.shopcart.view.ExpandImageView) bindings[8]

            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tags on the four bound views now that mapBindings has resolved them
        // to slots 0–3.
        this.itemContainer.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvAddressTips.setTag(null);
        this.tvTipToggle.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer runs before this body, so invalidateAll replaces the
        // all-ones start value with the single full-refresh bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already selects every view in
                // executeBindings: the masks 0xb, 0xa and 0xc all contain it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one a setter raised after the last pass, means some view is
            // stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitle(java.lang.String Title) {
        // The value is stored before its bit is set and the rebind requested, so the pass that
        // sees bit 0x4 reads this title; property id 2 is the id setVariable maps to this setter.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        // Bit 0x2 feeds both the line-limit mask 0xb and the toggle-text mask 0xa, so a change of
        // selected updates both views.
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setQuantity(java.lang.Integer Quantity) {
        // Bit 0x1 only reaches mask 0xb, so a quantity change alone updates the line limit but not
        // the toggle text.
        this.mQuantity = Quantity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setter that runs during this
            // pass raises a fresh bit and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer quantity = mQuantity;
        boolean selected = mSelected;
        java.lang.String title = mTitle;
        boolean titleIsEmpty = false;
        int titleIsEmptyViewGONEViewVISIBLE = 0;
        int quantityImplDSelectedIntegerQuantityDSelectedInt2 = 0;
        java.lang.String dSelectedBooleanViewMoreViewLess = null;

        // 0xb is quantity (0x1), selected (0x2) or full refresh (0x8); the nested checks below
        // record in the local copy which branch of selected was taken, following the flag mapping.
        long dirtyFlagsQuantitySelected = dirtyFlags & 0xbL;

        if (dirtyFlagsQuantitySelected != 0) {
            if (dirtyFlagsQuantitySelected != 0) {
                if (selected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Only selected (0x2) or a full refresh (0x8) changes the toggle text: selected true
            // loads R.string.product_less, false loads R.string.product_more.
            if ((dirtyFlags & 0xaL) != 0) {
                if (selected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dSelectedBooleanViewMoreViewLess = this.tvTipToggle.getResources().getString(selected ? R.string.product_less : R.string.product_more);
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // TextUtils.isEmpty is true for null as well as "", so setTitle(null) gives flags 0x4,
            // 0x4 & 0xc is nonzero, and itemContainer becomes GONE, which also frees its layout
            // space.
            titleIsEmpty = TextUtils.isEmpty(title);
            if ((dirtyFlags & 0xcL) != 0) {
                if (titleIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            titleIsEmptyViewGONEViewVISIBLE = titleIsEmpty ? View.GONE : View.VISIBLE;
        }

        // expanded: the bound line count, collapsed: two lines
        if ((dirtyFlags & 0xbL) != 0) {
            quantityImplDSelectedIntegerQuantityDSelectedInt2 = ViewDataBinding.safeUnbox(Integer.valueOf(selected ? quantity.intValue() : 2));
        }

        // Each view update is guarded by the same mask used to compute its value, so views whose
        // inputs did not change are left untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            this.itemContainer.setVisibility(titleIsEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // A title-only change (0x4 & 0xb is 0) leaves the line limit as it was; for example,
            // selected true with quantity 5 sets five lines.
            this.tvAddressTips.setMaxLines(quantityImplDSelectedIntegerQuantityDSelectedInt2);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.tvTipToggle, dSelectedBooleanViewMoreViewLess);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): quantity
        flag 1 (0x2L): selected
        flag 2 (0x4L): title
        flag 3 (0x8L): null
        flag 4 (0x10L): title is not empty
        flag 5 (0x20L): title is empty
        flag 6 (0x40L): selected false (max lines)
        flag 7 (0x80L): selected true (max lines)
        flag 8 (0x100L): selected false (toggle text)
        flag 9 (0x200L): selected true (toggle text)
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Variable ids are the property ids that the setters raise.
        boolean variableSet = true;
        if (2 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (11 == variableId) {
            setQuantity((java.lang.Integer) variable);
        }
        else {
            // Any other id returns false, so the caller can tell the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Always false, since the binding registers no observable fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
