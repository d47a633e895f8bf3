/*
 * Callback that CategoryAdapter invokes with the category bound to a tapped row.
 */
package app.brivatro.ui;

import com.telmetix.client.module.brivatro.bean.FlashDealsBean;

public interface CategoryClickListener {

    void onCategoryClick(FlashDealsBean.Category category);
}
