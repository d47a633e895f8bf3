/*
 * Opens a URL in a Chrome Custom Tab that uses the app's custom_tab_color for both the toolbar and
 * the navigation bar and shows the page title. The fallback callback is passed unchanged to
 * CustomTabActivityHelper.openCustomTab.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

import customtab.CustomTabActivityHelper;

public class CustomTabUtils {

    public static void openCustomTab(Context context,String url,CustomTabActivityHelper.CustomTabFallback callback){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Styling has to go onto the builder before build(), since the built intent does not pick
        // up later builder changes.
        applyCustomTabStyle(context,builder);
        CustomTabActivityHelper.openCustomTab(
context,builder.build(), Uri.parse(url),callback);
    }

    public static void applyCustomTabStyle(Context context,CustomTabsIntent.Builder builder){
        int toolbarColor = ContextCompat.getColor(context, R.color.custom_tab_color);
        int navBarColor = ContextCompat.getColor(context, R.color.custom_tab_color);
        builder.setToolbarColor(toolbarColor);//设置工具栏颜色
        builder.setNavigationBarColor(navBarColor);//设置底部导航栏颜色
        builder.setShowTitle(true);
    }
}
