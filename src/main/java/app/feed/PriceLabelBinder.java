/*
 * Decides which price-related TextViews of a product cell are visible, and with what text color or
 * label, from a product's activity type, descriptions, prices and discount. Bean-specific entry
 * points unpack a ProductInfoBean detail, a HomeListBean or a SelectItem. They then call one of
 * three shared binders or, for a null bean, hide the price and installment views. tvPrice is
 * dereferenced everywhere, while the binders skip other views that are null. Only visibility,
 * color and the save label's text are set here; the price text is not written.
 */
package app.feed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.shopcart.bean.SelectItem;

import app.util.HtmlTextUtils;
import app.util.StringUtils2;

public class PriceLabelBinder {
    /**
     * Passes an empty activity description, so only the price difference and the discount decide
     * visibility in bindPriceLabels.
     */
    public static void bindDetailPrices(ProductInfoBean.ProductDetailBean productDetailBean, TextView tvPrice, TextView tvInstallment) {
        if (null != productDetailBean) {
            bindPriceLabels("", productDetailBean.format_products_price, productDetailBean.format_final_price, productDetailBean.discount, productDetailBean.list_type, tvPrice, tvInstallment);
        } else {
            tvPrice.setVisibility(View.GONE);
            if (tvInstallment != null) {
                tvInstallment.setVisibility(View.GONE);
            }
        }
    }

    public static void bindHomeListPrices(HomeListBean homeListBean, TextView tvPreTax, TextView tvPrice, TextView tvInstallment, TextView tvSaveLabel) {
        if (null != homeListBean) {
            bindPriceViews(homeListBean.actListType, homeListBean.actDesc, homeListBean.format_products_price, homeListBean.discount, tvPreTax, tvPrice, tvInstallment, tvSaveLabel);
        } else {
            tvPrice.setVisibility(View.GONE);
            if (tvInstallment != null) {
                tvInstallment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First hides the save label and resets the pre-tax text to the default black, so each call
     * starts from the same state whatever a previous bind set on these views. Only activity type 1
     * with a non-empty formatProductsPrice leaves tvPrice visible. Type 2 with a description shows
     * that description as HTML in the save label and hides the price; every other type hides it
     * too.
     */
    public static void bindPriceViews(int actListType, String actDesc, String formatProductsPrice, String discount, TextView tvPreTax, TextView tvPrice, TextView tvInstallment, TextView tvSaveLabel) {
        Context context = tvPrice.getContext();

        if (tvSaveLabel != null) {
            tvSaveLabel.setVisibility(View.GONE);
        }
        if (tvPreTax != null) {
            tvPreTax.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_black_33_color));
        }
        if (actListType == 1) {
            if (tvPreTax != null) {
                // Type 1 turns the pre-tax text pink only for a positive discount; a discount that
                // does not parse counts as 0.
                int discountInt = StringUtils2.parseIntOrDefault(discount, 0);
                if (discountInt > 0) {
                    tvPreTax.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_pink_color));
                }
            }
        } else if (actListType == 2 && tvSaveLabel != null && !TextUtils.isEmpty(actDesc)) {
            tvSaveLabel.setVisibility(View.VISIBLE);
            tvSaveLabel.setText(HtmlTextUtils.fromHtmlSafe(actDesc.trim()));
            formatProductsPrice = "";
        } else {
            formatProductsPrice = "";
        }
        // This binder hides tvInstallment in every case.
        if (null != tvInstallment) {
            tvInstallment.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(formatProductsPrice)) {
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the pre-tax view when the two strings, each measured with its own view's paint,
     * together exceed thresholdWidth. For example, widths 120 and 90 hide it against 200 but fit
     * against 210. Nothing changes unless both strings are non-empty and neither view is GONE
     * (INVISIBLE still counts as shown). Both views must be non-null.
     */
    public static void hideOverflowLabel(String saveText, String preTaxPrice, TextView tvSaveLabel, TextView tvPreTax, int thresholdWidth) {
        if (!TextUtils.isEmpty(saveText) && !TextUtils.isEmpty(preTaxPrice)
                && tvSaveLabel.getVisibility() != View.GONE && tvPreTax.getVisibility() != View.GONE) {
            Paint saveTextPaint = tvSaveLabel.getPaint();
            Paint priceTextPaint = tvPreTax.getPaint();
            float saveWidth = saveTextPaint.measureText(saveText);
            float priceWidth = priceTextPaint.measureText(preTaxPrice);
            if (saveWidth + priceWidth > thresholdWidth) {
                tvPreTax.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like bindPriceViews, with three differences. Type 1 always turns the pre-tax text
     * pink. Type 2 falls back to mnDesc when actDesc is empty. The installment view follows the
     * discount instead of always being hidden.
     */
    public static void bindActivityPrices(int actListType, String actDesc, String mnDesc, String formatProductsPrice, String discount, TextView tvPreTax, TextView tvPrice, TextView tvInstallment, TextView tvSaveLabel) {
        Context context = tvPrice.getContext();

        if (tvSaveLabel != null) {
            tvSaveLabel.setVisibility(View.GONE);
        }
        if (tvPreTax != null) {
            tvPreTax.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_black_33_color));
        }
        if (actListType == 1) {
            if (tvPreTax != null) {
                tvPreTax.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_pink_color));
            }
        } else if (actListType == 2 && tvSaveLabel != null) {
            if (!TextUtils.isEmpty(actDesc)) {
                tvSaveLabel.setVisibility(View.VISIBLE);
                tvSaveLabel.setText(HtmlTextUtils.fromHtmlSafe(actDesc.trim()));
            } else if (!TextUtils.isEmpty(mnDesc)) {
                tvSaveLabel.setVisibility(View.VISIBLE);
                tvSaveLabel.setText(HtmlTextUtils.fromHtmlSafe(mnDesc.trim()));
            }
            // Type 2 clears the price even when both descriptions are empty and the label stays
            // hidden.
            formatProductsPrice = "";
        } else {
            formatProductsPrice = "";
        }

        // The installment view is shown only while the price is visible and the discount parses to
        // a positive number, such as "15". "0" or unparsable text hides it.
        if (!TextUtils.isEmpty(formatProductsPrice)) {
            tvPrice.setVisibility(View.VISIBLE);
            if (null != tvInstallment) {
                int discountInt = StringUtils2.parseIntOrDefault(discount, 0);
                if (discountInt > 0) {
                    tvInstallment.setVisibility(View.VISIBLE);
                } else {
                    tvInstallment.setVisibility(View.GONE);
                }
            }
        } else {
            tvPrice.setVisibility(View.GONE);
            if (tvInstallment != null) {
                tvInstallment.setVisibility(View.GONE);
            }
        }
    }

