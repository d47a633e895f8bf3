/*
 * Wraps Glide image loading in static helpers. Most helpers fill in defaults and hand off to
 * loadImage. loadImage drops the request when the context is a finishing or destroyed activity,
 * and otherwise loads into a ScaleTypeImageTarget. The other helpers build their own Glide request
 * for circle cropping, transitions, bitmap decoding, resources, preloading or custom targets. The
 * holder ids keep Glide's meaning: the placeholder shows while loading, the error drawable on
 * failure, and the fallback when the url is null.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import app.glide.GlideAccess;
import app.glide.ScaleTypeImageTarget;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.telmetix.client.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Transformation;

public class ImageLoader2 {

    public static void loadImage(Context ctx, String url, ImageView iv,
                                  Transformation<Bitmap> trans, int placeHolder, int erroHolder, int fallbackHolder, ScaleType scaleType,
                                  RequestListener<Drawable> reqListener) {
        // Returns early for a finishing or destroyed Activity, so no load starts for a screen that
        // is closing. Contexts that are not an Activity are never checked.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        ScaleTypeImageTarget target = new ScaleTypeImageTarget(iv, scaleType);
        // The two branches differ only in transform(trans). A null trans loads with no bitmap
        // transformation. The listener may be null, as most callers pass.
        if (trans != null) {
            GlideAccess.withContext(ctx)
                    .load(url)
                    .placeholder(placeHolder)
                    .error(erroHolder)
                    .fallback(fallbackHolder)
                    .transform(trans)
                    .listener(reqListener)
                    .into(target);
        } else {
            GlideAccess.withContext(ctx)
                    .load(url)
                    .placeholder(placeHolder)
                    .error(erroHolder)
                    .fallback(fallbackHolder)
                    .listener(reqListener)
                    .into(target);
        }
    }

    public static void loadImageWithDimenCheck(Context ctx, String url, ImageView iv,
                                               int placeHolder, int erroHolder, int fallbackHolder) {
        // Compares the placeholder and error values with the pixel size of dp_30. If either is
        // smaller, it loads with 0 for all three holders; otherwise it uses bg_skeleton for all
        // three. The passed values are used only in this comparison and never as drawables.
        if ((placeHolder < ctx.getResources().getDimension(R.dimen.dp_30))
                || (erroHolder < ctx.getResources().getDimension(R.dimen.dp_30))) {
            loadImage(ctx, url, iv, null, 0, 0, 0,
                    ScaleType.FIT_XY, null);
        } else {
            loadImage(ctx, url, iv, null, R.drawable.bg_skeleton, R.drawable.bg_skeleton, R.drawable.bg_skeleton,
                    ScaleType.FIT_XY, null);
        }
    }

    public static void loadUri(final Context ctx, Uri uri, ImageView iv, RequestListener<Bitmap> reqListener) {
        // Decodes to a Bitmap with PREFER_RGB_565, which uses two bytes per pixel instead of four
        // when the image has no alpha. The result loads straight into the ImageView rather than
        // into a ScaleTypeImageTarget.
        GlideAccess.withContext(ctx).asBitmap()
                .load(uri)
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                .addListener(reqListener)
                .into(iv);
    }

    public static void loadIntoTarget(Context ctx, String url, com.bumptech.glide.request.target.CustomTarget<Drawable> target) {
        // Calls Glide.with directly instead of GlideAccess and skips the activity check. The
        // caller's target receives the Drawable and decides how to show it.
        com.bumptech.glide.Glide.with(ctx)
                .asDrawable()
                .load(url)
                .into(target);
    }

    public static void loadWithTransform(Context ctx, String url, ImageView iv, int placeHolder, int errorHolder, int fallbackHolder,
                                         RequestListener<Drawable> reqListener) {
        // bitmapTransform with CircleCrop crops the image to a circle. The target is built from
        // the view alone, so no scale type is passed.
        ScaleTypeImageTarget target = new ScaleTypeImageTarget(iv);
        GlideAccess.withContext(ctx)
                .load(url)
                .placeholder(placeHolder)
                .error(errorHolder)
                .fallback(fallbackHolder)
                .listener(reqListener)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(target);
    }

    public static void loadWithTransition(Context ctx, String url, ImageView iv, TransitionOptions transition,
                                          int placeHolder, int errorHolder, int fallbackHolder,
                                          RequestListener<Drawable> reqListener) {
        ScaleTypeImageTarget target = new ScaleTypeImageTarget(iv);
        // Works like loadWithTransform, but applies the caller's transition options in place of
        // the circle crop.
        GlideAccess.withContext(ctx)
                .load(url)
                .placeholder(placeHolder)
                .error(errorHolder)
                .fallback(fallbackHolder)
                .listener(reqListener)
                .transition(transition)
                .into(target);
    }

    public static void loadResource(Context ctx, int resourceId, ImageView iv) {
        GlideAccess.withContext(ctx).load(resourceId)
                .into(iv);
    }

    public static void preload(Context ctx, String url) {
        // Fetches the image into Glide's caches without a view, so a later load of the same url
        // can be served from cache.
        GlideAccess.withContext(ctx)
                .load(url)
                .preload();
    }

    public static void load(Context ctx, String url, ImageView iv) {
        // This helper and the ones below call loadImage with FIT_XY unless a scale type is given,
        // no listener, and 0 for each holder they don't take. Only loadWithRequestOptions passes a
        // transform.
        loadImage(ctx, url, iv, null, 0, 0, 0, ScaleType.FIT_XY, null);
    }

    public static void loadWithSize(Context ctx, String url, ImageView iv, int placeHolder) {
        loadImage(ctx, url, iv, null, placeHolder, 0, 0, ScaleType.FIT_XY, null);
    }

    public static void loadWithSizes(Context ctx, String url, ImageView iv, int placeHolder, int erroHolder) {
        loadImage(ctx, url, iv, null, placeHolder, erroHolder, 0, ScaleType.FIT_XY, null);
    }

    public static void loadWithPlaceholders(Context ctx, String url, ImageView iv, int placeHolder, int erroHolder, int fallbackHolder) {
        loadImage(ctx, url, iv, null, placeHolder, erroHolder, fallbackHolder, ScaleType.FIT_XY, null);
    }

    public static void loadWithScaleType(Context ctx, String url, ImageView iv, int placeHolder, int erroHolder, int fallbackHolder, ScaleType scaleType) {
        loadImage(ctx, url, iv, null, placeHolder, erroHolder, fallbackHolder, scaleType, null);
    }

    public static void loadWithListener(Context ctx, String url, ImageView iv, int placeHolder, int erroHolder, int fallbackHolder,
                                        RequestListener<Drawable> reqListener) {
        loadImage(ctx, url, iv, null, placeHolder, erroHolder, fallbackHolder, ScaleType.FIT_XY, reqListener);
    }

    public static void loadWithRequestOptions(Context ctx, String url, ImageView iv, Transformation<Bitmap> trans) {
        loadImage(ctx, url, iv, trans, 0, 0, 0, ScaleType.FIT_XY, null);
    }

    public static void loadWithSkeleton(Context ctx, String url, ImageView iv) {
        // Uses bg_skeleton for loading, error and null url alike, so a failed or missing image
        // keeps the skeleton look.
        loadImage(ctx, url, iv, null, R.drawable.bg_skeleton, R.drawable.bg_skeleton, R.drawable.bg_skeleton,
                ScaleType.FIT_XY, null);
    }

    public static void loadWithSkeletonScale(Context ctx, String url, ImageView iv, ScaleType scaleType) {
        loadImage(ctx, url, iv, null, R.drawable.bg_skeleton, R.drawable.bg_skeleton, R.drawable.bg_skeleton,
                scaleType, null);
    }
}
