/*
 * Holds typed references to a VAT tip layout's title bar, close icon, tip text and view-more row,
 * each stored by the protected constructor in the field of the same name from the views a subclass
 * passes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VatTipLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView vatTipTv;

  @NonNull
  public final ImageView viewMoreIv;

  @NonNull
  public final TextView viewMoreTv;

  /**
   * Subclasses pass views by position, as VatTipBinding does, with closeIv first and viewMoreTv
   * last, matching this list.
   */
  protected VatTipLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIv, RelativeLayout contentLayout, RelativeLayout titleLayout,
      TextView titleTv, TextView vatTipTv, ImageView viewMoreIv, TextView viewMoreTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
    this.vatTipTv = vatTipTv;
    this.viewMoreIv = viewMoreIv;
    this.viewMoreTv = viewMoreTv;
  }
}
