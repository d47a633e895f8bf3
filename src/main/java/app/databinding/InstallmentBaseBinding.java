/*
 * Keeps the title and instalment text views as public final fields, set once by the constructor,
 * which takes the content view before the title.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The instalment section of the order detail screen: a title and the instalment text.
 */
public abstract class InstallmentBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvInstallmentContent;

    @NonNull
    public final TextView tvInstallmentTitle;

    protected InstallmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvInstallmentContent, TextView tvInstallmentTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvInstallmentContent = tvInstallmentContent;
        this.tvInstallmentTitle = tvInstallmentTitle;
    }
}
