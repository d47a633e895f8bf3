/*
 * Single-method callback that receives a content View through onViewReady.
 */
package app.res2;

import android.view.View;

public interface ViewCallback {
	void onViewReady(View contentView);
}
