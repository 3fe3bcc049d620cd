// Stand-in for the MM billing SDK's listener type (mm.purchasesdk), which no registry serves.
package mm.purchasesdk;

/**
 * Answers of the billing service, delivered on the main thread.
 */
public interface OnPurchaseListener {
	/** Result of {@link Purchase#init}: {@link Purchase#INIT_OK} or another code. */
	void onInitFinish(int code);

	/** The service has taken an order and is about to bill it. */
	void onBeforeApply();

	/** Result of {@link Purchase#order}: {@link Purchase#ORDER_OK} when paid, else another code. */
	void onBillingFinish(int code);
}
