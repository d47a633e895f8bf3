/*
 * Binds a VAT tip layout with a title bar, close icon, tip text and a view-more row. It declares
 * no variables, so beyond mapping the views into the parent binding's fields it only tracks a
 * pending-rebind flag that executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class VatTipBinding extends VatTipLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.title_layout, 1);
    viewIdMap.put(R.id.title_tv, 2);
    viewIdMap.put(R.id.close_iv, 3);
    // Unlike the other entries, this id is taken from another package's R class.
    viewIdMap.put(renveno.ghms.R.id.content_layout, 4);
    viewIdMap.put(R.id.vat_tip_tv, 5);
    viewIdMap.put(R.id.view_more_tv, 6);
    viewIdMap.put(R.id.view_more_iv, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Set to 0x1 by the constructor's invalidateAll and cleared by the next binding pass.
   */
  private long dirtyFlags = -1L;

  public VatTipBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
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

  private VatTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order: slot 3 (close_iv) first, then
    // slot 4 (content_layout), slot 1 (title_layout) and so on.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[6]
        );
    // The ConstraintLayout root in slot 0 is held only in this class.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
