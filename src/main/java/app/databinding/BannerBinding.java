/*
 * Holds typed references to a banner layout's image, container and title; a subclass hands them to
 * the protected constructor, which stores each in the field of the same name after the base
 * constructor has taken the binding component, root view and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final RelativeLayout bannerContainer;

  @NonNull
  public final TextView bannerTitle;

  protected BannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerImage, RelativeLayout bannerContainer, TextView bannerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
    this.bannerContainer = bannerContainer;
    this.bannerTitle = bannerTitle;
  }
}
