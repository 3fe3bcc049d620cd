/*
 * Builds the quit confirmation shown over the game-over menu: layered backgrounds, a localized
 * return label, and OK and Cancel buttons. OK calls game.quitGame. Cancel sets game.resultScreen
 * back to its main state and gives that menu's stage input, so PauseMenu.update draws the menu
 * again. The dialog itself is kept, and PauseMenu disposes it later.
 */
package com.game.hud.dialog;

import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.hud.menu.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class QuitConfirmDialog {
	public GameScene game;
	public Stage stage;
	
	private TextureAtlas tipAtlas;
	private TextureAtlas atlas;
	
	private TextureRegion okRegion;
	private TextureRegion cancelRegion;
	private TextureRegion returnRegion;
	
	/**
	 * The backgrounds come from the shared Assets instance; dispose releases only this class's two
	 * atlases and its stage, not these textures.
	 */
	private Assets textures = Assets.getInstance();
	
	private Image backgroundImage;
	private Image blackBgImage;
	private Image bottomBgImage;
	private Image labelImage;
	
	public QuitConfirmDialog(GameScene game) {
		this.game = game;
		stage = new Stage(480.0f, 800.0f, Config.keepAspectRatio);

		tipAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "menuTips.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));		
		atlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir +  "button.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));

		returnRegion = tipAtlas.findRegion("labelReturn");

		okRegion = atlas.findRegion("buttonOk");
		cancelRegion = atlas.findRegion("buttonCancel");
		
		// Actors draw in the order they are added, so the background, the black layer and the
		// bottom layer stack beneath the label and the buttons.
		backgroundImage = new Image(textures.background);
		backgroundImage.setName("tr_background");
		backgroundImage.setScaling(Scaling.none);
		backgroundImage.setAlign(Align.center);
		backgroundImage.setX(0);
		backgroundImage.setY(0);
		stage.addActor(backgroundImage);
		
		blackBgImage = new Image(textures.blackBg);
		blackBgImage.setName("tr_black_bg");
		blackBgImage.setScaling(Scaling.none);
		blackBgImage.setAlign(Align.center);
		blackBgImage.setX(0);
		blackBgImage.setY(0);
		stage.addActor(blackBgImage);
		
		bottomBgImage = new Image(textures.buttomBg);
		bottomBgImage.setName("buttom_bg");
		bottomBgImage.setScaling(Scaling.none);
		bottomBgImage.setAlign(Align.center);
		bottomBgImage.setX(0);
		bottomBgImage.setY(0);
		stage.addActor(bottomBgImage);
		
		labelImage = new Image(returnRegion);
		labelImage.setName("actor");
		labelImage.setScaling(Scaling.none);
		labelImage.setAlign(Align.center);
		labelImage.setX(stage.getWidth() / 2 - returnRegion.getRegionWidth() / 2);
		// The label is centred horizontally and sits 30 units above the middle of the 800-unit
		// stage, at y = 430.
		labelImage.setY(stage.getHeight() / 2 + 30);
		stage.addActor(labelImage);
		
		Image btnOK = new Image(okRegion);
		btnOK.setName("btnCancel");
		btnOK.setScaling(Scaling.none);
		btnOK.setAlign(Align.center);
		btnOK.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				QuitConfirmDialog.this.game.quitGame();
			}
		});
		// OK sits 11 units from the left edge and 37 units from the bottom.
		btnOK.setX(11);
		btnOK.setY(37);
		stage.addActor(btnOK);
		
		Image btnCancel = new Image(cancelRegion);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				// Return to the pause menu
				PauseMenu resultScreen = QuitConfirmDialog.this.game.resultScreen;
				// Only the menu's state and the input are changed; this dialog is not disposed
				// here.
				resultScreen.state = resultScreen.stateMain;
				Gdx.input.setInputProcessor(QuitConfirmDialog.this.game.resultScreen.stage);
			}
		});
		// Cancel mirrors OK from the right edge: a button 150 wide gets x = 480 - 150 - 11 = 319.
		btnCancel.setX(480.0f - btnCancel.getPrefWidth() - 11);
		btnCancel.setY(37);
		stage.addActor(btnCancel);
	}
	
	/**
	 * PauseMenu calls this before a new dialog replaces this one and from its own dispose.
	 */
	public final void dispose() {
		stage.dispose();
		tipAtlas.dispose();
		atlas.dispose();
	}
}
