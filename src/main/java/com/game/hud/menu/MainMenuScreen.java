/*
 * Builds the main menu from backgrounds and six image buttons, laid out in rows derived from the
 * stage height, each leading to another screen with a 0.3 second fade-out. show loads the saved
 * rank first, and GameData.startStage then decides whether the continue button is active. Continue
 * and start both reset GameData.progress and go through a LoadingScreen into a GameScene. Entering
 * plays music and fades the stage in, and the back key opens the exit confirmation.
 */
package com.game.hud.menu;

import com.game.shooter.BaseScreen;
import com.game.shooter.Config;
import com.game.shooter.Game;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.HighScore;
import com.game.util.Audio;
import com.game.util.GameCamera;
import com.game.util.RandomUtil;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class MainMenuScreen extends BaseScreen {

	private Assets assets = null;
	/**
	 * Row multipliers for rowHeight: a button's y is 400 minus rowHeight times one of these, plus
	 * a small offset.
	 */
	public final byte indexFirst = 0, indexSecond = 1, indexThird = 2,
			indexFourth = 3, indexFifth = 4, indexSixth = 5;

	public MainMenuScreen(final Game game) {
		super(new Stage(480, 800, Config.keepAspectRatio),
				game, new GameCamera());

		assets = Assets.getInstance();
		setCatchBackKey(true);
	}

	@Override
	public void show() {

		/* load the saved rank */
		HighScore.loadRank();
		
		// Logged after loadRank, so the value shown is the one the continue button below is gated
		// on.
		RandomUtil.log("gameRank=" + GameData.startStage);
		
		// Splits the stage into nine rows; on an 800-high stage rowHeight is about 88.9, so
		// continue lands at 400 - 88.9 + 15 ≈ 326.1 and start at ≈ 237.2.
		float rowHeight = stage.getHeight() / (6 + 3);

		// background
		Image bg = new Image(assets.background);
		bg.setName("bg");
		bg.setScaling(Scaling.none);
		bg.setAlign(Align.center);
		bg.setX(0);
		bg.setY(0);
		bg.getColor().a = 0.95f;
		stage.addActor(bg);

		// middle background
		Image midBg = new Image(assets.midBg);
		midBg.setName("mid_bg");
		midBg.setScaling(Scaling.none);
		midBg.setAlign(Align.center);
		// Centered horizontally and shifted 13 pixels below the stage bottom.
		midBg.setX((stage.getWidth() / 2) - (assets.midBg.getRegionWidth() / 2));
		midBg.setY(-13);
		stage.addActor(midBg);

		/* bottom background */
		Image bottomBg = new Image(assets.buttomBg);
		bottomBg.setName("buttom_bg");
		bottomBg.setScaling(Scaling.none);
		bottomBg.setAlign(Align.center);
		bottomBg.setX(0);
		bottomBg.setY(0);
		stage.addActor(bottomBg);

		// menu button: continue
		Image continueButton = new Image(assets.menuContinue);
		continueButton.setName("btn1");
		continueButton.setScaling(Scaling.none);
		continueButton.setAlign(Align.center);
		continueButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Checks the same condition as the tint below, so a greyed-out button ignores
				// clicks instead of only looking disabled.
				if (GameData.startStage > 1) {
					Audio.playSound(assets.clickSound2);
					Audio.stopMusic();
					// Reset before the GameScene is constructed two lines down, so its constructor
					// already sees 0.
					GameData.progress = 0;
					switchScreen(new LoadingScreen(getGame(),
							new GameScene(getGame())), Actions.fadeOut(0.3f));
				}
			}
		});
		continueButton.setX((stage.getWidth() / 2)
				- (continueButton.getPrefWidth() / 2));
		continueButton.setY((400 - rowHeight * indexSecond) + 15);
		// Half-intensity grey marks continue as unavailable whenever startStage is 0 or 1.
		if (GameData.startStage > 1) {
			continueButton.getColor().set(1f, 1f, 1f, 1f);
		} else {
			continueButton.getColor().set(0.5f, 0.5f, 0.5f, 1f);
		}
		stage.addActor(continueButton);

		// menu button: start game
		Image startButton = new Image(assets.menuStart);
		startButton.setName("btn2");
		startButton.setScaling(Scaling.none);
		startButton.setAlign(Align.center);
		startButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// With resetRank the game starts at stage 0; otherwise it starts at
				// Config.startRank narrowed to a byte, which keeps only the low 8 bits of values
				// outside -128..127.
				if (Config.resetRank){
					GameData.startStage = 0 ;
				}else{
					GameData.startStage = (byte) Config.startRank;
				}
				GameData.progress = 0;
				/* save the new game's rank */
				HighScore.resetSession();
				Audio.playSound(assets.clickSound2);
				Audio.stopMusic();
				switchScreen(new LoadingScreen(getGame(),
						new GameScene(getGame())), Actions.fadeOut(0.3f));
			}
		});
		startButton.setX((stage.getWidth() / 2)
				- (startButton.getPrefWidth() / 2));
		startButton.setY((400 - rowHeight * indexThird) + 15);
		stage.addActor(startButton);

		// menu button: achievement
		Image achievementButton = new Image(assets.menuAchievement);
		achievementButton.setName("btn4");
		achievementButton.setScaling(Scaling.none);
		achievementButton.setAlign(Align.center);
		achievementButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Audio.playSound(assets.clickSound);
				// The achievement entry opens StoreScreen.
				switchScreen(new StoreScreen(getGame()),
						Actions.fadeOut(0.3f));
			}
		});
		achievementButton.setX((stage.getWidth() / 2)
				- (achievementButton.getPrefWidth() / 2));
		achievementButton.setY((400 - rowHeight * indexFourth) + 15);
		stage.addActor(achievementButton);

		// menu button: option
		Image optionButton = new Image(assets.menuOption);
		optionButton.setName("btn3");
		optionButton.setScaling(Scaling.none);
		optionButton.setAlign(Align.center);
		optionButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Audio.playSound(assets.clickSound);
				switchScreen(new SettingsScreen(getGame()),
						Actions.fadeOut(0.3f));
			}
		});
		// Option, help and exit share the fifth row at 400 - 355.6 - 7 ≈ 37.4 on an 800-high
		// stage: option 10 pixels from the left edge, help centered, and exit 10 pixels from the
		// right edge.
		optionButton.setX(10);
		optionButton.setY((400 - rowHeight * indexFifth) - 7);
		stage.addActor(optionButton);

		// menu button: how to play
		Image helpButton = new Image(assets.menuHelp);
		helpButton.setName("btn5");
		helpButton.setScaling(Scaling.none);
		helpButton.setAlign(Align.center);
		helpButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Audio.playSound(assets.clickSound);
				switchScreen(new TutorialScreen(getGame()),
						Actions.fadeOut(0.3f));
			}
		});
		helpButton.setX((stage.getWidth() / 2)
				- (helpButton.getPrefWidth() / 2));
		helpButton.setY((400 - rowHeight * indexFifth) - 7);
		stage.addActor(helpButton);

		// menu button: exit
		Image quitButton = new Image(assets.menuQuit);
		quitButton.setName("btn6");
		quitButton.setScaling(Scaling.none);
		quitButton.setAlign(Align.center);
		quitButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Audio.playSound(assets.clickSound);
				switchScreen(new ExitScreen(getGame()),
						Actions.fadeOut(0.3f));
			}
		});
		quitButton.setX(stage.getWidth() - quitButton.getPrefWidth() - 10);
		quitButton.setY((400 - rowHeight * indexFifth) - 7);
		stage.addActor(quitButton);
	}

	@Override
	public void update(float delta) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public void enter() {
		// Runs on every entry to the menu, including returns from the other screens.
		Audio.playMusic(true);
		stage.getRoot().getColor().a = 0f;
		runAction(Actions.fadeIn(0.3f));
	}

	@Override
	public void goBack() {
		// The back key on the main menu leads to the exit confirmation instead of closing
		// directly.
		switchScreen(new ExitScreen(getGame()), Actions.fadeOut(0.3f));
	}

}
