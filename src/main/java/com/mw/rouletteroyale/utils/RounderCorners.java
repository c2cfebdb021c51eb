/*
 * transform draws the source, through a clamping bitmap shader, into a bitmap of the same size
 * taken from Glide's pool, filling only the inset rounded rectangle. The picture keeps its pixel
 * positions, so its outer margin is cut off. equals, hashCode and updateDiskCacheKey all use
 * radius, margin and cornerType, which lets Glide's caches tell transformations with different
 * settings apart. A new field must go into all three.
 */
package com.mw.rouletteroyale.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an image: the picture is drawn inside a
 * rectangle inset by margin pixels on each side, with corners of the given radius in pixels, and
 * the rest is left transparent.
 */
public class RounderCorners extends BitmapTransformation {
    private static final String ID = "com.mw.rouletteroyale.utils.RounderCorners";

    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RounderCorners(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 200 by 100 image with margin 4 and radius 10, the visible area runs from (4,4) to
        // (196,96) with 10-pixel corners.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Detaches the canvas so it no longer refers to the returned bitmap.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RounderCorners)) {
            return false;
        }
        RounderCorners other = (RounderCorners) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // Different settings can share a hash: radius 1 with margin 0 and radius 0 with margin 100
        // both add 1000. equals then tells them apart.
        return ID.hashCode() + radius * 1000 + margin * 10 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + margin + "_" + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
