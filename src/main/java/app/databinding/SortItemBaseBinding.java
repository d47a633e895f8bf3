/*
 * Abstract holder for a sort option item: it exposes its AppCompatTextView and leaves storing and
 * showing an AppOnlyBean.SortList to subclasses, through setSortItem and the protected sortItem
 * field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SortItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView tvSort;

    protected SortItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView tvSort
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSort = tvSort;
    }

    public abstract void setSortItem(com.telmetix.client.module.apponly.bean.AppOnlyBean.SortList sortItem);

    protected com.telmetix.client.module.apponly.bean.AppOnlyBean.SortList sortItem;
}
