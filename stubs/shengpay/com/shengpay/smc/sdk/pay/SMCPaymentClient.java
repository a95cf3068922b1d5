/*
 * Stand-in for ShengPay's payment SDK, a billing service that cannot be had here. See README.
 * It takes no payment: every order ends unpaid, unless a test has called answerNextForTest.
 */
package com.shengpay.smc.sdk.pay;

import android.app.Activity;

import com.shengpay.smc.sdk.callback.IDispatcherCallback;
import com.shengpay.smc.sdk.common.enums.Stage;

import org.json.JSONObject;

public class SMCPaymentClient {
	public static final String UNPAID = "UNPAID", PAID = "PAID", FAILED = "FAILED";
	private static String next = UNPAID;

	/** For tests only: how the next order ends. */
	public static void answerNextForTest(String status) {
		next = status;
	}

	public static void performPay(Activity activity, IDispatcherCallback callback, JSONObject order, Stage stage) {
		String status = next;
		next = UNPAID;
		callback.onFinished(status, String.valueOf(System.currentTimeMillis()));
	}
}
