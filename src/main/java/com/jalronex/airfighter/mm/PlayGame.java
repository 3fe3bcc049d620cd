/*
 * Hosts the game view and turns game requests into in-app purchase orders. purchase and
 * onGameEvent store the request in the static pendingCommand and pendingTask and post a message to
 * mainHandler. mainHandler puts a callback on purchaseListener and posts an order code to
 * purchaseHandler, which places the order; the callback then grants coins or activation. onCreate
 * must run first, because it fills the static activity, purchaseHandler, purchaseListener and
 * purchase that both handlers use.
 */
package com.jalronex.airfighter.mm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.shooter.Analytics;
import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.GameListener;
import com.game.shooter.GameScene;
import com.game.shooter.HighScore;
import com.game.core.PurchaseCallback;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.umeng.analytics.MobclickAgent;

import mm.purchasesdk.Purchase;

public class PlayGame extends AndroidApplication implements GameListener {

	/**
	 * Shared statics that PurchaseHandler reads directly when it places orders.
	 */
	public static Purchase purchase;
	public static PurchaseListener purchaseListener;
	public static PurchaseHandler purchaseHandler;

	public static Activity activity;

	private	ProgressDialog progressDialog;
	
	private static String url;
	
	/**
	 * pendingCommand holds either a coin amount as text or "act"; pendingTask is set only by
	 * onGameEvent and is needed only for "act".
	 */
	static GameScene pendingTask;
	static String pendingCommand;
	/**
	 * Starts at 10006 and keeps its last value when the amount matches none of the four tiers.
	 */
	private static int tierMessageId = 10006;
	
	/**
	 * Message 88 orders coins, 89 orders activation and 2 opens url.
	 */
	public static Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The amount picks the order message: "10" gives 10006, "25" 10007, "60" 10008 and
			// "100" 10009, each matched by a case in PurchaseHandler.
			case 88: {
				if (pendingCommand != "" && pendingCommand != null) {
					if (pendingCommand == "10") {
						tierMessageId = 10006; // order tier
					} else if (pendingCommand == "25")
						tierMessageId = 10007; // order tier
					else if (pendingCommand == "60")
						tierMessageId = 10008; // order tier
					else if (pendingCommand == "100")
						tierMessageId = 10009;
					// The callback is replaced before every order, so only the latest request is
					// rewarded.
					purchaseListener.setCallback(new PurchaseCallback() {
						public void onStart() {
							purchaseHandler.sendEmptyMessage(10004);
						}

						@Override
						public void onSuccess() {
							purchaseHandler.sendEmptyMessage(10005);
							// Activation persists the flag, then resets the scene to state 0 and
							// pauses it; any other command is added as coins, so "25" adds 25 and
							// saves.
							if (pendingCommand.equals("act")) {
								Config.activated = true;
								HighScore.saveActivation();
								pendingTask.setState((byte) 0);
								pendingTask.setPaused(true);
							} else if (pendingCommand != "" && pendingCommand != null) {
								DisplayMode.coins += Integer.valueOf(pendingCommand);
								DisplayMode.save();
							}
						}

						@Override
						public void onFailure() {
							purchaseHandler.sendEmptyMessage(10003);
						}
					});
					
					purchaseHandler.sendEmptyMessage(tierMessageId);
				}
				break;
			}

			// Same reward callback as case 88, but the order always uses message 10010.
			case 89: {
				purchaseListener.setCallback(new PurchaseCallback() {
					public void onStart() {
						purchaseHandler.sendEmptyMessage(10004);
					}

					@Override
					public void onSuccess() {
						purchaseHandler.sendEmptyMessage(10005);
						if (pendingCommand.equals("act")) {
							Config.activated = true;
							HighScore.saveActivation();
							pendingTask.setState((byte) 0);
							pendingTask.setPaused(true);
						} else if (pendingCommand != "" && pendingCommand != null) {
							DisplayMode.coins += Integer.valueOf(pendingCommand);
							DisplayMode.save();
						}
					}

					@Override
					public void onFailure() {
						purchaseHandler.sendEmptyMessage(10003);
					}
				});
				
				purchaseHandler.sendEmptyMessage(10010);
								
				break;
			}

			// Hands url to whichever activity handles ACTION_VIEW for it.
			case 2: {
				if (url != "" && url != null) {
					Uri uri = Uri.parse(url); 
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				    activity.startActivity(intent); 
				}
				break;
			}
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before PurchaseHandler is built, because its constructor casts the activity to
		// PlayGame.
		activity = this;
		
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("请稍候...");

		purchaseHandler = new PurchaseHandler(activity);
		// The listener gets the handler so that SDK results come back as handler messages.
		purchaseListener = new PurchaseListener(activity, purchaseHandler);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The progress dialog shown below stays up until PurchaseHandler receives 10000 and
			// calls dismissProgress.
			purchase.init(activity, purchaseListener);// 应用初始化

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("请稍候.....");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		// Remote values replace the Config defaults only when they are non-empty.
		MobclickAgent.updateOnlineConfig(this);
        String showOfferWall = MobclickAgent.getConfigParams(activity, "openOfferWall");
        String showBannerAd = MobclickAgent.getConfigParams(activity, "openBannerAd");
        String showSNS = MobclickAgent.getConfigParams(activity, "openSNS");
        
        if ( !showOfferWall.equals("")) Config.offerWall = showOfferWall; 
        if ( !showBannerAd.equals("")) Config.bannerAd = showBannerAd; 
        if ( !showSNS.equals("")) Config.sns = showSNS; 

        //动态创建布局填充
        RelativeLayout adlay = new RelativeLayout(this);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
        
        // The game view is put inside a RelativeLayout rather than set directly as the content.
        View gameView = initializeForView(new Analytics(this),false);
        adlay.addView(gameView);
        setContentView(adlay);
 	}
	
	/**
	 * Called from PurchaseHandler once initialization is reported.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void purchase(String c) {
		// Only stores the amount; the order happens when mainHandler handles 88.
		pendingCommand = c;
		mainHandler.sendEmptyMessage(88);
	}
	
	@Override
	public void onGameEvent(GameScene task) {
		// "act" tells the success callback to activate instead of adding coins.
		pendingTask = task;
		pendingCommand = "act";
		mainHandler.sendEmptyMessage(89);
	}
}
