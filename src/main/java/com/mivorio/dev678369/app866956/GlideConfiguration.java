/*
 * Configures Glide through its module interface: every decode is asked to prefer full 32-bit
 * ARGB_8888 bitmaps, and no extra components are registered.
 */
package com.mivorio.dev678369.app866956;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // the default loaders serve the app
    }
}
