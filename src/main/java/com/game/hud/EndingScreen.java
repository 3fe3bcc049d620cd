/*
 * Plays the closing sequence of two full-screen pictures and two story captions, then a final
 * caption, and returns to the main menu. load() builds the images from two atlases and starts step
 * 0, and showStep() stages each step's actors. Steps 0, 2 and 5 advance by counting update()
 * calls. Steps 1, 3 and 4 advance when the last action in their fade sequence calls showStep().
 * step and frameCounter are the only state the two paths share.
 */
package com.game.hud;

import com.game.util.Audio;
import com.game.util.GameCamera;
import com.game.hud.menu.MainMenuScreen;
import com.game.shooter.BaseScreen;
import com.game.shooter.Config;
import com.game.shooter.Game;
import com.game.shooter.GameData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public final class EndingScreen
  extends BaseScreen
{
  private Image endingImage1;
  private Image endingImage2;
  private Image labelStory1;
  private Image labelStory2;
  private Image thanksLabel;
  TextureAtlas labelAtlas;
  TextureAtlas backgroundAtlas;
  /**
   * Current step, 0 to 6; update() acts only on 0, 2 and 5.
   */
  private int step;
  /**
   * Counts update() calls since the last showStep(). It is reset to 0 there and incremented after
   * the check, so a test of > 20 passes on the 22nd call after the step began.
   */
  private int frameCounter;
  
  public EndingScreen(Game game)
  {
    super(new Stage(480.0F, 800.0F, Config.keepAspectRatio), game, new GameCamera());
    setEnabled(true);
  }
  
  @Override
  public final void load()
  {
    backgroundAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "finalBg.atlas"), Gdx.files.internal(GameData.uiPath));
    labelAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "finalLabel.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
    TextureAtlas.AtlasRegion ending1Region = backgroundAtlas.findRegion("ending1");
    endingImage1 = new Image(ending1Region);
    endingImage1.setName("imgEnding1");
    endingImage1.setScaling(Scaling.none);
    endingImage1.setAlign(Align.center);
    endingImage1.setX(0.0F);
    endingImage1.setY(0.0F);
    TextureAtlas.AtlasRegion ending2Region = backgroundAtlas.findRegion("ending2");
    endingImage2 = new Image(ending2Region);
    endingImage2.setName("imgEnding2");
    endingImage2.setScaling(Scaling.none);
    endingImage2.setAlign(Align.center);
    endingImage2.setX(0.0F);
    endingImage2.setY(0.0F);
    TextureRegion labelStory1Region = labelAtlas.findRegion("lableStory1");
    labelStory1 = new Image(labelStory1Region);
    labelStory1.setName("imgLableStory1");
    labelStory1.setScaling(Scaling.none);
    labelStory1.setAlign(Align.center);
    // Horizontal centering halves the region width with integer division: with a stage 480 wide
    // and a 301-pixel region, x is 240 - 150 = 90.
    labelStory1.setX(stage.getWidth() / 2.0F - labelStory1Region.getRegionWidth() / 2);
    labelStory1.setY(120.0F);
    TextureRegion labelStory2Region = labelAtlas.findRegion("lableStory2");
    labelStory2 = new Image(labelStory2Region);
    labelStory2.setName("imgLableStory2");
    labelStory2.setScaling(Scaling.none);
    labelStory2.setAlign(Align.center);
    labelStory2.setX(stage.getWidth() / 2.0F - labelStory2Region.getRegionWidth() / 2);
    labelStory2.setY(120.0F);
    TextureRegion wordGameclearRegion = labelAtlas.findRegion("wordGameclear");
    thanksLabel = new Image(wordGameclearRegion);
    thanksLabel.setName("imgLableThanks");
    thanksLabel.setScaling(Scaling.none);
    thanksLabel.setAlign(Align.center);
    thanksLabel.setX(stage.getWidth() / 2.0F - wordGameclearRegion.getRegionWidth() / 2);
    thanksLabel.setY(stage.getHeight() / 2.0F - wordGameclearRegion.getRegionHeight() / 2 + 30.0F);
    showStep(0);
    Audio.playMusic("final.ogg");
    Audio.setMusicLooping(false);
  }
  
  private void showStep(int stepIndex)
  {
    frameCounter = 0;
    step = stepIndex;
    switch (stepIndex)
    {
    case 0: 
      stage.addActor(endingImage1);
      break;
    case 1: 
      // Alpha starts at 0 so the 3 s fade-in begins from invisible. A 2 s fade-out follows, and
      // only after both does the final run action start step 2, about 5 s later.
      labelStory1.getColor().a = 0.0F;
      labelStory1.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(3.0F), Actions.run(new Runnable()
      {
        public final void run() {}
      })), Actions.parallel(Actions.fadeOut(2.0F)), Actions.run(new Runnable()
      {
        public final void run()
        {
          showStep(2);
        }
      })));
      stage.addActor(labelStory1);
      break;
    case 2: 
      // The second picture is added above the first and fades in over 1 s. update() moves to step
      // 3 by frame count, not when this fade ends.
      endingImage2.getColor().a = 0.0F;
      endingImage2.addAction(Actions.fadeIn(1.0F));
      stage.addActor(endingImage2);
      break;
    case 3: 
      labelStory2.getColor().a = 0.0F;
      labelStory2.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(3.0F), Actions.run(new Runnable()
      {
        public final void run() {}
      })), Actions.parallel(Actions.fadeOut(2.0F)), Actions.run(new Runnable()
      {
        public final void run()
        {
          showStep(4);
        }
      })));
      stage.addActor(labelStory2);
      break;
    case 4: 
      // Removing and re-adding endingImage2 puts it last among the root's children, so it draws
      // above the faded-out second caption. The run action after its 1.2 s fade-out starts step 5.
      stage.getRoot().removeActor(endingImage1);
      stage.getRoot().removeActor(endingImage2);
      stage.getRoot().removeActor(labelStory1);
      
      endingImage2.addAction(Actions.sequence(Actions.fadeOut(1.2F), Actions.run(new Runnable()
      {
        public final void run()
        {
          showStep(5);
        }
      })));
      stage.addActor(endingImage2);
      break;
    case 5: 
      thanksLabel.getColor().a = 0.0F;
      thanksLabel.addAction(Actions.fadeIn(2.0F));
      stage.addActor(thanksLabel);
    }
  }
  
  @Override
  public final void update(float delta)
  {
    switch (step)
    {
    case 0: 
      if (frameCounter > 20) {
        showStep(1);
      }
      break;
    case 2: 
      if (frameCounter > 20) {
        showStep(3);
      }
      break;
    case 5: 
      // The switch happens 180 updates after step 5 began, and the music and screen change wait
      // for the 1 s fade-out.
      if (frameCounter > 180)
      {
        // Step 6 has no case here, so the fade and the switch start only once.
        step = 6;
        thanksLabel.addAction(Actions.sequence(Actions.fadeOut(1.0F), Actions.run(new Runnable()
        {
          public final void run()
          {
            Audio.stopMusic();
            Audio.playMusic(GameData.titleMusicFile);
            
            EndingScreen.this.changeScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.3F));
          }
        })));
      }
      break;
    }
    frameCounter += 1;
  }
  
  @Override
  public final void onPause() {}
  
  @Override
  public final void onResume() {}
  
  @Override
  public final void dispose()
  {
    backgroundAtlas.dispose();
    labelAtlas.dispose();
  }
  
  @Override
  public final void onEnter()
  {
    // Turns music looping on, whereas load() turned it off, then starts a 1.5 s fade-in through
    // the base screen.
    Audio.setMusicLooping(true);
    runAction(Actions.fadeIn(1.5F));
  }
  
  @Override
  public final void onExit() {}
}
