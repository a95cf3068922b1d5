/*
 * Exposes two methods to the page's JavaScript; each passes its work to the UI thread with
 * runOnUiThread, because JavascriptInterface calls arrive on a WebView background thread, not the
 * main one.
 */
package lanravia.mobile.game.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoadPage的网页通过它发起支付
 */
public class JavaScriptinterface {
	private Activity activity;

	public JavaScriptinterface(Activity activity) {
		this.activity = activity;
	}

	/** 网页里的对象名 */
	public String getInterface() {
		// PaymentTest and LoadPageTest look the bridge up in the web view under this name.
		return "cysdk";
	}

	/** 盛付通支付，order为订单JSON */
	@JavascriptInterface
	public void shengPay(final String order) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					new ShengPay().pay(activity, new JSONObject(order));
				} catch (JSONException e) {
					// Order JSON that fails to parse is only printed, so no payment starts and no
					// result is reported.
					e.printStackTrace();
				}
			}
		});
	}

	/** 微信支付，url为交给微信的支付链接 */
	@JavascriptInterface
	public void wxPay(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Wxpay.pay(activity, url);
			}
		});
	}
}
