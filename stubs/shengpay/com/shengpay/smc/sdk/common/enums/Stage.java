/*
 * Stand-in for ShengPay's payment SDK, a billing service that cannot be had here. See README.
 */
package com.shengpay.smc.sdk.common.enums;

public enum Stage {
	PROD
}
