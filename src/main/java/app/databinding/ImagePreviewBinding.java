/*
 * Image preview binding: a RelativeLayout root holding a picture and a delete icon, both found by
 * id. With no variables, its dirty flag only lets hasPendingBindings report the first pass as
 * pending until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class ImagePreviewBinding extends ImagePreviewBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The picture goes to slot 1 and the delete icon to slot 2; the parent constructor takes
        // them in reverse order, delete first.
        viewsWithIds.put(R.id.ivPic, 1);
        viewsWithIds.put(R.id.ivDelete, 2);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1;

    public ImagePreviewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private ImagePreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root has a binding tag to clear.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
            // Only a nonzero value matters here, since executeBindings reads no bit mask.
            dirtyFlags = 0x01L;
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
