/*
 * Abstract data-binding class whose only field is a toolbar, with no variables; a concrete
 * subclass passes the toolbar in through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleToolbarBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    /**
     * ViewDataBinding takes the component, root and field count, then the toolbar is stored.
     */
    protected SimpleToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
