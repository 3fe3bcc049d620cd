/*
 * Runs a paged help sequence as a small state machine. show builds every actor once and keeps them
 * in fields, and showState clears the stage and adds only the actors for the chosen state. The
 * first state shows page one with a centered button; the second shows the backgrounds, page two
 * and a right-aligned button. Both buttons go from the first state to the second and from the
 * second back to the main menu, and the back key also returns to the menu.
 */
package com.game.hud.menu;

import com.game.shooter.BaseScreen;
import com.game.shooter.Config;
import com.game.shooter.Game;
import com.game.util.Audio;
import com.game.util.GameCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class TutorialScreen extends BaseScreen {
	private Image background;
	/**
	 * Kept in fields because showState adds them back after each stage.clear.
	 */
	private Image blackBackground,bottomBackground,actionButton, pageOne, pageTwo,pageThree, finishButton, nextButton;
	/**
	 * Final constants initialized with literals, which lets the listeners and showState use them
	 * as switch case labels.
	 */
	private final byte stateFirst = 0, stateSecond = 1, stateThird = 2;
	/**
	 * Current page; showState sets it before rebuilding the stage, and both button listeners read
	 * it.
	 */
	private byte state;
	private Assets assets = null;

	public TutorialScreen(final Game game) {
		super(new Stage(480, 800, Config.keepAspectRatio), game,
				new GameCamera());
		assets = Assets.getInstance();
		setCatchBackKey(true);
	}

	@Override
	public void show() {
		background = new Image(assets.background);
		background.setName("tr_background");
		background.setScaling(Scaling.none);
		background.setAlign(Align.center);
		background.setX(0);
		background.setY(0);
		
		blackBackground = new Image(assets.blackBg);
		blackBackground.setName("tr_black_bg");
		blackBackground.setScaling(Scaling.none);
		blackBackground.setAlign(Align.center);
		blackBackground.setX(0);
		blackBackground.setY(0);
		
		bottomBackground = new Image(assets.buttomBg);
		bottomBackground.setName("buttom_bg");
		bottomBackground.setScaling(Scaling.none);
		bottomBackground.setAlign(Align.center);
		bottomBackground.setX(0);
		bottomBackground.setY(0);
		
		actionButton = new Image(assets.btn);
		actionButton.setName("btnButton");
		actionButton.setScaling(Scaling.none);
		actionButton.setAlign(Align.center);
		actionButton.setX(11);
		actionButton.setY(37);
		
		pageOne = new Image(assets.help1);
		pageOne.setName("actor");
		pageOne.setScaling(Scaling.none);
		pageOne.setAlign(Align.center);
		pageOne.setX(0);
		pageOne.setY(0);
		
		pageTwo = new Image(assets.help2);
		pageTwo.setName("actor");
		pageTwo.setScaling(Scaling.none);
		pageTwo.setAlign(Align.center);
		pageTwo.setX(0);
		pageTwo.setY(0);

		pageThree = new Image(assets.help1Alt);
		pageThree.setName("actor");
		pageThree.setScaling(Scaling.none);
		pageThree.setAlign(Align.center);
		pageThree.setX(0);
		pageThree.setY(0);
		
		finishButton = new Image(assets.btnContinue);
		finishButton.setName("btnCancel");
		finishButton.setScaling(Scaling.none);
		finishButton.setAlign(Align.center);
		finishButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Audio.playSound(assets.clickSound);
				// Both listeners share this switch, so either button advances the same way; a
				// state with no case here does nothing on click.
				switch(state){
				case stateFirst:					
					showState(stateSecond);
					break;
				case stateSecond:
					switchScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.3f));
					break;
				}
			}
		});
		// Centered at y 10 here, but showState moves it again in each state that shows it.
		finishButton.setX((stage.getWidth() / 2)
				- (assets.btnContinue.getRegionWidth() / 2));
		finishButton.setY(10);
		
		nextButton = new Image(assets.btnContinueHover);
		nextButton.setName("btnCancel");
		nextButton.setScaling(Scaling.none);
		nextButton.setAlign(Align.center);
		nextButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Audio.playSound(assets.clickSound);
				switch(state){
				case stateFirst:					
					showState(stateSecond);
					break;
				case stateSecond:
					switchScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.3f));
					break;
				}
			}
		});
		nextButton.setX((stage.getWidth() / 2)
				- (assets.btnContinueHover.getRegionWidth() / 2));
		nextButton.setY(10);
		
		// Nothing is on the stage until this call, which adds page one and the next button.
		showState(stateFirst);	
	}
	
	private void showState(byte nextState){
		// Set before the rebuild so the listeners act on the new page at their next click.
		state = nextState;
		// Removes every actor, so each case must add back everything it needs, backgrounds
		// included.
		stage.clear();
		switch(nextState){
		case stateFirst:
			nextButton.setX((stage.getWidth() / 2)
					- (assets.btnContinueHover.getRegionWidth() / 2));
			// Placed at y 30, not the 10 set in show.
			nextButton.setY(30);
			stage.addActor(pageOne);
			stage.addActor(nextButton);
			break;
		case stateSecond: 
			// Right-aligned with an 11-pixel margin at y 37, the same slot the cancel button uses
			// on the exit and settings screens.
			finishButton.setX(480 - finishButton.getPrefWidth()
					- 11);
			finishButton.setY(37);
			
			// remove unwantted actors
			stage.getRoot().removeActor(pageOne);
			stage.getRoot().removeActor(finishButton);
			// and add wanted actors
			stage.addActor(background);
			stage.addActor(blackBackground);
			stage.addActor(bottomBackground);
			stage.addActor(actionButton);			
			// Added after the backgrounds and before the button so the button draws above page
			// two.
			stage.addActor(pageTwo);
			stage.addActor(finishButton);
			break;			
		case stateThird:
			finishButton.setX((stage.getWidth() / 2)
					- (assets.btnContinue.getRegionWidth() / 2));
			finishButton.setY(10);
			
			// remove unwantted actors
			stage.getRoot().removeActor(pageTwo);
			stage.getRoot().removeActor(finishButton);
			// and add wanted actors
			stage.addActor(background);	
			stage.addActor(pageThree);
			stage.addActor(finishButton);
			break;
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
