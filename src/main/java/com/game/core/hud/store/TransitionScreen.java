/*
 * Builds three 480x800 stages from an "act" atlas and a language-specific button atlas, and leaves
 * drawing them and most input routing to the caller. cancelStage holds a full image and two
 * buttons: the left button passes the game to Analytics.purchaseHandler when one is set, and the
 * right one leaves via transitionOut. transitionOut stops music and swaps in a LoadingScreen that
 * wraps a fresh GameScene, with a 0.3-second fade, and back leads to the same place. The
 * confirmStage button resumes play paused and releases the atlases. The overlayStage button sets
 * state to stateZero and returns input to cancelStage.
 */
package com.game.core.hud.store;

import com.game.shooter.Analytics;
import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.util.Audio;
import com.game.hud.menu.LoadingScreen;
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

public final class TransitionScreen {
	public byte state;
	public final byte stateZero = 0;
	public final byte stateOne = 1;
	public final byte stateTwo = 2;
	public final byte stateThree = 3;

	public Stage spareStage,cancelStage, confirmStage,overlayStage;
	public GameScene game;
	/**
	 * Every Image on the three stages draws from these two atlases, which dispose releases.
	 */
	TextureAtlas actAtlas,buttonAtlas;
			
	public TransitionScreen(GameScene gameScr) {
		this.game = gameScr;

		cancelStage = new Stage(480,800,Config.keepAspectRatio);
		confirmStage = new Stage(480,800,Config.keepAspectRatio);
		overlayStage = new Stage(480,800,Config.keepAspectRatio);
		

		actAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath+"act.atlas"), Gdx.files.internal(GameData.uiPath));
		final AtlasRegion actReg = actAtlas.findRegion("act");
		Image imgAct=new Image(actReg);
		imgAct.setName("act");
		imgAct.setScaling(Scaling.none);
		imgAct.setAlign(Align.center);
		imgAct.setX(0);
		imgAct.setY(0);
		cancelStage.addActor(imgAct);
		
		
		
		buttonAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath+Config.languageDir+"button.atlas"), Gdx.files.internal(GameData.uiPath+Config.languageDir));
		// The OK region is used for three buttons here, one on each stage, even though each is
		// named "btnCancel".
		final AtlasRegion btnOk = buttonAtlas.findRegion("buttonOk");
		final AtlasRegion btnCancel = buttonAtlas.findRegion("buttonCancel");

		Image btnCancelImg=new Image(btnOk);
		btnCancelImg.setName("btnCancel");
		btnCancelImg.setScaling(Scaling.none);
		btnCancelImg.setAlign(Align.center);
		btnCancelImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						// When no handler is set, this click does nothing.
						if (Analytics.purchaseHandler!=null){Analytics.purchaseHandler.onGameEvent(game);}		    			
					}
				}				
		);
		btnCancelImg.setX(5);
		btnCancelImg.setY(10);
		cancelStage.addActor(btnCancelImg);
		
		btnCancelImg=new Image(btnCancel);
		btnCancelImg.setName("btnCancel");
		btnCancelImg.setScaling(Scaling.none);
		btnCancelImg.setAlign(Align.center);
		btnCancelImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						transitionOut();		    			
					}
				}				
		);
		// Right-aligned with a 5-unit margin, mirroring the left button at x = 5.
		btnCancelImg.setX(480-btnCancelImg.getPrefWidth()-5);
		btnCancelImg.setY(10);
		cancelStage.addActor(btnCancelImg);
		
	
		//////// confirmStage ///////	
	
		btnCancelImg=new Image(btnOk);
		btnCancelImg.setName("btnCancel");
		btnCancelImg.setScaling(Scaling.none);
		btnCancelImg.setAlign(Align.center);
		btnCancelImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
								game.setState(game.STATE_PLAY);
								game.setPaused(true);
								// TransitionScreen.this refers to the enclosing instance from
								// inside the anonymous listener; the call releases both atlases.
								TransitionScreen.this.dispose();
							
					}
				}				
		);
		btnCancelImg.setX(5);
		btnCancelImg.setY(10);
		confirmStage.addActor(btnCancelImg);
		
		btnCancelImg=new Image(btnOk);
		btnCancelImg.setName("btnCancel");
		btnCancelImg.setScaling(Scaling.none);
		btnCancelImg.setAlign(Align.center);
		btnCancelImg.addListener(
				new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
								// stateZero is the only state value this class assigns itself;
								// input goes back to cancelStage along with it.
								state =stateZero;
								Gdx.input.setInputProcessor(cancelStage);
					}
				}				
		);
		btnCancelImg.setX(5);
		btnCancelImg.setY(10);
		overlayStage.addActor(btnCancelImg);
		
	}
	
	
	public final void back(){
		transitionOut();
	}
	
	/**
	 * Music is stopped before the screen change. The replacement GameScene is built from the same
	 * game object returned by game.getGame().
	 */
	private void transitionOut(){
		Audio.stopMusic();
		game.changeScreen(new LoadingScreen(game.getGame(),new GameScene(game.getGame())),Actions.fadeOut(0.3f));
	}


	/**
	 * Releases only the two atlases; the stages built in the constructor are not released here.
	 */
	public final void dispose() {
		buttonAtlas.dispose();
		actAtlas.dispose();
	}

}
