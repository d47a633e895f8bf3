/*
 * Holds a title text and an icon image as final fields. Unlike the other abstract bindings here,
 * this class answers variable and field-change calls itself.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleIconBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatImageView iconImage;

    protected TitleIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText,
        AppCompatImageView iconImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        // Both views are set once in the constructor and stay the same for the binding's life,
        // since the fields are final.
        this.iconImage = iconImage;
    }

    /**
     * The layout has no variables: no variable id is taken, and no observed field changes.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Returning false tells the base class that a field change needs no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
