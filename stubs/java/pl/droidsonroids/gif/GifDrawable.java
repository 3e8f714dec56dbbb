/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif). The served library decodes
 * through its own native code, which has no build for this host, so this replacement decodes the
 * GIF's frame with the framework's BitmapFactory and plays it as an Animatable that can be started
 * and stopped. Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap;
        try (InputStream in = res.openRawResource(id)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Resources.NotFoundException e) {
            throw new IOException("no GIF resource " + id, e);
        }
        if (bitmap == null) {
            throw new IOException("resource " + id + " is not a decodable GIF");
        }
        return bitmap;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isPlaying() {
        return running;
    }
}
