/*
 * Finds the contact screen's eighteen views and hands them to the parent's fields, but binds no
 * data. The constructor maps slots by the id table below, with the root in slot 0 found through
 * its binding tag. It then clears that tag and runs invalidateAll. With no variables or watched
 * fields, after construction the dirty flag holds only 0x1 or 0, and executeBindings merely clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class ContactUsBindingImpl2 extends ContactUsBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds =  new SparseIntArray();
        // This view lands in slot 1, which the constructor passes as titleView. The root in
        // slot 0 becomes rootLayout.
        sViewsWithIds.put(R.id.layoutTitle, 1);
        // The numbers in this table are indices into the bindings array read by the private
        // constructor, so changing one requires changing the matching cast.
        sViewsWithIds.put(R.id.svContact, 2);
        sViewsWithIds.put(R.id.layoutContent, 3);
        sViewsWithIds.put(R.id.tvCustomerServiceTopTip, 4);
        sViewsWithIds.put(R.id.layoutLiveChat, 5);
        sViewsWithIds.put(R.id.tvCompanyChat, 6);
        sViewsWithIds.put(R.id.tv_live_chat_desc, 7);
        sViewsWithIds.put(R.id.layoutCompanyPhone, 8);
        sViewsWithIds.put(R.id.iv_call_us, 9);
        sViewsWithIds.put(R.id.tvCompanyPhone, 10);
        sViewsWithIds.put(R.id.iv_call_us_arrow, 11);
        sViewsWithIds.put(R.id.tvCompanyPhoneDesc, 12);
        sViewsWithIds.put(R.id.layout_messenger, 13);
        sViewsWithIds.put(R.id.tv_messenger, 14);
        sViewsWithIds.put(R.id.tv_fb_messenger, 15);
        sViewsWithIds.put(R.id.layoutSubmitMessage, 16);
        sViewsWithIds.put(R.id.tvSubmitMessage, 17);
    }

    public ContactUsBindingImpl2(DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 18 slots: the root at 0 plus the 17 id-mapped views at 1 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ContactUsBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[16]
            , (android.view.View) bindings[1]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            );
        // rootLayout is the root and the only view with a binding tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the base class schedules a first pass, which here only clears
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing is bound. It makes hasPendingBindings
                // report true until that pass runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // This layout has no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported and none triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push to views; clearing the flag under the lock lets
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
