package com.dorrotro.common.glide;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.dorrotro.common.glide.listener.ImageProgressListener;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.utils.StringUtils;

import java.io.File;

/**
 * 描述：把图片地址转成 Glide 可加载的 model
 * <p>
 * Network urls become a GlideUrl (and register the progress listener for that url); content,
 * file and resource uris become a Uri; an existing local path becomes a File; any other value is
 * taken as a path on the image server ("imageBaseURL"). An empty value gives null, which Glide
 * treats as a failed load.
 */
public class GlideUriBuilder {

    private final String url;
    private final ImageProgressListener progressListener;

    public GlideUriBuilder(String url) {
        this(url, null);
    }

    public GlideUriBuilder(String url, ImageProgressListener progressListener) {
        this.url = url;
        this.progressListener = progressListener;
    }

    public Object build() {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return toGlideUrl(url);
        }
        if (lower.startsWith("content://") || lower.startsWith("file://")
                || lower.startsWith("android.resource://")) {
            return Uri.parse(url);
        }
        File file = new File(url);
        if (file.isAbsolute() && file.exists()) {
            return file;
        }
        String base = AppTools.getNetExecutors().getHttpExecutor().getServerAddress("imageBaseURL");
        return toGlideUrl((base == null ? "" : base) + url);
    }

    private GlideUrl toGlideUrl(String fullUrl) {
        if (progressListener != null) {
            // The manager holds the listener weakly; the caller keeps it alive while loading.
            GlideDispatchProgressManager.getInstance().addListener(fullUrl, progressListener);
        }
        return new GlideUrl(fullUrl);
    }
}
