/*
 * Abstract data-binding class exposing one toolbar as a final field. The filter page holds it as
 * its included toolbar binding and drives it through executeBindingsOn(), invalidateAll() and
 * hasPendingBindings().
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    /**
     * The concrete subclass passes its root view in here as the toolbar.
     */
    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
