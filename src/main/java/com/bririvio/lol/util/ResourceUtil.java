package com.bririvio.lol.util;

import android.content.Context;

/**
 * Looks up resource ids by name.
 */
public class ResourceUtil {

	/** drawable 资源 id，找不到时为 0 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** string 资源 id，找不到时为 0 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
