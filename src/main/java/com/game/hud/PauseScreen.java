/*
 * Builds and runs the results panel shown after a stage is cleared: stage number, kill percentage,
 * play time in seconds, score, a star rating and a continue button. The constructor loads the
 * atlases and the star sound. build() creates the actors from the GameScene's counters, and each
 * advance() call counts one tick and reveals the parts in a fixed order through showPhase().
 * build() must run before advance(), because the phases add actors built there. The continue
 * button either loads a new GameScene through a loading screen or, past the last stage, opens the
 * ending screen.
 */
package com.game.hud;

import com.game.util.Audio;
import com.game.hud.menu.LoadingScreen;
import com.game.shooter.Config;
import com.game.shooter.GameData;
import com.game.shooter.GameScene;
import com.game.shooter.HighScore;
import com.game.shooter.NumberLabel;
import com.game.shooter.NumberLabel2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

public final class PauseScreen
{
  private TextureAtlas backgroundAtlas;
  private TextureAtlas optionAtlas;
  private TextureAtlas num06Atlas;
  private TextureAtlas num07Atlas;
  private TextureAtlas rankAtlas;
  private TextureAtlas rankLabelAtlas;
  private TextureAtlas coinAtlas;
  private Sound starSound;
  private NumberLabel2 rankFont;
  private NumberLabel2 percentFont;
  private NumberLabel2 secondFont;
  private NumberLabel scoreFont;
  private Image percentLabel;
  private Image secondLabel;
  private Image continueButton;
  private Image uploadButton;
  private Image[] starBgImages;
  private Image[] starImages;
  /**
   * Vertical anchor of the stage number, which sits at baseY - 5 = 640.
   */
  int baseY = 645;
  int offsetX = 160;
  int offsetY = 60;
  /**
   * Number of advance() calls between most phases; phase 1 waits four times this and phase 4 half
   * of it.
   */
  private int stepDelay = 5;
  private int tick;
  /**
   * Current reveal phase, 0 to 5; phase 5 has no case in advance(), so the panel stays complete.
   */
  private int phase;
  /**
   * Source of the kill, time, score and lives values, and the object through which the screen
   * change is made.
   */
  private GameScene scene;
  public Stage stage;
  
