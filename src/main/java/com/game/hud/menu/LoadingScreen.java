/*
 * Displays one loading image and, on the second update, hands the game over to the screen given at
 * construction, so the image gets a frame on screen before the switch.
 */
package com.game.hud.menu;

import com.game.shooter.BaseScreen;
import com.game.shooter.Config;
import com.game.shooter.Game;
import com.game.shooter.LoadingTask;
import com.game.util.GameCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public final class LoadingScreen extends BaseScreen {

	/**
	 * Counts update calls: the first call sees 0 and only increments, and the second sees 1 and
	 * switches.
	 */
	private byte frameCount;
	private Assets assets;
	/**
	 * Screen passed to the game once the loading image has had its frame; it is held unchanged
	 * until then.
	 */
	private LoadingTask nextScreen;

	public LoadingScreen(final Game game, final LoadingTask nextScreen) {
		super(new Stage(480, 800, Config.keepAspectRatio),
				game, new GameCamera());
		assets = Assets.getInstance();
		setCatchBackKey(true);

		this.nextScreen = nextScreen;
	}

	@Override
	public void show() {
		Image actor = new Image(assets.loadingBg);
		actor.setName("loadingBg");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(0 );
		actor.setY(0 );
		stage.addActor(actor);
	}

	@Override
	public void update(float delta) {
		// wait one frame so the loading image is drawn first
		if (frameCount > 0) {
			getGame().setScreen(nextScreen);
		}

		frameCount++;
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
	public void goBack() {
	}

	@Override
	public void enter() {
	}

}
