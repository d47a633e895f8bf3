/*
 * Holds five views as public final fields, assigned once in the protected constructor: an image
 * view, two guidelines and two labels.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class CookieBannerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView checkBox;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TextView cookieName;

  @NonNull
  public final TextView cookieDesc;

  /**
   * The two Guideline parameters share a type, so swapping bottomGuideline and topGuideline at a
   * call site compiles but crosses them.
   */
  protected CookieBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView checkBox, Guideline bottomGuideline, Guideline topGuideline,
      TextView cookieName, TextView cookieDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.bottomGuideline = bottomGuideline;
    this.topGuideline = topGuideline;
    this.cookieName = cookieName;
    this.cookieDesc = cookieDesc;
  }
}
