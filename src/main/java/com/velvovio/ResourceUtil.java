package com.velvovio;

import android.content.Context;

/**
 * Looks up the payment screens' resources by name, so they need no generated R class.
 */
public final class ResourceUtil {

	public static int getResId(Context context, String name, String type){
		// getIdentifier returns 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
