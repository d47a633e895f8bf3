/*
 * Resolves the root, the three texts and the gift list through mapBindings and passes the list and
 * texts to NewUserBenefitsBaseBinding. setBenefits stores the bean and marks bit 0x1, and
 * invalidateAll sets 0x2. The next executeBindings writes the title, description and button text
 * when either bit is set and the bean is not null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.NewUserBenefitsBean;

/**
 * Binds item_person_new_user_benefits, the new-customer benefits row of the account page: its
 * title, description and button text come from the benefits variable; the gift list is filled by
 * the page's adapter.
 */
public class NewUserBenefitsBinding extends NewUserBenefitsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBenefitTitle, 1);
        sViewsWithIds.put(R.id.tv_more, 2);
        sViewsWithIds.put(R.id.tvBenefitDesc, 3);
        sViewsWithIds.put(R.id.rvBenefits, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public NewUserBenefitsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NewUserBenefitsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the list first and then the views in slots 1, 3 and 2; the argument
        // order decides which field gets which view.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setBenefits(NewUserBenefitsBean benefits) {
        this.benefits = benefits;
        synchronized (this) {
            // The OR keeps a pending full rebind; after construction the flags go from 0x2 to 0x3.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every id; the bean only arrives through setBenefits.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so a setBenefits during the pass sets its bit for
            // the next pass.
            mDirtyFlags = 0;
        }
        NewUserBenefitsBean bean = benefits;
        // A null bean leaves the texts as they were.
        if ((dirtyFlags & 0x3L) != 0 && bean != null) {
            tvBenefitTitle.setText(bean.getTitle());
            tvBenefitDesc.setText(bean.getDesc());
            tvBenefitAction.setText(bean.getBtnText());
        }
    }
}
