/*
 * A Glide transformation that copies the picture into a pooled bitmap of the same size and fills
 * that whole bitmap with the colour on top. equals, hashCode and the disk cache key all depend on
 * the colour alone, so Glide caches each colour's result separately.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Lays a colour (usually a translucent one) over the whole picture, so that text on it stays
 * readable.
 */
public class ColorOverlayTransform extends BitmapTransformation {

    private static final String ID = "transform.ColorOverlayTransform";

    private final int color;

    public ColorOverlayTransform(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap can report a null config; ARGB_8888 is used in that case.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The result is sized to the source, not to outWidth and outHeight.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // drawColor blends in source-over mode, so a colour with alpha 0x80 covers the picture at
        // about half strength.
        canvas.drawColor(color);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The colour is added as four big-endian bytes after the ID, so the key differs whenever
        // the colour does.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorOverlayTransform && ((ColorOverlayTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }
}
