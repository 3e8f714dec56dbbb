package com.ixvirio.app.feature.skinlib.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorrotro.lib.log.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a view from its layout tag through the (Context, AttributeSet) constructor, for tags the
 * AppCompat delegate does not create itself. A bare tag such as "LinearLayout" is looked up in the
 * framework widget packages.
 */
public class ViewProducer {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private static final Class<?>[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    private static final Map<String, Constructor<? extends View>> CONSTRUCTORS = new HashMap<>();

    private ViewProducer() {
    }

    /**
     * @return the new view, or null when no class of that name can be built
     */
    public static View createViewFromTag(Context context, String name, AttributeSet attrs) {
        if ("view".equals(name)) {
            name = attrs.getAttributeValue(null, "class");
            if (name == null) {
                return null;
            }
        }
        if (name.indexOf('.') == -1) {
            for (String prefix : PREFIXES) {
                View view = createView(context, prefix + name, attrs);
                if (view != null) {
                    return view;
                }
            }
            return null;
        }
        return createView(context, name, attrs);
    }

    private static View createView(Context context, String className, AttributeSet attrs) {
        try {
            Constructor<? extends View> constructor;
            synchronized (CONSTRUCTORS) {
                constructor = CONSTRUCTORS.get(className);
                if (constructor == null) {
                    Class<? extends View> clazz = context.getClassLoader().loadClass(className).asSubclass(View.class);
                    constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                    constructor.setAccessible(true);
                    CONSTRUCTORS.put(className, constructor);
                }
            }
            return constructor.newInstance(context, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            LogUtil.w("ViewProducer cannot create {}: {}", className, e.toString());
            return null;
        }
    }
}
