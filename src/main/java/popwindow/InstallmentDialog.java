package popwindow;

import android.content.Context;

import com.telmetix.client.module.detail.bean.ProductDiscountBean;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;

import java.util.List;

import app.shop.list.InterestTableAdapter;

/**
 * The instalment plans of a product: the hint under the title and the table of terms.
 */
public class InstallmentDialog extends ProductSheetDialog {

    public InstallmentDialog(Context context) {
        super(context);
    }

    public void setData(List<ProductDiscountBean.AcceptIcon> acceptIcons, List<PaymentMethod.Interest> plans, String hint) {
        setDescription(hint);
        showList(new InterestTableAdapter(getContext()), plans);
    }
}
