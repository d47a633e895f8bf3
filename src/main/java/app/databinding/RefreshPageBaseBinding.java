/*
 * Holds the placeholder view and the pull-to-refresh page view of a refreshable page as final,
 * non-null public fields. Subclasses supply both views already cast.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public abstract class RefreshPageBaseBinding extends ViewDataBinding {
  @NonNull
  public final View placeholderView;

  @NonNull
  public final PullToRefreshRecyclerPageView ptrView;

  /**
   * The placeholder is typed as a plain View, so subclasses can pass any view type for it.
   */
  protected RefreshPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View placeholderView, PullToRefreshRecyclerPageView ptrView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderView = placeholderView;
    this.ptrView = ptrView;
  }
}
