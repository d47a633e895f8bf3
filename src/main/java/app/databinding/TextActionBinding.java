/*
 * Binds three text views, title, subtitle and message, to CharSequence values and two click
 * listeners through abstract setters. Getters return the protected fields that hold those values.
 * A concrete subclass implements the setters, and the getters reflect whatever that code stores in
 * the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextActionBinding extends ViewDataBinding {

    protected TextActionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView subtitleView, TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.messageView = messageView;
    }

    /**
     * Accepts a CharSequence rather than a String, so styled or spanned text can be passed
     * through.
     */
    public abstract void setTitleText(CharSequence titleText);

    public abstract void setSubtitleText(CharSequence subtitleText);

    public abstract void setMessageText(CharSequence messageText);

    /**
     * Only the subtitle and the message have click listener setters; the title has none.
     */
    public abstract void setMessageClickListener(View.OnClickListener messageClickListener);

    public abstract void setSubtitleClickListener(View.OnClickListener subtitleClickListener);

    /**
     * Each getter below returns the matching protected field directly. Nothing in this class
     * writes these fields, so they read as null until subclass code assigns them.
     */
    protected CharSequence titleText;

    protected CharSequence subtitleText;

    protected CharSequence messageText;

    protected View.OnClickListener messageClickListener;

    protected View.OnClickListener subtitleClickListener;

    /**
     * Returns the stored value rather than reading titleView, so it can differ from the text
     * actually on screen if the view is changed directly.
     */
    public CharSequence getTitleText() {
        return titleText;
    }

    public CharSequence getSubtitleText() {
        return subtitleText;
    }

    public CharSequence getMessageText() {
        return messageText;
    }

    public View.OnClickListener getMessageClickListener() {
        return messageClickListener;
    }

    public View.OnClickListener getSubtitleClickListener() {
        return subtitleClickListener;
    }

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView messageView;
}
