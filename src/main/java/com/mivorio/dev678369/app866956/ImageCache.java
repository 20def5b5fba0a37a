/*
 * Keeps decoded photos in memory, keyed by asset path and sized in bytes against an eighth of the
 * heap. On a miss, getDrawable hands this cache to the caller's load task and runs it on the pool.
 * The task puts its result back through put, so a later lookup for that path hits.
 */
package com.mivorio.dev678369.app866956;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's memory cache of photo drawables, by asset path. */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    /**
     * The limit and sizeOf share one unit, bytes. With a 256 MiB heap the cap is 32 MiB, and the
     * least recently used drawables are evicted past it.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    /** One cache per app. */
    public static synchronized ImageCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ImageCache(appContext);
        }
        return instance;
    }

    /** The cached drawable, or null after starting the task that loads it. */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null && task != null) {
            task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
