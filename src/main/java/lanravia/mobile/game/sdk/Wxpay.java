/*
 * Keeps at most one wait dialog in a static: pay dismisses any earlier one before showing a new
 * one, and closeDialog, which PaymentTest expects to run when the page resumes, clears it.
 */
package lanravia.mobile.game.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * 微信支付：显示等待框并把支付链接交给微信，回到页面时关闭等待框
 */
public class Wxpay {
	private static ProgressDialog dialog;

	public static void pay(Activity activity, String url) {
		closeDialog();
		dialog = ProgressDialog.show(activity, null, "正在等待微信支付…");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
