/*
 * Turns message codes into purchase SDK actions on the thread that created it. Code 10000 toasts
 * the initialization result and hides PlayGame's progress dialog. Codes 10006 to 10010 each place
 * a quantity-1 order through PlayGame's static purchase and listener, and any other code is
 * ignored.
 */
package com.jalronex.airfighter.mm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class PurchaseHandler extends Handler {

	private PlayGame activity;

	public PurchaseHandler(Activity activity) {
		// Throws ClassCastException unless given a PlayGame.
		this.activity = (PlayGame) activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 10000:
			// Expects the sender to attach a String.
			String obj = (String) msg.obj;
			Toast.makeText(activity, "初始化：" + obj, Toast.LENGTH_LONG).show();

			// dismill dialog
			activity.dismissProgress();
			break;

		case 10006:
			// Results arrive at purchaseListener, which runs the callback mainHandler installed.
			PlayGame.purchase.order(PlayGame.activity, "YOUR_PAYCODE_02", 1,
					PlayGame.purchaseListener);// 需要购买
			break;
		case 10007:
			PlayGame.purchase.order(PlayGame.activity, "YOUR_PAYCODE_03", 1,
					PlayGame.purchaseListener);// 需要购买
			break;
		case 10008:
			PlayGame.purchase.order(PlayGame.activity, "YOUR_PAYCODE_04", 1,
					PlayGame.purchaseListener);// 需要购买
			break;

		case 10009:
			PlayGame.purchase.order(PlayGame.activity,
					"YOUR_PAYCODE_05", 1, PlayGame.purchaseListener);// 需要购买
			break;
		case 10010:
			PlayGame.purchase.order(PlayGame.activity, "YOUR_PAYCODE_01", 1,
					PlayGame.purchaseListener);// 需要购买
			break;
		}
	}

}
