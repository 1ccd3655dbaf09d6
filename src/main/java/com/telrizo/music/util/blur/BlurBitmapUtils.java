/*
 * Blurs bitmaps in two ways: with RenderScript's intrinsic blur on a copy scaled to a fifth of its
 * size, or with a full-size stack blur in plain Java. A radial brightening toward the edges
 * (Feather) can be added afterwards. getBlurBitmap scales, blurs and returns the reduced bitmap;
 * getBlurBitmapAndFeather does the same and then runs Feather; blur puts getBlurBitmap's result
 * into an ImageView. Every RenderScript call creates and destroys its own context.
 */
package com.telrizo.music.util.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.reflect.Array;

public class BlurBitmapUtils {
    /**
     * Scale applied before the RenderScript blur, e.g. a 500×300 cover is blurred at 100×60, and
     * the result stays at that size.
     */
    private static final float BITMAP_SCALE = 0.2f;
    /**
     * Default radius; ScriptIntrinsicBlur accepts radii above 0 up to 25.
     */
    private static final int BLUR_RADIUS = 25;
    private static final int SCALED_HEIGHT = 50;
    private static final int SCALED_WIDTH = 50;

    /**
     * Adds to each channel an amount that grows with the square of the pixel's distance from the
     * centre, so the centre is unchanged and the edges fade toward white. The offset along the
     * longer axis is scaled by the aspect ratio, so equal brightening follows an ellipse that fits
     * the bitmap. The output is a new RGB_565 bitmap, so alpha is dropped.
     */
    public static Bitmap Feather(Bitmap enBitmap) {
        int enWidth = enBitmap.getWidth();
        int enHeight = enBitmap.getHeight();
        int enWidthHalf = enWidth >> 1;
        int enHeightHalf = enHeight >> 1;
        Bitmap bitmap = Bitmap.createBitmap(enWidth, enHeight, Bitmap.Config.RGB_565);
        float factor = 0.5f;
        // Holds halfW² + halfH², the squared distance from the centre to a corner.
        int sqrt = (enWidthHalf * enWidthHalf) + (enHeightHalf * enHeightHalf);
        // With factor 0.5 this is half the squared corner distance; a pixel whose scaled squared
        // distance reaches it gets +255.
        int i = sqrt - (int) (((float) sqrt) * factor);
        // Ratio of short side to long side in 1/32768 fixed point, e.g. 200×100 gives 16384, which
        // is 0.5.
        int wideDistance = enWidth > enHeight ? (32768 * enHeight) / enWidth : (32768 * enWidth) / enHeight;
        int[] iArr = new int[(enHeight * enWidth)];
        int[] iArr2 = new int[(enHeight * enWidth)];
        enBitmap.getPixels(iArr, 0, enWidth, 0, 0, enWidth, enHeight);
        for (int i2 = 0; i2 < enWidth; i2++) {
            for (int i3 = 0; i3 < enHeight; i3++) {
                int i4 = (enWidth * i3) + i2;
                int i5 = iArr[i4];
                int red = Color.red(i5);
                int green = Color.green(i5);
                int blue = Color.blue(i5);
                int abs = enWidthHalf - i2;
                int abs2 = enHeightHalf - i3;
                // Only the longer axis offset is shrunk, e.g. in 200×100 an x offset of 100
                // becomes 100*16384>>15 = 50, the same as the full y half-height.
                if (enWidth > enHeight) {
                    abs = (abs * wideDistance) >> 15;
                } else {
                    abs2 = (abs2 * wideDistance) >> 15;
                }
                // Example for 100×100: i is 2500, so the middle of an edge (squared distance 2500)
                // gets +255 and turns white after clamping, while the centre gets 0.
                float f = ((float) ((abs * abs) + (abs2 * abs2))) / ((float) i) * 255.0f;
                int f2 = (int) (red + f);
                int f3 = (int) (green + f);
                int f4 = (int) (blue + f);
                if (f2 > 255) {
                    f2 = 255;
                } else if (f2 < 0) {
                    f2 = 0;
                }
                if (f3 > 255) {
                    f3 = 255;
                } else if (f3 < 0) {
                    f3 = 0;
                }
                if (f4 > 255) {
                    f4 = 255;
                } else if (f4 < 0) {
                    f4 = 0;
                }
                iArr2[i4] = Color.rgb(f2, f3, f4);
            }
        }
        bitmap.setPixels(iArr2, 0, enWidth, 0, 0, enWidth, enHeight);
        return bitmap;
    }

