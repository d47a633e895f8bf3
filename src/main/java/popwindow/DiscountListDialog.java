package popwindow;

import android.content.Context;

import com.telmetix.client.module.detail.bean.ProductExplainBean;

import java.util.List;

import app.product.adapter.ProductExplainAdapter;

/**
 * The promotions (discount type 2) or the service promises (type 5) of a product, one line each.
 */
public class DiscountListDialog extends ProductSheetDialog {

    public DiscountListDialog(Context context) {
        super(context);
    }

    public void setData(List<ProductExplainBean> items, int discountType) {
        showList(new ProductExplainAdapter(getContext()), items);
    }
}
