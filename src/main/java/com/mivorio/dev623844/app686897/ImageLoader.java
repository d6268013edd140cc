/*
 * Keeps decoded asset images in a byte-bounded memory cache and decodes misses on one background
 * thread. load answers a hit at once. A miss queues a decode, whose drawable is cached on the
 * worker and then passed to the callback through a handler on the main looper. One instance is
 * shared, built on the first getInstance from the application context's resources, so later
 * context arguments are ignored.
 */
package com.mivorio.dev623844.app686897;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps them in a memory cache. */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single worker, so decodes run one at a time in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        resources = context.getApplicationContext().getResources();
        // An eighth of the heap, counted in bytes of pixels.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it is cached. Otherwise returns null, decodes the asset in
     * the background and hands the result to the callback on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Nothing marks a path as in flight: two misses for the same path each queue a decode, and
        // the later put replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // An unreadable or undecodable asset caches nothing and never calls the callback.
                if (drawable == null) {
                    return;
                }
                // Cached before the post, so a load made from here on returns the drawable even
                // before the callback runs.
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            Log.e("ImageLoader", "Cannot read " + assetPath, e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
