/*
 * Binds a dialog's title, message and subtitle views from five superclass fields: three texts and
 * two click listeners. Each setter stores its value, ORs in its own bit and requests a rebind. The
 * bits are title 0x1, subtitle listener 0x2, subtitle text 0x4, message text 0x8 and message
 * listener 0x10, with 0x20 standing for everything. executeBindings updates only the view
 * properties whose bit, or 0x20, is pending. It hides the message or subtitle when its text is
 * null.
 */
package app.databinding;

public class DialogButtonsBinding extends TextActionBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static
    {
        includes = null;
        viewsWithIds = null;
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogButtonsBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // The four slots (the root and three TextViews) are all located by tag, since there is no
        // id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private DialogButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone reaches every mask below (0x21 to 0x30), so one full pass redoes all
                // texts, listeners and visibilities.
                mDirtyFlags = 0x20L;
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
        // Ids 6, 16, 17, 18 and 19 go to their matching setters, and any other id returns false. A
        // value of the wrong type throws ClassCastException, while null is passed on.
        boolean variableSet = true;
        if (6 == variableId) {
            setTitleText((java.lang.CharSequence) variable);
        }
        else if (16 == variableId) {
            setMessageClickListener((android.view.View.OnClickListener) variable);
        }
        else if (17 == variableId) {
            setMessageText((java.lang.CharSequence) variable);
        }
        else if (18 == variableId) {
            setSubtitleClickListener((android.view.View.OnClickListener) variable);
        }
        else if (19 == variableId) {
            setSubtitleText((java.lang.CharSequence) variable);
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

    @Override
    public void setTitleText(@androidx.annotation.Nullable java.lang.CharSequence titleText) {
        this.titleText = titleText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setMessageClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setMessageText(@androidx.annotation.Nullable java.lang.CharSequence messageText) {
        this.messageText = messageText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setSubtitleClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener subtitleClickListener) {
        this.subtitleClickListener = subtitleClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setSubtitleText(@androidx.annotation.Nullable java.lang.CharSequence subtitleText) {
        this.subtitleText = subtitleText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock means that setter calls made during this pass mark
            // work for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence titleTextJava = titleText;
        android.view.View.OnClickListener subtitleClickListenerJava = subtitleClickListener;
        java.lang.CharSequence subtitleTextJava = subtitleText;
        java.lang.CharSequence messageTextJava = messageText;
        android.view.View.OnClickListener messageClickListenerJava = messageClickListener;
        int subtitleViewVisibility = 0;
        int messageViewVisibility = 0;

        // Visibility depends on null, not on emptiness. An empty subtitle keeps subtitleView
        // VISIBLE with no text, while null sets it GONE (8).
        if ((dirtyFlags & 0x24L) != 0) {
                // read subtitleText != null
                boolean subtitleTextNotNull = subtitleTextJava != null;
                if ((dirtyFlags & 0x24L) != 0) {
                    dirtyFlags |= subtitleTextNotNull ? 0x80L : 0x40L;
                }
                // read subtitleText != null ? VISIBLE : GONE
                subtitleViewVisibility = (subtitleTextNotNull) ? 0 : 8;
        }
        // Example: setMessageText(null) sets bit 0x8, and 0x28 then matches here.
        // messageTextNotNull is false, so messageView gets null text and visibility 8. Any later
        // non-null text brings it back to 0.
        if ((dirtyFlags & 0x28L) != 0) {
                // read messageText != null
                boolean messageTextNotNull = messageTextJava != null;
                if ((dirtyFlags & 0x28L) != 0) {
                    dirtyFlags |= messageTextNotNull ? 0x200L : 0x100L;
                }
                // read messageText != null ? VISIBLE : GONE
                messageViewVisibility = (messageTextNotNull) ? 0 : 8;
        }
        // titleView's visibility is never set here, only its text.
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleTextJava);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null listener is applied as-is and replaces any earlier listener.
            this.messageView.setOnClickListener(messageClickListenerJava);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Text and visibility depend on the same bits, so they are always updated together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, messageTextJava);
            this.messageView.setVisibility(messageViewVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.subtitleView.setOnClickListener(subtitleClickListenerJava);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitleTextJava);
            this.subtitleView.setVisibility(subtitleViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
