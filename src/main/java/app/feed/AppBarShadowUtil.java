/*
 * Moves a one-dp shadow between an app bar and its toolbar. applyShadow raises the AppBarLayout
 * and flattens the toolbar, and resetShadow does the reverse.
 */
package app.feed;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;

public class AppBarShadowUtil {

    public static void applyShadow(Activity activity, AppBarLayout appBarLayout, Toolbar toolbar){
        // getDimension returns pixels as a float and the int cast truncates them, so 1dp at a
        // 2.625 density gives an elevation of 2, not 2.625.
        float shadowSize = activity.getResources().getDimension(R.dimen.dp_1);
        ViewCompat.setTranslationZ(appBarLayout, (int) shadowSize);
        ViewCompat.setElevation(appBarLayout, (int) shadowSize);
        ViewCompat.setTranslationZ(toolbar, 0);
        ViewCompat.setElevation(toolbar, 0);
    }

    public static void resetShadow(Activity activity, AppBarLayout appBarLayout, Toolbar toolbar){
        float shadowSize = activity.getResources().getDimension(R.dimen.dp_1);
        int elevation = (int) activity.getResources().getDimension(R.dimen.dp_1);

        ViewCompat.setTranslationZ(appBarLayout, 0f);
        ViewCompat.setElevation(appBarLayout, 0f);
        ViewCompat.setTranslationZ(toolbar, elevation);
        ViewCompat.setElevation(toolbar, (int)shadowSize);
    }
}
