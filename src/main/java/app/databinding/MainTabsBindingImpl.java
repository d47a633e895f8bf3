/*
 * Resolves the main tabs layout, including a nested toolbar binding from an included layout, and
 * forwards every binding step to that child. It declares no variables, so its own executeBindings
 * only clears its flag and then runs the toolbar's pending bindings. invalidateAll and
 * hasPendingBindings likewise consult the toolbar after handling their own flag. The constructor
 * resolves fifteen view slots, registers the child binding and then invalidates everything once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class MainTabsBindingImpl extends MainTabsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table and the id table share fifteen slots; setIncludes(1, …) places the
        // layout_toolbar include inside the view in slot 1 (the ConstraintLayout) and puts its
        // binding in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"layout_toolbar"},
            new int[] {2},
            new int[] {com.telmetix.client.R.layout.layout_toolbar});
        // Ids fill slots 3–14; slot 0 is the outer RelativeLayout root, found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telmetix.client.R.id.appbar, 3);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutShopcartBar, 4);
        sViewsWithIds.put(com.telmetix.client.R.id.ivBarShopbar, 5);
        sViewsWithIds.put(com.telmetix.client.R.id.bvShopcart, 6);
        sViewsWithIds.put(com.telmetix.client.R.id.divider_line, 7);
        sViewsWithIds.put(com.telmetix.client.R.id.ivRecommend, 8);
        sViewsWithIds.put(com.telmetix.client.R.id.tips_tv, 9);
        sViewsWithIds.put(com.telmetix.client.R.id.tvAppOnlyTime, 10);
        sViewsWithIds.put(com.telmetix.client.R.id.cvTime, 11);
        sViewsWithIds.put(com.telmetix.client.R.id.smart_tab_layout, 12);
        sViewsWithIds.put(com.telmetix.client.R.id.view_pager, 13);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutBottomBar, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootRelative;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraint;


    public MainTabsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private MainTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // View arguments are matched by position to the MainTabsBinding constructor, so the badge
        // must stay in slot 6 and the toolbar binding in slot 2 for the casts to hold.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.readystatesoftware.viewbadger.BadgeView) bindings[6]
            , (cn.iwgang.countdownview.CountdownView) bindings[11]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]

            , (com.telmetix.client.module.common.view.BottomBarLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[4]

            , (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (app.databinding.ToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            );
        this.rootRelative = (android.widget.RelativeLayout) bindings[0];
        this.rootRelative.setTag(null);
        this.rootConstraint = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootConstraint.setTag(null);
        // Marks this binding as the toolbar binding's container before invalidateAll below reaches
        // into it.
        setContainedBinding(this.layoutToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well means one full refresh rebuilds the toolbar views too,
        // not only this layout.
        layoutToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after this binding's own flag, so pending toolbar work counts even
        // when this binding has no dirty bits.
        if (layoutToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the toolbar's pending bindings inside this pass rather than
        // waiting for a separately scheduled rebind.
        executeBindingsOn(layoutToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; no field changes are handled here.
        return false;
    }
}