    public static void bindHomeListActivity(HomeListBean homeListBean, TextView tvPreTax, TextView tvPrice, TextView tvInstallment, TextView tvSaveLabel) {
        if (null != homeListBean) {
            bindActivityPrices(homeListBean.actListType, homeListBean.actDesc, homeListBean.mnDesc, homeListBean.format_products_price, homeListBean.discount, tvPreTax, tvPrice, tvInstallment, tvSaveLabel);
        } else {
            tvPrice.setVisibility(View.GONE);
            if (tvInstallment != null) {
                tvInstallment.setVisibility(View.GONE);
            }
        }
    }

    public static void bindCartItemPrices(SelectItem selectItem, TextView tvPrice, TextView tvInstallment) {
        if (null != selectItem) {
            // The discount is turned into a string by concatenation to fit the bindPriceLabels
            // parameter.
            bindPriceLabels("", selectItem.format_products_price, selectItem.format_final_price, selectItem.discount + "", selectItem.list_type, tvPrice, tvInstallment);
        } else {
            tvPrice.setVisibility(View.GONE);
            if (tvInstallment != null) {
                tvInstallment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows tvPrice only when there is no activity description, productsPrice is non-empty and
     * differs from formatFinalPrice, and the discount is at least 10. For example, "$20" against
     * "$15" with discount "25" is shown, while discount "5" or equal prices hide it along with
     * tvInstallment. When the price is shown, tvInstallment is made visible for a positive
     * discount and otherwise left as it was.
     */
    public static void bindPriceLabels(String actDesc, String productsPrice, String formatFinalPrice, String discount, int listType, TextView tvPrice, TextView tvInstallment) {
        String strInstallment = "";
        if (TextUtils.isEmpty(actDesc) && !TextUtils.isEmpty(productsPrice) && !productsPrice.equals(formatFinalPrice) && StringUtils2.objectToInt(discount) >= 10) {
            strInstallment = productsPrice;
        }
        if (!TextUtils.isEmpty(strInstallment)) {
            tvPrice.setVisibility(View.VISIBLE);
            if (null != tvInstallment) {
                int discountInt = StringUtils2.parseIntOrDefault(discount, 0);
                if (discountInt > 0) {
                    tvInstallment.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvPrice.setVisibility(View.GONE);
            if (tvInstallment != null) {
                tvInstallment.setVisibility(View.GONE);
            }
        }
    }
}
