// Stand-in for XPopup's (com.lxj.xpopup) BottomPopupView: a full-width popup shown at the bottom
// of the activity.
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }
}
