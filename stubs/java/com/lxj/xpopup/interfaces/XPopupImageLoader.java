// Stand-in for XPopup's (com.lxj.xpopup) XPopupImageLoader: loads the picture an image viewer
// popup shows.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {

    /**
     * Loads {@code uri} (a URL, path, Uri, resource id, ...) into {@code imageView}.
     */
    void loadImage(int position, Object uri, ImageView imageView);
}
