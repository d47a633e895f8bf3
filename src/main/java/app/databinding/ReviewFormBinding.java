/*
 * Holds the views of a form layout as public final fields, assigned once in the protected
 * constructor. The views are eight text inputs, a rating bar, two flexbox containers, two images,
 * price and option labels, three dividers and several containers. The class declares no variables
 * or setters, and a subclass supplies every view in constructor order.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.telmetix.client.views.materialratingbar.MaterialRatingBar;

public abstract class ReviewFormBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * The three dividers are typed as plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final EditText foot_widthEdit;

  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final EditText cityEdit;

  @NonNull
  public final EditText zipEdit;

  @NonNull
  public final EditText commentEdit;

  @NonNull
  public final EditText reviewEdit;

  /**
   * tagLayout and tagFlexbox are both FlexboxLayout and are held separately. Their type does not
   * tell them apart; only constructor position does.
   */
  @NonNull
  public final FlexboxLayout tagLayout;

  @NonNull
  public final LinearLayout sizeLayout;

  @NonNull
  public final LinearLayout colorLayout;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final MaterialRatingBar ratingBar;

  @NonNull
  public final FlexboxLayout tagFlexbox;

  /**
   * priceText, oldPriceText and discountText are independent TextViews. Nothing here links their
   * contents.
   */
  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final TextView shippingText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout submitLayout;

  /**
   * Thirty-one views follow the three base arguments and are matched purely by position. Eight
   * EditTexts, eight TextViews and seven LinearLayouts share types, so a caller that reorders them
   * still compiles but crosses fields.
   */
  protected ReviewFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, LinearLayout infoLayout, View divider1,
      View divider2, View divider3, EditText nameEdit, EditText emailEdit, EditText foot_widthEdit,
      EditText addressEdit, EditText cityEdit, EditText zipEdit, EditText commentEdit,
      EditText reviewEdit, FlexboxLayout tagLayout, LinearLayout sizeLayout,
      LinearLayout colorLayout, ImageView thumbImage, ImageView photoImage,
      LinearLayout actionLayout, LinearLayout ratingLayout, MaterialRatingBar ratingBar,
      FlexboxLayout tagFlexbox, TextView priceText, TextView oldPriceText, TextView discountText,
      TextView sizeText, TextView colorText, TextView shippingText, LinearLayout bottomLayout,
      LinearLayout submitLayout) {
    // The base constructor runs before any field here is assigned, so it cannot see these views.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoLayout = infoLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.nameEdit = nameEdit;
    this.emailEdit = emailEdit;
    this.foot_widthEdit = foot_widthEdit;
    this.addressEdit = addressEdit;
    this.cityEdit = cityEdit;
    this.zipEdit = zipEdit;
    this.commentEdit = commentEdit;
    this.reviewEdit = reviewEdit;
    this.tagLayout = tagLayout;
    this.sizeLayout = sizeLayout;
    this.colorLayout = colorLayout;
    this.thumbImage = thumbImage;
    this.photoImage = photoImage;
    this.actionLayout = actionLayout;
    this.ratingLayout = ratingLayout;
    this.ratingBar = ratingBar;
    this.tagFlexbox = tagFlexbox;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.discountText = discountText;
    this.sizeText = sizeText;
    this.colorText = colorText;
    this.shippingText = shippingText;
    this.bottomLayout = bottomLayout;
    // Once this runs, every field holds whatever the caller passed; a null argument breaks the
    // @NonNull promise without any check.
    this.submitLayout = submitLayout;
  }
}
