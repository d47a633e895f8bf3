// Stand-in for youth Banner 1.4 (com.youth.banner), which no registry serves: told the position
// of a page when it is clicked.
package com.youth.banner.listener;

public interface BannerListener {
    void onBannerClick(int position);
}
