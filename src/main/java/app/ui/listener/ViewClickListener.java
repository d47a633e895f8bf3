/*
 * Callback for a view with primary, secondary, tertiary and close click targets.
 */
package app.ui.listener;

import android.view.View;

public interface ViewClickListener {

    void onPrimaryClick(View view);

    void onSecondaryClick(View view);

    void onTertiaryClick(View view);

    void onCloseClick(View view);
}
