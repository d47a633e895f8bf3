/*
 * A ViewPager adapter that serves fragments from a FragmentPagerItems list. The FragmentPagerItem
 * here is the imported smarttablayout class, which takes precedence over
 * app.ui.pager.FragmentPagerItem. FragmentPagerAdapter calls getItem only when the manager holds
 * no fragment for a position. instantiateItem records the fragment it returns and destroyItem
 * drops it, so fragmentRefs tracks the currently attached pages.
 */
package app.ui.pager;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems items;
    /**
     * Weak references keep the map from holding detached fragments in memory, so an entry's get()
     * may return null after garbage collection.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

    public FragmentPagerItemAdapter(FragmentManager manager,
                                    FragmentPagerItems items) {
        super(manager);
        this.items = items;
        this.fragmentRefs = new SparseArrayCompat<>(items.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the base class detaches the fragment, so the map never
        // points at a destroyed page.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof Fragment) {
            fragmentRefs.put(position, new WeakReference<>((Fragment) fragment));
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is passed on so the new fragment can learn which page it is.
        return getPagerItem(position).instantiate(items.getContext(), position);
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        // Returns the base default rather than the item's width, unlike the state adapter.
        return super.getPageWidth(position);
    }


}
