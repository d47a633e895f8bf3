/*
 * Helpers for sizing, converting and addressing images. One pair fits an image to the screen width
 * at a given aspect ratio, one renders any Drawable into a Bitmap, and two rewrite path segments
 * in image URLs.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * @ClassName ImageUtils
 * @Description 处理图片的工具类
 */
public class ImageUtils {

    public static void computeImageSizeByRatio(Context context, int[] params, int screenWidth, int horizontalPadding, int w, int h) {
        // The ratio is width over height, and a non-positive height falls back to square; a 16 by
        // 9 image on a 1080 px screen gives 1.778 and a height of 607.
        float ratio = h > 0 ? (float) w / h : 1.0f;
        computeImageSize(context, params, screenWidth, horizontalPadding, ratio);
    }

    public static void computeImageSize(Context context, int[] params, int screenWidth, int horizontalPadding, float ratio) {
        if (params == null || params.length < 1) {
            params = new int[2];
        }
        if (ratio <= 0) {
            ratio = 1;
        }
        // Results go into params: index 0 holds the full screen width and index 1 the height
        // derived from the ratio, truncated toward zero.
        params[0] = screenWidth;
        params[1] = (int) ((float) (screenWidth) / ratio);
    }

    /**
     * Drawable转换为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable's own bitmap is returned directly, so drawing on the result changes
        // what the drawable shows.
        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        Bitmap bitmap;

        // Drawables with no intrinsic size, such as a ColorDrawable, are drawn into a 1 by 1
        // bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are reset to the bitmap size, so a drawable that is shared with a
        // view keeps these bounds afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String toViewUrl(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        // Only the first matching segment in this order is rewritten, but replace() changes every
        // occurrence of it; for example ".../grid/a.jpg" becomes ".../view/a.jpg".
        if (url.contains("/wap/")) {
            url = url.replace("/wap/", "/view/");
        } else if (url.contains("/list_grid/")) {
            url = url.replace("/list_grid/", "/view/");
        } else if (url.contains("/grid/")) {
            url = url.replace("/grid/", "/view/");
        }
        return url;
    }

    public static String replaceUrlPart(String url,String part,String newPart) {
        if (TextUtils.isEmpty(url))
            return "";
        if (url.contains(part)) {
            url = url.replace(part, newPart);
        }
        return url;
    }
}
