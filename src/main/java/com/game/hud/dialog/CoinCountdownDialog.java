/*
 * Shows a continue countdown after the player loses: a dimmed screen with a tip, a number that
 * drops by one about every 1.2 seconds with a tick sound, a coin button and the current coin
 * total. The byte field state picks which of three screens update draws and which stage setState
 * gives input to: the countdown stage, a coins-required window drawn over it, or the ShopScreen
 * built with this dialog. Only the countdown state advances the timer, so the count holds while
 * the window or shop is open. When the count reaches zero, control passes to the game's result
 * screen. Paying ten coins in modes 2 and 3 restarts the game instead.
 */
package com.game.hud.dialog;

import com.game.util.RandomUtil;
import com.game.util.Audio;
import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.NumberLabel;
import com.game.shooter.NumberLabel2;
import com.game.shooter.DisplayMode;
import com.game.core.hud.store.ShopScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class CoinCountdownDialog {
	/**
	 * Starting value of the countdown, restored by reset; at one step per 1200 ms this gives the
	 * player roughly ten steps of about 1.2 seconds each.
	 */
	private final byte initialCount = 10;
	/**
	 * The state codes 0, 1 and 3 are final fields with constant initializers, so setState and
	 * update can use them as switch case labels. Any other value falls to default and does
	 * nothing.
	 */
	public final byte stateMain = 0;
	public final byte stateWindow = 1;
	public final byte stateStore = 3;
	private int countdown = initialCount;
	
	public GameScene game;
	TextureAtlas bgAtlas;
	
	TextureAtlas countdownAtlas;
	TextureAtlas tipAtlas;
	
	TextureAtlas storeAtlas;
	TextureRegion tipWindowRegion;
	TextureRegion closeRegion;
	TextureRegion coinRegion;
	TextureRegion coinBgRegion;
	
	TextureAtlas labelAtlas;
	TextureAtlas numberAtlas;
	TextureAtlas coinNumberAtlas;
	TextureRegion getCoinRegion;
	TextureRegion freeCoinRegion;
	TextureRegion moreRequiredRegion;
	
	public byte state;
	
	public ShopScreen store;
	public Stage countdownStage;
	public Stage windowStage;
	
	/**
	 * Time in milliseconds of the last countdown step. reset sets it to 0, so the first update
	 * afterwards steps at once because the elapsed time far exceeds 1200.
	 */
	private long lastTickTime;
	
	private Sound tickSound;
	private Sound coinSound;
	
	public CoinCountdownDialog(GameScene game) {
		this.game = game;
		bgAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "pauseBg.atlas"), Gdx.files.internal(GameData.uiPath));
		AtlasRegion bgRegion = bgAtlas.findRegion("pauseBg");
		
		countdownAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "countdown.atlas"), Gdx.files.internal(GameData.uiPath));
		AtlasRegion countdownCoinRegion = countdownAtlas.findRegion("coin");
		
		// Tip and label art load from the language subfolder given by Config.languageDir, while
		// the background, coin and store art do not depend on the language.
		tipAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "menuTips.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
		AtlasRegion countDownTipRegion = tipAtlas.findRegion("countDownTip");
		
		storeAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "store.atlas"), Gdx.files.internal(GameData.uiPath));
		tipWindowRegion = storeAtlas.findRegion("button-tipwindows");
		closeRegion = storeAtlas.findRegion("button-x");
		coinRegion = storeAtlas.findRegion("coin");
		coinBgRegion = storeAtlas.findRegion("coinBg");
		
		labelAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "storeLabel.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
		getCoinRegion = labelAtlas.findRegion("button-getcoin2");
		freeCoinRegion = labelAtlas.findRegion("button-freecoin");
		moreRequiredRegion = storeAtlas.findRegion("more_required");		
		
		// The ShopScreen receives this dialog; setState reads its mainStage when switching to
		// stateStore.
		if(store == null)
			store = new ShopScreen(this);
		
		// Both stages use a 480 by 800 virtual size, and the fixed centre offsets 240 and 400 used
		// below depend on it.
		countdownStage = new Stage(480.0f, 800.0f, Config.keepAspectRatio);
		
		Image background = new Image(bgRegion);
		background.setName("bg");
		background.setScaling(Scaling.none);
		background.setAlign(Align.center);
		background.setX(0);
		background.setY(0);
		background.getColor().a = 0.8f;
		countdownStage.addActor(background);
		
		Image tip = new Image(countDownTipRegion);
		tip.setName("bg");
		tip.setScaling(Scaling.none);
		tip.setAlign(Align.center);
		tip.setX(98);
		tip.setY(560);
		countdownStage.addActor(tip);
		
		numberAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num04.atlas"), 
				Gdx.files.internal(GameData.numberPath));
		AtlasRegion numberRegion = numberAtlas.findRegion("num04");
		NumberLabel2 numCountdown = new NumberLabel2(numberRegion,
				1, "numFontCountdown");
		// update finds this label by the name numFontCountdown and casts it to NumberLabel2, so
		// the name and type must stay in step with that lookup.
		numCountdown.setName("numFontCountdown");
		// Centred horizontally: a label 60 units wide gets x = 240 - 30 = 210.
		numCountdown.setX(countdownStage.getWidth() / 2 - numCountdown.getWidth() / 2);
		numCountdown.setY(335);
		numCountdown.setNumber(countdown);
		countdownStage.addActor(numCountdown);
		
		Image btnCoin = new Image(countdownCoinRegion);
		btnCoin.setName("btnCoin");
		btnCoin.setScaling(Scaling.none);
		btnCoin.setAlign(Align.center);
		btnCoin.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event,
					final float x, final float y) {			
				// The coin button acts only when Config.mode is 2 or 3; in other modes a click
				// does nothing.
				switch (Config.mode) {
				case 2:
				case 3:
					// Spend 10 coins to continue, otherwise offer the coin window
					if(DisplayMode.coins >= 10) {
						Audio.playSound(coinSound);
						game.restart();
						if ((RandomUtil.current == RandomUtil.first || RandomUtil.current == RandomUtil.third || RandomUtil.current == RandomUtil.second )) {
				              new Thread(new Runnable() {
				                @Override
				                public final void run() {
				                }
				              })
				                .start();
				            }
						// The coins are taken after restart and then saved; for example a total of
						// 25 becomes 15 and DisplayMode.save persists it.
						DisplayMode.coins -= 10;
						DisplayMode.save();
					} else {
						// With too few coins the window state draws the coins-required window over
						// the countdown and gives it input, which also stops the countdown until
						// the player returns.
						setState(CoinCountdownDialog.this.stateWindow);
					}
					break;
				default:
					break;
				}							
			}
		});
		btnCoin.setX(countdownStage.getWidth() / 2 - btnCoin.getWidth() / 2);
		btnCoin.setY(128);
		countdownStage.addActor(btnCoin);
		
		Image coinBgImg = new Image(coinBgRegion);
		coinBgImg.setName("imgCoinBg");
		coinBgImg.setScaling(Scaling.none);
		coinBgImg.setAlign(Align.center);
		coinBgImg.setX(91 + 1);
		coinBgImg.setY(20);
		countdownStage.addActor(coinBgImg);
		
		Image imgCoin = new Image(coinRegion);
		imgCoin.setName("imgCoin");
		imgCoin.setScaling(Scaling.none);
		imgCoin.setAlign(Align.center);
		imgCoin.setX(125);
		imgCoin.setY(28);
		countdownStage.addActor(imgCoin);
		
		coinNumberAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), 
				Gdx.files.internal(GameData.numberPath));
		AtlasRegion numberRegion2 = coinNumberAtlas.findRegion("coin_money");

		NumberLabel numCoin = new NumberLabel(numberRegion2,
				8, "numCoin");
		// refreshHud looks this label up by name and casts it to NumberLabel to show
		// DisplayMode.coins every frame.
		numCoin.setName("numCoin");
		numCoin.setX(175);
		numCoin.setY(31);
		countdownStage.addActor(numCoin);
		
		// Starting the tick clock at construction makes the first step wait the full 1200 ms.
		lastTickTime = System.currentTimeMillis();
		tickSound = Audio.loadSound("click1.ogg");
		coinSound = Audio.loadSound("pickup_coin.ogg");
		
		windowStage = new Stage(480.0f, 800.0f, Config.keepAspectRatio);
		
		Image imgWindow = new Image(moreRequiredRegion);
		imgWindow.setName("imgWindow");
		imgWindow.setScaling(Scaling.none);
		imgWindow.setAlign(Align.center);
		// Centres the window and lifts it 50 units. The halves of the region size are integer
		// halves, so a region 301 wide shifts by 150.
		imgWindow.setX(windowStage.getWidth() / 2 - moreRequiredRegion.getRegionWidth() / 2);
		imgWindow.setY(windowStage.getHeight() / 2 - moreRequiredRegion.getRegionHeight() / 2 + 50);
		windowStage.addActor(imgWindow);

		Image btnCancel = new Image(closeRegion);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event,
					final float x, final float y) {
				setState(CoinCountdownDialog.this.stateMain);
			}
		});
		// Places the close button relative to the tip-window size around the screen centre (240,
		// 400). For a 300 by 200 region it lands at x = 150 + 240 - 30 = 360 and y = 100 + 400 -
		// 42 = 458.
		btnCancel.setX(tipWindowRegion.getRegionWidth() / 2 + 240 - 30);
		btnCancel.setY(tipWindowRegion.getRegionHeight() / 2 + 400 - 42);
		windowStage.addActor(btnCancel);
		
		Image trGetCoin = new Image(getCoinRegion);
		trGetCoin.setName("trGetcoin");
		trGetCoin.setScaling(Scaling.none);
		trGetCoin.setAlign(Align.center);
		trGetCoin.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event,
					final float x, final float y) {
				setState(CoinCountdownDialog.this.stateStore);
			}
		});
		trGetCoin.setX(240 - getCoinRegion.getRegionWidth() / 2);
		trGetCoin.setY(400 - tipWindowRegion.getRegionHeight() / 2 + 160);
		windowStage.addActor(trGetCoin);
	}
	
	/**
	 * Records the new state and gives input to the stage that state shows, which update then
	 * draws. A value that matches no state code is stored but leaves the input processor
	 * unchanged.
	 */
	public final void setState(byte s) {
		state = s;
		switch(state) {
		case stateMain:
			Gdx.input.setInputProcessor(countdownStage);
			break;
		case stateStore:
			Gdx.input.setInputProcessor(store.mainStage);
			break;
		case stateWindow:
			Gdx.input.setInputProcessor(windowStage);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Prepares the dialog for another use: a full count, an immediate first step and the countdown
	 * state. It does not change the input processor; setState does that.
	 */
	public final void reset() {
		countdown = initialCount;
		lastTickTime = 0;	
		state = stateMain;
	}
	
	public final void update() {		
		switch(state) {
		case stateMain:
			// A step happens only after more than 1200 ms have passed since the last one, so the
			// frame rate does not change the pace.
			if(countdown > 0) {
				if(System.currentTimeMillis() - lastTickTime > 1200) {
					countdown--;				
					lastTickTime = System.currentTimeMillis();
					
					Audio.playSound(tickSound);
				}
			}
			else {
				// At zero the game moves to its result state, the result screen starts its
				// game-over handling, and its stage takes input.
				this.game.setState(this.game.STATE_RESULT);
				game.resultScreen.onGameOver();
				Gdx.input.setInputProcessor(game.resultScreen.stage);
			}
			((NumberLabel2)countdownStage.getRoot().findActor("numFontCountdown")).setNumber(countdown);
			refreshHud();
			break;
		case stateStore:
			// In the store state only the ShopScreen updates, so the countdown is neither drawn
			// nor advanced.
			store.update();
			break;
		case stateWindow:
			// Draws the countdown layer first so the window stage appears on top of it; the
			// counter does not advance here.
			refreshHud();
			windowStage.draw();
			windowStage.act(Gdx.graphics.getDeltaTime());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the coin total into its label, then draws and advances the countdown stage. Both the
	 * countdown state and the window state use it.
	 */
	private void refreshHud() {
		((NumberLabel)countdownStage.getRoot().findActor("numCoin")).setValue(DisplayMode.coins, "");
		countdownStage.draw();
		countdownStage.act(Gdx.graphics.getDeltaTime());
	}
	
	/**
	 * Releases every atlas, both stages, both sounds and the ShopScreen; the dialog must not be
	 * updated afterwards.
	 */
	public final void dispose() {
		storeAtlas.dispose();
		tipAtlas.dispose();
		countdownAtlas.dispose();
		bgAtlas.dispose();
		labelAtlas.dispose();
		numberAtlas.dispose();
		coinNumberAtlas.dispose();
		countdownStage.dispose();
		windowStage.dispose();
		tickSound.dispose();
		coinSound.dispose();
		
		store.dispose();
	}
	
}
