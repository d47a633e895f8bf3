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

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.DecodeFormat;
import com.telmetix.client.R;

import h6.m_2;

import q6.b_2;
import q6.c_2;

import x5.h_2;

/**
 * Static helpers that start image loads; most overloads end in loadImage with FIT_XY and zero
 * holders where none are given.
 */
public class ImageLoader2 {

    public static void loadImage(Context ctx, String url, ImageView iv,
                                  h_2<Bitmap> trans, int placeHolder, int erroHolder, int fallbackHolder, ScaleType scaleType,
                                  b_2<Drawable> reqListener) {
        // Nothing is loaded for an Activity that is finishing or destroyed, so no request is
        // started for a screen being torn down.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        ScaleTypeImageTarget target = new ScaleTypeImageTarget(iv, scaleType);
        // The two chains differ only in applying trans; a null trans leaves that step out.
        if (trans != null) {
            GlideAccess.with(ctx)
                    .D(url)
                    .W(placeHolder)
                    .k(erroHolder)
                    .j(fallbackHolder)
                    .i0(trans)
                    .U0(reqListener)
                    .u0(target);
        } else {
            GlideAccess.with(ctx)
                    .D(url)
                    .W(placeHolder)
                    .k(erroHolder)
                    .j(fallbackHolder)
                    .U0(reqListener)
                    .u0(target);
        }
    }

    public static void loadImageWithDimenCheck(Context ctx, String url, ImageView iv,
                                               int placeHolder, int erroHolder, int fallbackHolder) {
        // Holder values below the dp_30 dimension, in pixels, load with no holders; otherwise all
        // three become the skeleton drawable.
        if ((placeHolder < ctx.getResources().getDimension(R.dimen.dp_30))
                || (erroHolder < ctx.getResources().getDimension(R.dimen.dp_30))) {
            loadImage(ctx, url, iv, null, 0, 0, 0,
                    ScaleType.FIT_XY, null);
        } else {
            loadImage(ctx, url, iv, null, R.drawable.bg_skeleton, R.drawable.bg_skeleton, R.drawable.bg_skeleton,
                    ScaleType.FIT_XY, null);
        }
    }

    public static void loadUri(final Context ctx, Uri uri, ImageView iv, b_2<Bitmap> reqListener) {
        // PREFER_RGB_565 decodes at 2 bytes per pixel instead of 4 and has no alpha, where the
        // decoder allows it.
        GlideAccess.with(ctx).d()
                .V0(uri)
                .a(c_2.p0(DecodeFormat.PREFER_RGB_565))
                .m0(reqListener)
                .x0(iv);
    }

    public static void loadIntoTarget(Context ctx, String url, r6.c_2<Drawable> target) {
        // Skips GlideAccess and the finishing-Activity check done in loadImage.
        com.bumptech.glide.c_2.u(ctx)
                .k()
                .D0(url)
                .u0(target);
    }

    public static void loadWithTransform(Context ctx, String url, ImageView iv, int placeHolder, int errorHolder, int fallbackHolder,
                                         b_2<Drawable> reqListener) {
        ScaleTypeImageTarget target = new ScaleTypeImageTarget(iv);
        GlideAccess.with(ctx)
                .D(url)
                .W(placeHolder)
                .k(errorHolder)
                .j(fallbackHolder)
                .U0(reqListener)
                .a(c_2.m0(new m_2()))
                .u0(target);
    }

    public static void loadWithTransition(Context ctx, String url, ImageView iv, i_2 transition,
                                          int placeHolder, int errorHolder, int fallbackHolder,
                                          b_2<Drawable> reqListener) {
        ScaleTypeImageTarget target = new ScaleTypeImageTarget(iv);
        GlideAccess.with(ctx)
                .D(url)
                .W(placeHolder)
                .k(errorHolder)
                .j(fallbackHolder)
                .U0(reqListener)
                .l1(transition)
                .u0(target);
    }

    /**
     * Loads from a drawable resource id, without the finishing-Activity check.
     */
    public static void loadResource(Context ctx, int resourceId, ImageView iv) {
        GlideAccess.with(ctx).C(resourceId)
                .x0(iv);
    }

    public static void preload(Context ctx, String url) {
        GlideAccess.with(ctx)
                .D(url)
                .G0();
    }

    /**
     * Plain load: no transform, holders or listener, scaled FIT_XY.
     */
    public static void load(Context ctx, String url, ImageView iv) {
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
                                        b_2<Drawable> reqListener) {
        loadImage(ctx, url, iv, null, 0, 0, 0, ScaleType.FIT_XY, reqListener);
    }

    /**
     * trans is applied with no holders.
     */
    public static void loadWithRequestOptions(Context ctx, String url, ImageView iv, h_2<Bitmap> trans) {
        loadImage(ctx, url, iv, trans, 0, 0, 0, ScaleType.FIT_XY, null);
    }

    /**
     * All three holders are the skeleton drawable, so loading, error and empty states look the
     * same.
     */
    public static void loadWithSkeleton(Context ctx, String url, ImageView iv) {
        loadImage(ctx, url, iv, null, R.drawable.bg_skeleton, R.drawable.bg_skeleton, R.drawable.bg_skeleton,
                ScaleType.FIT_XY, null);
    }

    public static void loadWithSkeletonScale(Context ctx, String url, ImageView iv, ScaleType scaleType) {
        loadImage(ctx, url, iv, null, R.drawable.bg_skeleton, R.drawable.bg_skeleton, R.drawable.bg_skeleton,
                scaleType, null);
    }
}
