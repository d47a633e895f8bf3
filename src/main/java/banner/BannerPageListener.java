package banner;

/**
 * Told when a banner list settles on another page.
 */
public interface BannerPageListener {

    /**
     * @param position    the adapter position of the page
     * @param displayPos  its 1-based number as shown to the user
     * @param realCount   how many pages there are
     */
    void onPageSelected(int position, int displayPos, int realCount);

    void onPageScrollStateChanged(int state);
}
