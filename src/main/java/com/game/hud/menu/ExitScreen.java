/*
 * Shows a quit confirmation on a 480x800 stage. The stage holds layered background images, a
 * centered quit label and two buttons: OK ends the application, and cancel fades out and returns
 * to the main menu. All actors are built in show, and enter fades the whole stage in from
 * transparent.
 */
package com.game.hud.menu;

import com.game.shooter.BaseScreen;
import com.game.shooter.Config;
import com.game.shooter.Game;
import com.game.util.GameCamera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class ExitScreen extends BaseScreen {
	
	private Image background;
	private Image blackBackground,bottomBackground;
	/**
	 * Shared asset holder fetched once in the constructor; show reads its textures, so it must be
	 * set before show runs.
	 */
	private Assets assets = null;

	public ExitScreen(final Game game) {
		super(new Stage(480, 800, Config.keepAspectRatio), game,new GameCamera());
		assets = Assets.getInstance();
		// Asks the base screen to catch the back key instead of letting it pass straight to the
		// system.
		setCatchBackKey(true);
	}
	
	@Override
	public void show() {
		Image actor = new Image(assets.background);
		actor.setName("actor");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(0);
		actor.setY(0);
		stage.addActor(actor);
		
		background = new Image(assets.background);
		background.setName("tr_background");
		background.setScaling(Scaling.none);
		background.setAlign(Align.center);
		background.setX(0);
		background.setY(0);
		stage.addActor(background);
		
		blackBackground = new Image(assets.blackBg);
		blackBackground.setName("tr_black_bg");
		blackBackground.setScaling(Scaling.none);
		blackBackground.setAlign(Align.center);
		blackBackground.setX(0);
		blackBackground.setY(0);
		stage.addActor(blackBackground);
		
		bottomBackground = new Image(assets.buttomBg);
		bottomBackground.setName("buttom_bg");
		bottomBackground.setScaling(Scaling.none);
		bottomBackground.setAlign(Align.center);
		bottomBackground.setX(0);
		bottomBackground.setY(0);
		stage.addActor(bottomBackground);
				
		Image actor2 = new Image(assets.labelQuit);
		actor2.setName("actor");
		actor2.setScaling(Scaling.none);
		actor2.setAlign(Align.center);
		// Centers the label as half the stage width minus half the region width, e.g. 240 - 100 =
		// 140 for a 200-pixel-wide region on a 480-wide stage.
		actor2.setX((stage.getWidth() / 2) - (assets.labelQuit.getRegionWidth() / 2));
		actor2.setY(200);
		stage.addActor(actor2);
		
		Image okButton = new Image(assets.buttonOk);
		okButton.setName("btnCancel");
		okButton.setScaling(Scaling.none);
		okButton.setAlign(Align.center);
		okButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Gdx.app.exit asks the backend to close the application, and System.exit(0) then
				// ends the JVM at once.
				Gdx.app.exit();
				System.exit(0);
			}
		});
		okButton.setX(11);
		okButton.setY(37);
		stage.addActor(okButton);
		
		Image cancelButton = new Image(assets.buttonCancel);
		cancelButton.setName("btnCancel");
		cancelButton.setScaling(Scaling.none);
		cancelButton.setAlign(Align.center);
		cancelButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				switchScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.3f));
			}
		});
		// Right-aligns the cancel button with an 11-pixel margin, mirroring the OK button's x of
		// 11.
		cancelButton.setX(480 - cancelButton.getPrefWidth() - 11);
		cancelButton.setY(37);
		stage.addActor(cancelButton);
	}
	@Override
	public void enter() {
		// Alpha is dropped to 0 before fadeIn so the 0.3 second fade always starts from fully
		// transparent, whatever alpha the root had before.
		stage.getRoot().getColor().a = 0f;
		runAction(Actions.fadeIn(0.3f));
	}

	@Override
	public void dispose() {
		
	}

}
