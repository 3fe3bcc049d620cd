package com.game.core;

/**
 * What the host does at each step of one billing order (set on PurchaseListener before ordering).
 */
public interface PurchaseCallback {
	/** The billing service has taken the order. */
	public void onStart();

	/** The order is paid. */
	public void onSuccess();

	/** The order is not paid. */
	public void onFailure();
}
