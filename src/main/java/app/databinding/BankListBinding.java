/*
 * Holds the four views of the bank list layout as final, non-null public fields, so callers can
 * reach them without looking them up. Subclasses pass in views that are already resolved and cast,
 * and the root and local field count go straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public abstract class BankListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBankClose;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final UltimateRecyclerView recyclerBank;

  @NonNull
  public final TextView tvBankTitle;

  /**
   * Subclasses must pass the views in this parameter order, which is alphabetical by field name
   * and not the order of their slots.
   */
  protected BankListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBankClose, ConstraintLayout layoutTitle, UltimateRecyclerView recyclerBank,
      TextView tvBankTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBankClose = ivBankClose;
    this.layoutTitle = layoutTitle;
    this.recyclerBank = recyclerBank;
    this.tvBankTitle = tvBankTitle;
  }
}
