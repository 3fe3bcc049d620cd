/*
 * Shows a second, language-specific logo centred in the 480 by 800 layout and moves on to the main
 * menu after 1.6 s. load() places the image and records the start time. update() polls the wall
 * clock, and the finished flag stops the change from starting more than once. Config.platformType
 * decides what is loaded before the menu, and on desktop a click skips straight ahead.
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

public final class Logo2Screen
  extends BaseScreen
{
  private TextureAtlas logoAtlas;
  private TextureRegion channelRegion;
  private long startTime;
  boolean finished;
  
  public Logo2Screen(Game game)
  {
    super(new Stage(480.0F, 800.0F, Config.keepAspectRatio), game, new GameCamera());
    setEnabled(true);
  }
  
  @Override
  public final void load()
  {
    logoAtlas = new TextureAtlas(Gdx.files.internal(GameData.logoPath + Config.languageDir + "logo2.atlas"), Gdx.files.internal(GameData.logoPath + Config.languageDir));
    channelRegion = logoAtlas.findRegion("channel");
    Image logo2Image = new Image(channelRegion);
    logo2Image.setName("logo2");
    logo2Image.setScaling(Scaling.none);
    logo2Image.setAlign(Align.center);
    // The fixed centre (240, 400) of the 480 by 800 layout is used with integer halving, so a 201
    // by 101 region lands at (140, 350).
    logo2Image.setX(240 - channelRegion.getRegionWidth() / 2);
    logo2Image.setY(400 - channelRegion.getRegionHeight() / 2);
    stage.addActor(logo2Image);
    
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
      // Platform type 1 loads every asset and type 2 only the secondary images, in both cases only
      // on Android and before the menu is created. Type 0 changes no screen, but finished is still
      // set.
      if (System.currentTimeMillis() - startTime >= 1600L) {
        switch (Config.platformType)
        {
        case 0: 
          break;
        case 1: 
          if (Gdx.app.getType() == Application.ApplicationType.Android) {
            Assets.getInstance().loadAll();
          }
          changeScreen(new MainMenuScreen(getGame()), Actions.fadeOut(1.5F));
          break;
        case 2: 
          if (Gdx.app.getType() == Application.ApplicationType.Android) {
            Assets.getInstance().loadSecondaryImages();
          }
          changeScreen(new MainMenuScreen(getGame()), Actions.fadeOut(1.5F));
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
    // Root alpha is zeroed first so the 1.5 s fade-in starts from invisible.
    stage.getRoot().getColor().a = 0.0F;
    runAction(Actions.fadeIn(1.5F));
  }
  
  @Override
  public final void onExit() {}
}
