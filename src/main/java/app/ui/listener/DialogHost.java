/*
 * Gives listeners access to a dialog's context and a way to dismiss it.
 */
package app.ui.listener;

import android.content.Context;

public interface DialogHost {

    Context getContext();

    void dismiss();
}
