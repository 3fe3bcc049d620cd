/*
 * Runs the end-of-game menu: one stage with a 70 percent opaque background and Retry and Quit
 * buttons, and a QuitConfirmDialog that replaces it while state is stateQuitConfirm. onGameOver
 * switches the music and returns to the main state, and update draws whichever stage the state
 * selects. Quit, and the back key in the main state, build a fresh confirm dialog and give it
 * input. The dialog's Cancel button sets this menu's state back through game.resultScreen.
 */
package com.game.hud.dialog;

import com.game.shooter.Config;
import com.game.hud.menu.LoadingScreen;
import com.game.shooter.GameData;
import com.game.shooter.HighScore;
import com.game.shooter.GameScene;
import com.game.util.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

/**
 * Game-over screen. stateQuitConfirm hands drawing and input to a QuitConfirmDialog.
 */
public final class PauseMenu {
  public final byte stateMain = 0;
  public final byte stateQuitConfirm = 1;
  public byte state;
  public GameScene game;
  public Stage stage;
  private QuitConfirmDialog quitDialog;
  private TextureAtlas bgAtlas;
  private TextureAtlas buttonAtlas;
    
  public PauseMenu(GameScene game) {
    this.game = game;
    bgAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "pauseBg.atlas"), Gdx.files.internal(GameData.uiPath));
    AtlasRegion bgRegion = bgAtlas.findRegion("pauseBg");
    
    buttonAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "button.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
    AtlasRegion retryRegion = buttonAtlas.findRegion("buttonRetry");
    AtlasRegion quitRegion = buttonAtlas.findRegion("buttonQuit");

    stage = new Stage(480.0f, 800.0f, Config.keepAspectRatio);
    Image background = new Image(bgRegion);
    background.setName("bg");
    background.setScaling(Scaling.none);
    background.setAlign(Align.center);
    background.setX(0);
    background.setY(0);
    background.getColor().a = 0.7f;
    stage.addActor(background);
    
    Image btnRetry = new Image(retryRegion);
    btnRetry.setName("btnResume");
    btnRetry.setScaling(Scaling.none);
    btnRetry.setAlign(Align.center);
    btnRetry.addListener(new ClickListener() {
        @Override
        public final void clicked(final InputEvent event, final float x, final float y) {
      		// Retry stores the score as the new high score only when it beats the saved one. It
      		// then stops the music and fades out to a loading screen that wraps a brand-new
      		// GameScene.
      		if(PauseMenu.this.game.score > HighScore.getHighScore()) {
      			HighScore.setHighScore(PauseMenu.this.game.score);      			
      		}
      		Audio.stopMusic();
      		PauseMenu.this.game.switchScreen(new LoadingScreen(PauseMenu.this.game.getGame(), new GameScene(PauseMenu.this.game.getGame())), Actions.fadeOut(0.3f));        	
        }
    });
    btnRetry.setX(stage.getWidth() / 2 - retryRegion.getRegionWidth() / 2);
    // The button heights come from the 800-unit stage height: Retry sits at 400 plus its region
    // height and Quit at about 266.7 plus its region height, so Retry is above Quit.
    btnRetry.setY(stage.getHeight() * 3 / 6 + retryRegion.getRegionHeight());
    stage.addActor(btnRetry);
    
    Image btnQuit = new Image(quitRegion);
    btnQuit.setName("btnOption");
    btnQuit.setScaling(Scaling.none);
    btnQuit.setAlign(Align.center);
    btnQuit.addListener(new ClickListener() {
        @Override
        public final void clicked(final InputEvent event, final float x, final float y) {
            showQuitConfirm();
        }
    });
    btnQuit.setX(stage.getWidth() / 2 - quitRegion.getRegionWidth() / 2);
    btnQuit.setY(stage.getHeight() * 2 / 6 + quitRegion.getRegionHeight());
    stage.addActor(btnQuit);    
  }
  
  /**
   * Switches to the game-over track with looping off, stops enemy sounds and resets state so that
   * update draws this menu's stage.
   */
  public final void onGameOver() {
    Audio.stopMusic();
    Audio.playMusic("gameover.ogg");
    Audio.setLooping(false);
    GameScene.stopEnemySounds();
    state = stateMain;
  }
  
  public final void update() {
    switch (state) {
    case stateMain:
      stage.draw();
      stage.act(Gdx.graphics.getDeltaTime());
      break;
    // The confirm dialog's stage covers the screen with its own backgrounds, so this menu's stage
    // is not drawn in this state.
    case stateQuitConfirm:
      quitDialog.stage.draw();
      quitDialog.stage.act(Gdx.graphics.getDeltaTime());
      break;
    default:
      break;
    }
  }
  
  private void showQuitConfirm() {
    state = stateQuitConfirm;
    // Each call builds a new dialog and disposes the previous one first, so only one dialog's
    // atlases and stage are held at a time.
    if (quitDialog != null) quitDialog.dispose();
    quitDialog = new QuitConfirmDialog(game);
    Gdx.input.setInputProcessor(quitDialog.stage);
  }
  
  /**
   * Handles the back key: from the menu it opens the confirm dialog, and from the dialog a second
   * press quits without waiting for OK.
   */
  public final void onBack() {
    switch (state) {
    case stateMain:
      showQuitConfirm();
      break;
    case stateQuitConfirm:
      quitDialog.game.quitGame();
      break;
    default:
      break;
    }
  }
  
  public final void dispose() {
    bgAtlas.dispose();
    buttonAtlas.dispose();
    stage.dispose();
    // quitDialog stays null until Quit or the back key is first used, hence the check.
    if (quitDialog != null) quitDialog.dispose();
  }
}
