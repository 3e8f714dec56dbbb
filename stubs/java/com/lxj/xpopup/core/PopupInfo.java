// Stand-in for XPopup's (com.lxj.xpopup) PopupInfo: the options an XPopup.Builder collects for
// a popup.
package com.lxj.xpopup.core;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = Color.parseColor("#7F000000");
    public boolean hasStatusBarShadow = false;
    public boolean isLightStatusBar = false;
    public boolean enableDrag = true;
    public boolean isMoveUpToKeyboard = true;
    public boolean autoFocusEditText = true;
    public boolean isCenterHorizontal = false;
    public int offsetY = 0;
    /**
     * Width the builder asks for; 0 (the default) means no fixed width.
     */
    public int popupWidth = 0;
    /**
     * View whose last touch-down point positions attached popups.
     */
    public View watchView;
    /**
     * Last touch-down point on {@link #watchView}, in screen coordinates; null before any touch.
     */
    public PointF touchPoint;
}
