/*
 * Abstract holder for a home list item: it exposes the cover ImageView and an included
 * HomeItemBinding, both fixed at construction, and leaves binding a HomeListBean to subclasses
 * through setItem and the protected item field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.home.bean.HomeListBean;

public abstract class HomeItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final HomeItemBinding itemBinding;

    protected HomeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , HomeItemBinding itemBinding
            , ImageView ivCover
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemBinding = itemBinding;
        this.ivCover = ivCover;
    }

    public abstract void setItem(HomeListBean item);

    protected HomeListBean item;
}
