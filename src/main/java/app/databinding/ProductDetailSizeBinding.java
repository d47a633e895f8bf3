/*
 * Binds a product size picker with two string properties and one included tip layout. Each setter
 * stores its value, sets a dirty bit and requests a rebind. executeBindings then copies and clears
 * the bits under the lock, updates only the views tied to the set bits, and finishes by flushing
 * the included binding. invalidateAll sets bit 0x8 and also invalidates the included binding, so
 * the first pass after construction refreshes every bound view.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import views.ViewHelper;

public class ProductDetailSizeBinding extends ProductDetailBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    // There are 21 slots; the include inside the view at slot 2 gets its binding in slot 4, built
    // from the item_product_detail_size_tip layout.
    includedLayouts = new ViewDataBinding.IncludedLayouts(21);
    includedLayouts.setIncludes(2, new String[] {"item_product_detail_size_tip"}, new int[] {4}, new int[] {R.layout.item_product_detail_size_tip});
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.layoutTitle, 5);
    viewIdMap.put(R.id.layoutPrice, 6);
    viewIdMap.put(R.id.tvFinalPrice, 7);
    viewIdMap.put(R.id.tvProductStockMsg, 8);
    viewIdMap.put(R.id.tvOrderPoint, 9);
    viewIdMap.put(R.id.ivProductClose, 10);
    viewIdMap.put(R.id.svAttr, 11);
    viewIdMap.put(R.id.layoutAttrs, 12);
    viewIdMap.put(R.id.layoutQty, 13);
    viewIdMap.put(R.id.tvExtraDes, 14);
    viewIdMap.put(R.id.spQty, 15);
    viewIdMap.put(R.id.tvQuantityHint, 16);
    viewIdMap.put(R.id.lavLoading, 17);
    viewIdMap.put(R.id.tvAddBag, 18);
    viewIdMap.put(R.id.layoutDirectPay, 19);
    viewIdMap.put(R.id.tvDirectPay, 20);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Bits: 0x1 means the included binding changed, 0x2 setCouponText, 0x4 setSubtitleText and 0x8
   * invalidateAll.
   */
  private long dirtyFlags = -1L;

  public ProductDetailSizeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 21, includedLayouts, viewIdMap));
  }

  @Override
  public void setCouponText(String subtitleText) {
    // The argument is stored in subtitleText, which executeBindings passes to setProductsTag when
    // bit 0x2 is set.
    this.subtitleText = subtitleText;
    synchronized (this) {
      dirtyFlags = dirtyFlags | 2L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  public void setSubtitleText(String couponText) {
    // The argument is stored in couponText, which drives the tip's text and visibility when bit
    // 0x4 is set.
    this.couponText = couponText;
    synchronized (this) {
      dirtyFlags = dirtyFlags | 4L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copying and clearing under the lock means a setter that runs during the pass sets fresh bits
    // for the next pass instead of having them wiped.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // The locals carry the other field's name: local couponText holds the subtitleText field and
    // local subtitleText holds the couponText field.
    java.lang.String couponText = subtitleText;
    java.lang.String subtitleText = this.couponText;
    int tipVisibility = 0;
    boolean subtitleEmpty = false;
    // 0xc is 0x4 or 0x8. Example: setSubtitleText("") sets 0x4, isEmpty is true, so tipVisibility
    // becomes 8 (View.GONE) and the tip is hidden; a non-empty value gives 0 (View.VISIBLE).
    if ((dirtyFlags & 0xcL) != 0) {
      subtitleEmpty = TextUtils.isEmpty(subtitleText);
      if((dirtyFlags & 0xcL) != 0) {
        if(subtitleEmpty) {
                  dirtyFlags |= 0x20L;
        }
        else {
                  dirtyFlags |= 0x10L;
        }
      }
        tipVisibility = subtitleEmpty ? 8 : 0;
    }
    // 0xa is 0x2 or 0x8, so the price tag updates after setCouponText or a full invalidate.
    if ((dirtyFlags & 0xaL) != 0) {
      ViewHelper.setProductsTag(layoutPrice, couponText);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      productInfo.getRoot().setVisibility(tipVisibility);
      productInfo.setText(subtitleText);
    }
    // Only a full invalidate writes this fixed text, so it is set after construction and again
    // after any later invalidateAll.
    if ((dirtyFlags & 0x8L) != 0) {
      ViewHelper.setPlainText(layoutDescription, "ProductAttrContent");
    }
    // Runs last so the tip binding applies the text just given to it within this pass; a pass with
    // only bit 0x1 set updates nothing above and just reaches this call.
    ViewDataBinding.executeBindingsOn(productInfo);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included tip binding also keeps this returning true.
    if (productInfo.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x8L;
    }
    productInfo.invalidateAll();
    requestRebind();
  }

  private ProductDetailSizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order; slot 4 is cast to the included TextBinding
    // rather than to a view.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[10]
        , (com.airbnb.lottie.LottieAnimationView) bindings[17]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[13]
        , (app.databinding.TextBinding) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[1]
        , (com.telmetix.client.module.detail.view.SubPlusTextView) bindings[15]
        , (androidx.core.widget.NestedScrollView) bindings[11]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[16]
        );
    this.layoutPrice.setTag(null);
    this.layoutSize.setTag(null);
    setContainedBinding(productInfo);
    this.layoutDescription.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    // Variable ids are the property ids that the setters notify.
    boolean variableSet = true;
    // A non-String argument throws ClassCastException at the cast; null passes the cast, and for
    // id 22 it hides the tip just as an empty string does.
    if (21 == variableId) {
      setCouponText((String) variable);
    }
    else if (22 == variableId) {
      setSubtitleText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included binding; any change to it (fieldId 0, BR._all) marks bit
    // 0x1 for the next pass.
    if (localFieldId == 0 && fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
}
