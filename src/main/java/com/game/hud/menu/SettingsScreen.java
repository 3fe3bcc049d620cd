/*
 * Lets the player set the volume with a slider and choose control mode, vibration and particles,
 * each from a pair of boxes with a hook image marking the current choice. Box clicks only write
 * the Config fields; update looks the three hooks up by name and moves each one over the box that
 * matches Config. Slider changes go to Audio at once. Config is saved only when leaving through
 * the cancel button.
 */
package com.game.hud.menu;

import com.game.shooter.BaseScreen;
import com.game.shooter.Config;
import com.game.shooter.Game;
import com.game.shooter.HighScore;
import com.game.util.Audio;
import com.game.util.GameCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class SettingsScreen extends BaseScreen {

	private Assets assets = null;
	
	/**
	 * Layout constants: left boxes sit at x = leftX + 70 = 203 and right boxes at leftX + 205 =
	 * 338, and row n sits at y = topY - rowHeight * n - 10, so rows 1, 2 and 3 land at 430, 315
	 * and 200.
	 */
	int topY = 555,leftX = 133, rowHeight = 115;
	public SettingsScreen(final Game game) {
		super(new Stage(480, 800, Config.keepAspectRatio),
				game, new GameCamera());
		assets = Assets.getInstance();
		setCatchBackKey(true);
	}

	@Override
	public void show() {
		Image actor = new Image(assets.background);
		actor.setName("tr_background");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(0);
		actor.setY(0);
		stage.addActor(actor);
		
		actor = new Image(assets.blackBg);
		actor.setName("tr_black_bg");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(0);
		actor.setY(0);
		stage.addActor(actor);
		
		actor = new Image(assets.buttomBg);
		actor.setName("buttom_bg");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(0);
		actor.setY(0);
		stage.addActor(actor);
		
		// No listener is attached to this image in the left button slot (x 11, y 37).
		actor = new Image(assets.btn);
		actor.setName("btnButton");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(11);
		actor.setY(37);
		stage.addActor(actor);
		
		Image cancelButton = new Image(assets.buttonCancel);
		cancelButton.setName("btnCancel");
		cancelButton.setScaling(Scaling.none);
		cancelButton.setAlign(Align.center);
		cancelButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Audio.playSound(assets.clickSound);
				// Only this button calls HighScore.saveConfig. goBack switches screens without it.
				HighScore.saveConfig();
				switchScreen(new MainMenuScreen(getGame()),
						Actions.fadeOut(0.3f));
			}
		});
		// Right-aligned with the same 11-pixel margin as the image on the left.
		cancelButton.setX(480 - cancelButton.getPrefWidth() - 11);
		cancelButton.setY(37);
		stage.addActor(cancelButton);
		
		actor = new Image(assets.optionBoard);
		actor.setName("board");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX((stage.getWidth() / 2) - (assets.optionBoard.getRegionWidth() / 2));
		// Centered and then raised 30 pixels; with an 800-high stage and a 400-high board, y = 400
		// - 200 + 30 = 230.
		actor.setY((stage.getHeight() / 2)
				- (assets.optionBoard.getRegionHeight() / 2) + 30);
		stage.addActor(actor);

		
		
		// Range 0 to 1 in steps of 0.01; the next line starts it at the current Audio.volume.
		final Slider slider = new Slider(0f, 1f, 0.01f, false, assets.skin);
		slider.setValue(Audio.volume);
		slider.setWidth(400);

		// Each change sets the volume immediately, apart from the save done by the cancel button.
		slider.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				Audio.setVolume(slider.getValue());
			}
		});

		// The table spans the stage width and the stage height minus 227, with the slider aligned
		// to its top center, so on an 800-high stage the slider sits centered just under y = 573.
		final Table table = new Table();
		table.setWidth(stage.getWidth());
		table.setHeight(stage.getHeight() - 227);
		table.align(Align.center | Align.top);
		table.add(slider);
		stage.addActor(table);
		
		/* ***********************************
		 * control
		 * ***********************************/
		
		actor = new Image(assets.box);
		actor.setName("controlTouch");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		// Clicking a box only sets Config.controlMode; update moves the hook, not this listener.
		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Config.controlMode = 0;
			}
		});
		actor.setX(leftX + 80 - 10);
		actor.setY(topY - rowHeight * 1 - 10);
		stage.addActor(actor);
		
		actor = new Image(assets.box);
		actor.setName("controlAcc");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Config.controlMode = 1;
			}
		});
		actor.setX(leftX + 80 + 125);
		actor.setY(topY - rowHeight * 1 - 10);
		stage.addActor(actor);
		
		// hook
		actor = new Image(assets.hook);
		// Added after the boxes so it draws above them; it starts over the left box, and update
		// moves it to match the current setting.
		actor.setName("controlHook");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(leftX + 80 - 10);
		actor.setY(topY - rowHeight * 1 - 10);
		stage.addActor(actor);
		
		/* ***********************************
		 * Vibrate On/Off
		 * ***********************************/
		
		actor = new Image(assets.box);
		// Vibration row: the left box turns it on and the right box turns it off.
		actor.setName("VibrateOn");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Config.vibrateEnabled = true;
			}
		});
		actor.setX(leftX + 80 - 10);
		actor.setY(topY - rowHeight * 2 - 10);
		stage.addActor(actor);
		
		actor = new Image(assets.box);
		actor.setName("VibrateOff");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Config.vibrateEnabled = false;
			}
		});
		actor.setX(leftX + 80 + 125);
		actor.setY(topY - rowHeight * 2 - 10);
		stage.addActor(actor);
		
		// hook
		actor = new Image(assets.hook);
		actor.setName("vibrateHook");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(leftX + 80 - 10);
		actor.setY(topY - rowHeight * 2 - 10);
		stage.addActor(actor);
		
		
		/* ***********************************
		 * Particle On/Off
		 * ***********************************/
		
		actor = new Image(assets.box);
		// The particle row repeats the layout on row 3, at y = 555 - 345 - 10 = 200.
		actor.setName("particleOn");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Config.particlesEnabled = true;
			}
		});
		actor.setX(leftX + 80 - 10);
		actor.setY(topY - rowHeight * 3 - 10);
		stage.addActor(actor);
		
		actor = new Image(assets.box);
		actor.setName("particleOff");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Config.particlesEnabled = false;
			}
		});
		actor.setX(leftX + 80 + 125);
		actor.setY(topY - rowHeight * 3 - 10);
		stage.addActor(actor);
		
		actor = new Image(assets.hook);
		actor.setName("particleHook");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(leftX + 80 - 10);
		actor.setY(topY - rowHeight * 3 - 10);
		stage.addActor(actor);
		
	}

	@Override
	public void update(float delta) {
		// findActor searches by the names set in show, so update depends on show having run; a
		// missing name yields null and the setX call then fails.
		Image hook = (Image) stage.getRoot().findActor("controlHook");
		// Only modes 0 and 1 move the hook; any other value leaves it where it was.
		switch (Config.controlMode) {
		case 0:
			hook.setX(leftX + 80 - 10);
			break;
		case 1:
			hook.setX(leftX + 80 + 125);
			break;
		}
		
		hook = (Image) stage.getRoot().findActor("vibrateHook");
		// The on/off rows map true to the left box and false to the right box.
		if (Config.vibrateEnabled){
			hook.setX(leftX + 80 - 10 );
		}else{
			hook.setX(leftX + 80 + 125);
		}
		
		hook = (Image) stage.getRoot().findActor("particleHook");
		if (Config.particlesEnabled){
			hook.setX(leftX + 80 - 10 );
		}else{
			hook.setX(leftX + 80 + 125);
		}
	}

	@Override
	public void dispose() {

	}

	@Override
	public void enter() {
		stage.getRoot().getColor().a = 0f;
		runAction(Actions.fadeIn(0.3f));
	}

	@Override
	public void goBack() {
		switchScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.3f));
	}

}
