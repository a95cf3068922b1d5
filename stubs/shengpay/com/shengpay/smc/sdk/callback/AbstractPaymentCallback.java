/*
 * Stand-in for ShengPay's payment SDK, a billing service that cannot be had here. See README.
 */
package com.shengpay.smc.sdk.callback;

import com.shengpay.smc.sdk.pay.SMCPaymentClient;

/** Keeps the status of the ended order for isSuccess and isFailed. */
public abstract class AbstractPaymentCallback implements IDispatcherCallback {
	private String status;

	@Override
	public final void onFinished(String status, String finishTime) {
		this.status = status;
		onPaymentFinished(finishTime);
	}

	public boolean isSuccess() {
		return SMCPaymentClient.PAID.equals(status);
	}

	public boolean isFailed() {
		return SMCPaymentClient.FAILED.equals(status);
	}

	protected abstract void onPaymentFinished(String finishTime);
}
