/*
 * Concrete binding for the share section. mapBindings fills four slots from the id table, and the
 * constructor gives three views to the parent and keeps the root. With no variables or includes, a
 * binding pass only clears the flag that invalidateAll() set. hasPendingBindings() reads that flag
 * under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.views.verticalrolltext.VerticalRollingTextView;

public class ShareNowBindingImpl extends ShareNowBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts. The three views found by id take slots 1 to 3, and slot 0
        // is the root.
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.how_to_play_2, 1);
        sViewsWithIds.put(R.id.tv_share_now, 2);
        sViewsWithIds.put(R.id.roll_text, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Every bit is set until invalidateAll() in the constructor narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ShareNowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    private ShareNowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (VerticalRollingTextView) bindings[3]
            , (TextView) bindings[2]
        );
        // The root is kept privately; the parent class has no field for it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views; clearing the flag is the whole pass.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the single bit 0x1, so hasPendingBindings() reports pending work until the next executeBindings().
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
