/*
 * Loads background images for ImageViews off the main thread. Each load call wraps a resource id
 * or file path in a LoadTask, numbers it, and runs it on a cached pool. The task decodes at an
 * 800x800 sampling target, optionally blurs, and sends itself through LoaderHandler to the thread
 * that built the loader. That thread sets the bitmap only if no later request for the same view
 * has been made since.
 */
package com.telrizo.music.image2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.telrizo.music.FiiOApplication;
import com.telrizo.music.util.blur.BlurBitmapUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundLoader {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile LoaderHandler handler;
    /**
     * The most recently given view. Each task carries its own target, so results land in the view
     * they were requested for.
     */
    private ImageView imageView;
    /**
     * Shared request counter; atomic so concurrent callers never receive the same number.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * Latest request number per view; older results for the same view are dropped.
     */
    private final Map<ImageView, Integer> latest = Collections.synchronizedMap(new WeakHashMap<ImageView, Integer>());

    public BackgroundLoader() {
        // Binds to the constructing thread's Looper, which is where results are set on views.
        this.handler = new LoaderHandler();
    }

    public void loadById(ImageView target, int resId, int radius) {
        this.imageView = target;
        if (executor != null) {
            executor.execute(track(new LoadTask(resId, radius), target));
        }
    }

    public void loadUri(ImageView target, Uri uri, int radius) {
        // Only the path part of the uri is used, so it must name a readable local file. Otherwise
        // the decode yields null and no result is sent.
        loadPath(target, uri.getPath(), radius);
    }

    public void loadPath(ImageView target, String path, int radius) {
        this.imageView = target;
        if (executor != null) {
            executor.execute(track(new LoadTask(path, radius), target));
        }
    }

    /**
     * Stamps the task with its view and a fresh number, and records that number as the view's
     * newest before the task is queued. For example, requests 7 then 8 for one view: if 7 finishes
     * last, its seq 7 differs from the stored 8 and it is dropped.
     */
    private LoadTask track(LoadTask task, ImageView target) {
        task.target = target;
        task.seq = sequence.incrementAndGet();
        latest.put(target, task.seq);
        return task;
    }

    private void sendResult(int what, Object obj) {
        LoaderHandler h = handler;
        if (h != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            h.sendMessage(msg);
        }
    }

    public void release() {
        // Clearing the handler stops delivery, but the executor is not shut down, so queued tasks
        // still run and decode.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    class LoaderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results with a null target, or superseded by a later load for that view, are dropped.
            if (msg.what == 1 && msg.obj instanceof LoadTask) {
                LoadTask task = (LoadTask) msg.obj;
                Integer newest = latest.get(task.target);
                // newest is unboxed here, so the comparison is by value.
                if (task.target != null && newest != null && newest == task.seq) {
                    task.target.setImageBitmap(task.result);
                }
            }
        }
    }

    class LoadTask implements Runnable {
        private int resId;
        private String path;
        private int mode;
        private int radius;
        ImageView target;
        int seq;
        Bitmap result;

        /**
         * Mode 3 marks a resource load. run treats a resId of -1 as absent.
         */
        public LoadTask(int resId, int radius) {
            this.resId = -1;
            this.path = null;
            this.mode = 0;
            this.resId = resId;
            this.radius = radius;
            this.mode = 3;
        }

        /**
         * Mode 4 marks a file load. run treats a null path as absent.
         */
        public LoadTask(String path, int radius) {
            this.resId = -1;
            this.path = null;
            this.mode = 0;
            this.path = path;
            this.radius = radius;
            this.mode = 4;
        }

        /**
         * Picks the source by mode. If the source is absent or decoding fails, no message is sent
         * and the view keeps what it showed. A radius of 0 or less keeps the decoded bitmap
         * unblurred.
         */
        public void run() {
            Bitmap bitmap = null;
            if (mode == 4 && path != null) {
                bitmap = BitmapDecoder.decodeFile(FiiOApplication.getAppContext().getResources(), path, 800, 800);
            } else if (mode == 3 && resId != -1) {
                bitmap = BitmapDecoder.decodeResource(FiiOApplication.getAppContext().getResources(), resId, 800, 800);
            }
            if (bitmap != null) {
                Bitmap result = radius > 0 ? blurBitmap(bitmap, radius) : bitmap;
                this.result = result;
                sendResult(1, this);
            }
        }
    }

    /**
     * Shrinks by 1.5 before blurring to cut work, so 800x600 becomes 533x400. A radius of 0 or
     * less, or a null bitmap, returns the input untouched. Also used by
     * GlideUtils.BlurTransformation.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (radius > 0 && bitmap != null) {
            float scale = 1.5F;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float) bitmap.getWidth() /
                    scale), (int) ((float) bitmap.getHeight() / scale), false);
            bitmap = BlurBitmapUtils.fastBlur(bitmap, radius);
            return bitmap;
        } else {
            return bitmap;
        }
    }
}
