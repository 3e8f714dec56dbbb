package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;

/**
 * Project helper placed in Glide's engine package, where Glide's own DataCacheKey is visible.
 * <p>
 * Builds the disk cache key under which Glide stores the source data of an image loaded from a
 * url with the app's default options (GlideUrl model, EmptySignature), so the app can look up or
 * put cache files for that url itself.
 */
public final class GlideKeyTools {

    private GlideKeyTools() {
    }

    public static Key createKey(String url) {
        return new DataCacheKey(new GlideUrl(url), EmptySignature.obtain());
    }
}
