// Stand-in for the MM billing SDK's Purchase (mm.purchasesdk), which no registry serves.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A billing service that bills nothing: init succeeds, and every order comes back unpaid unless
 * a test has called {@link #setPaidForTest(boolean)}. Answers arrive later on the main thread,
 * as the service's would.
 */
public final class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 401;

	private static final Purchase instance = new Purchase();
	private static volatile boolean paid;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Purchase() {
	}

	public static Purchase getInstance() {
		return instance;
	}

	/** Test-only: makes the following orders come back paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** A readable text for a result code. */
	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case NOT_PAID:
			return "未支付";
		default:
			return "错误 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String payCode, int count, final OnPurchaseListener listener) {
		// The pay code and count play no part, so every order gets the same answer, where the real
		// service bills the item that the pay code names.
		final int code = paid ? ORDER_OK : NOT_PAID;
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onBeforeApply();
				listener.onBillingFinish(code);
			}
		});
	}
}
