/*
 * Acts as the layout inflater's Factory2 so that views marked with the skin enable flag are
 * recorded together with their skinnable attributes. Each view is first built by the activity's
 * AppCompat delegate, with ViewProducer as a fallback. parseSkinAttr then turns resource
 * references, found directly or through a style, into SkinAttr objects and stores one SkinItem per
 * view in mSkinItemMap. Views can also be registered in code through dynamicAddSkinEnableView,
 * whose attributes are merged into any item already held. applySkin reapplies the stored items,
 * and removeSkinView, cleanSkinItem and clean drop entries.
 */
package com.ixvirio.app.feature.skinlib.loader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SimpleArrayMap;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.app.feature.skinlib.attr.AttrFactory;
import com.ixvirio.app.feature.skinlib.attr.DynamicAttr;
import com.ixvirio.app.feature.skinlib.attr.SkinAttr;
import com.ixvirio.app.feature.skinlib.attr.SkinItem;
import com.ixvirio.app.feature.skinlib.utils.SkinListUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinInflaterFactory implements LayoutInflater.Factory2 {
    private static final String TAG = "SkinInflaterFactory";
    private final AppCompatActivity mAppCompatActivity;
    /**
     * Holds one SkinItem per view, because a put on an existing view key replaces the earlier
     * item.
     */
    private SimpleArrayMap<View, SkinItem> mSkinItemMap = new SimpleArrayMap<View, SkinItem>();

    public SkinInflaterFactory(AppCompatActivity delegate) {
        mAppCompatActivity = delegate;

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Returning null lets the inflater fall back to its own view creation for this older
        // callback.
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The flag is read from a dedicated skin namespace and defaults to false, so views without
        // it are returned unchanged and never tracked.
        boolean isSkinEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/android/skin", "enable", false);
        // The AppCompat delegate is asked first, so skinned views still get the same compat widget
        // substitution as unskinned ones.
        View view = mAppCompatActivity.getDelegate().createView(parent, name, context, attrs);
        if (isSkinEnable) {
            if (view == null) {
                // Only skin-enabled views get the ViewProducer fallback; for the others a null
                // result is passed back and the inflater creates the view itself.
                view = ViewProducer.createViewFromTag(context, name, attrs);
            }
            if (view == null) return null;
            parseSkinAttr(context, attrs, view);
        }
        return view;
    }

    /**
     * 解析属性并存储
     */
    private void parseSkinAttr(Context context, AttributeSet attrs, View view) {
        // Collects this view's skinnable attributes from two sources: a style attribute, whose
        // textColor and background are resolved, and any supported attribute whose value is a
        // compiled reference of the form @ followed by a decimal id.
        List<SkinAttr> viewAttrs = new ArrayList<>();
        Log.i(TAG, "viewName:" + view.getClass().getSimpleName());
        for (int i = 0, n = attrs.getAttributeCount(); i < n; i++) {
            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);
            Log.i(TAG, "    AttributeName:" + attrName + "|attrValue:" + attrValue);
            if ("style".equals(attrName)) {
                // Everything after the first slash is looked up as a style name in the app
                // package; a compiled reference such as @123 is read as a resource id, and any
                // other value without a slash is looked up whole. Only
                // textColor and background are read from the style.
                String styleName = attrValue.substring(attrValue.indexOf("/") + 1);
                // Example: a value of @style/Title gives styleName Title, which is looked up by
                // name, while a slash-free @ value takes its id straight from the parser.
                int styleId = attrValue.startsWith("@") && !attrValue.contains("/")
                        ? attrs.getAttributeResourceValue(i, 0)
                        : context.getResources().getIdentifier(styleName, "style", context.getPackageName());
                // Each index in the result follows the order of the requested array: 0 for
                // textColor and 1 for background.
                TypedArray a = context.getTheme().obtainStyledAttributes(styleId, new int[]{android.R.attr.textColor, android.R.attr.background});
                // -1 marks an attribute the style does not set, so that attribute is skipped
                // below.
                int textColorId = a.getResourceId(0, -1);
                int backgroundId = a.getResourceId(1, -1);
                if (textColorId != -1) {
                    String entryName = context.getResources().getResourceEntryName(textColorId);
                    String typeName = context.getResources().getResourceTypeName(textColorId);
                    SkinAttr mSkinAttr = AttrFactory.get("textColor", textColorId, entryName, typeName);
                    Log.w(TAG, "    textColor in style is supported:" + "\n    resource id:" + textColorId + "\n    attrName:" + attrName + "\n    attrValue:" + attrValue + "\n    entryName:" + entryName + "\n    typeName:" + typeName);
                    if (mSkinAttr != null) {
                        viewAttrs.add(mSkinAttr);
                    }
                }

                if (backgroundId != -1) {
                    String entryName = context.getResources().getResourceEntryName(backgroundId);
                    String typeName = context.getResources().getResourceTypeName(backgroundId);
                    SkinAttr skinAttr = AttrFactory.get("background", backgroundId, entryName, typeName);
                    Log.w(TAG, "    background in style is supported:" + "\n    resource id:" + backgroundId + "\n    attrName:" + attrName + "\n    attrValue:" + attrValue + "\n    entryName:" + entryName + "\n    typeName:" + typeName);
                    if (skinAttr != null) {
                        viewAttrs.add(skinAttr);
                    }
                }
                // The TypedArray is recycled only after both lookups, because it is pooled and
                // must not be read once returned.
                a.recycle();
            } else if (AttrFactory.isSupportedAttr(attrName) && attrValue.startsWith("@")) {
                try {
                    // Compiled references arrive as @ plus a decimal id; any other form fails to
                    // parse and is only logged.
                    int id = Integer.parseInt(attrValue.substring(1));
                    // An id of 0 carries no resource, so the attribute is skipped rather than
                    // passed to the name lookups.
                    if (id == 0) continue;
                    String entryName = context.getResources().getResourceEntryName(id);
                    String typeName = context.getResources().getResourceTypeName(id);
                    // AttrFactory may return null for combinations it does not handle, so only
                    // non-null results are kept.
                    SkinAttr skinAttr = AttrFactory.get(attrName, id, entryName, typeName);
                    Log.w(TAG, "    " + attrName + " is supported:" + "\n    resource id:" + id + "\n    attrName:" + attrName + "\n    attrValue:" + attrValue + "\n    entryName:" + entryName + "\n    typeName:" + typeName);
                    if (skinAttr != null) {
                        viewAttrs.add(skinAttr);
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e("SkinInflaterFactory", e.toString());
                }
            }
        }

        // Views with no skinnable attribute are not stored, so later applySkin calls ignore them.
        if (!SkinListUtils.isEmpty(viewAttrs)) {
            SkinItem skinItem = SkinItem.create(view, viewAttrs);
            mSkinItemMap.put(skinItem.view, skinItem);
            // apply skin if the current skin is not the default one
            if (!SkinManager.getInstance().isDefaultSkin()) {
                skinItem.apply();
            }
        }
    }

    /**
     * Reapplies each recorded item to its view after the active skin changes, walking the map in
     * index order.
     */
    public void applySkin() {
        if (mSkinItemMap.isEmpty()) return;
        for (int i = 0; i < mSkinItemMap.size(); i++) {
            View view = mSkinItemMap.keyAt(i);
            // Entries with a null key are skipped.
            if (view != null) {
                mSkinItemMap.valueAt(i).apply();
            }
        }
    }

    /**
     * Empties the map and then releases it, unlike cleanSkinItem, which keeps the map for further
     * use.
     */
    public void clean() {
        mSkinItemMap.clear();
        mSkinItemMap = null;
    }

    /**
     * 清理SkinItem
     */
    public void cleanSkinItem() {
        if (mSkinItemMap != null) mSkinItemMap.clear();
    }

    /**
     * 已存在该View的SkinItem时加入新的属性（同名同值的先移除，新的在后），否则新加入
     */
    private void addSkinView(SkinItem mItem) {
        SkinItem skinItem = mSkinItemMap.get(mItem.view);
        if (skinItem != null) {
            SkinItem item = mSkinItemMap.get(mItem.view);
            // removeAll compares with SkinAttr.equals, so an attribute added again is kept once,
            // after the others.
            item.attrs.removeAll(mItem.attrs);
            item.attrs.addAll(mItem.attrs);
        } else {
            // A new view is stored with the item as given, so the caller's list becomes the stored
            // list.
            mSkinItemMap.put(mItem.view, mItem);
        }
    }

    /**
     * 动态修换肤自定义控件后，控件需手动remove掉，以确保换肤时不对其进行操作
     */
    public void removeSkinView(View view) {
        // Returns null for a view that was never recorded, and then nothing is logged.
        SkinItem remove = mSkinItemMap.remove(view);
        if (remove != null) {
            LogUtil.w(TAG, "removeSkinView from mSkinItemMap:" + remove.view);
        }
    }

    /**
     * 动态添加换肤支持
     * 注：资源id不要修改，在需要添加换肤功能的控件上调用该方法
     *
     * @param view           需要换肤的View
     * @param attrName       View需要换肤的属性名字
     * @param attrValueResId 引用的资源ID
     */
    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
        // Entry and type names are resolved from the id here, so an id unknown to the app's
        // resources throws Resources.NotFoundException before anything is stored.
        SkinAttr skinAttr = AttrFactory.get(attrName, attrValueResId, context.getResources().getResourceEntryName(attrValueResId), context.getResources().getResourceTypeName(attrValueResId));
        if (skinAttr == null) return;
        List<SkinAttr> viewAttrs = new ArrayList<>();
        viewAttrs.add(skinAttr);
        SkinItem mItem = SkinItem.create(view, viewAttrs);
        // The attribute is applied at once, whatever skin is active, and then merged into any item
        // already held for the view.
        mItem.apply();
        addSkinView(mItem);
    }

    /**
     * 动态添加换肤支持
     * 注：资源id不要修改，在需要添加换肤功能的控件上调用该方法
     *
     * @param view  需要换肤的View
     * @param attrs 多个参数
     */
    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> attrs) {
        List<SkinAttr> viewAttrs = new ArrayList<>();
        for (DynamicAttr pair : attrs) {
            int attrValue = pair.refResId;
            String entryName = context.getResources().getResourceEntryName(attrValue);
            String typeName = context.getResources().getResourceTypeName(attrValue);
            SkinAttr mSkinAttr = AttrFactory.get(pair.attrName, attrValue, entryName, typeName);
            // Unsupported pairs are dropped; if all of them are dropped, an item with an empty
            // list is still applied, which does nothing, and is then merged.
            if (mSkinAttr != null) viewAttrs.add(mSkinAttr);
        }
        SkinItem mItem = SkinItem.create(view, viewAttrs);
        mItem.apply();
        addSkinView(mItem);
    }
}
