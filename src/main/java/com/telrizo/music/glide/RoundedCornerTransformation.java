/*
 * Glide bitmap transformation that redraws a decoded image with rounded corners of a fixed radius
 * given in dp. The radius is converted to pixels once, and getId includes it, so Glide caches
 * results for different radii apart.
 */
package com.telrizo.music.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransformation extends BitmapTransformation {

    private float radius = 0f;

    public RoundedCornerTransformation(Context context, int dp) {
        super(context);
        // Uses the system display density: 8 dp at density 2.0 gives a 16 px radius.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return drawRounded(pool, toTransform);
    }

    @Override
    public String getId() {
        // Rounding makes radii 16.0 and 16.4 share an id.
        return RoundedCornerTransformation.class.getName() + Math.round(radius);
    }

    private Bitmap drawRounded(BitmapPool pool, Bitmap source) {
        Bitmap bitmap;
        if (source == null) {
            return null;
        }

        // Output keeps the source's size rather than outWidth and outHeight; a pooled bitmap is
        // reused when one fits, otherwise a new one is allocated.
        bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints the source's pixels only inside the rounded rectangle, so the corner
        // areas outside it are not drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return bitmap;
    }

}
