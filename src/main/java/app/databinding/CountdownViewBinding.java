/*
 * Abstract data-binding class exposing a countdown widget and its label as final fields, with no
 * bindable variables; a concrete subclass passes both views in through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.countdownview.CountdownView;

public abstract class CountdownViewBinding extends ViewDataBinding {
    @NonNull
    public final CountdownView countdown;
    @NonNull
    public final TextView countdownLabel;

    /**
     * The two views are stored after ViewDataBinding has taken the component, root and field
     * count.
     */
    protected CountdownViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CountdownView countdown, TextView countdownLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countdown = countdown;
        this.countdownLabel = countdownLabel;
    }
}
