/*
 * Packs the arguments of one request (photo path, width, height, quality, format, name, context
 * and callback) into a Runnable so the work can be handed to whatever executes it. When run, it
 * passes all of them unchanged to _lambda$action$1$JsPhotoBase64Api on the stored
 * JsPhotoBase64Api.
 */
package com.dorrotro.common.api.jsbridge;

import android.content.Context;

import com.dorrotro.lib.jsbridge.JsBridgeCallback;

public final class JsPhotoBase64Task implements Runnable {
    public final JsPhotoBase64Api api;
    public final String photoPath;
    public final int width;
    public final int height;
    public final int quality;
    public final int format;
    public final String name;
    public final Context context;
    public final JsBridgeCallback callback;

    public JsPhotoBase64Task(JsPhotoBase64Api api, String photoPath, int width, int height, int quality, int format, String name, Context context, JsBridgeCallback callback) {
        this.api = api;
        this.photoPath = photoPath;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.format = format;
        this.name = name;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The fields are final and set only in the constructor, so every run repeats the same call
        // with the same values. The argument order here must match that method's parameter list.
        api._lambda$action$1$JsPhotoBase64Api(photoPath, width, height, quality, format, name, context, callback);
    }
}
