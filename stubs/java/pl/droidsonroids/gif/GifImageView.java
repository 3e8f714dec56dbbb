/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): an ImageView that the
 * layouts name and that shows the GifDrawable the code sets on it.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
