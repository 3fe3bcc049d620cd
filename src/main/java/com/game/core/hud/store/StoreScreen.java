/*
 * Runs the in-game store: a main screen showing the coin balance and four item buttons, plus a
 * quantity dialog, a "not enough coins" message, a done message and a coin-pack shop, all drawn at
 * 480x800. Clicking an item records which one is selected and opens the buy dialog, where plus and
 * minus change the quantity. OK then checks the cost against DisplayMode.coins, adds the quantity
 * to that item's counter, deducts the coins and saves. The caller must call setState to route
 * input and render once per frame. Cancel hands control back to GameScene, and dispose frees every
 * atlas, stage and sound made here.
 */
package com.game.core.hud.store;

import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.NumberLabel;
import com.game.util.Audio;
import com.game.util.RandomUtil;
import com.game.hud.menu.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

/**
 * Store UI made of a main stage, three overlay stages and the coin-pack ShopScreen for stateShop.
 * setState picks which stage receives input; render picks which stages are drawn.
 */
public final class StoreScreen {

	/**
	 * Starts at 0, which render treats as stateMain, but no input processor is set until setState
	 * is called. A value matching none of the constants draws nothing.
	 */
	public byte state;
	/**
	 * Item indices into prices. They are also used as case labels in the OK listener's switch,
	 * which compiles only because they are final fields with constant initializers.
	 */
	private final int itemShield=0;
	private final int itemBomb=1;
	private final int itemScoreBomb=2;
	private final int itemTimeBomb=3;
	/**
	 * Coin price per unit, indexed by itemShield..itemTimeBomb. selectedItem indexes this array, so
	 * it must stay four long while four items exist.
	 */
	private final int[] prices={2,1,1,1};

	/**
	 * The byte values are not in flow order: stateBuy is 4 and stateShop is 3. Because they are
	 * constant fields, setState and render can switch on them directly.
	 */
	public final byte stateMain=0;
	public final byte stateBuy=4;
	public final byte stateNotEnough=1;
	public final byte stateDone=2;
	public final byte stateShop=3;
	/**
	 * Set by an item click just before entering stateBuy, then read by drawBuy and the OK
	 * listener. The default 0 selects the shield.
	 */
	private int selectedItem;
	/**
	 * Recomputed by drawBuy on every frame of the buy dialog; the OK listener recomputes the cost
	 * itself rather than reading this field.
	 */
	private int totalCost;
	private Assets assets = Assets.getInstance();
	/**
	 * Kept between 1 and 9999 by the minus and plus buttons. It is reset to 1 after a purchase or
	 * Back, but kept when moving to stateNotEnough and back, so the dialog reopens with the same
	 * count.
	 */
	private int quantity=1;  //number to purchase.

