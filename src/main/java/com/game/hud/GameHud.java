/*
 * Builds the in-game heads-up display on the scene's stage and keeps it current each frame. The
 * constructor loads the texture atlases and adds named actors: the top board, the skill buttons
 * and their count labels, the pause, skip and store buttons, the score, HP and lives readouts, the
 * combo display, an optional countdown, an animated head and debug labels. refreshHud looks these
 * actors up by name every frame, reads the scene's player, score and combo plus the static counts
 * in DisplayMode and GameData, updates numbers, tints and visibility, then draws and acts the
 * stage. The constructor must run before refreshHud or showCountdown, and dispose releases the
 * atlases it loaded.
 */
package com.game.hud;

import com.game.shooter.Config;
import com.game.shooter.DisplayMode;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.HpBar;
import com.game.shooter.NumberLabel2;
import com.game.core.sprite.AnimatedSprite;
import com.game.hud.menu.LoadingScreen;
import com.game.util.Audio;
import com.game.util.RandomUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public final class GameHud {
	/**
	 * RGBA tint for an unusable button: grey at 0.4 alpha. During an active time warp or shield it
	 * is also applied to the count label when charges remain.
	 */
	private final float[] disabledColor = { 0.6f, 0.6f, 0.6f, 0.4f };
	/**
	 * Lower-left x,y for the bomb, score, time and shield buttons, in that index order. Each count
	 * label is centred inside an 85-unit span starting at the button's x.
	 */
	private int[][] buttonPositions = { { 5, 10 }, { 5, 140 }, { 395, 10 }, { 395, 140 } };
	private GameScene scene;
	public Stage stage;
	TextureAtlas atlas_sceneUi;
	private TextureRegion tr_board;
	private TextureRegion tr_buttonBomb;
	private TextureRegion tr_btnScore;
	private TextureRegion tr_btnTime;
	private TextureRegion tr_btnShield;
	private TextureRegion tr_buttonPause;
	private Sprite hpBar;
	TextureAtlas atlas_menuTips;
	private TextureRegion tr_labelScore;
	private TextureRegion tr_labelHp;
	private TextureRegion tr_btnStore;
	TextureAtlas atlas_button;
	private TextureRegion tr_btnSkip;
	TextureAtlas atlas_num08;
	TextureAtlas atlas_combo;
	TextureAtlas atlas_num03;
	TextureAtlas atlas_num09;
	private AnimatedSprite headActor;

	/**
	 * Every actor gets a name because refreshHud and showCountdown find them with findActor, so a
	 * renamed actor here must be renamed in those lookups too.
	 */
	public GameHud(GameScene gameScene) {
		
		scene = gameScene;
		stage = scene.stage;
		// The second file handle is the directory the atlas page images are read from.
		atlas_sceneUi = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "sceneUi.atlas"),
				Gdx.files.internal(GameData.uiPath));
		tr_board = atlas_sceneUi.findRegion("board");
		tr_buttonBomb = atlas_sceneUi.findRegion("buttonBomb");
		tr_btnScore = atlas_sceneUi.findRegion("buttonScore");
		tr_btnTime = atlas_sceneUi.findRegion("buttonTime");
		tr_btnShield = atlas_sceneUi.findRegion("buttonShield");
		tr_buttonPause = atlas_sceneUi.findRegion("buttonPause");
		hpBar = new Sprite(atlas_sceneUi.findRegion("hpBar"));
		// Language-specific atlas read from the Config.languageDir subfolder, so the label and
		// store images follow the chosen language.
		atlas_menuTips = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "menuTips.atlas"),
				Gdx.files.internal(GameData.uiPath + Config.languageDir));
		tr_labelScore = atlas_menuTips.findRegion("label-score");
		tr_labelHp = atlas_menuTips.findRegion("label-hp");
		tr_btnStore = atlas_menuTips.findRegion("store");
		atlas_button = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "button.atlas"),
				Gdx.files.internal(GameData.uiPath + Config.languageDir));

		tr_btnSkip = atlas_button.findRegion("buttonSkip");
		// Publishes the board height through GameData so other code can account for the band the
		// HUD covers at the top of the screen.
		GameData.hudBoardHeight = tr_board.getRegionHeight();
		RandomUtil.log(new StringBuilder("GameData.hudBoardHeight=").append(GameData.hudBoardHeight)
				.toString());

		Image boardImage = new Image(tr_board);

		boardImage.setName("bg");

		boardImage.setScaling(Scaling.none);

		boardImage.setAlign(Align.center);

		// A click on the board leaves scene.player.hudTouched set to true, flagging that the touch
		// landed on the HUD.
		boardImage.addListener(new ClickListener() {

			@Override
			public final void clicked(InputEvent event,
					float x, float y) {

				scene.player.hudTouched = false;
				scene.player.hudTouched = true;
			}
		});

		boardImage.setX(0.0f);

		// Anchors the board to the top edge; for example, a stage height of 800 and a board height
		// of 120 give y = 680.
		boardImage.setY(stage.getHeight()
				- (float) tr_board.getRegionHeight());
		stage.addActor(boardImage);
		// Each skill button is added only when its total count is positive; refreshHud calls the
		// same methods later to add buttons that were skipped here.
		addBombButton();

		addScoreButton();

		addTimeButton();

		addShieldButton();
		Image image = new Image(tr_buttonPause);

		image.setName("btnPause");

		image.setScaling(Scaling.none);

		image.setAlign(Align.center);

		image.addListener(new ClickListener() {

			@Override
			public final void clicked(InputEvent event, float x,
					float y) {

				scene.showPauseMenu();
			}
		});

		// Fixed offset from the top-right corner: 75 units in from the right edge and 80 down from
		// the top.
		image.setX(stage.getWidth() - 75f);

		image.setY(stage.getHeight() - 80f);
		stage.addActor(image);

		// The skip button only appears when startStage is 0. It jumps straight to stage 1 through
		// a loading screen.
		if (GameData.startStage == 0) {
            Image image2 = new Image(tr_btnSkip);
			image2.setName("btnPause");

			image2.setScaling(Scaling.none);

			image2.setAlign(Align.center);

			image2.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event, float x,
						float y) {

					scene.player.hudTouched = false;
					// Set before the next statement builds the new GameScene, so everything that
					// reads GameData.startStage from then on sees stage 1, including this
					// constructor's check on startStage == 0.
					GameData.startStage = 1;
					Audio.stopMusic();
					scene.changeScreen(new LoadingScreen(
							scene.getGame(), new GameScene(scene.getGame())),
							Actions.fadeOut(0.3f));

					scene.player.hudTouched = true;
				}

			});

			image2
					.setX(stage.getWidth() - 90f);
			image2.setY(stage.getHeight() - 150f);
			stage.addActor(image2);
		}

		// The store button is only shown for channels 2 and 3.
		if (Config.channel == 2 || Config.channel == 3) {
			Image image3 = new Image(tr_btnStore);

			image3.setName("btnStore");

			image3.setScaling(Scaling.none);

			image3.setAlign(Align.center);

			image3.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event,
						float x, float y) {

					// Moves the scene to the store state and hands input to the store's main page, so
					// the HUD stage stops receiving touches until input is given back.
					scene.setState(scene.STATE_STORE);
					Gdx.input.setInputProcessor(scene.store.mainStage);
				}
			});

			image3.setX(stage.getWidth() - 185f);
			image3.setY(stage.getHeight() - 80f);
			stage.addActor(image3);
		}
		atlas_num08 = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num08.atlas"),
				Gdx.files.internal(GameData.numberPath));
		TextureAtlas.AtlasRegion textureregion = atlas_num08.findRegion("num08");
		// Scores are drawn as images from the num08 atlas instead of with a font.
		NumberLabel2 scoreLabel = new NumberLabel2(textureregion, 8, "numFontScore");

		scoreLabel.setName("numFontScore");

        scoreLabel.setX(157f);
		scoreLabel.setY(stage.getHeight() - 31f);
		// Shows the current score straight away; refreshHud updates it each frame after this.
		scoreLabel.setNumber(scene.score);
		stage.addActor(scoreLabel);
		// Wraps the hpBar sprite; refreshHud sets its fill ratio from the player's energy divided
		// by GameData.maxEnergy.
		HpBar hpBarActor = new HpBar("hpBar", null, hpBar);

		hpBarActor.setName("hpBar");

		hpBarActor.setX(158f);
		hpBarActor.setY(stage.getHeight() - 65f);
		stage.addActor(hpBarActor);
		// The combo "hit" image sits at two-thirds of the stage height with 0.7 alpha; refreshHud
		// moves it and shows or hides it.
		atlas_combo = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "menuTips.atlas"),
				Gdx.files.internal(GameData.uiPath + Config.languageDir));
		TextureAtlas.AtlasRegion atlasregion = atlas_combo
				.findRegion("hit");
		Image image4 = new Image(atlasregion);

		image4.setName("combo");

		image4.setScaling(Scaling.none);

		image4.setAlign(Align.center);

		// This x is only a starting value: whenever the combo is positive, refreshHud places the
		// image just after the hit number.
		image4.setX(stage.getWidth() / 10f);
		image4.setY(stage.getHeight() * 2f / 3f);
		image4.getColor().a = 0.7f;
		stage.addActor(image4);
		atlas_num03 = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num03.atlas"),
				Gdx.files.internal(GameData.numberPath));
		TextureAtlas.AtlasRegion atlasregion1 = atlas_num03
				.findRegion("num03");
		NumberLabel2 hitLabel = new NumberLabel2(atlasregion1, 8, "numFontHit");

		hitLabel.setName("numFontHit");

		hitLabel.setX(10f);
		hitLabel.setY(stage.getHeight() * 2f / 3f);
		hitLabel.getColor().a = 0.7f;
		stage.addActor(hitLabel);
		// num09 is shared by the lives label and all four skill count labels. The null check
		// reuses the atlas if an add*Button call above already created it, so there is one
		// instance for dispose to free.
		if (atlas_num09 == null) atlas_num09 = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num09.atlas"),
				Gdx.files.internal(GameData.numberPath));

		// Builds a separate AtlasRegion from the found region, so this label does not share a
		// region object with the other num09 labels.
		TextureAtlas.AtlasRegion atlasregion3 = new TextureAtlas.AtlasRegion(atlas_num09
				.findRegion("num09"));
		NumberLabel2 lifeLabel = new NumberLabel2(atlasregion3, 1, "numFontLife");

		lifeLabel.setName("numFontLife");

        lifeLabel.setX(stage.getWidth() - 119f);
		lifeLabel.setY(stage.getHeight() - 32f);
		// livesLeft is a float, and the cast drops the fraction (for example, 2.9 shows as 2).
		lifeLabel.setNumber((int) scene.player.livesLeft);
		stage.addActor(lifeLabel);
		// The countdown label exists only when startStage is 6, and it starts at x = -119, off the
		// left edge. showCountdown moves it into view.
		if (GameData.startStage == 6) {
            NumberLabel2 countdownLabel = new NumberLabel2(atlasregion1, 1, "countdown");
			countdownLabel.setName("countdown");

            countdownLabel.setX(-119f);
            countdownLabel.setY(stage.getHeight() - 100f);
            stage.addActor(countdownLabel);
        }
        // The head animation loops without end (loop count -1) at a fixed position near the
        // top-left. refreshHud switches its animation to match the player's state.
        headActor = new AnimatedSprite(GameData.uiPath, RandomUtil.openFileIn(GameData.uiPath, "head.atlas"), "head");
		headActor.setName("head");
		headActor.setX(40f);
		headActor.setY(751f);
		headActor.setLoopCount(-1);
		headActor.playForward();
		stage.addActor(headActor);
		
		// The debug labels are created only when Config.debugEnabled is set, and refreshHud only
		// updates them under the same flag.
		if (Config.debugEnabled) {
			BitmapFont bitmapfont = new BitmapFont(Gdx.files
					.internal("data/fonts/arial-15.fnt"),
					RandomUtil.openFile("data/fonts/arial-15.bin"), false);
			Label label = new Label("fps: 0", new Label.LabelStyle(bitmapfont, Color.WHITE));

			label.setName("fps");

			label.setX(stage.getWidth() - 200f);
            // The fps label sits at twice the label height minus 10; the gameIndex label sits one
            // label height lower.
            label.setY(label.getHeight() * 2f - 10f);
            stage.addActor(label);
			Label label1 = new Label("index: 0", new Label.LabelStyle(bitmapfont, Color.WHITE));

			label1.setName("gameIndex");

			label1.setX(stage.getWidth() - 200f);
            label1.setY(label.getHeight() - 10f);
            stage.addActor(label1);
		}
	}

	/**
	 * Adds the bomb button and its numBombNum label as a pair, but only when the player's bombs
	 * plus DisplayMode.bombNum is positive. The constructor calls it, and refreshHud calls it
	 * again on any frame where btnBomb is missing, so the button appears once the total turns
	 * positive.
	 */
	private void addBombButton() {
		if (scene.player.bombs + DisplayMode.bombNum > 0) {
			Image image = new Image(tr_buttonBomb);

			image.setName("btnBomb");

			image.setScaling(Scaling.none);

			image.setAlign(Align.center);

			image.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event,
						float x, float y) {

					scene.useBombSkill();
					scene.player.hudTouched = false;
					scene.player.hudTouched = true;
				}
			});

			image.setX(buttonPositions[0][0]);
			image.setY(buttonPositions[0][1]);
			stage.addActor(image);
			if (atlas_num09 == null) atlas_num09 = new TextureAtlas(
					Gdx.files.internal(GameData.numberPath + "num09.atlas"),
					Gdx.files.internal(GameData.numberPath));
			TextureAtlas.AtlasRegion atlasregion = new TextureAtlas.AtlasRegion(atlas_num09.findRegion("num09"));
			NumberLabel2 countLabel = new NumberLabel2(atlasregion, 1,
					"numBombNum");

			countLabel.setName("numBombNum");

			// Centres the label in the 85-unit span. For example, with a label width of 15: x = 5
			// + (85 - 15) / 2 = 40.
			countLabel.setX(buttonPositions[0][0]
					+ (85F - countLabel.getWidth()) / 2.0f);
			countLabel.setY(buttonPositions[0][1] + 9F);
			stage.addActor(countLabel);
		}
	}

	/**
	 * Same pattern as the bomb button, using the player's absorbs plus DisplayMode.bombScoreNum,
	 * with a click calling useAbsorbSkill.
	 */
	private void addScoreButton() {
		if (scene.player.absorbs + DisplayMode.bombScoreNum > 0) {
			Image image = new Image(tr_btnScore);

			image.setName("btnScore");

			image.setScaling(Scaling.none);

			image.setAlign(Align.center);

			image.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event,
						float x, float y) {

					scene.useAbsorbSkill();
					scene.player.hudTouched = false;
					scene.player.hudTouched = true;
				}
			});

			image.setX(buttonPositions[1][0]);
			image.setY(buttonPositions[1][1]);
			stage.addActor(image);
			if (atlas_num09 == null) atlas_num09 = new TextureAtlas(
					Gdx.files.internal(GameData.numberPath + "num09.atlas"),
					Gdx.files.internal(GameData.numberPath));
			TextureAtlas.AtlasRegion atlasregion = new TextureAtlas.AtlasRegion(atlas_num09.findRegion("num09"));
			NumberLabel2 countLabel = new NumberLabel2(atlasregion, 1,
					"numScoreBombNum");

			countLabel.setName("numScoreBombNum");

			countLabel.setX(buttonPositions[1][0]
					+ (85F - countLabel.getWidth()) / 2.0f);
			countLabel.setY(buttonPositions[1][1] + 8F);
			stage.addActor(countLabel);
		}
	}

	/**
	 * Same pattern for time warps. The click only fires the skill when startStage is above 0, but
	 * hudTouched is set to true either way.
	 */
	private void addTimeButton() {
		if (scene.player.timeWarps + DisplayMode.bombTimeNum > 0) {
			Image image = new Image(tr_btnTime);

			image.setName("btnTime");

			image.setScaling(Scaling.none);

			image.setAlign(Align.center);

			image.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event,
						float x, float y) {

					if (GameData.startStage > 0) {
						scene.useTimeWarpSkill();
						scene.player.hudTouched = false;
					}
					scene.player.hudTouched = true;
				}
			});

			image.setX(buttonPositions[2][0]);
			image.setY(buttonPositions[2][1]);
			stage.addActor(image);
			if (atlas_num09 == null) atlas_num09 = new TextureAtlas(
					Gdx.files.internal(GameData.numberPath + "num09.atlas"),
					Gdx.files.internal(GameData.numberPath));
			TextureAtlas.AtlasRegion atlasregion = new TextureAtlas.AtlasRegion(atlas_num09.findRegion("num09"));
			NumberLabel2 countLabel = new NumberLabel2(atlasregion, 1,
					"numTimeBombNum");

			countLabel.setName("numTimeBombNum");

			countLabel.setX(buttonPositions[2][0]
					+ (85F - countLabel.getWidth()) / 2.0f);
			countLabel.setY(buttonPositions[2][1] + 9F);
			stage.addActor(countLabel);
		}
	}

	/**
	 * Same pattern for shields, counted from shieldCharges plus DisplayMode.shieldCount, and only
	 * used when startStage is above 0.
	 */
	private void addShieldButton() {
		if (scene.player.shieldCharges + DisplayMode.shieldCount > 0) {
			Image image = new Image(tr_btnShield);

			image.setName("btnShield");

			image.setScaling(Scaling.none);

			image.setAlign(Align.center);

			image.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event,
						float x, float y) {

					if (GameData.startStage > 0) {
						scene.useShield();
						scene.player.hudTouched = false;
					}
					scene.player.hudTouched = true;
				}
			});

			image.setX(buttonPositions[3][0]);
			image.setY(buttonPositions[3][1]);
			stage.addActor(image);
			if (atlas_num09 == null) atlas_num09 = new TextureAtlas(
					Gdx.files.internal(GameData.numberPath + "num09.atlas"),
					Gdx.files.internal(GameData.numberPath));
			TextureAtlas.AtlasRegion atlasregion = new TextureAtlas.AtlasRegion(atlas_num09.findRegion("num09"));
			NumberLabel2 countLabel = new NumberLabel2(atlasregion, 1,
					"numShieldNum");

			countLabel.setName("numShieldNum");

			countLabel.setX(buttonPositions[3][0]
					+ (85F - countLabel.getWidth()) / 2.0f);
			countLabel.setY(buttonPositions[3][1] + 9F);
			stage.addActor(countLabel);
		}
	}

	/**
	 * Shows i at (450, 650), or moves the label to x = -999, off screen, when i is negative. It
	 * needs the countdown actor, which the constructor adds only when GameData.startStage is 6.
	 */
	public final void showCountdown(int i) {
		NumberLabel2 countdownLabel = (NumberLabel2) stage.getRoot()
				.findActor("countdown");

        if (i < 0) {
            countdownLabel.setX(-999f);
        }
		else {
			countdownLabel.setX(450f);
		}
		countdownLabel.setY(650f);
        countdownLabel.setNumber(i);
    }

	/**
	 * Runs each frame. Every lookup is by the name set in the constructor, and it ends by drawing
	 * and then acting the stage.
	 */
	public final void refreshHud() {
		
		if (Config.debugEnabled) {
			((Label) stage.getRoot().findActor("fps")).setText((new StringBuilder("fps: ")).append(
					Gdx.graphics.getFramesPerSecond()).toString());
			((Label) stage.getRoot().findActor("gameIndex"))
					.setText((new StringBuilder("index: ")).append(scene.scrollY)
							.toString());
		}

		// a missing button is added once its count becomes positive
		Image image = (Image) stage.getRoot().findActor("btnBomb");
		// The count shown is DisplayMode.bombNum plus the player's bombs, the same sum
		// addBombButton checks.
		int bombTotal = DisplayMode.bombNum + scene.player.bombs;

		if (image != null) {
			NumberLabel2 bombLabel = (NumberLabel2) stage.getRoot().findActor(
					"numBombNum");

            bombLabel.setNumber(bombTotal);

            // At zero or below, the label goes fully transparent and the button is greyed. The
            // button stays on the stage rather than being removed.
            if (bombTotal <= 0) {
				bombLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
			}
			else {
				bombLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.8f);
			}
			if (bombTotal <= 0) {
				image.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2], disabledColor[3]);
			}
			else {

				image.getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
		else {
			// The button was skipped earlier; addBombButton adds it now only if the total has
			// become positive.
			addBombButton();
		}
		Image image1 = (Image) stage.getRoot().findActor("btnScore");
		int scoreBombTotal = DisplayMode.bombScoreNum + scene.player.absorbs;

		if (image1 != null) {
			NumberLabel2 scoreBombLabel = (NumberLabel2) stage.getRoot().findActor(
					"numScoreBombNum");

            scoreBombLabel.setNumber(scoreBombTotal);
            if (scoreBombTotal <= 0) {
				scoreBombLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
			}
			else {
				scoreBombLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.8f);
			}
			if (scoreBombTotal <= 0) {

				image1.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
						disabledColor[3]);
			}
			else {

				image1.getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
		else {
			addScoreButton();
		}
		Image image2 = (Image) stage.getRoot().findActor("btnTime");
		int timeBombTotal = DisplayMode.bombTimeNum + scene.player.timeWarps;

		if (image2 != null) {
			NumberLabel2 timeBombLabel = (NumberLabel2) stage.getRoot().findActor(
					"numTimeBombNum");

            timeBombLabel.setNumber(timeBombTotal);
            // While a time warp is running, the button is greyed whatever the count. The label is
            // also greyed when charges remain, or hidden at zero. With no warp running, the usual
            // enabled and disabled rules apply.
            if (scene.timeWarping) {
				if (timeBombTotal <= 0) {
					image2.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
							disabledColor[3]);

					timeBombLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
				}
				else {
					image2.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
							disabledColor[3]);

					timeBombLabel.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
							disabledColor[3]);
				}
			}
			else if (timeBombTotal <= 0) {
				image2.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
						disabledColor[3]);

				timeBombLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
			}
			else {
				image2.getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
				timeBombLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.8f);
			}
		}
		else {
			addTimeButton();
		}
		Image image3 = (Image) stage.getRoot().findActor("btnShield");
		int shieldTotal = DisplayMode.shieldCount + scene.player.shieldCharges;
		if (image3 != null) {
			NumberLabel2 shieldLabel = (NumberLabel2) stage.getRoot().findActor(
					"numShieldNum");

            shieldLabel.setNumber(shieldTotal);
            // Mirrors the time-warp logic, using player.shielded as the active-effect flag.
            if (scene.player.shielded) {
				if (shieldTotal <= 0) {
					image3.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
							disabledColor[3]);

					shieldLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
				}
				else {
					image3.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
							disabledColor[3]);

					shieldLabel.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
							disabledColor[3]);
				}
			}
			else if (shieldTotal <= 0) {
				image3.getColor().set(disabledColor[0], disabledColor[1], disabledColor[2],
						disabledColor[3]);

				shieldLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.0f);
			}
			else {
				image3.getColor().set(1.0f, 1.0f, 1.0f, 1.0f);
				shieldLabel.getColor().set(1.0f, 1.0f, 1.0f, 0.8f);
			}
		}
		else {
			addShieldButton();
		}
		((NumberLabel2) stage.getRoot().findActor("numFontScore")).setNumber(scene.score);
		((HpBar) stage.getRoot().findActor("hpBar")).setRatio(
				scene.player.energy / GameData.maxEnergy);
		((NumberLabel2) stage.getRoot().findActor("numFontLife")).setNumber((int) scene.player.livesLeft);
		// The combo image and hit label are shown or hidden together.
		Image image4 = (Image) stage.getRoot().findActor("combo");
		NumberLabel2 hitLabel = (NumberLabel2) stage.getRoot().findActor(
				"numFontHit");

        if (scene.combo > 0) {
            hitLabel.setVisible(true);

            hitLabel.setNumber(scene.combo);
            image4.setVisible(true);

            float f = hitLabel.getX();
            // Places the "hit" image right after the number. For example, with the label at x = 10
            // and a text width of 60, the image goes to 10 + 60 - 15 = 55.
            image4.setX(f + hitLabel.getTextWidth() - 15f);
        }
		else {
            hitLabel.setVisible(false);

            image4.setVisible(false);
        }
		// Picks the head animation from the player's state. Index 1 is used while alive with
		// energy at or below 40% of the maximum, and index 0 (looping) above that. Once livesLeft
		// reaches 0, index 2 plays a single time.
		AnimatedSprite headSprite = (AnimatedSprite) stage.getRoot().findActor("head");

		headSprite.update();
		if (scene.player.livesLeft > 0.0f)
			if (scene.player.energy
					/ GameData.maxEnergy <= 0.4D) {

				headSprite.setAnimIndex(1);
			}
			else {
				// Restarts the looping animation only when switching back to index 0, so an
				// animation that is already running is not reset every frame.
				if (headSprite.animIndex != 0) {
					headSprite.stop();
					headSprite.setLoopCount(-1);
					headSprite.setAnimIndex(0);
					headSprite.playForward();
				}
			}
		else if (headSprite.animIndex != 2) {
			headSprite.stop();
			headSprite.setLoopCount(1);
			headSprite.play(5, 0);
			headSprite.setAnimIndex(2);
		}
		// Drawing comes before acting, so this frame shows the state from the previous act call;
		// actions and animations advance afterwards by the frame delta.
		stage.draw();
		stage.act(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Frees each atlas this class created, plus the head sprite's atlas. atlas_num09 is always
	 * created in the constructor, so it is set by the time this runs.
	 */
	public final void dispose() {
		atlas_sceneUi.dispose();
		atlas_menuTips.dispose();
		atlas_button.dispose();
		atlas_num08.dispose();
		atlas_combo.dispose();
		atlas_num03.dispose();
		atlas_num09.dispose();

		headActor.atlas.dispose();
	}
}
