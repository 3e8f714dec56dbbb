/*
 * Keeps at most one full-screen EmptyDialog on the current activity through a single static
 * reference. showDialog is a no-op while one is showing, and dismiss closes it and clears the
 * reference so the next call builds a fresh popup.
 */
package com.ixvirio.app.zypd.dialog;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dorrotro.lib.utils.AppUtils;

public class EmptyDialogUtils {
    private static BasePopupView emptyPopupView;
    public static void showDialog(){
        // A stored popup that is no longer showing is replaced, not reused.
        if (emptyPopupView!=null && emptyPopupView.isShow()){
            return;
        }
        // Back press, outside touch and drag are all disabled, so only dismiss() can close it.
        emptyPopupView=new XPopup.Builder(AppUtils.currentActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .hasStatusBarShadow(false)
                .enableDrag(false)
                .asCustom(new EmptyDialog(AppUtils.currentActivity()));

        emptyPopupView.show();
    }

    public static void dismiss(){
        if (emptyPopupView!=null){
            emptyPopupView.dismiss();
            emptyPopupView=null;
        }
    }


}
