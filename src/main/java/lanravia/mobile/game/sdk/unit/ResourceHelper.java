/*
 * Looks up resource ids at run time with getIdentifier, in the app's own package.
 */
package lanravia.mobile.game.sdk.unit;

import android.content.Context;

/**
 * 按名字取应用包里的资源id，name形如"R.layout.cy_load_page_activity"
 */
public class ResourceHelper {

	public static int getId(Context context, String name) {
		String[] parts = name.split("\\.");
		// name is split on dots, so fewer than three parts throws ArrayIndexOutOfBoundsException;
		// an unknown resource gives 0.
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
