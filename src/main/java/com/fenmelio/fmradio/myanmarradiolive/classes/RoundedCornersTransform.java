/*
 * Glide calls transform with the loaded bitmap and caches the result under the key written by
 * updateDiskCacheKey. equals and hashCode must agree with that key, so identical settings share
 * cache entries. The output keeps the source size: outWidth and outHeight are ignored, and the
 * context argument is not stored.
 */
package com.fenmelio.fmradio.myanmarradiolive.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation drawing the image with rounded corners of the given radius, inset by the
 * given margin on every side.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.fenmelio.fmradio.myanmarradiolive.classes.RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;
    private final int margin;

    public RoundedCornersTransform(Context context, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Taken from Glide's pool so an old bitmap can be reused; the alpha channel lets the area
        // outside the rounded shape stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // With margin 4 on a 100×60 image the shape spans 4..96 by 4..56. The shader paints the
        // source at its own coordinates, so the margin trims the edges instead of scaling the
        // image.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Detaches the canvas so it no longer holds the result bitmap.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) return false;
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return radius == other.radius && margin == other.margin;
    }

    @Override
    public int hashCode() {
        // Radius 8 and margin 4 add 8040 to the ID hash; different pairs can still collide, and
        // equals decides those cases.
        return ID.hashCode() + radius * 1000 + margin * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes, radius then margin, so radius 8 with margin 4 and radius 4 with margin 8
        // give different keys.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(margin).array());
    }
}
