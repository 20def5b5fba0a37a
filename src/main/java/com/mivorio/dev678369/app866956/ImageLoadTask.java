/*
 * Fetches one asset through Glide on a pool thread. Back on the main thread it wraps the result as
 * a drawable, caches it and hands it to the view. The cache arrives as the execute argument, as
 * ImageCache.getDrawable passes it.
 */
package com.mivorio.dev678369.app866956;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;

/**
 * Loads a photo asset through Glide off the main thread, at the view's size, and puts it into the
 * cache. The view gets the drawable only while its tag still names this asset; its tag is then
 * cleared.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, Bitmap> {
    private final WeakReference<ImageView> viewReference;
    private final String assetPath;
    private final Context context;
    private final int width;
    private final int height;
    private ImageCache imageCache;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.viewReference = new WeakReference<>(imageView);
        this.assetPath = assetPath;
        this.context = imageView.getContext().getApplicationContext();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Only a fixed positive layout size is requested. Wrap or match values, or missing params,
        // fall back to Glide's original size.
        this.width = params != null && params.width > 0 ? params.width : Target.SIZE_ORIGINAL;
        this.height = params != null && params.height > 0 ? params.height : Target.SIZE_ORIGINAL;
    }

    @Override
    protected Bitmap doInBackground(ImageCache... caches) {
        // Kept for onPostExecute, which runs after this on the main thread.
        imageCache = caches[0];
        try {
            // Blocks this pool thread until Glide finishes; any failure is logged and becomes
            // null, which onPostExecute ignores.
            return Glide.with(context)
                    .load("file:///android_asset/" + assetPath)
                    .asBitmap()
                    .into(width, height)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        imageCache.put(assetPath, drawable);
        ImageView imageView = viewReference.get();
        // A recycled view carries another path in its tag, or null once filled. A stale result
        // therefore skips the view but still fills the cache.
        if (imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
