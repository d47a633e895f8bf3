/*
 * Callback through which CategoryAdapter reports the category item of a tapped row.
 */
package app.product;

import ui.CategoryItem;

public interface CategoryListener {
    void onCategorySelected(CategoryItem item);
}
