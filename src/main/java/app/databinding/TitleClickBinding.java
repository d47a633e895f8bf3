/*
 * Binds a title layout whose two text views share one click listener. setClickListener stores the
 * listener, sets dirty bit 0x1 and requests a rebind; executeBindings then wraps the listener in a
 * reused ClickListenerWrapper and attaches the wrapper to both text views. The wrapper forwards
 * each click to the listener before reporting it to the click tracker. invalidateAll sets bit 0x2,
 * so the first pass after construction applies the current listener or clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

public class TitleClickBinding extends ClickTextLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    // Only slot 3 is found by id; slots 1 and 2 are the text views found through their binding
    // tags, and slot 0 is the root.
    viewIdMap.put(R.id.layoutTitle, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Created on the first pass that sees a non-null listener and kept for later passes, so the
   * views keep the same wrapper object when the listener changes.
   */
  private ClickListenerWrapper clickWrapper;

  /**
   * Bits: 0x1 means the listener was set and 0x2 means invalidateAll; executeBindings tests both
   * together as 0x3.
   */
  private long dirtyFlags = -1L;

  public TitleClickBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized (this) {
      dirtyFlags = dirtyFlags | 1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
      // 5 is the click listener, the id its setter passes to notifyPropertyChanged.
      if (5 == variableId) {
          setClickListener((android.view.View.OnClickListener) variable);
          return true;
      }
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final android.view.View.OnClickListener clickListener = this.clickListener;

    ClickListenerWrapper wrappedListener = null;
    ClickListenerWrapper wrapper = null;

    // Example: after setClickListener(null) the flags are 0x1, wrappedListener stays null, and
    // both text views get a null listener, which removes any earlier one.
    if ((dirtyFlags & 0x3L) != 0) {
      if (clickListener != null) {
        // read clickListener == null ? null : clickWrapper
        wrapper = (clickWrapper == null) ? (clickWrapper = new ClickListenerWrapper()) : clickWrapper;
        // read clickListener != null ? (clickListener == null ? null : clickWrapper) : null
        wrappedListener = wrapper.setListener(clickListener);
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // rootView in slot 3 gets no listener; only the two text views do.
      this.primaryText.setOnClickListener(wrappedListener);
      this.secondaryText.setOnClickListener(wrappedListener);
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
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  private TitleClickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Forwarding listener whose setListener returns null for a null value, so its result can go
   * straight to setOnClickListener.
   */
  public static class ClickListenerWrapper implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener listener;

    public ClickListenerWrapper setListener(android.view.View.OnClickListener value) {
      this.listener = value;
      return (value == null) ? null : this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View view) {
      // The tracker call runs after the listener, so an exception thrown by the listener skips the
      // tracking.
      this.listener.onClick(view);
      ClickTracker.trackViewClick(view);
    }
  }
}
