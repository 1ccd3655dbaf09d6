/*
 * Blurs bitmaps on a cached thread pool and hands each result back through a Handler to the thread
 * that built this object, which then calls the single BlurCallback. blurAsync queues a
 * BlurRunnable. The runnable shrinks and blurs the image, then sendResult posts it as message 1,
 * and BlurHandler delivers it. After release, pending tasks are cancelled and late results are
 * dropped.
 */
package com.telrizo.music.image.blur;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.image2.BitmapDecoder;
import com.telrizo.music.util.blur.BlurBitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 快速高斯模糊+多thread执行
 */
public class BitmapBlurrer {
    private ExecutorService executor = Executors.newCachedThreadPool();
    private BlurHandler handler;

    /**
     * 回调
     */
    private BlurCallback callback;

    public interface BlurCallback {
        void onBlurred(Bitmap result);
    }

    public BitmapBlurrer(BlurCallback callback) {
        this.callback = callback;
        // The no-argument Handler constructor binds to the current thread's Looper. The
        // constructor must therefore run on a thread that has one, normally the main thread, and
        // onBlurred is called there.
        this.handler = new BlurHandler();
    }

    /**
     * 异步模糊
     *
     * @param bitmap 原始图片
     * @param radius 模糊半径
     */
    public void blurAsync(Bitmap bitmap, int radius) {
        // The executor is null only after release, so blurAsync calls made after release are
        // ignored.
        if (executor != null) {
            executor.execute(new BlurRunnable(bitmap, radius));
        }
    }

    /**
     * 获取一个预设的颜色值
     *
     * @param alpha 透明度，0到19
     * @return 颜色值
     */
    public int getAlphaColor(int alpha) {
        // Out-of-range values throw ArrayIndexOutOfBoundsException.
        return BackgroundRes.alphaColors[alpha];
    }

    public Bitmap decodeSampledFile(Resources res, String file, int width, int height) {
        return BitmapDecoder.decodeFile(res, file, width, height);
    }

    public Bitmap decodeSampledResource(Resources res, int resId, int width, int height) {
        return BitmapDecoder.decodeResource(res, resId, width, height);
    }

    /**
     * 快速高斯模糊
     *
     * @param bitmap 原始图片
     * @param radius 模糊半径
     * @return 模糊后的bitmap
     */
    public Bitmap blurBitmap(Bitmap bitmap, int radius) {
        return BlurBitmapUtils.fastBlur(bitmap, radius);
    }

    /**
     * 将任务返回
     *
     * @param what 参数
     * @param obj  结果bitmap
     */
    private void sendResult(int what, Object obj) {
        // Copies the field so that a release on another thread between the null check and the send
        // cannot leave a null to dereference.
        BlurHandler h = handler;
        if (h != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            h.sendMessage(msg);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
        callback = null;
        // Removes results already queued but not yet handled, so none is dispatched after release.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 回调分发Handler
     */
    class BlurHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 carries a result. The null check skips delivery once release has
            // cleared the callback.
            if (msg.what == 1 && callback != null) {
                callback.onBlurred((Bitmap) msg.obj);
            }
        }
    }


    /**
     * 模糊内部Runnable
     */
    class BlurRunnable implements Runnable {
        private Bitmap bitmap;
        private int radius;

        public BlurRunnable(Bitmap bitmap, int radius) {
            this.bitmap = bitmap;
            this.radius = radius;
        }

        @Override
        public void run() {
            Bitmap result = bitmap;
            // A negative radius skips scaling and blurring and returns the input unchanged, while
            // zero still scales and blurs. Scaling to a third first cuts the blur work: 900x600
            // becomes 300x200 before fastBlur.
            if (radius >= 0) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                        bitmap.getWidth() / 3, bitmap.getHeight() / 3, false);
                result = blurBitmap(scaledBitmap, radius);
            }
            sendResult(1, result);
        }
    }
}
