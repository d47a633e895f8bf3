/*
 * Implements TextBinding for a layout whose root is its only view. setText, or setVariable with id
 * 22, stores the string, sets dirty bit 0x1 and requests a rebind. executeBindings later passes
 * the stored text to StringBindingAdapter.setText. Bit 0x2 marks a full invalidate, so either bit
 * triggers the update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cart.StringBindingAdapter;

public class TextBindingImpl extends TextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null means no views are found by id, so the single slot, 0, is the root.
        sViewsWithIds = null;
    }

    public TextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private TextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which the flag mapping below lists as the full-rebind flag
                // rather than the text flag.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setText(@Nullable java.lang.String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 22 is the same id that setVariable accepts below.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes a copy of the flags and clears them under the lock, so a setText arriving
            // during the update sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = this.text;

        // Mask 0x3 covers both bits. After setText("Hi") the flags are 0x1 and the view gets "Hi";
        // after invalidateAll they are 0x2, which also matches.
        if ((dirtyFlags & 0x3L) != 0) {
            StringBindingAdapter.setText(this.textView, text);
        }
    }
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variable ids are the property ids that the setters notify.
        boolean variableSet = true;
        if (22 == variableId) {
            // The cast throws ClassCastException if a non-String is passed with id 22; null passes
            // through as null text.
            setText((java.lang.String) variable);
        }
        else {
            // Any other id yields false, telling the caller the variable was not used.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
