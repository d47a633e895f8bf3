/*
 * Binds a home screen layout that declares no variables, so its work is mapping the root and three
 * id-found views into the parent binding's fields and tracking whether a rebind is pending. The
 * public constructor builds the view array with mapBindings, the private one casts each slot and
 * ends with invalidateAll, and the next executeBindings pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class HomeBottomBarBinding extends HomeBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    // The layout has no include tags, so mapBindings gets no included-layout table.
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.ptrHome, 1);
    viewIdMap.put(R.id.layoutBottomBar, 2);
    viewIdMap.put(R.id.ivNewUser, 3);
  }

  /**
   * Starts at -1 until the constructor's invalidateAll narrows it to 0x1; any nonzero value means
   * a pass is pending.
   */
  private long dirtyFlags = -1L;

  public HomeBottomBarBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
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

  private HomeBottomBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root view and slots 1 to 3 follow the viewIdMap above; the arguments follow
    // the parent constructor's parameter order, not slot order.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (com.telmetix.client.module.common.view.BottomBarLayout) bindings[2]
        , (com.telmetix.client.module.home.view.PullToRefreshRecyclerHomeViewEx) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        );
    // layoutTop is the root from slot 0; its tag is cleared before setRootTag ties the root view
    // to this binding.
    this.layoutTop.setTag(null);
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
