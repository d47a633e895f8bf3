// Stand-in for material-dialogs (com.afollestad.materialdialogs), whose served builds need the old
// support library: a dialog with a message and a positive and a negative button, shown through
// the platform's AlertDialog. A button tells its callback and leaves closing to it.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setMessage(builder.content);
        if (builder.positiveText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        // The buttons exist once the dialog is shown; their own listeners keep it open.
        setOnShowListener(dialog -> {
            if (builder.positiveText != null) {
                // Unlike material-dialogs, whose autoDismiss is on by default and closes the
                // dialog after a button's callback, a press here never dismisses it, and a button
                // with no callback set does nothing at all; a caller that expects the dialog to
                // close must call dismiss itself.
                getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    if (builder.onPositive != null) builder.onPositive.onClick(this, DialogAction.POSITIVE);
                });
            }
            if (builder.negativeText != null) {
                getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (builder.onNegative != null) builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                });
            }
        });
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(@NonNull CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder negativeText(@NonNull CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
