/*
 * A pager item that records a fragment class by name together with an argument bundle, and builds
 * the fragment only when asked. createFragment writes the page position into that bundle under a
 * fixed key, then instantiates the class reflectively with it.
 */
package app.ui.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.PagerItem;

public class FragmentPagerItem extends PagerItem {

    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, float width, String className, Bundle args) {
        super(title, width);
        this.className = className;
        this.args = args;
    }

    static void putPosition(Bundle args, int position) {
        args.putInt("FragmentPagerItem:Position", position);
    }

    public Fragment createFragment(Context context, int pos) {
        // args is the same Bundle on every call, so each call overwrites the previous position; a
        // null args throws NullPointerException here.
        FragmentPagerItem.putPosition(args, pos);
        return Fragment.instantiate(context, className, args);
    }

    public static FragmentPagerItem createWithWidth(CharSequence title, float width,
                                                    Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, width, clazz.getName(), args);
    }

    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> clazz,
                                           Bundle args) {
        // Uses the default width of 1.
        return createWithWidth(title, 1, clazz, args);
    }

}
