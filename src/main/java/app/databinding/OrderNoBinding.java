/*
 * Binds a two-text layout showing a parent order number and associated order numbers, mapping the
 * views into the parent binding's fields. No observable values are bound, so executeBindings only
 * clears the dirty flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class OrderNoBinding extends TextPairBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    // Three slots: slot 0 is the root LinearLayout, and slots 1 and 2 are found by id.
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.tvParentOrderNo, 1);
    viewIdMap.put(R.id.tvAssociatedOrderNos, 2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Set to 0x1 by the constructor's invalidateAll and cleared by the next binding pass.
   */
  private long dirtyFlags = -1L;

  public OrderNoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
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
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private OrderNoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 (tvAssociatedOrderNos) is passed before slot 1 (tvParentOrderNo), matching the parent
    // constructor's parameter order.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is registered for observation, so no change ever
        // requests a rebind here.
        return false;
    }
}
