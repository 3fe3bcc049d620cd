/*
 * Builds a coin store screen from libGDX scene2d stages: a main stage listing four coin packs with
 * their prices and the player's coin total, plus three message stages (ok, fail, waiting) that
 * share one tip-window backdrop. The constructor loads every atlas and builds all four stages
 * once. After that, update is called each frame and, while state is 0 to 3, refreshes the number
 * labels and draws the main stage. A price button records selectedAmount and passes a product id
 * to Analytics.purchaseHandler. Cancel asks the owning StoreScreen or CoinCountdownDialog to
 * switch to state 0, and dispose frees the atlases and stages.
 */
package com.game.core.hud.store;

import com.game.shooter.Analytics;
import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.GameData;
import com.game.shooter.NumberLabel;
import com.game.hud.dialog.CoinCountdownDialog;
import com.game.hud.menu.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public final class ShopScreen {

    /**
     * Message regions from storeLabelAtlas; each is centred on okStage, failStage or waitingStage
     * over the shared tip window.
     */
    TextureRegion labelOk;
    TextureRegion labelFail;
    TextureRegion labelWaiting;


    /**
     * Held in a field so dispose can free it; the other two field atlases below are kept for the
     * same reason.
     */
    TextureAtlas loadingAtlas;

    TextureAtlas buttonAtlas;

    TextureAtlas storeLabelAtlas;

    /**
     * Defaults to 0, which is STATE_MAIN. update draws only for values 0 to 3. The OK buttons on
     * okStage and failStage reset it to STATE_MAIN; every other value comes from outside code,
     * since the field is public.
     */
    public byte state;
    /**
     * Last coin pack clicked (10, 25, 60 or 100); stays 0 until a price button is clicked.
     */
    public int selectedAmount;

    /**
     * Reassigned for every number label, so after buildUi it refers only to the last coin_money
     * atlas. That atlas is also in loadedAtlases and is freed through the list, so dispose must
     * not free this field separately as well.
     */
    TextureAtlas coinCountAtlas;
    /**
     * The atlases no field keeps: store.atlas and one per number label (a NumberLabel changes
     * its region, so each label has its own). dispose frees them all.
     */
    final Array<TextureAtlas> loadedAtlases = new Array<TextureAtlas>();
    /**
     * Each stage uses a 480x800 virtual size with Config.keepAspectRatio, and all coordinates in
     * buildUi are in that space.
     */
    public Stage mainStage;
    public Stage okStage;
	public Stage failStage;
    public Stage waitingStage;
	/**
	 * Only one of these is set, by whichever constructor ran; the cancel handler checks callback
	 * first.
	 */
	CoinCountdownDialog listener;
	StoreScreen callback;
	TextureRegion loadingBg;
	TextureRegion buttonCancel;
	TextureRegion buttonOk;
	TextureRegion coin;
	TextureRegion dot;
	TextureRegion freeCoinButton;
	/**
	 * All four price regions come from the same button_price lookup, so the four price buttons
	 * look the same and differ only in the labels drawn over them.
	 */
	TextureRegion priceButton1;
	TextureRegion priceButton2;
    TextureRegion priceButton3;
    TextureRegion priceButton4;
    TextureRegion tipWindow;
	TextureRegion coinBg;

	/**
	 * These are final with constant initializers, which makes them compile-time constants. That is
	 * what lets update and the price handlers use them as case labels; removing final would stop
	 * those switches from compiling.
	 */
	public final byte STATE_MAIN = 0;
    public final byte STATE_ONE = 1;
    public final byte STATE_TWO = 2;
    public final byte STATE_THREE = 3;
    /**
     * Each pack size also gives the product id string passed to purchase, for example "10" for
     * AMOUNT_10.
     */
    public final int AMOUNT_10 = 10;
    public final int AMOUNT_25 = 25;
    public final int AMOUNT_60 = 60;
    public final int AMOUNT_100 = 100;
    
    private Assets assets;


	/**
	 * Used when a CoinCountdownDialog owns the store. assets must be set before buildUi, because
	 * buildUi reads background, blackBg and buttomBg from it.
	 */
	public ShopScreen(CoinCountdownDialog listener) {
		assets = Assets.getInstance();
		
		this.listener = listener;
		buildUi();
	}
	
	/**
	 * Used when a StoreScreen owns the store; it has the same ordering need as the other
	 * constructor.
	 */
	public ShopScreen(StoreScreen callback) {
		assets = Assets.getInstance();
		
		this.callback = callback;
		buildUi();
	}

    /**
     * Loads 17 atlases in total: the three held in fields and 14 collected in loadedAtlases. It
     * takes regions from them and then builds the stages, so each atlas must load before its
     * regions are looked up.
     */
    private void buildUi() {
        loadingAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "loading.atlas"), Gdx.files.internal(GameData.uiPath));
        loadingBg = loadingAtlas.findRegion("loadingBg");

        // Button and store label art load from the Config.languageDir subfolder, so each language
        // needs its own copy of these atlases.
        buttonAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "button.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        buttonOk = buttonAtlas.findRegion("buttonOk");
        buttonCancel = buttonAtlas.findRegion("buttonCancel");

        // A local atlas, so adding it to loadedAtlases is the only way dispose can reach it.
        TextureAtlas storeAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "store.atlas"), Gdx.files.internal(GameData.uiPath));
        loadedAtlases.add(storeAtlas);
        coin = storeAtlas.findRegion("coin");
        dot = storeAtlas.findRegion("dot");
        tipWindow = storeAtlas.findRegion("button-tipwindows");
        coinBg = storeAtlas.findRegion("coinBg");

        storeLabelAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "storeLabel.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
        freeCoinButton = storeLabelAtlas.findRegion("button-freecoin");
        priceButton1 = storeLabelAtlas.findRegion("button_price");
        priceButton2 = storeLabelAtlas.findRegion("button_price");
        priceButton3 = storeLabelAtlas.findRegion("button_price");
        priceButton4 = storeLabelAtlas.findRegion("button_price");

        labelOk = storeLabelAtlas.findRegion("label-ok");
        labelFail = storeLabelAtlas.findRegion("label-fail");
        labelWaiting = storeLabelAtlas.findRegion("label-waiting");

        final ShopScreen self = this;

        // The three background images go in first because scene2d draws children in the order they
        // are added, so later actors appear on top.
        mainStage = new Stage(480, 800, Config.keepAspectRatio);
        Image img_background = new Image(assets.background);
        img_background.setName("tr_background");
        img_background.setScaling(Scaling.none);
        img_background.setAlign(Align.center);
        img_background.setX(0);
        img_background.setY(0);
        mainStage.addActor(img_background);

        Image img_black_bg = new Image(assets.blackBg);
        img_black_bg.setName("tr_black_bg");
        img_black_bg.setScaling(Scaling.none);
        img_black_bg.setAlign(Align.center);
        img_black_bg.setX(0);
        img_black_bg.setY(0);
        mainStage.addActor(img_black_bg);

        Image img_buttom_bg = new Image(assets.buttomBg);
        img_buttom_bg.setName("buttom_bg");
        img_buttom_bg.setScaling(Scaling.none);
        img_buttom_bg.setAlign(Align.center);
        img_buttom_bg.setX(0);
        img_buttom_bg.setY(0);
        mainStage.addActor(img_buttom_bg);

        Image btnCancel = new Image(buttonCancel);
        btnCancel.setName("btnCancel");
        btnCancel.setScaling(Scaling.none);
        btnCancel.setAlign(Align.center);
        // Sets state 0 on the owner, not on this object; what state 0 means is up to the
        // StoreScreen or CoinCountdownDialog.
        btnCancel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (callback != null) {
                    callback.setState((byte) 0);
    			}
    			else if (listener != null) {
    				listener.setState((byte) 0);
    			}
            }
        });
        // Right-aligns the button with an 11 px margin: a 100 px wide button gets X = 480 - 100 -
        // 11 = 369.
        btnCancel.setX(480 - btnCancel.getPrefWidth() - 11);
        btnCancel.setY(37);
        mainStage.addActor(btnCancel);

        Image img_coinBg = new Image(coinBg);
        img_coinBg.setName("imgCoinBg");
        img_coinBg.setScaling(Scaling.none);
        img_coinBg.setAlign(Align.center);
        // Centres the panel horizontally: a 300 px region gets X = 240 - 150 = 90. Note that the
        // region width is halved with integer division.
        img_coinBg.setX(mainStage.getWidth() / 2 - coinBg.getRegionWidth() / 2);
        img_coinBg.setY(585);
        mainStage.addActor(img_coinBg);


        Image img_coin = new Image(coin);
        img_coin.setName("imgCoin");
        img_coin.setScaling(Scaling.none);
        img_coin.setAlign(Align.center);
        img_coin.setX(125);
        img_coin.setY(591);
        mainStage.addActor(img_coin);

        TextureAtlas numCoinAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(numCoinAtlas);
        TextureAtlas.AtlasRegion numCoinRegion = numCoinAtlas.findRegion("coin_money");

        // Shows DisplayMode.coins, which refreshCounters writes each frame under the name numCoin.
        NumberLabel numCoin = new NumberLabel(numCoinRegion, 8, "numCoin");
        numCoin.setName("numCoin");
        numCoin.setX(175);
        numCoin.setY(593);
        mainStage.addActor(numCoin);

        byte amount = Config.itemCount;
        
        Image imgPrice = new Image(priceButton1);
        imgPrice.setName("btnPrice");
        imgPrice.setScaling(Scaling.none);
        imgPrice.setAlign(Align.center);
        // Records the pack, then switches on a constant, so only the AMOUNT_10 branch runs.
        // purchase("10") is called only when Analytics.purchaseHandler is set; otherwise the click
        // only changes selectedAmount.
        imgPrice.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	self.selectedAmount = (int)AMOUNT_10;
                    System.out.println("asdfsadfadf:" + AMOUNT_10);
                    switch(AMOUNT_10)
                    {
                        case (int) AMOUNT_10:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("10");
                            }
                            break;
                        case (int)AMOUNT_25:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("25");
                            }
                            break;
                        case (int)AMOUNT_60:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("60");
                            }
                            break;
                        case (int)AMOUNT_100:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("100");
                            }
                            break;
                    }

            }
        });
        // Rows are 100 px apart, with price buttons at Y 480, 380, 280 and 180. Each row's coin
        // icon sits 15 px above its button, its count label 20 px above, and its price labels 17
        // px above.
        imgPrice.setX(90);
        imgPrice.setY(480);
        mainStage.addActor(imgPrice);

        // Each count label gets its own coin_count atlas, and each one goes into loadedAtlases so
        // dispose frees it.
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_count.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        TextureAtlas.AtlasRegion numCountRegion = coinCountAtlas.findRegion("coin_count");

        NumberLabel numCount = new NumberLabel(numCountRegion, 8, "numCount1");
        numCount.setName("numCount1");
        numCount.setX(200);
        numCount.setY(500);
        mainStage.addActor(numCount);
        
        imgPrice = new Image(priceButton2);
        imgPrice.setName("btnPrice");
        imgPrice.setScaling(Scaling.none);
        imgPrice.setAlign(Align.center);
        // Same pattern for the second row: it records 25 and requests product "25" when a handler
        // is set.
        imgPrice.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	self.selectedAmount = (int)AMOUNT_25;
                    System.out.println("asdfsadfadf:" + AMOUNT_25);
                    switch(AMOUNT_25)
                    {
                        case (int) AMOUNT_10:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("10");
                            }
                            break;
                        case (int)AMOUNT_25:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("25");
                            }
                            break;
                        case (int)AMOUNT_60:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("60");
                            }
                            break;
                        case (int)AMOUNT_100:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("100");
                            }
                            break;
                    }

            }
        });
        imgPrice.setX(90);
        imgPrice.setY(380);
        mainStage.addActor(imgPrice);

        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_count.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numCountRegion = coinCountAtlas.findRegion("coin_count");

        numCount = new NumberLabel(numCountRegion, 8, "numCount2");
        numCount.setName("numCount2");
        numCount.setX(200);
        numCount.setY(400);
        mainStage.addActor(numCount);
        
        imgPrice = new Image(priceButton3);
        imgPrice.setName("btnPrice");
        imgPrice.setScaling(Scaling.none);
        imgPrice.setAlign(Align.center);
        // Third row: it records 60 and requests product "60".
        imgPrice.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	self.selectedAmount = (int)AMOUNT_60;
                    System.out.println("asdfsadfadf:" + AMOUNT_60);
                    switch(AMOUNT_60)
                    {
                        case (int) AMOUNT_10:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("10");
                            }
                            break;
                        case (int)AMOUNT_25:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("25");
                            }
                            break;
                        case (int)AMOUNT_60:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("60");
                            }
                            break;
                        case (int)AMOUNT_100:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("100");
                            }
                            break;
                    }

            }
        });
        imgPrice.setX(90);
        imgPrice.setY(280);
        mainStage.addActor(imgPrice);

        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_count.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numCountRegion = coinCountAtlas.findRegion("coin_count");

        numCount = new NumberLabel(numCountRegion, 8, "numCount3");
        numCount.setName("numCount3");
        numCount.setX(200);
        numCount.setY(300);
        mainStage.addActor(numCount);
        
        imgPrice = new Image(priceButton4);
        imgPrice.setName("btnPrice");
        imgPrice.setScaling(Scaling.none);
        imgPrice.setAlign(Align.center);
        // Fourth row: it records 100 and requests product "100".
        imgPrice.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	self.selectedAmount = (int)AMOUNT_100;
                    System.out.println("asdfsadfadf:" + AMOUNT_100);
                    switch(AMOUNT_100)
                    {
                        case (int) AMOUNT_10:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("10");
                            }
                            break;
                        case (int)AMOUNT_25:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("25");
                            }
                            break;
                        case (int)AMOUNT_60:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("60");
                            }
                            break;
                        case (int)AMOUNT_100:
                            if(Analytics.purchaseHandler!= null){
                                Analytics.purchaseHandler.purchase("100");
                            }
                            break;
                    }

            }
        });
        imgPrice.setX(90);
        imgPrice.setY(180);
        mainStage.addActor(imgPrice);

        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_count.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numCountRegion = coinCountAtlas.findRegion("coin_count");

        numCount = new NumberLabel(numCountRegion, 8, "numCount4");
        numCount.setName("numCount4");
        numCount.setX(200);
        numCount.setY(200);
        mainStage.addActor(numCount);
        
        // Four more coin icons, one per row at X 125. The first coin icon, at Y 591, belongs to
        // the player's total instead.
        img_coin = new Image(coin);
        img_coin.setName("imgCoin");
        img_coin.setScaling(Scaling.none);
        img_coin.setAlign(Align.center);
        img_coin.setX(125);
        img_coin.setY(495);
        mainStage.addActor(img_coin);
        
        img_coin = new Image(coin);
        img_coin.setName("imgCoin");
        img_coin.setScaling(Scaling.none);
        img_coin.setAlign(Align.center);
        img_coin.setX(125);
        img_coin.setY(395);
        mainStage.addActor(img_coin);
        
        img_coin = new Image(coin);
        img_coin.setName("imgCoin");
        img_coin.setScaling(Scaling.none);
        img_coin.setAlign(Align.center);
        img_coin.setX(125);
        img_coin.setY(295);
        mainStage.addActor(img_coin);
        
        img_coin = new Image(coin);
        img_coin.setName("imgCoin");
        img_coin.setScaling(Scaling.none);
        img_coin.setAlign(Align.center);
        img_coin.setX(125);
        img_coin.setY(195);
        mainStage.addActor(img_coin);
        
        // Labels for the whole part of each price, at X 275. Each row's label sits 2 px below that
        // row's count label.
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        TextureAtlas.AtlasRegion numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        NumberLabel moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney1");
        moneyNum.setName("numMoney1");
        moneyNum.setX(275);
        moneyNum.setY(497);
        mainStage.addActor(moneyNum);
        
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney2");
        moneyNum.setName("numMoney2");
        moneyNum.setX(275);
        moneyNum.setY(397);
        mainStage.addActor(moneyNum);
        
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney3");
        moneyNum.setName("numMoney3");
        moneyNum.setX(275);
        moneyNum.setY(297);
        mainStage.addActor(moneyNum);
        
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney4");
        moneyNum.setName("numMoney4");
        moneyNum.setX(275);
        moneyNum.setY(197);
        mainStage.addActor(moneyNum);
        
        // One dot per row at X 293, between the labels at X 275 and the second price labels at X
        // 300.
        Image img_dot = new Image(dot);
        img_dot.setName("imgDot");
        img_dot.setScaling(Scaling.none);
        img_dot.setAlign(Align.center);
        img_dot.setX(293);
        img_dot.setY(498);
        mainStage.addActor(img_dot);

        img_dot = new Image(dot);
        img_dot.setName("imgDot");
        img_dot.setScaling(Scaling.none);
        img_dot.setAlign(Align.center);
        img_dot.setX(293);
        img_dot.setY(398);
        mainStage.addActor(img_dot);

        img_dot = new Image(dot);
        img_dot.setName("imgDot");
        img_dot.setScaling(Scaling.none);
        img_dot.setAlign(Align.center);
        img_dot.setX(293);
        img_dot.setY(298);
        mainStage.addActor(img_dot);

        img_dot = new Image(dot);
        img_dot.setName("imgDot");
        img_dot.setScaling(Scaling.none);
        img_dot.setAlign(Align.center);
        img_dot.setX(293);
        img_dot.setY(198);
        mainStage.addActor(img_dot);
        
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        // refreshCounters finds these labels by the setName values numMoney11 to numMoney41, so
        // those names must stay in step with it.
        moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney1");
        moneyNum.setName("numMoney11");
        moneyNum.setX(300);
        moneyNum.setY(497);
        mainStage.addActor(moneyNum);
        
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney2");
        moneyNum.setName("numMoney21");
        moneyNum.setX(300);
        moneyNum.setY(397);
        mainStage.addActor(moneyNum);
        
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney3");
        moneyNum.setName("numMoney31");
        moneyNum.setX(300);
        moneyNum.setY(297);
        mainStage.addActor(moneyNum);
        
        coinCountAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
        loadedAtlases.add(coinCountAtlas);
        numMonneyRegion = coinCountAtlas.findRegion("coin_money");

        moneyNum = new NumberLabel(numMonneyRegion, 8, "numMoney4");
        moneyNum.setName("numMoney41");
        moneyNum.setX(300);
        moneyNum.setY(197);
        mainStage.addActor(moneyNum);
        
        // okStage centres the tip window and the OK label on the stage midpoint. For example, a
        // 400x200 window lands at (40, 300).
        okStage = new Stage(480, 800, Config.keepAspectRatio);
        Image imgTipWindow = new Image(tipWindow);
        imgTipWindow.setName("imgWindow");
        imgTipWindow.setScaling(Scaling.none);
        imgTipWindow.setAlign(Align.center);
        imgTipWindow.setX(okStage.getWidth() / 2 - tipWindow.getRegionWidth() / 2);
        imgTipWindow.setY(okStage.getHeight() / 2 - tipWindow.getRegionHeight() / 2);
        okStage.addActor(imgTipWindow);

        Image imgOk = new Image(labelOk);
        imgOk.setName("imgWindow");
        imgOk.setScaling(Scaling.none);
        imgOk.setAlign(Align.center);
        imgOk.setX(okStage.getWidth() / 2 - labelOk.getRegionWidth() / 2);
        imgOk.setY(okStage.getHeight() / 2 - labelOk.getRegionHeight() / 2);
        okStage.addActor(imgOk);

        Image btnOk = new Image(buttonOk);
        btnOk.setName("btnCancel");
        btnOk.setScaling(Scaling.none);
        btnOk.setAlign(Align.center);
        // Returns this screen to STATE_MAIN and hands input back to mainStage, so the store
        // buttons receive touches again.
        btnOk.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                state = STATE_MAIN;
                Gdx.input.setInputProcessor(mainStage);
            }
        });
        // 240 - w/2 is the same X as the centred window, and likewise for Y, so the button's
        // lower-left corner sits on the window's lower-left corner.
        btnOk.setX(240 - tipWindow.getRegionWidth() / 2);
        btnOk.setY(400 - tipWindow.getRegionHeight() / 2);
        okStage.addActor(btnOk);
        
        // failStage mirrors okStage, with labelFail and a button that resets state in the same
        // way.
        failStage = new Stage(480, 800, Config.keepAspectRatio);
        Image imgFailWindow = new Image(tipWindow);
        imgFailWindow.setName("imgWindow");
        imgFailWindow.setScaling(Scaling.none);
        imgFailWindow.setAlign(Align.center);
        imgFailWindow.setX(failStage.getWidth() / 2 - tipWindow.getRegionWidth() / 2);
        imgFailWindow.setY(failStage.getHeight() / 2 - tipWindow.getRegionHeight() / 2);
        failStage.addActor(imgFailWindow);

        Image imgFail = new Image(labelFail);
        imgFail.setName("imgWindow");
        imgFail.setScaling(Scaling.none);
        imgFail.setAlign(Align.center);
        imgFail.setX(failStage.getWidth() / 2 - labelFail.getRegionWidth() / 2);
        imgFail.setY(failStage.getHeight() / 2 - labelFail.getRegionHeight() / 2);
        failStage.addActor(imgFail);

        Image btnFail = new Image(buttonOk);
        btnFail.setName("btnCancel");
        btnFail.setScaling(Scaling.none);
        btnFail.setAlign(Align.center);
        btnFail.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                state = STATE_MAIN;
                Gdx.input.setInputProcessor(mainStage);
            }
        });
        btnFail.setX(240 - tipWindow.getRegionWidth() / 2);
        btnFail.setY(400 - tipWindow.getRegionHeight() / 2);
        failStage.addActor(btnFail);

        // waitingStage has no button or listener, so leaving it depends on outside code changing
        // state and the input processor.
        waitingStage = new Stage(480, 800, Config.keepAspectRatio);
        Image imgWaitingWindow = new Image(tipWindow);
        imgWaitingWindow.setName("imgWindow");
        imgWaitingWindow.setScaling(Scaling.none);
        imgWaitingWindow.setAlign(Align.center);
        imgWaitingWindow.setX(waitingStage.getWidth() / 2 - tipWindow.getRegionWidth() / 2);
        imgWaitingWindow.setY(waitingStage.getHeight() / 2 - tipWindow.getRegionHeight() / 2);
        waitingStage.addActor(imgWaitingWindow);

        Image imgWaiting = new Image(labelWaiting);
        imgWaiting.setName("imgWindow");
        imgWaiting.setScaling(Scaling.none);
        imgWaiting.setAlign(Align.center);
        imgWaiting.setX(waitingStage.getWidth() / 2 - labelWaiting.getRegionWidth() / 2);
        imgWaiting.setY(waitingStage.getHeight() / 2 - labelWaiting.getRegionHeight() / 2);
        waitingStage.addActor(imgWaiting);
    }
	
	/**
	 * Meant to run once per frame. The four states currently behave the same, and any other state
	 * value draws nothing here.
	 */
	public final void update() {
		switch (state) {
		case STATE_MAIN: {
			refreshCounters();
			break;
		}
		case STATE_ONE: {
			refreshCounters();
			break;
		}
		case STATE_TWO: {
			refreshCounters();
			break;
		}
		case STATE_THREE: {
			refreshCounters();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Looks up each label by the name set in buildUi every frame. A name that doesn't match makes
	 * findActor return null, and the cast call then throws. The counts 10, 25, 60 and 100 match
	 * the AMOUNT constants; the price labels show 1, 2, 4 and 6 before the dot and 99 after it.
	 */
	private void refreshCounters() {
		
		((NumberLabel)(mainStage.getRoot().findActor("numCoin"))).setValue(DisplayMode.coins, "");

		((NumberLabel)(mainStage.getRoot().findActor("numCount1"))).setValue(10, "X");
        ((NumberLabel)(mainStage.getRoot().findActor("numCount2"))).setValue(25, "X");
        ((NumberLabel)(mainStage.getRoot().findActor("numCount3"))).setValue(60, "X");
        ((NumberLabel)(mainStage.getRoot().findActor("numCount4"))).setValue(100, "X");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney1"))).setValue(1, "");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney2"))).setValue(2, "");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney3"))).setValue(4, "");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney4"))).setValue(6, "");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney11"))).setValue(99, "$");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney21"))).setValue(99, "$");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney31"))).setValue(99, "$");
        ((NumberLabel)(mainStage.getRoot().findActor("numMoney41"))).setValue(99, "$");
		
		// Drawing before act means this frame shows the values just written; act then advances
		// actor actions by the frame delta.
		mainStage.draw();
		mainStage.act(Gdx.graphics.getDeltaTime());
	}
	
	/**
	 * Releases the textures of every atlas loaded here and the four stages; regions taken from
	 * them must not be drawn after this call.
	 */
	public final void dispose() {
		// Frees the three atlases held in fields directly; the loop below frees the 14 listed
		// ones, including the one coinCountAtlas still refers to.
		loadingAtlas.dispose();
		
		buttonAtlas.dispose();
		
		storeLabelAtlas.dispose();
		for (TextureAtlas atlas : loadedAtlases)
			atlas.dispose();
		// Disposes the stages last. Their actors hold regions from the atlases already freed, so
		// none of the stages may be drawn after this.
		mainStage.dispose();
		okStage.dispose();
		failStage.dispose();
		waitingStage.dispose();
		
	}

}
