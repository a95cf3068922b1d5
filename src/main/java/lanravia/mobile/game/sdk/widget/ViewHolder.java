/*
 * Pairs an ImageView and a TextView as package-private fields.
 */
package lanravia.mobile.game.sdk.widget;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	ImageView imageView;
	TextView textView;
}
