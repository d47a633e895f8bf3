/*
 * Opens a YouTube video by ID, preferring the installed YouTube app through its vnd.youtube scheme
 * and otherwise using a youtu.be web link. It also builds thumbnail URLs, and
 * YOUTUBE_EMBED_PATTERN captures an ID from embed URLs found in markup.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

import tools.ErrorLogger;

public class YoutubeUtils {

    /**
     * Group 1 takes the characters after "youtube.com/embed/" up to a double quote, a caret or
     * whitespace; the unescaped dots match any character.
     */
    public static final Pattern YOUTUBE_EMBED_PATTERN = Pattern.compile("youtube.com/embed/([^\"^\\s]+)");

    private static boolean isYoutubeAppInstalled(final Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage("com.google.android.youtube");
            // The presence of a launch intent is the test for an installed app; a failure is
            // logged and treated as not installed.
            return launchIntent != null;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return false;
    }

    public static void openYoutubeVideo(Context context, String videoId) {

        if (TextUtils.isEmpty(videoId)) {

            return;
        }

        Uri uri;
        Intent intent;

        if (isYoutubeAppInstalled(context)) {
            uri = Uri.parse("vnd.youtube:" + videoId);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            uri = Uri.parse("http://youtu.be/" + videoId);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }

        try {
            // When no app can handle the intent, the exception is caught and logged together with
            // the URI instead of crashing.
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.logMessage(uri.toString());
            ErrorLogger.logException(e);
        }
    }

    /**
     * videoId is not checked, so an empty ID still yields a URL.
     */
    public static String getYoutubeThumbnailUrl(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
    }
}
