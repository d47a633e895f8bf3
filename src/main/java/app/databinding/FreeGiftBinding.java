/*
 * Binds the free-gift screen layout and its one variable, a click listener, to the views declared
 * by HomeFragmentBinding2. setClickListener, or setVariable with id 5, stores the listener, sets
 * dirty bit 1 and requests a rebind. executeBindings then gives three text views either a shared
 * ClickDelegate wrapping that listener or null. invalidateAll sets bit 2, so a full rebind also
 * reapplies the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.telmetix.client.views.verticalrolltext.VerticalRollingTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreeGiftBinding extends HomeFragmentBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only slots 4 to 13 are looked up by id. Slots 0 to 3 have no entry here, so mapBindings
        // places those views from their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutTitle, 4);
        sViewsWithIds.put(R.id.svContent, 5);
        sViewsWithIds.put(R.id.banner, 6);
        sViewsWithIds.put(R.id.how_to_play_1, 7);
        sViewsWithIds.put(R.id.how_to_play_2, 8);
        sViewsWithIds.put(R.id.roll_text, 9);
        sViewsWithIds.put(R.id.layoutFreeGiftItems, 10);
        sViewsWithIds.put(R.id.gift_tips, 11);
        sViewsWithIds.put(R.id.rvFreeGift, 12);
        sViewsWithIds.put(R.id.ptrLoading, 13);
    }

    /**
     * Created on the first bind that has a non-null listener and reused afterwards, so the views
     * keep getting the same wrapper object.
     */
    private ClickDelegate mClickDelegate;

    /**
     * Bit 1 marks a changed click listener and bit 2 marks a full invalidation; the starting value
     * of -1 sets both.
     */
    private long mDirtyFlags = -1;

    public FreeGiftBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludedViews, sViewsWithIds));
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            // Uses OR rather than assignment, so a pending invalidation bit is kept until
            // executeBindings reads it.
            mDirtyFlags |= 1L;
        }
        // binding id of the click listener variable
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, then updates the views outside it. A setter
        // called in the meantime sets a fresh bit and requests its own rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Example: after setClickListener(l) the flags are 1, 1 & 3 is non-zero and l is not null,
        // so the delegate takes l and returns itself. With a null listener the result is null, and
        // all three views lose their click handler.
        android.view.View.OnClickListener nullable = (dirtyFlags & 3L) != 0 && clickListener != null
                ? (mClickDelegate == null ? (mClickDelegate = new ClickDelegate()) : mClickDelegate).setListener(clickListener)
                : null;

        // When neither bit is set, the three views keep whatever listener they already had.
        if ((dirtyFlags & 3L) != 0) {
            this.badgeText.setOnClickListener(nullable);
            this.moreText.setOnClickListener(nullable);
            this.footerText.setOnClickListener(nullable);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private FreeGiftBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot 0 is the root, cast to RelativeLayout. Each cast must match the id table;
        // R.id.rvFreeGift sits in slot 12 and becomes the UltimateRecyclerView argument.
        super(bindingComponent, root, 0

                , (ImageView) bindings[6], (TextView) bindings[11], (TextView) bindings[7], (TextView) bindings[8],
                (LinearLayout) bindings[10], (RelativeLayout) bindings[0], (View) bindings[4], (TextView) bindings[3],
                (PullToRefreshStatusView) bindings[13], (VerticalRollingTextView) bindings[9], (TextView) bindings[1],
                (UltimateRecyclerView) bindings[12], (NestedScrollView) bindings[5], (TextView) bindings[2]);
        // Clears the tags of bannerLayout and of the three listener targets after mapping;
        // setRootTag then attaches this binding to the root.
        this.bannerLayout.setTag(null);
        this.badgeText.setTag(null);
        this.moreText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sits between the views and the caller's listener: each click is forwarded to the stored
     * listener, and ClickTracker.trackClick is then called with the same view.
     */
    public static class ClickDelegate implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener mListener;

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Relies on a listener being set. executeBindings only gives this delegate to views
            // after setListener has been called with a non-null listener.
            mListener.onClick(v);
            ClickTracker.trackClick(v);
        }

        public ClickDelegate setListener(android.view.View.OnClickListener listener) {
            mListener = listener;
            // Returns null for a null listener, so the result can go straight to
            // setOnClickListener and clear the handler.
            return (listener == null) ? null : this;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variable ids are the property ids that the setters notify.
        boolean variableSet = true;
        // Id 5 is the id that setClickListener notifies. Any other id returns false, and a value
        // that is not an OnClickListener fails the cast with a ClassCastException.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