    public static void blur(ImageView imageView, Bitmap bitmap) {
        blur(imageView, bitmap, 25);
    }

    /**
     * Two-pass stack blur. A horizontal pass writes per-channel sums into three arrays, then a
     * vertical pass over those arrays writes the result back into pix. Pixels in the window are
     * weighted by radius+1 minus their distance from the centre, a triangular kernel. Indices past
     * an edge repeat the border pixel. The result is a new RGB_565 bitmap.
     */
    public static Bitmap fastBlur(Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int size = w * h;
        int[] pix = new int[size];

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // Window size: 2*radius+1 pixels.
        int div = (radius + radius) + 1;
        int[] iArr2 = new int[size];
        int[] iArr3 = new int[size];
        int[] iArr4 = new int[size];
        int[] iArr5 = new int[Math.max(w, h)];
        // divsum is the total of the triangular weights, e.g. radius 2 gives div 5 and weights
        // 1,2,3,2,1, summing to 9 = 3².
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] iArr6 = new int[(divsum * 256)];
        int i;
        int x;
        int y;
        // Lookup table that turns a weighted sum into an average by indexing; the largest sum,
        // 255*divsum, is inside its divsum*256 entries.
        for (i = 0; i < (divsum * 256); i++) {
            iArr6[i] = i / divsum;
        }
        // Circular stack holding the RGB of the div pixels currently in the window; stackpointer
        // marks the centre slot.
        int[][] iArr7 = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        y = 0;
        while (y < h) {
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = routsum;
            int gsum = routsum;
            int bsum = routsum;
            int rinsum = routsum;
            int ginsum = routsum;
            int binsum = routsum;
            i = -radius;
            // Primes the window for x = 0, clamping negative columns to the first pixel. The
            // centre and the pixels left of it go into the out-sums, and those right of it go into
            // the in-sums.
            while (i <= radius) {
                int[] sir = iArr7[i + radius];
                int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                sir[0] = (p & 16711680) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                i++;
            }
            int stackpointer = radius;
            x = 0;
            while (x < w) {
                // Each step writes the average, then slides the window one pixel. The left half
                // (out-sum) is removed from the sum, the leaving slot is refilled with the
                // entering pixel at x+radius+1 (clamped to the last column), the in-sum is added,
                // and the new centre moves from the in-sums to the out-sums.
                iArr2[yi] = iArr6[rsum];
                iArr3[yi] = iArr6[gsum];
                iArr4[yi] = iArr6[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir2 = iArr7[((stackpointer - radius) + div) % div];
                routsum -= sir2[0];
                goutsum -= sir2[1];
                boutsum -= sir2[2];
                // The entering columns are the same for every row, so they are computed on the
                // first row and reused.
                if (y == 0) {
                    iArr5[x] = Math.min((x + radius) + 1, wm);
                }
                int p2 = pix[iArr5[x] + yw];
                sir2[0] = (p2 & 16711680) >> 16;
                sir2[1] = (p2 & 0xff00) >> 8;
                sir2[2] = p2 & 0xff;
                rinsum += sir2[0];
                ginsum += sir2[1];
                binsum += sir2[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir2 = iArr7[stackpointer % div];
                routsum += sir2[0];
                goutsum += sir2[1];
                boutsum += sir2[2];
                rinsum -= sir2[0];
                ginsum -= sir2[1];
                binsum -= sir2[2];
                yi++;
                x++;
            }
            yw += w;
            y++;
        }
        x = 0;
        while (x < w) {
            i = -radius;
            // yp starts radius rows above the top; Math.max(0, yp) maps those rows to row 0, so
            // the top edge repeats the first row.
            int yp = i * w;
            int routsum2 = 0;
            int goutsum2 = 0;
            int boutsum2 = 0;
            int rsum2 = routsum2;
            int gsum2 = routsum2;
            int bsum2 = routsum2;
            int rinsum2 = routsum2;
            int ginsum2 = routsum2;
            int binsum2 = routsum2;
            y = i;
            while (y <= radius) {
                yi = Math.max(0, yp) + x;
                int[] sir3 = iArr7[y + radius];
                sir3[0] = iArr2[yi];
                sir3[1] = iArr3[yi];
                sir3[2] = iArr4[yi];
                int rbs2 = r1 - Math.abs(y);
                rsum2 += iArr2[yi] * rbs2;
                gsum2 += iArr3[yi] * rbs2;
                bsum2 += iArr4[yi] * rbs2;
                if (y > 0) {
                    rinsum2 += sir3[0];
                    ginsum2 += sir3[1];
                    binsum2 += sir3[2];
                } else {
                    routsum2 += sir3[0];
                    goutsum2 += sir3[1];
                    boutsum2 += sir3[2];
                }
                if (y < hm) {
                    yp += w;
                }
                y++;
            }
            i = radius;
            int i4 = x;
            y = 0;
            while (y < h) {
                // Keeps the original alpha byte of pix and replaces the RGB with the vertical
                // average.
                pix[i4] = (-16777216 & pix[i4]) | (((iArr6[rsum2] << 16) | (iArr6[gsum2] << 8)) | iArr6[bsum2]);
                rsum2 -= routsum2;
                gsum2 -= goutsum2;
                bsum2 -= boutsum2;
                int[] sir4 = iArr7[((i - radius) + div) % div];
                routsum2 -= sir4[0];
                goutsum2 -= sir4[1];
                boutsum2 -= sir4[2];
                // Row offsets of the entering pixel (y+radius+1, clamped to the last row) are
                // computed during the first column and reused for the other columns.
                if (x == 0) {
                    iArr5[y] = Math.min(y + r1, hm) * w;
                }
                yi = iArr5[y] + x;
                sir4[0] = iArr2[yi];
                sir4[1] = iArr3[yi];
                sir4[2] = iArr4[yi];
                rinsum2 += sir4[0];
                ginsum2 += sir4[1];
                binsum2 += sir4[2];
                rsum2 += rinsum2;
                gsum2 += ginsum2;
                bsum2 += binsum2;
                i = (i + 1) % div;
                int[] iArr8 = iArr7[i];
                routsum2 += iArr8[0];
                goutsum2 += iArr8[1];
                boutsum2 += iArr8[2];
                rinsum2 -= iArr8[0];
                ginsum2 -= iArr8[1];
                binsum2 -= iArr8[2];
                i4 += w;
                y++;
            }
            x++;
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap getBlurBitmap(Context context, Bitmap source) {
        return getBlurBitmap(context, source, BLUR_RADIUS);
    }
    /**
     * Same scaled RenderScript blur as getBlurBitmap, followed by Feather on the reduced result;
     * radius must lie within ScriptIntrinsicBlur's accepted range.
     */
    public static Bitmap getBlurBitmapAndFeather(Context context, Bitmap source, int radius) {
        // Scales to 20% with filtering off, e.g. 1000×800 becomes 200×160; blurring fewer pixels
        // makes the blur cheaper and widens its visible spread once the image is enlarged.
        Bitmap inputBmp = Bitmap.createScaledBitmap(source, Math.round(((float) source.getWidth()) * BITMAP_SCALE), Math.round(((float) source.getHeight()) * BITMAP_SCALE), false);
        Bitmap outBmp = Bitmap.createBitmap(inputBmp);
        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBmp);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBmp);

        intrinsicBlur.setRadius(radius);
        // Perform the Renderscript
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outBmp);
        // The allocations, the script and the RenderScript context are released right after the
        // copy, so none of them outlive this call.
        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        //羽化效果
        outBmp = Feather(outBmp);
        return outBmp;
    }

    /**
     * Runs the whole RenderScript blur on the calling thread before setting the reduced-size
     * result on the view.
     */
    public static void blur(ImageView imageView, Bitmap source, int radius) {
        imageView.setImageBitmap(getBlurBitmap(imageView.getContext(), source, radius));
    }

    /**
     * Scales the image by BITMAP_SCALE, blurs it once with the given radius, and returns the
     * reduced-size blurred copy; the source bitmap is only read.
     */
    public static Bitmap getBlurBitmap(Context source, Bitmap image, int radius) {
        Bitmap inputBmp = Bitmap.createScaledBitmap(image, Math.round(((float) image.getWidth()) * BITMAP_SCALE), Math.round(((float) image.getHeight()) * BITMAP_SCALE), false);
        Bitmap outBmp = Bitmap.createBitmap(inputBmp);
        RenderScript rs = RenderScript.create(source);

        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBmp);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBmp);

        intrinsicBlur.setRadius(radius);
        // Perform the Renderscript
        intrinsicBlur.setInput(tmpIn);
        intrinsicBlur.forEach(tmpOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outBmp);
        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return outBmp;
    }
}
