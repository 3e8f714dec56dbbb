/*
 * Keeps at most one blocking loading popup at a time in a static field. showDialog returns early
 * while one is showing; otherwise it builds an XPopup over the current activity that back press,
 * outside touches and dragging cannot close. dismiss closes it and clears the field, so the next
 * showDialog builds a fresh popup.
 */
package com.dorrotro.feature.account.view.dialog;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dorrotro.common.widget.TipsLoadDialog;
import com.dorrotro.lib.utils.AppUtils;

public class LoadingDialogUtils {
    private static BasePopupView loadingPopupView;

    public static void showDialog(String text){
        if(loadingPopupView!=null&&loadingPopupView.isShow()){
            return;
        }
        loadingPopupView = new XPopup.Builder(AppUtils.currentActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .hasStatusBarShadow(false)
                .enableDrag(false)
                .asCustom(new TipsLoadDialog(AppUtils.currentActivity(), text));
        loadingPopupView.show();
    }

    public static void dismiss(){
        if(loadingPopupView!=null){
            loadingPopupView.dismiss();
            loadingPopupView=null;
        }
    }
}
