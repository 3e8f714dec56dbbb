/*
 * Supplies drawables for img tags parsed by Html.fromHtml: a network source gets an empty
 * LevelListDrawable returned at once, which Glide fills asynchronously before the TextView re-sets
 * its text to show it. The requested size in dp comes from the xw and xh query parameters of the
 * URL-decoded source.
 */
package com.ixvirio.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.SizeUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Set;

public class MyImageGetter implements Html.ImageGetter {
    private TextView tv;
    private String decode;
    private String resName;
    public MyImageGetter(TextView tv) {
        this.tv = tv;
    }
    @Override
    public Drawable getDrawable(String source) {
        LogUtil.d("MyImageGetter source:{}",source);
        // Any source containing http anywhere is loaded from the network; other sources return
        // null.
        if (source.contains("http")) {  //图片
            return getDrawableByUrl(source);


    } else {
            return null;
        }
    }
    private Drawable getDrawableByUrl(String source) {
       return loadImageFromHttp(source);

    }



    private Drawable loadImageFromHttp(String imageUrl) {
        try {
            // Decoding first lets an encoded query string expose xw and xh; decode is also the
            // address handed to Glide and logged in the callback.
            decode = URLDecoder.decode(imageUrl,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.d("MyImageGetter decodeUrl:{}",decode);
        // Sizes default to 0 when absent; a non-numeric value throws, is caught below and ends the
        // loop, so parameters not yet read keep 0.
        int xw = 0;
        int xh = 0;
        try {
            Uri uri = Uri.parse(decode);
            Set<String> args = uri.getQueryParameterNames();
            for (String arg : args) {
                if ("xw".equals(arg)) {
                    xw = Integer.parseInt(uri.getQueryParameter(arg));
                } else if ("xh".equals(arg)) {
                    xh = Integer.parseInt(uri.getQueryParameter(arg));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned empty at once, with no levels or bounds, so it occupies no space until the
        // bitmap arrives.
        final LevelListDrawable draw = new LevelListDrawable();
        GlideApp.with(tv.getContext()).asBitmap().load(decode).override(SizeUtils.dp2px(xw),SizeUtils.dp2px(xh)).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                BitmapDrawable bd = new BitmapDrawable(tv.getResources(),resource);
                draw.addLevel(1, 1, bd);
                LogUtil.d("decodeUrl:{} bitmap width:{} height:{}",decode,resource.getWidth(),resource.getHeight());
                // Bounds follow the bitmap's pixel size, and level 1 selects the bitmap added
                // above.
                draw.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                draw.setLevel(1);
                tv.invalidate();
                // Setting the same text again rebuilds the layout so the image span measures the
                // drawable's new bounds.
                tv.setText(tv.getText());
                tv.invalidate();
            }


        });

        return draw;




    }

    /**
     * Loads on the calling thread; any exception returns null, and bounds use the drawable's
     * minimum width with a fixed 20 dp height.
     */
    private Drawable loadDrawableBlocking(String source) {
        Drawable d = null;
        try {
            URL aryURI = new URL(source);
            InputStream stream = aryURI.openStream();
            d = Drawable.createFromStream(stream, "");
        } catch (Exception e) {
            return null;
        }
        d.setBounds(0, 0, d.getMinimumWidth(), SizeUtils.dp2px(20f));
        return d;
    }

}
