package com.ixvirio.app.feature.skinlib.attr;

import android.view.View;

/**
 * One skinnable attribute of a view: its name and the app resource it refers to.
 */
public abstract class SkinAttr {

    /**
     * Attribute name, e.g. "background".
     */
    public final String attrName;
    /**
     * Referenced resource id, e.g. the id of R.color.bg_title_bar.
     */
    public final int attrValueRefId;
    /**
     * Entry name of that resource, e.g. "bg_title_bar".
     */
    public final String attrValueRefName;
    /**
     * Type name of that resource, e.g. "color" or "drawable".
     */
    public final String attrValueTypeName;

    protected SkinAttr(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
        this.attrName = attrName;
        this.attrValueRefId = attrValueRefId;
        this.attrValueRefName = attrValueRefName;
        this.attrValueTypeName = attrValueTypeName;
    }

    /**
     * Sets the attribute on the view from the skin in use.
     */
    public abstract void applySkin(View view);

    /**
     * Two attributes are equal when they set the same attribute from the same resource.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SkinAttr other = (SkinAttr) o;
        return attrValueRefId == other.attrValueRefId && attrName.equals(other.attrName);
    }

    @Override
    public int hashCode() {
        return 31 * attrName.hashCode() + attrValueRefId;
    }

    @Override
    public String toString() {
        return "SkinAttr [attrName=" + attrName + ", attrValueRefId=" + attrValueRefId + ", attrValueRefName="
                + attrValueRefName + ", attrValueTypeName=" + attrValueTypeName + "]";
    }
}
