/*
 * Binds a feedback form whose views are located once and handed to AddressInputBinding, keeping
 * the scroll root and an inner LinearLayout here. The one bound value is a click listener:
 * setClickListener or setVariable stores it, sets a dirty bit and requests a rebind.
 * executeBindings later wraps the listener and installs the wrapper on containerLayout and
 * counterText. Flags are read and cleared in one locked step, so a mark made after that step
 * survives to the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import renveno.visualanalytics.ClickTracker;

import com.google.android.flexbox.FlexboxLayout;
import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FeedbackBinding extends AddressInputBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 1 marks a changed listener and bit 2 a full invalidation; -1 sets every bit, so the
     * first pass rebinds everything.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ScrollView scrollRoot;
    @NonNull
    private final LinearLayout layoutContainer;
    /**
     * Created lazily and then reused; wrap swaps its delegate, so both views share one wrapper.
     */
    private ClickListenerWrapper listenerCache;

    public FeedbackBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: slots 4 to 11 come from the ids in viewIdMap, and slots 0 to 3 are located
        // by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    /**
     * The views change only when executeBindings runs after the requested rebind.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener2 = clickListener;
        synchronized (this) {
            mDirtyFlags |= (long) 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * The value is cast without a check, so a value of another type under id 5 throws
     * ClassCastException; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // 5 is the click listener, the id its setter passes to notifyPropertyChanged.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener2;
        FeedbackBinding.ClickListenerWrapper listener = null;
        // Mask 3 covers both bits: dirtyFlags 2 after invalidateAll still reapplies the listener,
        // while 0 skips the pass.
        if ((dirtyFlags & 3) != 0) {
            // A null listener yields null, which clears click handling on both views.
            if (clickListener == null) {
                listener = null;
            } else {
                if (listenerCache == null) {
                    listenerCache = new FeedbackBinding.ClickListenerWrapper();
                }
                listener = listenerCache.wrap(clickListener);
            }
        }
        if ((dirtyFlags & 3) != 0) {
            this.containerLayout.setOnClickListener(listener);
            this.counterText.setOnClickListener(listener);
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
            // Assigned rather than OR-ed; bit 2 alone passes the mask-3 check in executeBindings.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[11]
                , (EditText) bindings[5]
                , (EditText) bindings[10]
                , (FlexboxLayout) bindings[7]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[2]
                , (View) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
        );
        // The locating tags are cleared once the views are captured, and invalidateAll then queues
        // the first full pass.
        this.containerLayout.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.layoutContainer = (LinearLayout) bindings[1];
        this.layoutContainer.setTag(null);
        this.counterText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.layoutTitle, 4);
        viewIdMap.put(R.id.etContent, 5);
        viewIdMap.put(R.id.tv_count, 6);
        viewIdMap.put(R.id.flImage, 7);
        viewIdMap.put(R.id.ivAddImage, 8);
        viewIdMap.put(R.id.tvAddImage, 9);
        viewIdMap.put(R.id.et_email, 10);
        viewIdMap.put(R.id.contact_us, 11);
    }

    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public FeedbackBinding.ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            this.delegate = listener;
            // Null in gives null out, so any wrapper returned here has a delegate at that moment.
            return this.delegate == null ? null : this;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            this.delegate.onClick(v);
            // The real listener runs before the click is recorded with ClickTracker.
            ClickTracker.trackClick(v);

        }
    }
}
