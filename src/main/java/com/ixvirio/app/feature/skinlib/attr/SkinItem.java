/*
 * Binds one view to the skin attributes recorded for it, so a skin change can reapply them
 * together. The view is fixed at creation, while the public attribute list stays mutable, which
 * lets SkinInflaterFactory merge more attributes into an existing item.
 */
package com.ixvirio.app.feature.skinlib.attr;

import android.view.View;

import com.ixvirio.app.feature.skinlib.utils.SkinListUtils;

import java.util.List;

public class SkinItem {
    public final View view;
    public List<SkinAttr> attrs;

    private SkinItem(View view, List<SkinAttr> attrs) {
        this.view = view;
        this.attrs = attrs;
    }


    public static SkinItem create(View view, List<SkinAttr> attrs) {
        return new SkinItem(view, attrs);
    }

    public void apply() {
        // A null or empty list leaves the view untouched.
        if (SkinListUtils.isEmpty(attrs)) return;
        for (SkinAttr attr : attrs) {
            attr.applySkin(view);
        }
    }

    @Override
    public String toString() {
        return "SkinItem [view=" + view.getClass().getSimpleName() + ", attrs=" + attrs + "]";
    }

}
