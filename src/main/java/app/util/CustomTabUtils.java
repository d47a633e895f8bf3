package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

import browser.AppsFlyerTracker;

public class CustomTabUtils {

    public static void openCustomTab(Context context,String url,AppsFlyerTracker.CustomTabCallback callback){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Styling must be applied to the builder before the intent is built below.
        applyCustomTabStyle(context,builder);
        AppsFlyerTracker.openCustomTab(context,builder.a(), Uri.parse(url),callback);
    }

    public static void applyCustomTabStyle(Context context,CustomTabsIntent.Builder builder){
        // The toolbar and the navigation bar use the same color resource.
        int toolbarColor = ContextCompat.getColor(context, R.color.custom_tab_color);
        int navBarColor = ContextCompat.getColor(context, R.color.custom_tab_color);
        builder.g(toolbarColor);//设置工具栏颜色
        builder.c(navBarColor);//设置底部导航栏颜色
        builder.f(true);
    }
}
