/*
 * Abstract holder for a new-user benefits layout: it exposes a RecyclerView and three TextViews
 * fixed at construction, and stores a NewUserBenefitsBean that subclasses assign through
 * setBenefits.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NewUserBenefitsBaseBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvBenefits;

    @NonNull
    public final TextView tvBenefitTitle;

    @NonNull
    public final TextView tvBenefitDesc;

    @NonNull
    public final TextView tvBenefitAction;

    protected NewUserBenefitsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView rvBenefits
            , TextView tvBenefitTitle
            , TextView tvBenefitDesc
            , TextView tvBenefitAction
    ) {
        // The view references are captured once, after the superclass constructor, and cannot be
        // replaced later.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvBenefits = rvBenefits;
        this.tvBenefitTitle = tvBenefitTitle;
        this.tvBenefitDesc = tvBenefitDesc;
        this.tvBenefitAction = tvBenefitAction;
    }

    public abstract void setBenefits(com.telmetix.client.module.account.bean.NewUserBenefitsBean benefits);

    /**
     * Returns the protected benefits field as a subclass last set it; it is null until one does.
     */
    public com.telmetix.client.module.account.bean.NewUserBenefitsBean getBenefits() {
        return benefits;
    }

    protected com.telmetix.client.module.account.bean.NewUserBenefitsBean benefits;
}
