/*
 * Holds one attribute name and the resource id a dynamically skinned view should take for it.
 */
package com.ixvirio.app.feature.skinlib.attr;

public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
