/*
 * Converts display sizes to pixels.
 */
package lanravia.mobile.game.sdk.lib.view;

import android.content.Context;

public class DisplayUtil {

	/** 状态栏高度（像素），取不到时为0 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 is 5.0, so the result is 5 rather than the truncated 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
