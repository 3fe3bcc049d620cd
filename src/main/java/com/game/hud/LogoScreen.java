/*
 * Shows the first logo, which does not depend on the language, centred in the 480 by 800 layout,
 * and hands over to the second logo screen after 1.6 s. It uses the same load, clock poll and
 * finished flag as the second logo screen, and a desktop click jumps straight to the main menu. On
 * Android with platform type 2, the main images are loaded here and the second logo screen loads
 * the secondary ones.
 */
package com.game.hud;

import com.game.util.GameCamera;
import com.game.hud.menu.Assets;
import com.game.hud.menu.MainMenuScreen;
import com.game.shooter.BaseScreen;
import com.game.shooter.Config;
import com.game.shooter.Game;
import com.game.shooter.GameData;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public final class LogoScreen
  extends BaseScreen
{
  private TextureAtlas logoAtlas;
  private TextureRegion channelRegion;
  private long startTime;
  boolean finished;
  
  public LogoScreen(Game game)
  {
    super(new Stage(480.0F, 800.0F, Config.keepAspectRatio), game, new GameCamera());
    setEnabled(true);
  }
  
  @Override
  public final void load()
  {
    logoAtlas = new TextureAtlas(Gdx.files.internal(GameData.logoPath + "logo1.atlas"), Gdx.files.internal(GameData.logoPath));
    channelRegion = logoAtlas.findRegion("channel");
    Image channelImage = new Image(channelRegion);
    channelImage.setName("logo");
    channelImage.setScaling(Scaling.none);
    channelImage.setAlign(Align.center);
    channelImage.setX(240 - channelRegion.getRegionWidth() / 2);
    channelImage.setY(400 - channelRegion.getRegionHeight() / 2);
    stage.addActor(channelImage);
    
    // Start of the 1.6 s display, read with currentTimeMillis so the wait does not depend on frame
    // rate.
    startTime = System.currentTimeMillis();
  }
  
  @Override
  public final void update(float delta)
  {
    if (!finished)
    {
      if ((Gdx.app.getType() == Application.ApplicationType.Desktop) && (Gdx.input.justTouched()))
      {
        changeScreen(new MainMenuScreen(getGame()), Actions.fadeOut(0.0F));
        finished = true;
      }
      if (System.currentTimeMillis() - startTime >= 1600L) {
        switch (Config.platformType)
        {
        // For types 0 and 1 the timer only sets finished, after which update() does nothing more.
        case 0: 
        case 1: 
          break;
        case 2: 
          if (Gdx.app.getType() == Application.ApplicationType.Android) {
            Assets.getInstance().loadMainImages();
          }
          changeScreen(new Logo2Screen(getGame()), Actions.fadeOut(1.5F));
          break;
        }
        finished = true;
      }
    }
  }
  
  @Override
  public final void onPause() {}
  
  @Override
  public final void onResume() {}
  
  @Override
  public final void dispose()
  {
    logoAtlas.dispose();
    channelRegion.getTexture().dispose();
  }
  
  @Override
  public final void onEnter()
  {
    // Root alpha starts at 0 so the 1.5 s fade-in begins from invisible.
    stage.getRoot().getColor().a = 0.0F;
    runAction(Actions.fadeIn(1.5F));
  }
  
  @Override
  public final void onExit() {}
}
