/*
 * Binds a layout with a banner, task title, step progress bar and three gift views; it declares no
 * variables, so after mapping views into the parent binding it only tracks a pending-rebind flag.
 * The public constructor collects nine slots with mapBindings, and the private constructor casts
 * them into the parent's fields and keeps the root LinearLayout itself. executeBindings only
 * clears the flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class NewUserTaskBinding extends NewUserGiftBinding2 {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.layoutBanner, 1);
    viewIdMap.put(R.id.ivTopBanner, 2);
    viewIdMap.put(R.id.tvTaskTitle, 3);
    viewIdMap.put(R.id.pbStep, 4);
    viewIdMap.put(R.id.nugFirst, 5);
    viewIdMap.put(R.id.nugSecond, 6);
    viewIdMap.put(R.id.nugThird, 7);
    viewIdMap.put(R.id.ivMidBanner, 8);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Set to 0x1 by the constructor's invalidateAll; hasPendingBindings reports true while it is
   * nonzero.
   */
  private long dirtyFlags = -1L;

  public NewUserTaskBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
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

  private NewUserTaskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order, not slot order: slot 8
    // (ivMidBanner) goes first and slot 1 (layoutBanner) third.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        , (com.telmetix.client.views.NewUserGiftView) bindings[5]
        , (com.telmetix.client.views.NewUserGiftView) bindings[6]
        , (com.telmetix.client.views.NewUserGiftView) bindings[7]
        , (android.widget.ProgressBar) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // The root sits in slot 0 and is held only in this class; its tag is cleared once mapping is
    // done.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