  public PauseScreen(GameScene gameScreen)
  {
    scene = gameScreen;
    // This panel has its own stage with the 480 by 800 layout; this class never calls act or draw
    // on it.
    stage = new Stage(480.0F, 800.0F, Config.keepAspectRatio);
    backgroundAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "background.atlas"), Gdx.files.internal(GameData.uiPath));
    optionAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "option.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
    num06Atlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num06.atlas"), Gdx.files.internal(GameData.numberPath));
    num07Atlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "num07.atlas"), Gdx.files.internal(GameData.numberPath));
    coinAtlas = new TextureAtlas(Gdx.files.internal(GameData.numberPath + "coin_money.atlas"), Gdx.files.internal(GameData.numberPath));
    rankAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + "rankClear.atlas"), Gdx.files.internal(GameData.uiPath));
    rankLabelAtlas = new TextureAtlas(Gdx.files.internal(GameData.uiPath + Config.languageDir + "rankClearLabel.atlas"), Gdx.files.internal(GameData.uiPath + Config.languageDir));
    starSound = Audio.loadSound("star.ogg");
  }
  
  public final void build()
  {
    // The stage clear switched the effects off at the fly-off; the star sounds below play again.
    Audio.setEnabled(true);
    TextureAtlas.AtlasRegion blackBgRegion = backgroundAtlas.findRegion("black_bg");
    TextureAtlas.AtlasRegion bottomBgRegion = backgroundAtlas.findRegion("buttom_bg");
    
    TextureAtlas.AtlasRegion largeNumberRegion = num06Atlas.findRegion("num06");
    TextureAtlas.AtlasRegion smallNumberRegion = num07Atlas.findRegion("num07");
    TextureAtlas.AtlasRegion coinNumberRegion = coinAtlas.findRegion("coin_money");
    TextureRegion boardRegion = rankAtlas.findRegion("board");
    TextureAtlas.AtlasRegion buttonRegion = optionAtlas.findRegion("btn");
    
    Image blackBg = new Image(blackBgRegion);
    blackBg.setName("bg");
    blackBg.setScaling(Scaling.none);
    blackBg.setAlign(Align.center);
    blackBg.setX(0.0F);
    blackBg.setY(0.0F);
    // The black background, bottom strip, left button image and board are added at once; the
    // numbers, labels and stars wait for their phase.
    stage.addActor(blackBg);
    
    Image bottomBg = new Image(bottomBgRegion);
    bottomBg.setName("buttom_bg");
    bottomBg.setScaling(Scaling.none);
    bottomBg.setAlign(Align.center);
    bottomBg.setX(0.0F);
    bottomBg.setY(0.0F);
    stage.addActor(bottomBg);
    
    Image buttonImage = new Image(buttonRegion);
    buttonImage.setName("btnButton");
    buttonImage.setScaling(Scaling.none);
    buttonImage.setAlign(Align.center);
    buttonImage.setX(11.0F);
    buttonImage.setY(37.0F);
    stage.addActor(buttonImage);
    
    rankFont = new NumberLabel2(largeNumberRegion, 1, "numFontRank");
    rankFont.setName("numFontRank");
    rankFont.setX(stage.getWidth() / 2.0F - rankFont.getWidth() / 2.0F);
    rankFont.setY(baseY - 5);
    // The 1 s fade-in is attached now but plays only once phase 1 adds the actor, since scene2d
    // runs an actor's actions only while its stage acts on it.
    rankFont.getColor().a = 0.0F;
    rankFont.addAction(Actions.fadeIn(1.0F));
    rankFont.setNumber(GameData.startStage);
    
    percentFont = new NumberLabel2(smallNumberRegion, 1, "numFontPercent");
    percentFont.setName("numFontPercent");
    percentFont.setX((stage.getWidth() - percentFont.getWidth()) / 2.0F);
    percentFont.setY(442.0F);
    // Integer percentage of kills against the mark, truncated, so 45 of 60 gives 75; killMark must
    // not be 0, or the division throws.
    percentFont.setNumber(scene.killCount * 100 / scene.killMark);
    
    secondFont = new NumberLabel2(smallNumberRegion, 1, "numFontSecond");
    secondFont.setName("numFontSecond");
    secondFont.setX((stage.getWidth() - secondFont.getWidth()) / 2.0F);
    secondFont.setY(350.0F);
    // playTime is in milliseconds and is truncated to whole seconds, so 43950 gives 43.
    secondFont.setNumber((int)(scene.playTime / 1000L));
    
    scoreFont = new NumberLabel(coinNumberRegion, 1, "numFontScore");
    scoreFont.setName("numFontScore");
    scoreFont.setX((stage.getWidth() - scoreFont.getWidth()) / 2.0F);
    scoreFont.setY(200.0F);
    scoreFont.setValue(scene.score, "");
    
    Image boardImage = new Image(boardRegion);
    boardImage.setName("bg");
    boardImage.setScaling(Scaling.none);
    boardImage.setAlign(Align.center);
    boardImage.setX(stage.getWidth() / 2.0F - boardRegion.getRegionWidth() / 2);
    boardImage.setY(180.0F);
    stage.addActor(boardImage);
    
    TextureAtlas.AtlasRegion percentFontRegion = rankAtlas.findRegion("lablePercent");
    percentLabel = new Image(percentFontRegion);
    percentLabel.setName("lablePercent");
    percentLabel.setScaling(Scaling.none);
    percentLabel.setAlign(Align.center);
    // The percent sign goes at the number's left edge plus its text width, pulled back 10 units:
    // with a 480 stage, width 120 and text width 60, that is 180 + 60 - 10 = 230.
    percentLabel.setX((stage.getWidth() - percentFont.getWidth()) / 2.0F + percentFont.getTextWidth() - 10.0F);
    percentLabel.setY(442.0F);
    
    TextureAtlas.AtlasRegion secondLabelRegion = rankLabelAtlas.findRegion("lableSecond");
    secondLabel = new Image(secondLabelRegion);
    secondLabel.setName("lableSecond");
    secondLabel.setScaling(Scaling.none);
    secondLabel.setAlign(Align.center);
    secondLabel.setX((stage.getWidth() - secondFont.getWidth()) / 2.0F + secondFont.getTextWidth() - 10.0F);
    secondLabel.setY(350.0F);
    
    starBgImages = new Image[4];
    for (int i = 0; i < 4; i++)
    {
      TextureAtlas.AtlasRegion starBgRegion = rankAtlas.findRegion("starBg");
      starBgImages[i] = new Image(starBgRegion);
      starBgImages[i].setName("starBg");
      starBgImages[i].setScaling(Scaling.none);
      starBgImages[i].setAlign(Align.center);
      // Four slots 50 apart at x 148, 198, 248 and 298. The earned stars use the same positions,
      // so they cover the first slots from the left.
      starBgImages[i].setX(i * 50 + 148);
      starBgImages[i].setY(570.0F);
    }
    // Starts at 1 star and becomes 2 above 80 %. Under 45 s adds one, and losing at most one life
    // adds one, so the range is 1 to 4, matching the slots. For example, 90 % in 40 s gives 3.
    int starCount = 1;
    if (scene.killCount * 100 / scene.killMark > 80) {
      starCount = 2;
    }
    if (scene.playTime / 1000L < 45L) {
      starCount++;
    }
    if (scene.player.livesLeft >= GameData.startLives - 1.0F) {
      starCount++;
    }
    starImages = new Image[starCount];
    for (int i = 0; i < starCount; i++)
    {
      TextureAtlas.AtlasRegion starRegion = rankAtlas.findRegion("star");
      starImages[i] = new Image(starRegion);
      starImages[i].setName("star");
      starImages[i].setScaling(Scaling.none);
      starImages[i].setAlign(Align.center);
      starImages[i].setX(i * 50 + 148);
      starImages[i].setY(570.0F);
    }
    TextureRegion uploadButtonRegion = rankLabelAtlas.findRegion("btnUpload");
    uploadButton = new Image(uploadButtonRegion);
    uploadButton.setName("btnUpload");
    uploadButton.setScaling(Scaling.none);
    uploadButton.setAlign(Align.center);
    uploadButton.addListener(new ClickListener()
    {
      public final void clicked(InputEvent event, float x, float y) {}
    });
    uploadButton.setX(120 - uploadButtonRegion.getRegionWidth() / 2);
    uploadButton.setY(50.0F);
    
    TextureAtlas.AtlasRegion continueButtonRegion = rankLabelAtlas.findRegion("btnContinue");
    continueButton = new Image(continueButtonRegion);
    continueButton.setName("btnContinue");
    continueButton.setScaling(Scaling.none);
    continueButton.setAlign(Align.center);
    continueButton.addListener(new ClickListener()
    {
      public final void clicked(InputEvent event, float x, float y)
      {
        // saveRank runs after the increment, so it sees the next stage number, and it is skipped
        // once the last stage has been passed.
        GameData.startStage += 1;
        if (GameData.startStage <= GameData.maxStage) {
          HighScore.saveRank();
        }
        if (GameData.startStage > GameData.maxStage)
        {
          // Past the last stage the counter wraps to 1 before the ending screen is shown.
          GameData.startStage = 1;
          scene.changeScreen(new EndingScreen(scene.getGame()), Actions.fadeOut(0.3F));
        }
        else
        {
          // Otherwise a new GameScene is built and handed to a loading screen.
          scene.changeScreen(new LoadingScreen(scene.getGame(), new GameScene(scene.getGame())), Actions.fadeOut(0.3F));
        }
      }
    });
    // Right-aligned with an 11-unit margin that mirrors the left button image at x 11, using the
    // fixed 480 width rather than the stage width.
    continueButton.setX(480.0F - continueButton.getPrefWidth() - 11.0F);
    continueButton.setY(37.0F);
    // Phase 0 adds nothing; it only resets the tick count before the first delay.
    showPhase(0);
  }
  
  private void showPhase(int phaseIndex)
  {
    tick = 0;
    phase = phaseIndex;
    switch (phaseIndex)
    {
    case 1: 
      stage.addActor(rankFont);
      break;
    case 2: 
      // Phases 2, 3 and 4 each play the star sound as their value appears.
      Audio.playSound(starSound);
      
      stage.addActor(percentFont);
      stage.addActor(percentLabel);
      break;
    case 3: 
      Audio.playSound(starSound);
      
      stage.addActor(secondFont);
      stage.addActor(secondLabel);
      break;
    case 4: 
      Audio.playSound(starSound);
      
      stage.addActor(scoreFont);
      break;
    case 5: 
      // The last phase adds the continue button and the star slots before the earned stars, so the
      // stars draw on top.
      stage.addActor(continueButton);
      for (int i = 0; i < starBgImages.length; i++) {
        stage.addActor(starBgImages[i]);
      }
      for (int i = 0; i < starImages.length; i++) {
        stage.addActor(starImages[i]);
      }
      break;
    }
  }
  
  public final void advance()
  {
    // With stepDelay 5, a phase passes on the call where tick first exceeds its limit: the 7th
    // call for phase 0, the 22nd for phase 1, the 7th for phases 2 and 3, and the 4th for phase 4,
    // since 5 / 2 is 2.
    switch (phase)
    {
    case 0: 
      if (tick > stepDelay) {
        showPhase(1);
      }
      break;
    case 1: 
      if (tick > stepDelay * 4) {
        showPhase(2);
      }
      break;
    case 2: 
      if (tick > stepDelay) {
        showPhase(3);
      }
      break;
    case 3: 
      if (tick > stepDelay) {
        showPhase(4);
      }
      break;
    case 4: 
      if (tick > stepDelay / 2) {
        showPhase(5);
      }
      break;
    }
    tick += 1;
  }
  
  public final void dispose()
  {
    // Frees every atlas texture, so the panel's images and number labels must not be drawn
    // afterwards.
    backgroundAtlas.dispose();
    num06Atlas.dispose();
    num07Atlas.dispose();
    rankAtlas.dispose();
    rankLabelAtlas.dispose();
    optionAtlas.dispose();
    coinAtlas.dispose();
  }
}
