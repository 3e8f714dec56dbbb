/*
 * Maps a skinnable attribute name to a SkinAttr subclass that sets a view's background or text
 * color. The color or drawable comes from the SkinCompatResources held by SkinManager. get
 * dispatches on the name and returns null for any other name. isSupportedAttr checks the same two
 * names, so a caller can filter attributes before creating them. Each applySkin looks up its
 * resource when it is called, so calling it again after a skin switch picks up the new values.
 */
package com.ixvirio.app.feature.skinlib.attr;

import android.view.View;
import android.widget.TextView;

import com.ixvirio.app.feature.skinlib.SkinCompatResources;
import com.ixvirio.app.feature.skinlib.SkinManager;

/**
 * Creates the SkinAttr for a supported attribute name: "background" and "textColor".
 */
public class AttrFactory {

    public static final String BACKGROUND = "background";
    public static final String TEXT_COLOR = "textColor";

    private AttrFactory() {
    }

    /**
     * @return the attribute, or null when the name is not supported
     */
    public static SkinAttr get(String attrName, int attrValueRefId, String attrValueRefName, String typeName) {
        if (BACKGROUND.equals(attrName)) {
            return new BackgroundAttr(attrName, attrValueRefId, attrValueRefName, typeName);
        } else if (TEXT_COLOR.equals(attrName)) {
            return new TextColorAttr(attrName, attrValueRefId, attrValueRefName, typeName);
        }
        return null;
    }

    public static boolean isSupportedAttr(String attrName) {
        // Must list the same names that get handles; otherwise a name passes this check and get
        // still returns null.
        return BACKGROUND.equals(attrName) || TEXT_COLOR.equals(attrName);
    }

    /**
     * Looked up again on every apply instead of being kept in a field.
     */
    private static SkinCompatResources resources() {
        return SkinManager.getInstance().getSkinCompatResources();
    }

    /**
     * A color resource becomes the background color; a drawable or mipmap the background drawable.
     */
    static class BackgroundAttr extends SkinAttr {
        BackgroundAttr(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
            super(attrName, attrValueRefId, attrValueRefName, attrValueTypeName);
        }

        @Override
        public void applySkin(View view) {
            // The resource type picks the setter: a "color" id sets a plain color. Any type not
            // tested here, such as "string", leaves the background unchanged.
            if ("color".equals(attrValueTypeName)) {
                view.setBackgroundColor(resources().getColor(attrValueRefId));
            } else if ("drawable".equals(attrValueTypeName) || "mipmap".equals(attrValueTypeName)) {
                view.setBackground(resources().getDrawable(attrValueRefId));
            }
        }
    }

    /**
     * Applies to TextViews (and subclasses such as buttons) only.
     */
    static class TextColorAttr extends SkinAttr {
        TextColorAttr(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
            super(attrName, attrValueRefId, attrValueRefName, attrValueTypeName);
        }

        @Override
        public void applySkin(View view) {
            // Views that are not TextViews and references that are not of type color are skipped
            // without error.
            if (view instanceof TextView && "color".equals(attrValueTypeName)) {
                ((TextView) view).setTextColor(resources().getColorStateList(attrValueRefId));
            }
        }
    }
}
