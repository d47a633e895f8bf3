/*
 * Abstract binding holder that exposes an image preview's picture view and delete icon, filled by
 * a concrete subclass from its mapped views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImagePreviewBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivPic;

    protected ImagePreviewBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivDelete
            , ImageView ivPic
            ) {
        super(bindingComponent,root, localFieldCount);
        this.ivDelete = ivDelete;
        this.ivPic = ivPic;
    }
}
