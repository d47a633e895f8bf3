// Stand-in for youth Banner 1.4 (com.youth.banner), which no registry serves, for the listener
// that the app's build of it adds: told each page's view and position when the page is shown.
package com.youth.banner.listener;

import android.view.View;

public interface ExposureCollectListener {
    void onItemCollect(View view, int position);
}
