/*
 * Inflates a full-screen popup from the dialog_empty layout, with no behavior of its own;
 * EmptyDialogUtils shows and hides it.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.ixvirio.app.R;

public class EmptyDialog extends FullScreenPopupView {
    public EmptyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_empty;
    }
}
