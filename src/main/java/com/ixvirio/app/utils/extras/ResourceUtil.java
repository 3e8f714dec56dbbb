/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier in the calling
 * context's package, with one public method per resource type.
 */
package com.ixvirio.app.utils.extras;

import android.content.Context;

public class ResourceUtil {

	/**
	 * These strings must match resource type names exactly, because getIdentifier uses them as the
	 * type part of the lookup.
	 */
	private static String RESOURCE_TYPE_STRING = "string";
	private static String RESOURCE_TYPE_LAYOUT = "layout";
	private static String RESOURCE_TYPE_DRAWABLE = "drawable";
	private static String RESOURCE_TYPE_COLOR = "color";
    private static String RESOURCE_TYPE_RAW = "raw";
	
	public static int getDrawableId(Context context, String resourceName) {
		return getResourceId(context, RESOURCE_TYPE_DRAWABLE, resourceName);
	}

	public static int getLayoutId(Context context, String resourceName) {
		return getResourceId(context, RESOURCE_TYPE_LAYOUT, resourceName);
	}

	public static int getStringId(Context context, String resourceName) {
		return getResourceId(context, RESOURCE_TYPE_STRING, resourceName);
	}

	public static int getColorId(Context context, String resourceName) {
		return getResourceId(context, RESOURCE_TYPE_COLOR, resourceName);
	}

    public static int getRawId(Context context, String resourceName) {
        return getResourceId(context, RESOURCE_TYPE_RAW, resourceName);
    }

	private static int getResourceId(Context context, String resourceType, String resourceName) {
		// getIdentifier returns 0 when no resource of that type and name exists, so callers must
		// check for 0; for example, getDrawableId(ctx, "icon") resolves "drawable/icon".
		return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
	}

}
