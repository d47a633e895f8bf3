/*
 * Builds share text and share URLs with merged query parameters, and sends text or links to
 * specific apps whose package names come from string resources. Most share methods check that the
 * package is installed, then either start a targeted intent and return true, or show a
 * not-installed toast and return false. The link-based share also resolves a matching activity
 * before it starts. The URL helpers parse the existing query, merge in the caller's values and
 * rebuild the string by hand.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.telmetix.client.R;

import app.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ShareUtils {

    /**
     * Sets the intent's package to the first resolved activity whose package starts with the given prefix.
     */
    private static boolean resolveAndSetPackage(Context context,
                                               Intent shareIntent, String packagePrefix) {
        // Package names are lower-cased with the default locale before the prefix test, so the
        // prefix is expected in lower case. The first match in query order wins and is pinned on
        // the intent.
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> candidates = manager.queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resolveInfo : candidates) {
            if (resolveInfo.activityInfo.packageName
                    .toLowerCase(Locale.getDefault()).startsWith(packagePrefix)) {
                shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the product_share_tips string when title is null or empty. Example: title
     * "Hi", product "Bag", sku "A1" and url "u" give "Hi【Bag】 SKU:A1 u".
     */
    public static String buildShareText(Context context, String title, String url, String productName, String sku) {
        String shareTitle = "";
        if (TextUtils.isEmpty(title)) {
            shareTitle = context.getResources().getString(R.string.product_share_tips);
        } else {
            shareTitle = title;
        }
        shareTitle += "【" + productName + "】";
        shareTitle += " SKU:";
        shareTitle += sku + " ";
        shareTitle += url;

        return shareTitle;
    }

    /**
     * Merges the url's own query with params, where params overwrite keys of the same name, then
     * adds tracking keys that are still absent. Query values already in the url are re-encoded,
     * caller values are written as given, and the output order follows HashMap iteration.
     */
    public static String appendUtmParams(String url, String source, String medium, String campaign, HashMap<String, String> params) {
        if (url == null) return "";
        StringBuilder ret = new StringBuilder();
        try {
            Uri uri = Uri.parse(url);
            Set<String> names = uri.getQueryParameterNames();
            HashMap<String, String> legacyParams = new HashMap<>();
            for (String name : names) {
                // Keeps one value per name, re-encoded before it is written back.
                legacyParams.put(name, Uri.encode(uri.getQueryParameter(name)));
            }
            if (params != null)
                legacyParams.putAll(params);
            // A campaign goes into p and the medium into utm_campaign. The source is used only
            // when no campaign is given or when p already exists.
            if (!TextUtils.isEmpty(campaign) && !legacyParams.containsKey("p")) {
                legacyParams.put("p", campaign);
                if (!TextUtils.isEmpty(medium) && !legacyParams.containsKey("utm_campaign")) {
                    legacyParams.put("utm_campaign", medium);
                }
            } else if (!TextUtils.isEmpty(source)) {
                if (!legacyParams.containsKey("utm_source"))
                    legacyParams.put("utm_source", source);
            }

            // Everything from the first ? onward is replaced by the rebuilt query.
            if (url.contains("?")) {
                ret.append(url.substring(0, url.indexOf("?")));
            } else {
                ret.append(url);
            }
            if (legacyParams.size() > 0) {
                ret.append("?");
                // Each pair is written with a leading &, so the query starts with "?&". Example:
                // "page?a=1" with source "s" yields "page?&a=1&utm_source=s", with the two pairs
                // in HashMap order.
                for (Iterator<Map.Entry<String, String>> it = legacyParams.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> param = it.next();
                    ret.append("&" + param.getKey() + "=" + param.getValue());
                }
            }
        } catch (Exception e) {
            // On any parse or build error, the original url is appended and returned.
            Logger.error(e.toString());
            ret.append(url);
        }

        return ret.toString();

    }

    /**
     * Performs the same merge as appendUtmParams without the tracking keys. Here the pairs are
     * joined by & with none leading, and appendQuery is added last.
     */
    public static String appendParams(String url, String appendQuery, HashMap<String, String> appendHashMap) {
        if (url == null) return "";
        StringBuilder ret = new StringBuilder();
        try {
            Uri uri = Uri.parse(url);
            Set<String> names = uri.getQueryParameterNames();
            HashMap<String, String> legacyParams = new HashMap<>();
            for (String name : names) {
                legacyParams.put(name, Uri.encode(uri.getQueryParameter(name)));
            }
            if (appendHashMap != null)
                legacyParams.putAll(appendHashMap);
            if (url.contains("?")) {
                ret.append(url.substring(0, url.indexOf("?")));
            } else {
                ret.append(url);
            }
            if (legacyParams.size() > 0) {
                ret.append("?");
                int index = 0;
                for (Iterator<Map.Entry<String, String>> it = legacyParams.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> param = it.next();
                    ret.append(param.getKey() + "=" + param.getValue());
                    // Adds an & after every pair except the last.
                    if (index < legacyParams.size() - 1)
                        ret.append("&");
                    index++;
                }

                // appendQuery is added only when the merged map has at least one entry, with an &
                // inserted unless it already starts with one. Example: "page?a=1" with "b=2" gives
                // "page?a=1&b=2".
                if (!TextUtils.isEmpty(appendQuery)) {
                    if (!appendQuery.startsWith("&")) {
                        ret.append("&");
                    }
                    ret.append(appendQuery);
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
            ret.append(url);
        }

        return ret.toString();

    }

    /**
     * Like buildShareText but without the product name: title, then SKU:sku, then url.
     */
    public static String buildShareTextWithSku(Context context, String title, String url, String sku) {
        String shareTitle = "";
        if (TextUtils.isEmpty(title)) {
            shareTitle = context.getResources().getString(R.string.product_share_tips);
        } else {
            shareTitle = title;
        }
        shareTitle += " SKU:";
        shareTitle += sku + " ";
        shareTitle += url;

        return shareTitle;
    }

    /**
     * Launch failures after the install check are caught and reported with the same not-installed
     * toast.
     */
    public static boolean shareToMessenger(Context context,  String shareText) {
        if (DeviceInfoUtil.isPackageInstalled(context, context.getString(R.string.package_name_messenger))) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage(context.getString(R.string.package_name_messenger));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                context.startActivity(sendIntent);
                return true;
            } catch (Exception e) {
                ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_messenger)));
                return false;
            }
        } else {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_messenger)));
            return false;
        }
    }

    /**
     * Opens the web pin-create endpoint with the link, image and description URL-encoded, routed
     * to an activity whose package starts with the configured package name. If none resolves, it
     * returns false without a toast.
     */
    public static boolean shareToPinterest(Context context, String link, String imageUrl, String descripte) {
        if (DeviceInfoUtil.isPackageInstalled(context, context.getString(R.string.package_name_pinterest))) {
            String shareReq = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s"
                    , encodeUrl(link), encodeUrl(imageUrl), encodeUrl(descripte));
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareReq));
            if (resolveAndSetPackage(context, sendIntent, context.getString(R.string.package_name_pinterest))) {
                context.startActivity(sendIntent);
                return true;
            } else {
                return false;
            }
        } else {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_pinterest)));
            return false;
        }
    }

    /**
     * Sends plain text straight to the configured package after the install check.
     */
    public static boolean shareToTelegram(Context context, String shareText) {
        if (DeviceInfoUtil.isPackageInstalled(context, context.getString(R.string.package_name_telegram))) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage(context.getString(R.string.package_name_telegram));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(sendIntent);
            return true;
        } else {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_telegram)));
            return false;
        }
    }

    /**
     * Uses the same plain-text send as the other targeted shares; only the package and the toast
     * label differ.
     */
    public static boolean shareToTumblr(Context context, String shareText) {
        if (DeviceInfoUtil.isPackageInstalled(context, context.getString(R.string.package_name_tumblr))) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");
            sendIntent.setPackage(context.getString(R.string.package_name_tumblr));
            context.startActivity(sendIntent);
            return true;
        } else {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_tumblr)));
            return false;
        }
    }

    /**
     * Detects the install through getPackageInfo throwing NameNotFoundException. The targeted
     * intent is still wrapped in a chooser titled "Share with".
     */
    public static boolean shareToTwitter(Context context,  String shareText) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            PackageInfo info = pm.getPackageInfo(context.getString(R.string.package_name_twitter), PackageManager.GET_META_DATA);
            i.setPackage(context.getString(R.string.package_name_twitter));
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(i, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_twitter)));
            return false;
        }
        return true;
    }

    public static boolean shareToVk(Context context, String shareText) {
        if (DeviceInfoUtil.isPackageInstalled(context, context.getString(R.string.package_name_vk))) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");
            sendIntent.setPackage(context.getString(R.string.package_name_vk));
            context.startActivity(sendIntent);
            return true;
        } else {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.vk_name)));
            return false;
        }
    }

    /**
     * Reads the package name once and reuses it for both the install check and the intent.
     */
    public static boolean shareToWhatsapp(Context context, String shareContent) {
        String pkname = context.getString(R.string.package_name_whatsapp);
        if (DeviceInfoUtil.isPackageInstalled(context, pkname)) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.setPackage(pkname);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            context.startActivity(sendIntent);
            return true;
        } else {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_whatsapp)));
            return false;
        }
    }

    /**
     * Form-encodes with UTF-8, so spaces become +. Returns "" if the charset is unsupported.
     */
    private static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        }
        return "";
    }

    /**
     * Produces 【productName】 followed by text, a space and url.
     */
    public static String buildTaggedText(Context context, String text, String url, String productName, String sku) {
        String shareTitle = "";
        shareTitle += "【" + productName + "】" + text + " " + url;
        return shareTitle;
    }

    /**
     * Appends 【tag】 to text.
     */
    public static String appendTag(String text, String tag) {
        String shareTitle = text;
        shareTitle += "【" + tag + "】";
        return shareTitle;
    }

    /**
     * Joins text and url with one space.
     */
    public static String joinWithSpace(String text, String url) {
        String shareTitle = text;
        shareTitle += " " + url;
        return shareTitle;
    }
}
