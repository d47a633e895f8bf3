/*
 * Abstract holder for a photo preview layout: it gives direct final references to its close and
 * photo images, content container, status bar view, product list and title.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;

public abstract class PhotoPreviewBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final View layoutStatusBar;

    @NonNull
    public final PullToRefreshRecyclerView ptrrProduct;

    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments are stored as received; PhotoPreviewBinding supplies them from its bindings array,
     * for example ivClose from slot 4 and ivPhoto from slot 1.
     */
    protected PhotoPreviewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivClose
            , ImageView ivPhoto
            , LinearLayout layoutContent
            , View layoutStatusBar
            , PullToRefreshRecyclerView ptrrProduct
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.ivPhoto = ivPhoto;
        this.layoutContent = layoutContent;
        this.layoutStatusBar = layoutStatusBar;
        this.ptrrProduct = ptrrProduct;
        this.tvTitle = tvTitle;
    }
}
