package com.mivorio.dev678369.app866956;

import com.bumptech.glide.f_2;

@SuppressWarnings("unused")
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
        // Prefers full ARGB_8888 bitmaps, trading memory for colour precision.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
