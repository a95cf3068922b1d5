/*
 * Stand-in for ShengPay's payment SDK, a billing service that cannot be had here. See README.
 */
package com.shengpay.smc.sdk.callback;

/** What the payment client calls when an order ends. */
public interface IDispatcherCallback {
	void onFinished(String status, String finishTime);
}
