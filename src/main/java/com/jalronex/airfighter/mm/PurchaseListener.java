/*
 * Passes billing service results on to the game. The init result becomes a message on the handler.
 * The order steps go to the PurchaseCallback set by setCallback, and that callback must be set
 * before an order starts, because neither step checks it for null.
 */
package com.jalronex.airfighter.mm;

import android.app.Activity;
import android.os.Handler;

import com.game.core.PurchaseCallback;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * Receives the billing service's answers. The init result goes to the handler as message 10000
 * with its text; the steps of an order go to the callback set for that order. The activity is
 * taken as the service's listeners take it; nothing here needs it.
 */
public final class PurchaseListener implements OnPurchaseListener {
	private Handler handler;
	private PurchaseCallback callback;

	public PurchaseListener(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public void setCallback(PurchaseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onInitFinish(int code) {
		handler.obtainMessage(10000, Purchase.getReason(code)).sendToTarget();
	}

	@Override
	public void onBeforeApply() {
		callback.onStart();
	}

	@Override
	public void onBillingFinish(int code) {
		// Any code other than ORDER_OK is reported as onFailure, and the callback never receives
		// the code itself.
		if (code == Purchase.ORDER_OK) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}
}
