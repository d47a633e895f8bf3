/*
 * Supplies a non-null root view to callers through getRoot.
 */
package app.view;

import android.view.View;

import androidx.annotation.NonNull;

public interface RootViewProvider {
    @NonNull
    View getRoot();
}
