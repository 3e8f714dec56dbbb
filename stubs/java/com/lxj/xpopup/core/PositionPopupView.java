// Stand-in for XPopup's (com.lxj.xpopup) PositionPopupView: a popup placed at the builder's
// offsetY from the top, centred horizontally when the builder says isCenterHorizontal.
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {

    public PositionPopupView(Context context) {
        super(context);
    }
}
