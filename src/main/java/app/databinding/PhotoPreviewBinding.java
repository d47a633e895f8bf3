/*
 * Binds a photo preview layout with no variables: its public constructor locates seven views,
 * hands six of them to PhotoPreviewBaseBinding and keeps the RelativeLayout root here. Because
 * nothing is bound, executeBindings only clears the dirty flag. The flag exists so that
 * hasPendingBindings reports the initial pass until it runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;

public class PhotoPreviewBinding extends PhotoPreviewBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * -1 sets every bit, so a pending pass is reported before the first executeBindings;
     * invalidateAll later resets it to 1.
     */
    private long mDirtyFlags = -1L;

    public PhotoPreviewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root in slot 0 is found by its tag, and slots 1 to 6 by the ids in
        // viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private PhotoPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not slot order; for example, slot
        // 4 goes first as ivClose.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[3]
                , (View) bindings[2]
                , (PullToRefreshRecyclerView) bindings[6]
                , (TextView) bindings[5]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass so that the flag is settled once the rebind runs.
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.ivPhoto, 1);
        viewIdMap.put(R.id.layoutStatusBar, 2);
        viewIdMap.put(R.id.layoutContent, 3);
        viewIdMap.put(R.id.ivClose, 4);
        viewIdMap.put(R.id.tvTitle, 5);
        viewIdMap.put(R.id.ptrrProduct, 6);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