	public GameScene game;
	private Sound coinSound;
	public Stage mainStage;//main store stage
	TextureRegion cancelRegion;
	TextureAtlas storeAtlas,storeLabelAtlas,coinMoneyAtlas,coinCountAtlas,mainBtnAtlas;
	TextureRegion okRegion,backRegion,
		tipWindowRegion,plusRegion,minusRegion,moreRequiredRegion, okLabelRegion,failLabelRegion;
	public Stage buyStage,notEnoughStage,doneStage;	
	public ShopScreen shopScreen;
	
			
	public StoreScreen(GameScene gameScr) {
		this.game = gameScr;
		// Played only on a successful purchase and released in dispose.
		coinSound=Audio.loadSound("pickup_coin.ogg");
		mainStage=new Stage(480,800,Config.keepAspectRatio);
				
		// The pack file and its page images are resolved from the same language-specific folder,
		// uiPath plus languageDir; the second argument is the folder the atlas images are loaded
		// from.
		mainBtnAtlas=new TextureAtlas(Gdx.files.internal(GameData.uiPath+Config.languageDir+"button.atlas"), Gdx.files.internal(GameData.uiPath+Config.languageDir));	
		cancelRegion = mainBtnAtlas.findRegion("buttonCancel");

		
		storeAtlas=new TextureAtlas(Gdx.files.internal(GameData.uiPath+"store"+".atlas"), Gdx.files.internal(GameData.uiPath));	
		okRegion =storeAtlas.findRegion("ok");
		backRegion=storeAtlas.findRegion("back");
		storeAtlas.findRegion("board1");
		storeAtlas.findRegion("board2");
		TextureRegion coinRegion =storeAtlas.findRegion("coin");
		TextureRegion coinBgRegion=storeAtlas.findRegion("coinBg");	
		tipWindowRegion=storeAtlas.findRegion("button-tipwindows");		
		plusRegion=storeAtlas.findRegion("button-plus");		
		minusRegion=storeAtlas.findRegion("button-minus");	
		
		storeLabelAtlas=new TextureAtlas(Gdx.files.internal(GameData.uiPath+Config.languageDir+"storeLabel"+".atlas"), Gdx.files.internal(GameData.uiPath+Config.languageDir));	
		TextureRegion shieldRegion=storeLabelAtlas.findRegion("button-shiled");	
		TextureRegion bombRegion=storeLabelAtlas.findRegion("button-bomb");
		TextureRegion scoreRegion=storeLabelAtlas.findRegion("button-score");	
		TextureRegion timeWarpRegion=storeLabelAtlas.findRegion("button-timewarp");	
		TextureRegion getCoinRegion=storeLabelAtlas.findRegion("button-getcoin");	
		TextureRegion freeCoinRegion=storeLabelAtlas.findRegion("button-freecoin");	
		TextureRegion titleLabelRegion=storeLabelAtlas.findRegion("label-title");
		moreRequiredRegion=storeAtlas.findRegion("more_required");
		okLabelRegion=storeLabelAtlas.findRegion("label-ok");
		failLabelRegion=storeLabelAtlas.findRegion("label-fail");
		
		// The three backgrounds are all anchored at the origin and are drawn in the order they are
		// added, so each later one is layered over the earlier ones.
		Image imgBg=new Image(assets.background);
		imgBg.setName("tr_background");
		imgBg.setScaling(Scaling.none);
		imgBg.setAlign(Align.center);
		imgBg.setX(0);
		imgBg.setY(0);
		mainStage.addActor(imgBg);
		
		imgBg=new Image(assets.blackBg);
		imgBg.setName("tr_black_bg");
		imgBg.setScaling(Scaling.none);
		imgBg.setAlign(Align.center);
		imgBg.setX(0);
		imgBg.setY(0);
		mainStage.addActor(imgBg);
		
		imgBg=new Image(assets.buttomBg);
		imgBg.setName("buttom_bg");
		imgBg.setScaling(Scaling.none);
		imgBg.setAlign(Align.center);
		imgBg.setX(0);
		imgBg.setY(0);
		mainStage.addActor(imgBg);
		
		
		Image imgLabel=new Image(titleLabelRegion);
		imgLabel.setName("trTitle");
		imgLabel.setScaling(Scaling.none);
		imgLabel.setAlign(Align.center);
		// Centred horizontally: half the stage width minus half the region width. For example, a
		// 200-wide region gives 240 - 100 = 140.
		imgLabel.setX(mainStage.getWidth()/2-titleLabelRegion.getRegionWidth()/2);
		imgLabel.setY(650);
		mainStage.addActor(imgLabel);
		
		
		Image btnImg=new Image(cancelRegion);
		btnImg.setName("btnCancel");
		btnImg.setScaling(Scaling.none);
		btnImg.setAlign(Align.center);
		btnImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
										returnToGame();
					}
				}				
		);
		// Right-aligned with an 11-unit margin: 480 minus the button's preferred width minus 11.
		btnImg.setX(480-btnImg.getPrefWidth()-11);
		btnImg.setY(37);
		mainStage.addActor(btnImg);
		
		

		imgLabel=new Image(coinBgRegion);
		imgLabel.setName("imgCoinBg");
		imgLabel.setScaling(Scaling.none);
		imgLabel.setAlign(Align.center);
		imgLabel.setX(mainStage.getWidth()/2-coinBgRegion.getRegionWidth()/2);
		imgLabel.setY(563);
		mainStage.addActor(imgLabel);
		
		Image imgCoin=new Image(coinRegion);
		imgCoin.setName("imgCoin");
		imgCoin.setScaling(Scaling.none);
		imgCoin.setAlign(Align.center);
		imgCoin.setX(125);
		imgCoin.setY(570);
		mainStage.addActor(imgCoin);
		
		coinMoneyAtlas=new TextureAtlas(Gdx.files.internal(GameData.numberPath+"coin_money.atlas"), Gdx.files.internal(GameData.numberPath));	
		TextureRegion numReg =coinMoneyAtlas.findRegion("coin_money");

		// drawHud finds this label by the name given to setName, so the name must match its lookup
		// string exactly, or the lookup fails.
		NumberLabel numLabel=new NumberLabel(numReg,8,"numCoin");
		numLabel.setName("numCoin");
		numLabel.setX(175);
		numLabel.setY(572);
		mainStage.addActor(numLabel);
		
		// Each of the four item buttons works the same way: it records its index, prices the
		// current quantity and opens the buy dialog.
		Image imgLabels=new Image(shieldRegion);
		imgLabels.setName("btnShiled");
		imgLabels.setScaling(Scaling.none);
		imgLabels.setAlign(Align.center);
		imgLabels.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						selectedItem=itemShield;
						totalCost=prices[itemShield]*quantity;
						setState(stateBuy);
					}
				}				
		);
		imgLabels.setX(90);
		imgLabels.setY(360);
		mainStage.addActor(imgLabels);

		coinCountAtlas=new TextureAtlas(Gdx.files.internal(GameData.numberPath+"coin_count.atlas"), Gdx.files.internal(GameData.numberPath));	
		// numReg now holds the count region and is reused by the item-count labels that follow.
		numReg =coinCountAtlas.findRegion("coin_count");
		numLabel=new NumberLabel(numReg,8,"numCount");
		numLabel.setName("numCount");
		numLabel.setX(175);
		numLabel.setY(373);
		mainStage.addActor(numLabel);
		
		imgLabels=new Image(bombRegion);
		imgLabels.setName("btnBomb");
		imgLabels.setScaling(Scaling.none);
		imgLabels.setAlign(Align.center);
		imgLabels.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						selectedItem=itemBomb;
						totalCost=prices[itemBomb]*quantity;
						setState(stateBuy);
					}
				}				
		);
		if (Config.languageDir.equals("en/")){
			imgLabels.setX(253);
			imgLabels.setY(360);
			mainStage.addActor(imgLabels);
		}else{
			imgLabels.setX(253);
			imgLabels.setY(360);
			mainStage.addActor(imgLabels);
		}
		numLabel=new NumberLabel(numReg,8,"numBomb");
		numLabel.setName("numBomb");
		numLabel.setX(340);
		numLabel.setY(373);
		mainStage.addActor(numLabel);
				
		imgLabels=new Image(scoreRegion);
		imgLabels.setName("btnScore");
		imgLabels.setScaling(Scaling.none);
		imgLabels.setAlign(Align.center);
		imgLabels.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						selectedItem=itemScoreBomb;
						totalCost=prices[itemScoreBomb]*quantity;
						setState(stateBuy);
										
					}
				}				
		);
		if (Config.languageDir.equals("en/")){
			imgLabels.setX(90);
			imgLabels.setY(170);
			mainStage.addActor(imgLabels);
		}else{
			imgLabels.setX(90);
			imgLabels.setY(170);
			mainStage.addActor(imgLabels);
		}
		numLabel=new NumberLabel(numReg,8,"numDiam");
		numLabel.setName("numDiam");
		numLabel.setX(175);
		numLabel.setY(182);
		mainStage.addActor(numLabel);
		
		imgLabels=new Image(timeWarpRegion);
		imgLabels.setName("btnTimewarp");
		imgLabels.setScaling(Scaling.none);
		imgLabels.setAlign(Align.center);
		imgLabels.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						selectedItem=itemTimeBomb;
						totalCost=prices[itemTimeBomb]*quantity;
						setState(stateBuy);
					}
				}				
		);
		if (Config.languageDir.equals("en/")){
			imgLabels.setX(253);
			imgLabels.setY(170);
			mainStage.addActor(imgLabels);
		}else{
			imgLabels.setX(253);
			imgLabels.setY(170);
			mainStage.addActor(imgLabels);
		}
		numLabel=new NumberLabel(numReg,8,"numTime");
		numLabel.setName("numTime");
		numLabel.setX(340);
		numLabel.setY(182);
		mainStage.addActor(numLabel);
		
		imgLabels=new Image(getCoinRegion);
		imgLabels.setName("btnGetcoin");
		imgLabels.setScaling(Scaling.none);
		imgLabels.setAlign(Align.center);
		imgLabels.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						setState(stateShop);

					}
				}				
		);
		
		// The get-coin button is added only for layouts 0 and 2. In any other layout the Image is
		// created but never reaches the stage.
		switch (Config.layout){
		case 0:	
			imgLabels.setX(11);
			imgLabels.setY(37);
			mainStage.addActor(imgLabels);	
			break;
		case 2:
			imgLabels.setX(11);
			imgLabels.setY(37);
			mainStage.addActor(imgLabels);	
			break;
		}
		// The free-coin button appears only when Config.offerWall is "on" and, within that, only for
		// layout 1.
		if (Config.offerWall.equals("on")){
			imgLabels=new Image(freeCoinRegion);
			imgLabels.setName("btnFreecoin");
			imgLabels.setScaling(Scaling.none);
			imgLabels.setAlign(Align.center);
			imgLabels.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						RandomUtil.log("-----------"+RandomUtil.mode);
						if (RandomUtil.mode==RandomUtil.modeA || RandomUtil.mode==RandomUtil.modeC){
						} else{
							if (RandomUtil.mode ==RandomUtil.modeB){
							}
						}

					}
				}
			);
			
			switch (Config.layout){
			case 1:
				imgLabels.setX(140);
				imgLabels.setY(105);
				mainStage.addActor(imgLabels);	
				break;
			}	
		}
		
		////// buyStage ///////
		buyStage=new Stage(480,800,Config.keepAspectRatio);
		// The buy dialog lives on its own stage, which render draws over mainStage during stateBuy
		// and stateNotEnough.
		Image imgBtn=new Image(tipWindowRegion);
		imgBtn.setName("buyBoard");
		imgBtn.setScaling(Scaling.none);
		imgBtn.setAlign(Align.center);
		imgBtn.setX(84);
		imgBtn.setY(170);
		buyStage.addActor(imgBtn);
		
		Image plusImg=new Image(plusRegion);
		plusImg.setName("btnPlus");
		plusImg.setScaling(Scaling.none);
		plusImg.setAlign(Align.center);
		plusImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						// The cap bounds the total. With the highest price of 2, the largest cost
						// is 9999 * 2 = 19998.
						if(quantity<9999)
							quantity++;
					}
				}				
		);
		plusImg.setX(332);
		plusImg.setY(393);
		buyStage.addActor(plusImg);
		Image minusImg=new Image(minusRegion);
		minusImg.setName("btnMinus");
		minusImg.setScaling(Scaling.none);
		minusImg.setAlign(Align.center);
		minusImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						// The floor of 1 means a purchase always buys at least one unit.
						if(quantity>1)
							quantity--;
					}
				}				
		);
		minusImg.setX(115);
		minusImg.setY(393);
		buyStage.addActor(minusImg);
		numReg =coinCountAtlas.findRegion("coin_count");
		numLabel=new NumberLabel(numReg,1,"numQuantity");
		numLabel.setName("numQuantity");
		// The x position is the stage's horizontal centre, 240 on the 480-wide stage.
		numLabel.setX(buyStage.getWidth()/2);
		numLabel.setY(282);
		buyStage.addActor(numLabel);
		
		numLabel=new NumberLabel(numReg,1,"numTotal");
		numLabel.setName("numTotal");
		numLabel.setX(buyStage.getWidth()/2);
		numLabel.setY(400);
		buyStage.addActor(numLabel);
		
		btnImg=new Image(okRegion);
		btnImg.setName("btnok");
		btnImg.setScaling(Scaling.none);
		btnImg.setAlign(Align.center);
		btnImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						// A quantity that costs exactly the balance is allowed. For example, 3
						// shields cost 3 * 2 = 6: with 6 coins the purchase goes through, but with
						// 5 the code moves to stateNotEnough and keeps the quantity of 3.
						if (quantity* prices[selectedItem ]<= DisplayMode.coins){	
							Audio.playSound(coinSound);
							// Only the counter matching selectedItem grows. An index outside the
							// four cases would still deduct coins below.
							switch(selectedItem){
								case itemShield:
									DisplayMode.shieldCount+=quantity;
									break;
								case itemBomb: 
									DisplayMode.bombNum+=quantity;
									break;
								case itemScoreBomb: 
									DisplayMode.bombScoreNum+=quantity;
									break;
								case itemTimeBomb:
									DisplayMode.bombTimeNum+=quantity;
									break;
							}
							DisplayMode.coins-=(quantity* prices[selectedItem]);
							// Saved after both the item counter and the coin balance have changed,
							// so both changes are stored together.
							DisplayMode.save();
							if(RandomUtil.mode == RandomUtil.modeA || RandomUtil.mode == RandomUtil.modeC ||RandomUtil.mode ==RandomUtil.modeB){
								new Thread(new Runnable(){
									@Override
									public void run(){
									}
								}).start();
							}
							
							// Resetting the quantity before returning means the next item click
							// starts pricing from 1.
							quantity=1;
							setState(stateMain);
						} else {
							setState(stateNotEnough);
						}
					}
				}				
		);
		btnImg.setX(92);
		btnImg.setY(180);
		buyStage.addActor(btnImg);
		
		btnImg=new Image(backRegion);
		btnImg.setName("btncancel");
		btnImg.setScaling(Scaling.none);
		btnImg.setAlign(Align.center);
		btnImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						// Back discards the chosen quantity and returns to the main store without
						// spending anything.
						quantity=1;
						setState(stateMain);
					}
				}				
		);
		btnImg.setX(244);
		btnImg.setY(180);
		buyStage.addActor(btnImg);
		
		// The message window is centred and then moved 55 units down.
		notEnoughStage=new Stage(480,800,Config.keepAspectRatio);
		Image imgWindow=new Image(moreRequiredRegion);
		imgWindow.setName("imgWindow");
		imgWindow.setScaling(Scaling.none);
		imgWindow.setAlign(Align.center);
		imgWindow.setX(mainStage.getWidth()/2-moreRequiredRegion.getRegionWidth()/2);
		imgWindow.setY(mainStage.getHeight()/2-moreRequiredRegion.getRegionHeight()/2-55);
		notEnoughStage.addActor(imgWindow);
		
		btnImg=new Image(okRegion);
		btnImg.setName("btnCancel");
		btnImg.setScaling(Scaling.none);
		btnImg.setAlign(Align.center);
		btnImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						// Returns to the buy dialog with the same item and quantity still
						// selected, so the user can lower the count.
						setState(stateBuy);
					}
				}				
		);
		btnImg.setX(240-btnImg.getWidth()/2);
		// Placed relative to screen centre (240, 400): 80 units below where the more-required
		// window's bottom edge would be unshifted, so 25 below the window as placed.
		btnImg.setY(400-moreRequiredRegion.getRegionHeight()/2-80);
		notEnoughStage.addActor(btnImg);
		
		
		
		
		// Both the window and its label are centred on the stage, so the label sits in the middle
		// of the window.
		doneStage=new Stage(480,800,Config.keepAspectRatio);
		imgWindow=new Image(tipWindowRegion);
		imgWindow.setName("imgWindow");
		imgWindow.setScaling(Scaling.none);
		imgWindow.setAlign(Align.center);
		imgWindow.setX(doneStage.getWidth()/2-tipWindowRegion.getRegionWidth()/2);
		imgWindow.setY(doneStage.getHeight()/2-tipWindowRegion.getRegionHeight()/2);
		doneStage.addActor(imgWindow);
		
		imgWindow=new Image(okLabelRegion);
		imgWindow.setName("imgWindow");
		imgWindow.setScaling(Scaling.none);
		imgWindow.setAlign(Align.center);
		imgWindow.setX(doneStage.getWidth()/2-okLabelRegion.getRegionWidth()/2);
		imgWindow.setY(doneStage.getHeight()/2-okLabelRegion.getRegionHeight()/2);
		doneStage.addActor(imgWindow);
		
		btnImg=new Image(okRegion);
		btnImg.setName("btnCancel");
		btnImg.setScaling(Scaling.none);
		btnImg.setAlign(Align.center);
		btnImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						setState(stateMain);
					}
				}				
		);
		// The OK button is offset from the window's lower-left corner, which is the centre (240,
		// 400) minus half the region size, by 20 to the right and 40 up.
		btnImg.setX(240-tipWindowRegion.getRegionWidth()/2+20);
		btnImg.setY(400-tipWindowRegion.getRegionHeight()/2+40);
		doneStage.addActor(btnImg);
		
		shopScreen=new ShopScreen(this);
		
	}
	
	/**
	 * Only one stage receives input at a time, so buttons on stages drawn underneath, such as
	 * mainStage below the buy dialog, cannot be clicked. For a byte matching no case, the state is
	 * stored but the input processor stays as it was.
	 */
	public final void setState(byte state) {
		this.state=state;
		switch(state){
		case stateMain:
			Gdx.input.setInputProcessor(mainStage);
			break;
		case stateNotEnough:
			Gdx.input.setInputProcessor(notEnoughStage);
			break;
		case stateDone:
			Gdx.input.setInputProcessor(doneStage);
			break;
		case stateShop:
			Gdx.input.setInputProcessor(shopScreen.mainStage);			
			break;
		case stateBuy:
			Gdx.input.setInputProcessor(buyStage);
			break;
		}
	}
	
	/**
	 * Overlays are drawn after drawHud so they sit on top. In stateNotEnough the buy dialog is
	 * drawn too, so the message covers it. stateShop hands the frame entirely to shopScreen.
	 */
	public final void render() {
		// Each stage is drawn before act advances it, so a frame shows the actors as they were
		// after the previous update.
		switch(state){
		case stateMain:
			drawHud();
			break;
		case stateNotEnough:
			drawHud(); drawBuy();
			notEnoughStage.draw();
			notEnoughStage.act(Gdx.graphics.getDeltaTime());
			break;
		case stateDone:
			drawHud();
			doneStage.draw();
			doneStage.act(Gdx.graphics.getDeltaTime());
			break;
		case stateShop:
			// In the shop state no store stage is drawn or updated; shopScreen.update handles the
			// whole frame.
			shopScreen.update();
			break;
		case stateBuy:
			drawHud(); drawBuy();
			break;
		}
	}
	

	/**
	 * Labels are looked up by name on every call. The cast needs each name to resolve to a
	 * NumberLabel; a missing name makes findActor return null and setValue throw. The coin label
	 * shows DisplayMode.coins, and the other four are given fixed values.
	 */
	private void drawHud(){	
		NumberLabel numLbl=(NumberLabel)mainStage.getRoot().findActor("numCoin");
		numLbl.setValue(DisplayMode.coins,"");
		numLbl=(NumberLabel)mainStage.getRoot().findActor("numCount");
		numLbl.setValue(2,"X");
		numLbl=(NumberLabel)mainStage.getRoot().findActor("numBomb");
		numLbl.setValue(1,"X");
		numLbl=(NumberLabel)mainStage.getRoot().findActor("numDiam");
		numLbl.setValue(1,"X");
		numLbl=(NumberLabel)mainStage.getRoot().findActor("numTime");
		numLbl.setValue(1,"X");
		mainStage.draw();
		mainStage.act(Gdx.graphics.getDeltaTime());	
	}
	/**
	 * The total is recomputed every frame, so a plus or minus click shows at once. For example, a
	 * quantity of 4 on the shield gives 4 * 2 = 8.
	 */
	private void drawBuy(){	
		NumberLabel numLbl=(NumberLabel)buyStage.getRoot().findActor("numQuantity");
		numLbl.setValue(quantity,"");
		totalCost=quantity* prices[selectedItem];
		numLbl=(NumberLabel)buyStage.getRoot().findActor("numTotal");
		numLbl.setValue(totalCost,"");
		buyStage.draw();
		buyStage.act(Gdx.graphics.getDeltaTime());	
	}
	
	/**
	 * The game is switched to STATE_PLAY first and then paused, in the same order as the confirm
	 * button in TransitionScreen.
	 */
	private void returnToGame(){
		game.setState(game.STATE_PLAY);
		game.setPaused(true);
	}
		
	/**
	 * A public route to the same exit as the Cancel button.
	 */
	public final void close(){
		returnToGame();
	}
	/**
	 * After this, render, setState and the button listeners must not run, because the stages and
	 * textures they use are released.
	 */
	public final void dispose() {
		storeAtlas.dispose();
		storeLabelAtlas.dispose();
		coinMoneyAtlas.dispose();
		coinCountAtlas.dispose();
		mainBtnAtlas.dispose();
		mainStage.dispose();
		buyStage.dispose();
		notEnoughStage.dispose();
		doneStage.dispose();
		coinSound.dispose();
		// shopScreen is checked for null before release; the atlases are released without a check.
		if (shopScreen!=null) shopScreen.dispose();
	}

}
