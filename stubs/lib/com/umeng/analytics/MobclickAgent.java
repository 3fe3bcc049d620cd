// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no registry serves.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics without a server: sessions are not recorded and there are no online parameters.
 */
public final class MobclickAgent {
	private MobclickAgent() {
	}

	/**
	 * This fetches nothing, where the real agent downloads the online parameters.
	 */
	public static void updateOnlineConfig(Context context) {
	}

	/** No online parameters are set, so every key gives "". */
	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
