// Stand-in for XPopup's (com.lxj.xpopup) CenterPopupView: a popup shown in the middle of the
// activity.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
